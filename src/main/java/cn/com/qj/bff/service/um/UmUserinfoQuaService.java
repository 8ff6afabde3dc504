/*
 * Reads um_userinfo_qua through BaseService.query, so each non-null map entry naming a column
 * filters, and rows map to UmUserinfoQuaReDomain.
 */
package cn.com.qj.bff.service.um;

import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.service.BaseService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UmUserinfoQuaService extends BaseService {
    public SupQueryResult<UmUserinfoQuaReDomain> queryUserinfoQuaPage(Map<String, Object> map) {
        return query("um_userinfo_qua", map, UmUserinfoQuaReDomain.class);
    }
}
