/*
 * Pages through mp_mprice with BaseService.query, so each non-null map entry naming a column
 * becomes a filter, and rows come back as MpMpriceReDomain.
 */
package cn.com.qj.bff.service.mpr;

import cn.com.qj.bff.domain.mpr.MpMpriceReDomain;
import cn.com.qj.bff.service.BaseService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class MpMpriceService extends BaseService {
    public SupQueryResult<MpMpriceReDomain> queryMpMpricePage(Map<String, Object> map) {
        return query("mp_mprice", map, MpMpriceReDomain.class);
    }
}
