/*
 * Fourteen message kinds, each tied to a fixed Chinese label held in literal. No two constants
 * share a label, so a match on literal finds at most one entry.
 */
package com.raldator.aiche_fenxiao.bean

/**
 * The declaration order sets each ordinal. ORDER_AUDIT_REFUSE comes after the vehicle entries, so
 * the order does not keep related order kinds together.
 */
enum class MessageType(val literal: String) {

    CUSTOMER_ASSIGNED                               ("客户分配"),
    ORDER_AUDIT                                     ("订单审核"),
    ORDER_AUDIT_APPROVED                            ("订单审核通过"),
    VEHICLE_PURCHASE_REQUEST                        ("采购审核"),
    VEHICLE_PURCHASE_REQUEST_APPROVED               ("采购审核通过"),
    VEHICLE_STORAGE_TRANSITION_REQUEST              ("调拨审核"),
    VEHICLE_STORAGE_TRANSITION_REQUEST_APPROVED     ("调拨审核通过"),
    VEHICLE_STORAGE_TRANSITION_REQUEST_REJECTED     ("调拨审核拒绝"),
    VEHICLE_STORAGE_TRANSITION_OUTPUT               ("车辆出库"),
    VEHICLE_STORAGE_TRANSITION_INPUT                ("车辆入库"),
    ORDER_PEI_CHE                                   ("订单配车"),
    ORDER_JIAO_CHE                                  ("订单交车"),
    ORDER_AUDIT_REFUSE                              ("订单审核拒绝"),
    PERFORMANCE_PLAN_ASSIGNED                       ("考核计划"),

}
