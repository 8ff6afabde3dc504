/*
 * Exposes JSON endpoints over promotion range list rows. Each handler checks its input, stamps the
 * tenant code taken from the request where a domain is saved or queried, and delegates to the
 * range list service. Batch save and target deletion also call the promotion service to send the
 * promotion once the rows are written. The code-based query loads the promotion's rows without
 * page and rows, works out which SKU codes the session user may see from user info, qualification
 * and price records, keeps only matching rows, then pages the filtered list in memory.
 */
package cn.com.qj.bff.controller.promotion;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.mpr.MpMpriceDomain;
import cn.com.qj.bff.domain.mpr.MpMpriceReDomain;
import cn.com.qj.bff.domain.pm.PmPromotionDomain;
import cn.com.qj.bff.domain.pm.PmPromotionRangelistDomain;
import cn.com.qj.bff.domain.pm.PmPromotionRangelistReDomain;
import cn.com.qj.bff.domain.pm.PmPromotionReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.mpr.MpMpriceService;
import cn.com.qj.bff.service.pm.PmPromotionRangelistService;
import cn.com.qj.bff.service.pm.PmPromotionService;
import cn.com.qj.bff.service.um.UmUserinfoQuaService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/pm/promotionRangelist", name = "营销范围列表服务")
public class PromotionRangelistCon extends SpringmvcController {
    /**
     * Prefix for the log keys written by every handler in this controller.
     */
    private static String CODE = "pm.promotionRangelist.con";
    @Autowired
    private PmPromotionRangelistService pmPromotionRangelistService;
    @Autowired
    private PmPromotionService pmPromotionService;
    @Autowired
    private MpMpriceService mpMpriceService;
    @Autowired
    private UserService userService;
    @Autowired
    private UmUserinfoQuaService umUserinfoQuaService;

    /**
     * Context name handed to the SpringmvcController base class.
     */
    @Override
    protected String getContext() {
        return "promotionRangelist";
    }

    /**
     * 营销范围列表服务增加
     *
     * @param promotionRangelistDomain
     * @return
     */
    @RequestMapping(value = "savePromotionRangelist.json", name = "增加营销范围列表服务")
    @ResponseBody
    public HtmlJsonReBean savePromotionRangelist(HttpServletRequest request, PmPromotionRangelistDomain promotionRangelistDomain) {
        // A missing domain gets an error bean with the text null and never reaches the service.
        if (null == promotionRangelistDomain) {
            logger.error(CODE + ".savePromotionRangelist", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        // The tenant code always comes from the request and replaces any tenantCode bound from
        // client parameters.
        promotionRangelistDomain.setTenantCode(getTenantCode(request));
        return pmPromotionRangelistService.savePromotionRangelist(promotionRangelistDomain);
    }

    /**
     * 营销范围列表服务信息
     *
     * @param pprlId
     * @return
     */
    @RequestMapping(value = "getPromotionRangelist.json", name = "获取营销范围列表服务信息")
    @ResponseBody
    public PmPromotionRangelistReDomain getPromotionRangelist(Integer pprlId) {
        // When StringUtils judges the id blank, this endpoint returns null rather than an error
        // bean, unlike the save and delete handlers.
        if (StringUtils.isBlank(pprlId)) {
            logger.error(CODE + ".getPromotionRangelist", "param is null");
            return null;
        }
        return pmPromotionRangelistService.getPromotionRangelist(pprlId);
    }

    /**
     * 营销范围列表服务修改
     *
     * @param promotionRangelistDomain
     * @return
     */
    @RequestMapping(value = "updatePromotionRangelist.json", name = "更新营销范围列表服务")
    @ResponseBody
    public HtmlJsonReBean updatePromotionRangelist(HttpServletRequest request, PmPromotionRangelistDomain promotionRangelistDomain) {
        if (null == promotionRangelistDomain) {
            logger.error(CODE + ".updatePromotionRangelist", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // As on save, the tenant code from the request overrides whatever the client sent.
        promotionRangelistDomain.setTenantCode(getTenantCode(request));
        return pmPromotionRangelistService.updatePromotionRangelist(promotionRangelistDomain);
    }

    /**
     * 营销范围列表服务删除
     *
     * @param pprlId
     * @return
     */
    @RequestMapping(value = "deletePromotionRangelist.json", name = "删除营销范围列表服务")
    @ResponseBody
    public HtmlJsonReBean deletePromotionRangelist(Integer pprlId) {
        if (StringUtils.isBlank(pprlId)) {
            logger.error(CODE + ".deletePromotionRangelist", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return pmPromotionRangelistService.deletePromotionRangelist(pprlId);
    }


    /**
     * 查询营销范围列表服务
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "queryPromotionRangelistPage.json", name = "查询营销范围列表服务分页列表")
    @ResponseBody
    public SupQueryResult<PmPromotionRangelistReDomain> queryPromotionRangelistPage(HttpServletRequest request) {
        // The map is built from the request parameters; order and fuzzy are added only when a map
        // was produced.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return this.pmPromotionRangelistService.queryPromotionRangelistPage(param);
    }


    /**
     * 营销范围列表服务修改 数据状态
     *
     * @param pprlId
     * @return
     */
    @RequestMapping(value = "updatePromotionRangelistState.json", name = "更新营销范围列表服务状态")
    @ResponseBody
    public HtmlJsonReBean updatePromotionRangelistState(String pprlId, Integer dataState, Integer oldDataState) {
        if (StringUtils.isBlank(pprlId)) {
            logger.error(CODE + ".updatePromotionRangelistState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The id arrives as text here and is parsed with Integer.valueOf, so non-numeric text
        // throws NumberFormatException instead of returning an error bean.
        return pmPromotionRangelistService.updatePromotionRangelistState(Integer.valueOf(pprlId), dataState, oldDataState);
    }

    /**
     * 营销对象列表批量新增
     *
     * @param paramStr
     * @return
     */
    @RequestMapping(value = "savePromotionRangelistBatch.json", name = "营销对象列表批量新增")
    @ResponseBody
    public HtmlJsonReBean savePromotionRangelistBatch(HttpServletRequest request, String paramStr) {

        // paramStr is a promotion JSON whose range list entries are saved; each entry takes its
        // promotion code, app code and member name and code from the enclosing promotion.
        PmPromotionDomain promotionDomain = JsonUtil.buildNonDefaultBinder().getJsonToObject(paramStr, PmPromotionDomain.class);
        if (null == promotionDomain) {
            logger.error(CODE + ".savePromotionPlus", "promotionDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        List<PmPromotionRangelistDomain> pmPromotionRangelistDomainList = promotionDomain.getPmPromotionRangeList();
        for (PmPromotionRangelistDomain promotionRangelistDomain : pmPromotionRangelistDomainList) {
            promotionRangelistDomain.setPromotionCode(promotionDomain.getPromotionCode());
            promotionRangelistDomain.setAppmanageIcode(promotionDomain.getAppmanageIcode());
            // The tenant comes from the request, never from the JSON.
            promotionRangelistDomain.setTenantCode(getTenantCode(request));
            promotionRangelistDomain.setMemberName(promotionDomain.getMemberName());
            promotionRangelistDomain.setMemberCode(promotionDomain.getMemberCode());
        }

        // The batch save result is discarded; the response is whatever sendPromotionById returns
        // for the promotion id in the JSON, called after the rows are written.
        pmPromotionRangelistService.savePromotionRangelistBatch(pmPromotionRangelistDomainList);

        return pmPromotionService.sendPromotionById(promotionDomain.getPromotionId());
    }

    /**
     * 更新营销对象列表服务状态为已删除
     *
     * @param pprlId
     * @return
     */
    @RequestMapping(value = "deletePromotionTargetlistState.json", name = "更新营销对象列表服务状态为已删除")
    @ResponseBody
    public HtmlJsonReBean deletePromotionTargetlistState(String pprlId) {
        if (StringUtils.isBlank(pprlId)) {
            logger.error(CODE + ".deletePromotionTargetlistState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The row is read before its state changes, to learn the tenant and promotion code needed
        // to find the owning promotion.
        PmPromotionRangelistReDomain promotionRangelist = pmPromotionRangelistService.getPromotionRangelist(Integer.valueOf(pprlId));

        PmPromotionReDomain promotionByPnCode = pmPromotionService.getPromotionByPnCode(promotionRangelist.getTenantCode(), promotionRangelist.getPromotionCode());

        // Passes -1 as the new data state and 0 as the old one, then asks the promotion service to
        // send the goods deletion for that promotion's id.
        pmPromotionRangelistService.updatePromotionRangelistState(Integer.valueOf(pprlId), -1, 0);

        return pmPromotionService.sendPromotionDeleteGoods(promotionByPnCode.getPromotionId());
    }


    /**
     * 根据Code查询营销范围列表服务
     * 结果按当前用户可见的价格对应的商品编码过滤
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "queryPromotionRangelistPagebyCode.json", name = "根据Code查询营销范围列表服务分页列表")
    @ResponseBody
    public SupQueryResult<PmPromotionRangelistReDomain> queryPromotionRangelistPagebyCode(HttpServletRequest request, String promotionCode) {
        if (StringUtils.isBlank(promotionCode)) {
            logger.error(CODE + ".queryPromotionRangelistPagebyCode", "param is null");
            return null;
        }
        // The map from the request is given the promotion code and fuzzy matching.
        Map<String, Object> param = assemMapParam(request);
        param.put("promotionCode", promotionCode);
        param.put("fuzzy", true);
        // page and rows are taken out so the service returns the promotion's rows unpaged; paging
        // is applied in memory after the SKU filter below.
        Object page = param.remove("page"), rows = param.remove("rows");
        SupQueryResult<PmPromotionRangelistReDomain> pmPromotionRangelistReDomainSupQueryResult = this.pmPromotionRangelistService.queryPromotionRangelistPage(param);
        // No rows for the promotion ends the request with an empty result before any user lookups.
        if (pmPromotionRangelistReDomainSupQueryResult == null || CollectionUtils.isEmpty(pmPromotionRangelistReDomainSupQueryResult.getList())) {
            return new SupQueryResult();
        }
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }


        // Filtering needs a session with a user pcode; otherwise control falls through to the
        // empty result at the end.
        UserSession session = getUserSession(request);
        if (null != session && !StringUtils.isBlank(session.getUserPcode())) {

            String tenantCode = getTenantCode(request);
            Map<String, Object> map = new HashMap<>();
            map.put("tenantCode", tenantCode);
            map.put("userinfoCode", session.getUserPcode());
            // Looks up the user info records for this tenant and user pcode; the first record
            // supplies the channel code used in the price query.
            SupQueryResult<UmUserinfoReDomainBean> umUserinfoReDomainSupQueryResult = userService.queryUserinfoNotPage(map);

            // The same map, now with userinfoQuaVaule1 set to "1", selects qualification rows
            // whose userinfoQuaVaule2 values become the brand list.
            map.put("userinfoQuaVaule1", "1");
            SupQueryResult<UmUserinfoQuaReDomain> reDomainSupQueryResult = umUserinfoQuaService.queryUserinfoQuaPage(map);

            if (null == reDomainSupQueryResult || ListUtil.isEmpty(reDomainSupQueryResult.getList())) {
                logger.error(CODE + ".queryMpMpriceSku.map", map);

                return new SupQueryResult();
            }
            // Either lookup coming back empty ends with an empty result; the qualification check
            // runs first.
            if (null == umUserinfoReDomainSupQueryResult || ListUtil.isEmpty(umUserinfoReDomainSupQueryResult.getList())) {
                logger.error(CODE + ".queryMpMpriceSku", "session is null");

                return new SupQueryResult();
            }
            Map<String, Object> quaMap = new HashMap<>();
            quaMap.put("tenantCode", tenantCode);
            // A second qualification query uses the user pcode prefixed with "MH" and the key
            // mpMprice; the values of the rows it returns become the price code list.
            quaMap.put("userinfoCode", "MH" + session.getUserPcode());
            quaMap.put("userinfoQuaKey", "mpMprice");
            SupQueryResult<UmUserinfoQuaReDomain> reDomainSupQuery = umUserinfoQuaService.queryUserinfoQuaPage(quaMap);
            if (null == reDomainSupQuery || ListUtil.isEmpty(reDomainSupQuery.getList())) {
                logger.error(CODE + ".queryMpMpriceSku.reDomainSupQuery", map);

                return new SupQueryResult();
            }
            // Values are joined with commas, e.g. P1 and P2 give "P1,P2", and sent as one
            // mpriceCode parameter.
            String userinfoQuaVaules = reDomainSupQuery.getList().stream().map(UmUserinfoQuaDomain::getUserinfoQuaVaule)
                    .collect(Collectors.joining(","));


            UmUserinfoReDomainBean umUserinfoReDomainBean = umUserinfoReDomainSupQueryResult.getList().get(0);
            map.remove("userinfoCode");
            // The two-argument remove drops the entry only while it still maps to "1", which it
            // does here, so the map reverts to tenant code before channel, state and filter keys
            // are added.
            map.remove("userinfoQuaVaule1", "1");
            map.put("channelCode", umUserinfoReDomainBean.getUserinfoDischannelcode());
            String brands = reDomainSupQueryResult.getList().stream().map(UmUserinfoQuaDomain::getUserinfoQuaVaule2)
                    .collect(Collectors.joining(","));
            // The price query asks for data state 2, the user's channel, the joined brands as
            // mpriceOpcode3 and the joined price codes as mpriceCode.
            map.put("dataState", 2);
            map.put("mpriceOpcode3", brands);
            map.put("mpriceCode", userinfoQuaVaules);

            logger.error(CODE + ".queryMpMpriceSku.map", JsonUtil.buildNormalBinder().toJson(map));
            SupQueryResult<MpMpriceReDomain> mpriceReDomainSup = mpMpriceService.queryMpMpricePage(map);
            if (mpriceReDomainSup == null || ListUtil.isEmpty(mpriceReDomainSup.getList())) {
                logger.error(CODE + ".queryMpMpriceSku", "session is null");
                return new SupQueryResult<>();
            }
            logger.error(CODE + ".queryMpMpriceSku.map", mpriceReDomainSup.getList().size());
            // Prices are keyed by mpriceOpcode1 and the merge keeps the first, so duplicates
            // collapse: opcodes A, B, A yield the two values A and B, joined as "A,B" in HashMap
            // order.
            String skuNos = mpriceReDomainSup.getList().stream()
                    .collect(Collectors.toMap(MpMpriceDomain::getMpriceOpcode1, MpMpriceDomain::getMpriceOpcode1, (existing, replacement) -> existing))
                    .values().stream().collect(Collectors.joining(","));
            logger.error(CODE + ".queryMpMpriceSku.skuNos", skuNos);

            // An empty joined string means no usable SKU codes, so the result is empty.
            if (StringUtils.isEmpty(skuNos)) {
                return new SupQueryResult();
            }
            List<String> skuNoList = Arrays.asList(skuNos.split(","));
            // A row is kept when its rangeCode equals one of the SKU codes exactly.
            List<PmPromotionRangelistReDomain> collect = pmPromotionRangelistReDomainSupQueryResult.getList().stream().filter(u -> skuNoList.contains(u.getRangeCode())).collect(Collectors.toList());
            if (CollectionUtils.isEmpty(collect)) {
                return new SupQueryResult();
            }
            // Page size is rows when given, else the whole filtered list. With rows 10 and page 3
            // the stream skips (3 - 1) * 10 = 20 rows and takes 10; if page is missing the skip is
            // 0.
            int size = null == rows ? collect.size() : Integer.parseInt(rows.toString());
            // The total is the filtered count, set before the list is cut to one page.
            pmPromotionRangelistReDomainSupQueryResult.setTotal(collect.size());
            pmPromotionRangelistReDomainSupQueryResult.setList(collect.stream().skip(null == rows || null == page ? 0 : (Integer.parseInt(page.toString()) - 1L) * size).limit(size).collect(Collectors.toList()));
            return pmPromotionRangelistReDomainSupQueryResult;
        }
        // Reached only when there is no session or the session has a blank user pcode.
        logger.error(CODE + ".queryMpMpriceSku", "session is null");
        return new SupQueryResult();
    }


    @RequestMapping(value = "saveGoodsObjectlist.json", name = "增加商品对象列表服务")
    @ResponseBody
    public HtmlJsonReBean saveGoodsObjectlist(HttpServletRequest request, String pmPromotionRangelistDomainListStr) {
        // A blank string is answered with the literal code "error", not HtmlJsonReBean.ERRORCODE.
        if (StringUtils.isBlank(pmPromotionRangelistDomainListStr)) {
            logger.error(CODE + ".saveGoodsObjectlist.praram", "pmPromotionRangelistDomainListStr is null");
            return new HtmlJsonReBean("error", "pmPromotionRangelistDomainListStr is null");
        }

        // The JSON is parsed into a list; an empty or unparsable list returns an error bean before
        // anything is saved.
        List<PmPromotionRangelistDomain> pmPromotionRangelistDomainList = JsonUtil.buildNonDefaultBinder().getJsonToList(pmPromotionRangelistDomainListStr, PmPromotionRangelistDomain.class);
        if (ListUtil.isEmpty(pmPromotionRangelistDomainList)) {
            logger.error(CODE + ".saveGoodsObjectlist.praram==", "promotionTargetlistDomainStr is null!");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "pmPromotionRangelistDomainList is null!");
        }

        // Only the tenant code is stamped on each row; unlike savePromotionRangelistBatch, no
        // promotion fields are copied and no promotion is sent afterwards, and the batch result is
        // returned directly.
        for (PmPromotionRangelistDomain pmPromotionRangelistDomain : pmPromotionRangelistDomainList) {
            pmPromotionRangelistDomain.setTenantCode(getTenantCode(request));
        }
        return pmPromotionRangelistService.savePromotionRangelistBatch(pmPromotionRangelistDomainList);
    }


    /**
     * 批量删除商品对象列表服务
     *
     * @param pptlIdStr
     * @return
     */
    @RequestMapping(value = "deleteGoodsTargetlistBatch.json", name = "批量刪除商品对象列表服务")
    @ResponseBody
    public HtmlJsonReBean deleteGoodsTargetlistBatch(String pptlIdStr) {
        // Only null is rejected; an empty string splits into one empty token and Integer.parseInt
        // throws NumberFormatException.
        if (null == pptlIdStr) {
            logger.error(CODE + ".deleteGoodsTargetlistBatch", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        HtmlJsonReBean htmlJsonReBean = new HtmlJsonReBean();
        // Each id is deleted in turn and each result replaces the previous one, so the response
        // reflects only the last id; the starting empty bean is always overwritten because split
        // yields at least one token.
        for (String pptlId : pptlIdStr.split(",")) {
            htmlJsonReBean = pmPromotionRangelistService.deletePromotionRangelist(Integer.parseInt(pptlId));
        }

        return htmlJsonReBean;
    }


    /**
     * 查询品牌货分类的营销范围
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "queryPmBybrandOrGoodsclass.json", name = "查询品牌货分类的营销范围")
    @ResponseBody
    public SupQueryResult queryPmBybrandOrGoodsclass(HttpServletRequest request, String paramStr) {
        if (null == paramStr) {
            logger.error(CODE + ".queryPmBybrandOrGoodsclass", "paramStr is null");
            return null;
        }

        // paramStr is a JSON object whose entries become the query parameters, and the tenant from
        // the request is added to them.
        Map<String, Object> jsonToMap = JsonUtil.buildNonNullBinder().getJsonToMap(paramStr, String.class, Object.class);
        jsonToMap.put("tenantCode", getTenantCode(request));

        List<PmPromotionRangelistReDomain> list = this.pmPromotionRangelistService.queryPromotionRangelistPage(jsonToMap).getList();
        // No matching range rows gives a null response rather than an empty result.
        if (ListUtil.isEmpty(list)) {
            logger.error(CODE + ".queryPmBybrandOrGoodsclass", "promotionCode is null");
            return null;
        }

        List resultList = new ArrayList();
        // For each range row the promotions with that row's promotion code are queried with only
        // that key and appended; several rows with the same code add the same promotions again.
        for (PmPromotionRangelistReDomain pmPromotionRangelistReDomain : list) {

            Map map = new HashMap();
            map.put("promotionCode", pmPromotionRangelistReDomain.getPromotionCode());
            resultList.addAll(pmPromotionRangelistService.queryPromotionPage(map).getList());
        }

        // The returned result carries only the combined list; no total is set on it.
        SupQueryResult supQueryResult = new SupQueryResult();

        supQueryResult.setList(resultList);
        return supQueryResult;
    }


}
