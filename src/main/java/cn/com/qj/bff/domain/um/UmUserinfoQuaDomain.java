/*
 * Receives the two value columns of um_userinfo_qua. BeanPropertyRowMapper maps userinfo_qua_vaule
 * and userinfo_qua_vaule2 into these fields and skips the other columns.
 */
package cn.com.qj.bff.domain.um;

public class UmUserinfoQuaDomain {
    private String userinfoQuaVaule;
    private String userinfoQuaVaule2;

    public String getUserinfoQuaVaule() {
        return userinfoQuaVaule;
    }

    public void setUserinfoQuaVaule(String userinfoQuaVaule) {
        this.userinfoQuaVaule = userinfoQuaVaule;
    }

    public String getUserinfoQuaVaule2() {
        return userinfoQuaVaule2;
    }

    public void setUserinfoQuaVaule2(String userinfoQuaVaule2) {
        this.userinfoQuaVaule2 = userinfoQuaVaule2;
    }
}
