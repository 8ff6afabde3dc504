/*
 * Base for MVC controllers. It reads the signed-in UserSession from the HTTP session and flattens
 * request parameters into the Map that the services' query methods filter on, with the tenant
 * taken from the session.
 */
package cn.com.qj.bff.springmvc;

import cn.com.qj.bff.core.auth.UserSession;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SpringmvcController {
    protected Logger logger = LoggerFactory.getLogger(getClass());

    protected abstract String getContext();

    protected UserSession getUserSession(HttpServletRequest request) {
        // getSession(false) creates no session for anonymous requests. A missing session or a
        // missing attribute gives null.
        HttpSession session = request.getSession(false);
        return null == session ? null : (UserSession) session.getAttribute(UserSession.class.getName());
    }

    protected String getTenantCode(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        return null == userSession ? null : userSession.getTenantCode();
    }

    protected Map<String, Object> assemMapParam(HttpServletRequest request) {
        Map<String, Object> param = new HashMap<>();
        // Only the first value of a repeated parameter is kept. Any client tenantCode is then
        // overwritten by the session's tenant, which is null when nobody is signed in.
        request.getParameterMap().forEach((key, values) -> param.put(key, values[0]));
        param.put("tenantCode", getTenantCode(request));
        return param;
    }
}
