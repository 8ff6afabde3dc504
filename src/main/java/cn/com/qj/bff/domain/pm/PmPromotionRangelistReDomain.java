/*
 * Adds no fields; PmPromotionRangelistService returns range rows read from the table as this type.
 */
package cn.com.qj.bff.domain.pm;

public class PmPromotionRangelistReDomain extends PmPromotionRangelistDomain {
}
