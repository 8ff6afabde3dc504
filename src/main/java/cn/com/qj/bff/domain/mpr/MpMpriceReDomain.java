/*
 * Adds nothing to MpMpriceDomain; MpMpriceService maps mp_mprice rows into it.
 */
package cn.com.qj.bff.domain.mpr;

public class MpMpriceReDomain extends MpMpriceDomain {
}
