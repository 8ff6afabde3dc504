/*
 * Reads um_userinfo through BaseService.query. Rows are paged only when the map holds a rows
 * entry, and each result keeps just userinfo_dischannelcode.
 */
package cn.com.qj.bff.service.um;

import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.BaseService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class UserService extends BaseService {
    public SupQueryResult<UmUserinfoReDomainBean> queryUserinfoNotPage(Map<String, Object> map) {
        return query("um_userinfo", map, UmUserinfoReDomainBean.class);
    }
}
