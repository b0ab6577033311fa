/*
 * Seven plain categories that carry no data beyond their name and ordinal.
 */
package com.raldator.aiche_fenxiao.bean

enum class MessageTypeGroup {

    BROADCAST_NOTICE,
    CUSTOMER_ASSIGNMENT,
    ORDER_AUDIT,
    VEHICLE_PURCHASE,
    VEHICLE_ACTIVITY,
    VEHICLE_STORAGE_TRANSITION,
    PERFORMANCE_PLAN
    ;

}
