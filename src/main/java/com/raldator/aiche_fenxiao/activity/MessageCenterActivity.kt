package com.raldator.aiche_fenxiao.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.MessageApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.MessageCount
import com.raldator.aiche_fenxiao.bean.MessageTypeGroup
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import kotlinx.android.synthetic.main.activity_message_center.*
import okhttp3.Call

/**
 * Message hub: one row per MessageTypeGroup, in declaration order, with its unread count.
 * The counts are fetched in onResume, so they drop after a list has marked messages read.
 */
class MessageCenterActivity : BaseBlackActivity() {

    // Indexed by MessageTypeGroup.ordinal.
    private val titles = arrayOf("集团通知", "客户分配", "订单审核", "采购审核", "车辆动态", "调拨审核", "考核计划")
    private val icons = arrayOf(R.mipmap.invmsg_msg_notice, R.mipmap.invmsg_msg_customer, R.mipmap.invmsg_msg_order,
            R.mipmap.invmsg_msg_purchase, R.mipmap.invmsg_msg_vehicle, R.mipmap.invmsg_msg_transition, R.mipmap.invmsg_msg_plan)
    private val screens = arrayOf<Class<*>>(MessageSystemListActivity::class.java, MessageCustomerAssignmentListActivity::class.java,
            MessageOrderListActivity::class.java, MessageCaigouListActivity::class.java, VehicleActivityMessageListActivity::class.java,
            MessageDiaoboListActivity::class.java, MessagePerformancePlanListActivity::class.java)
    private val counts = ArrayList<TextView>()

    override fun getContentView(): Int = R.layout.activity_message_center

    override fun initView() {
        setBack()
        setTitle("消息中心")
        for (group in MessageTypeGroup.values()) {
            val i = group.ordinal
            val row = layoutInflater.inflate(R.layout.item_message_center, ll_groups, false)
            row.findViewById<TextView>(R.id.title).text = titles[i]
            row.findViewById<ImageView>(R.id.icon).setImageResource(icons[i])
            row.setOnClickListener { startActivity(screens[i]) }
            counts.add(row.findViewById<TextView>(R.id.count))
            ll_groups.addView(row)
        }
    }

    override fun onResume() {
        super.onResume()
        MessageApi.messageCount(object : APIResponseCallback<MessageCount>(MessageCount::class.java) {
            override fun onResponse(response: ResponseWrapper<MessageCount>?, id: Int) {
                val c = response?.result
                if (response?.code != 200 || c == null) return
                val nums = arrayOf(c.companyNotice, c.customerAssignment, c.orderAudit, c.purchaseRequest,
                        c.vehicleActivity, c.storageTransitionRequest, c.performancePlan)
                for (i in nums.indices) {
                    // A missing count reads as 0, and 0 hides the badge.
                    val n = nums[i] ?: 0
                    counts[i].text = n.toString()
                    counts[i].visibility = if (n > 0) View.VISIBLE else View.GONE
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }
        })
    }
}
