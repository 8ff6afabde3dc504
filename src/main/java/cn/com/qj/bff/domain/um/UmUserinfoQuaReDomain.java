/*
 * Adds no fields; UmUserinfoQuaService maps um_userinfo_qua rows into it.
 */
package cn.com.qj.bff.domain.um;

public class UmUserinfoQuaReDomain extends UmUserinfoQuaDomain {
}
