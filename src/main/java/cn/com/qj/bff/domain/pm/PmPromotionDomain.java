/*
 * Carries one promotion between pm_promotion, the services and JSON replies. BeanPropertyRowMapper
 * fills the scalar fields from the matching snake_case columns, for example promotion_code into
 * promotionCode. pmPromotionRangeList has no column, so it stays null after a read until
 * PmPromotionService.sendPromotion sets it.
 */
package cn.com.qj.bff.domain.pm;

import java.util.List;

public class PmPromotionDomain {
    /**
     * Integer rather than int, so a missing id stays null. sendPromotion loads the row by this
     * value.
     */
    private Integer promotionId;
    private String promotionCode;
    private String appmanageIcode;
    private String memberCode;
    private String memberName;
    /**
     * Together with promotionCode, this is the pair sendPromotion uses to find this promotion's
     * range rows.
     */
    private String tenantCode;
    /**
     * Filled with the range rows of the requested data state (0 or -1) when the promotion is sent.
     */
    private List<PmPromotionRangelistDomain> pmPromotionRangeList;

    public Integer getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(Integer promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getAppmanageIcode() {
        return appmanageIcode;
    }

    public void setAppmanageIcode(String appmanageIcode) {
        this.appmanageIcode = appmanageIcode;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public List<PmPromotionRangelistDomain> getPmPromotionRangeList() {
        return pmPromotionRangeList;
    }

    public void setPmPromotionRangeList(List<PmPromotionRangelistDomain> pmPromotionRangeList) {
        this.pmPromotionRangeList = pmPromotionRangeList;
    }
}
