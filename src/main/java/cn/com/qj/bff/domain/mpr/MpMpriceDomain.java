/*
 * Holds only mprice_opcode1 from mp_mprice. BeanPropertyRowMapper ignores every other column of
 * the row.
 */
package cn.com.qj.bff.domain.mpr;

public class MpMpriceDomain {
    private String mpriceOpcode1;

    public String getMpriceOpcode1() {
        return mpriceOpcode1;
    }

    public void setMpriceOpcode1(String mpriceOpcode1) {
        this.mpriceOpcode1 = mpriceOpcode1;
    }
}
