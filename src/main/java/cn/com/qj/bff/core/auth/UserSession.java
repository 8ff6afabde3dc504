/*
 * Holds the signed-in user's code and tenant. SpringmvcController reads it from the HTTP session
 * under this class's full name.
 */
package cn.com.qj.bff.core.auth;

public class UserSession {
    private String userPcode;
    private String tenantCode;

    public String getUserPcode() {
        return userPcode;
    }

    public void setUserPcode(String userPcode) {
        this.userPcode = userPcode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
