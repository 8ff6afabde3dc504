/*
 * One row of pm_promotion_rangelist, used both to bind saves and updates and to receive reads.
 * Each field maps to the snake_case column of the same name.
 */
package cn.com.qj.bff.domain.pm;

public class PmPromotionRangelistDomain {
    /**
     * Generated by the database on save and never inserted. Updates, deletes and state changes
     * select the row by this value.
     */
    private Integer pprlId;
    private String promotionCode;
    /**
     * In BaseService.query this filters exactly, or, when the value holds commas, as a list of
     * alternatives.
     */
    private String rangeCode;
    private String appmanageIcode;
    private String memberCode;
    private String memberName;
    private String tenantCode;
    /**
     * Null becomes 0 on save and leaves the stored value unchanged on update. sendPromotion looks
     * up rows in state 0 or -1.
     */
    private Integer dataState;

    public Integer getPprlId() {
        return pprlId;
    }

    public void setPprlId(Integer pprlId) {
        this.pprlId = pprlId;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getRangeCode() {
        return rangeCode;
    }

    public void setRangeCode(String rangeCode) {
        this.rangeCode = rangeCode;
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

    public Integer getDataState() {
        return dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }
}
