/*
 * Adds no fields; the services return promotions read from pm_promotion as this type.
 */
package cn.com.qj.bff.domain.pm;

public class PmPromotionReDomain extends PmPromotionDomain {
}
