/*
 * Keeps only userinfo_dischannelcode of a um_userinfo row, as read by
 * UserService.queryUserinfoNotPage. Other columns are dropped.
 */
package cn.com.qj.bff.domain.um;

public class UmUserinfoReDomainBean {
    private String userinfoDischannelcode;

    public String getUserinfoDischannelcode() {
        return userinfoDischannelcode;
    }

    public void setUserinfoDischannelcode(String userinfoDischannelcode) {
        this.userinfoDischannelcode = userinfoDischannelcode;
    }
}
