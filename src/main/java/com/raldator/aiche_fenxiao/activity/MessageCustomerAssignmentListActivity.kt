package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.bean.MessageTypeGroup

/**
 * 客户分配 messages: a row opens AllotmentSaleActivity with data = the customer id and messageId = the message id.
 */
class MessageCustomerAssignmentListActivity : MessagePerformancePlanListActivity() {
    override val group = MessageTypeGroup.CUSTOMER_ASSIGNMENT
    override val heading = "客户分配"
    override val detail: Class<*> = AllotmentSaleActivity::class.java
}
