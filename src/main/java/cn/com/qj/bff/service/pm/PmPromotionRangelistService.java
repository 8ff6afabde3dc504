/*
 * Reads and writes pm_promotion_rangelist rows over plain JDBC and reports writes as
 * HtmlJsonReBean. A save returns the generated pprl_id in dataObj. Updates, deletes and state
 * changes go through changed, so they succeed only when a row was affected. Single reads return
 * null when nothing matches, and both page queries hand the request map to BaseService.query.
 */
package cn.com.qj.bff.service.pm;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.pm.PmPromotionRangelistDomain;
import cn.com.qj.bff.domain.pm.PmPromotionRangelistReDomain;
import cn.com.qj.bff.domain.pm.PmPromotionReDomain;
import cn.com.qj.bff.service.BaseService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;

@Service
public class PmPromotionRangelistService extends BaseService {
    private static final String TABLE = "pm_promotion_rangelist";

    /**
     * A missing data state is stored as 0. The passed domain is changed in place, so the caller
     * sees the default afterwards.
     */
    public HtmlJsonReBean savePromotionRangelist(PmPromotionRangelistDomain domain) {
        if (null == domain.getDataState()) {
            domain.setDataState(0);
        }
        // SimpleJdbcInsert reads the table's columns and binds each one from the bean property of
        // the same name. It leaves pprl_id to the database and returns the key generated.
        Number pprlId = new SimpleJdbcInsert(jdbcTemplate).withTableName(TABLE).usingGeneratedKeyColumns("pprl_id")
                .executeAndReturnKey(new BeanPropertySqlParameterSource(domain));
        return new HtmlJsonReBean(pprlId.intValue());
    }

    /**
     * Saves the items one by one in list order, drops their ids and replies with no data. An
     * exception on one item stops the loop, so later items stay unsaved.
     */
    public HtmlJsonReBean savePromotionRangelistBatch(List<PmPromotionRangelistDomain> list) {
        list.forEach(this::savePromotionRangelist);
        return new HtmlJsonReBean();
    }

    public PmPromotionRangelistReDomain getPromotionRangelist(Integer pprlId) {
        return first(PmPromotionRangelistReDomain.class, "SELECT * FROM " + TABLE + " WHERE pprl_id = ?", pprlId);
    }

    /**
     * Each COALESCE keeps the stored value where the field is null, so only non-null fields change
     * and no column can be cleared here. A null pprlId matches no row and gives the failure bean.
     */
    public HtmlJsonReBean updatePromotionRangelist(PmPromotionRangelistDomain domain) {
        return changed(jdbcTemplate.update("UPDATE " + TABLE + " SET promotion_code = COALESCE(?, promotion_code),"
                        + " range_code = COALESCE(?, range_code), appmanage_icode = COALESCE(?, appmanage_icode),"
                        + " member_code = COALESCE(?, member_code), member_name = COALESCE(?, member_name),"
                        + " tenant_code = COALESCE(?, tenant_code), data_state = COALESCE(?, data_state) WHERE pprl_id = ?",
                domain.getPromotionCode(), domain.getRangeCode(), domain.getAppmanageIcode(), domain.getMemberCode(),
                domain.getMemberName(), domain.getTenantCode(), domain.getDataState(), domain.getPprlId()));
    }

    public HtmlJsonReBean deletePromotionRangelist(Integer pprlId) {
        return changed(jdbcTemplate.update("DELETE FROM " + TABLE + " WHERE pprl_id = ?", pprlId));
    }

    /**
     * Works as a compare-and-set: the row changes only if its current data_state equals
     * oldDataState. For a row in state 0, oldDataState 2 updates nothing and fails, while
     * oldDataState 0 sets the new state. A null oldDataState never matches.
     */
    public HtmlJsonReBean updatePromotionRangelistState(Integer pprlId, Integer dataState, Integer oldDataState) {
        return changed(jdbcTemplate.update("UPDATE " + TABLE + " SET data_state = ? WHERE pprl_id = ? AND data_state = ?",
                dataState, pprlId, oldDataState));
    }

    public SupQueryResult<PmPromotionRangelistReDomain> queryPromotionRangelistPage(Map<String, Object> map) {
        return query(TABLE, map, PmPromotionRangelistReDomain.class);
    }

    public SupQueryResult<PmPromotionReDomain> queryPromotionPage(Map<String, Object> map) {
        return query("pm_promotion", map, PmPromotionReDomain.class);
    }

    /**
     * An affected-row count of 0 becomes the error bean with the message no such row.
     */
    private HtmlJsonReBean changed(int count) {
        return count > 0 ? new HtmlJsonReBean() : new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "no such row");
    }
}
