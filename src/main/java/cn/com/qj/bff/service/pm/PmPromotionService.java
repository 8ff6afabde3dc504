/*
 * Looks up promotions in pm_promotion and packs a promotion together with its range rows of one
 * data state into an HtmlJsonReBean. sendPromotionById and sendPromotionDeleteGoods share
 * sendPromotion and differ only in the state they request, 0 or -1.
 */
package cn.com.qj.bff.service.pm;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.pm.PmPromotionRangelistDomain;
import cn.com.qj.bff.domain.pm.PmPromotionReDomain;
import cn.com.qj.bff.service.BaseService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class PmPromotionService extends BaseService {
    /**
     * Returns null when the tenant has no promotion with that code; when several rows match, the
     * first returned wins.
     */
    public PmPromotionReDomain getPromotionByPnCode(String tenantCode, String promotionCode) {
        return first(PmPromotionReDomain.class, "SELECT * FROM pm_promotion WHERE tenant_code = ? AND promotion_code = ?",
                tenantCode, promotionCode);
    }

    public HtmlJsonReBean sendPromotionById(Integer promotionId) {
        return sendPromotion(promotionId, 0);
    }

    public HtmlJsonReBean sendPromotionDeleteGoods(Integer promotionId) {
        return sendPromotion(promotionId, -1);
    }

    /**
     * Range rows are matched on the promotion's stored tenant and code plus data_state, not on
     * promotionId. An unknown id gives the error bean.
     */
    private HtmlJsonReBean sendPromotion(Integer promotionId, int dataState) {
        PmPromotionReDomain promotion = first(PmPromotionReDomain.class, "SELECT * FROM pm_promotion WHERE promotion_id = ?", promotionId);
        if (null == promotion) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "no such promotion");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("tenantCode", promotion.getTenantCode());
        map.put("promotionCode", promotion.getPromotionCode());
        map.put("dataState", dataState);
        // The map has no rows or order entry, so every match comes back unpaged. A comma in the
        // promotion code would turn that filter into an IN list.
        promotion.setPmPromotionRangeList(query("pm_promotion_rangelist", map, PmPromotionRangelistDomain.class).getList());
        return new HtmlJsonReBean(promotion);
    }
}
