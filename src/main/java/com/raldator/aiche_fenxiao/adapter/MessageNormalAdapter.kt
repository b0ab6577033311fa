/*
 * Lists non-system messages: each row shows a sentence chosen by message type, the creation time,
 * a read or unread label and a "more" icon. Tapping the icon opens one TopRightMenu shared by all
 * rows, whose mark-read and delete items call MessageApi. On a response with code 200 the adapter
 * changes mData by setting read or removing the item, then calls notifyDataSetChanged so the rows
 * are rebound. Network errors show a toast.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.MessageApi
import com.raldator.aiche_fenxiao.bean.MessageType
import com.raldator.aiche_fenxiao.bean.NormalMessage
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.view.TopRightMenu
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

import okhttp3.Call

/**
 * 消息 非系统消息适配器
 */
class MessageNormalAdapter(val context: Context, val mData: ArrayList<NormalMessage>) : CommonAdapter<NormalMessage>(context, R.layout.iteme_message, mData) {
    /**
     * Created once with the adapter and reused for every row; its item listeners are set again on
     * each tap of a row's "more" icon, so they act for the row tapped last.
     */
    internal val popWindow: TopRightMenu = TopRightMenu(context)

    override fun convert(holder: ViewHolder, t: NormalMessage, position: Int) {
        holder.setVisible(R.id.more, true)
        val type = t.type
        // Types are compared with the string form of each MessageType constant.
        // PERFORMANCE_PLAN_ASSIGNED appends the message's comment to its sentence, and the other
        // types use fixed sentences.
        if (type == MessageType.CUSTOMER_ASSIGNED.toString()) {
            holder.setText(R.id.content, "您有一条新的客户分配信息")
        } else if (type == MessageType.ORDER_AUDIT.toString()) {
            holder.setText(R.id.content, "您有一条新的车辆订单需要审核")
        } else if (type == MessageType.ORDER_AUDIT_APPROVED.toString()) {
            holder.setText(R.id.content, "您有一条车辆订单审核通过")
        } else if (type == MessageType.ORDER_AUDIT_REFUSE.toString()) {
            holder.setText(R.id.content, "您有一条车辆订单审核被拒绝")
        } else if (type == MessageType.VEHICLE_PURCHASE_REQUEST.toString()) {
            holder.setText(R.id.content, "您有一条新的采购订单需要审核")
        } else if (type == MessageType.VEHICLE_PURCHASE_REQUEST_APPROVED.toString()) {
            holder.setText(R.id.content, "您有一条采购订单审核通过")
        } else if (type == MessageType.VEHICLE_STORAGE_TRANSITION_REQUEST.toString()) {
            holder.setText(R.id.content, "您有一条新的调拨订单需要审核")
        } else if (type == MessageType.VEHICLE_STORAGE_TRANSITION_REQUEST_APPROVED.toString()) {
            holder.setText(R.id.content, "您有一条调拨订单审核通过")
        } else if (type == MessageType.VEHICLE_STORAGE_TRANSITION_REQUEST_REJECTED.toString()) {
            holder.setText(R.id.content, "您有一条调拨订单审核被拒绝")
        } else if (type == MessageType.ORDER_PEI_CHE.toString()) {
            holder.setText(R.id.content, "您有一条订单配车成功")
        } else if (type == MessageType.ORDER_JIAO_CHE.toString()) {
            holder.setText(R.id.content, "您有一条订单交车成功")
        } else if (type == MessageType.PERFORMANCE_PLAN_ASSIGNED.toString()) {
            holder.setText(R.id.content, "您有一条新的" + t.comment)
        }
        holder.setText(R.id.time, t.createAt)
        // Read messages get the black resource colour and the label 已读, and unread ones get a
        // fixed highlight colour and 未读. Both branches set text and colour, so a recycled row does
        // not keep the earlier state.
        if (t.read) {
            holder.setText(R.id.title, "已读")
            holder.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.black))
        } else {
            holder.setText(R.id.title, "未读")
            holder.setTextColor(R.id.title, Color.parseColor("#f73a08"))
        }
        // The popup's content view is looked up after it is shown, and new click listeners replace
        // the old ones on each tap.
        holder.getView<ImageView>(R.id.more).setOnClickListener {
            popWindow.showPopupWindow(it)
            val view = popWindow.contentView
            val mark_read: TextView = view.findViewById(R.id.mark_read)
            mark_read.setOnClickListener {
                // The message object is captured here, so the callback changes that same object.
                val message = mData[position - 1]
                MessageApi.markReadMessage(message.id, object : APIResponseCallback<String>(String::class.java) {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show()
                    }

                    override fun onResponse(response: ResponseWrapper<String>, id: Int) {
                        // Only code 200 counts as success; the read flag is changed locally
                        // instead of reloading the list.
                        if (response.code != null && 200 == response.code) {
                            message.read = true
                            notifyDataSetChanged()
                        }
                    }

                })
                // The popup closes at once, before the request returns.
                popWindow.dismiss()
            }
            val delete: TextView = view.findViewById(R.id.delete)
            delete.setOnClickListener {
                val message = mData[position - 1]
                MessageApi.deleteMessage(message.id, object : APIResponseCallback<String>(String::class.java) {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show()
                    }

                    override fun onResponse(response: ResponseWrapper<String>, id: Int) {
                        // On success the item is removed from mData and the whole list is rebound.
                        // A failure that carries a server message shows it, and one without a
                        // message stays silent.
                        if (response.code != null && 200 == response.code) {
                            mData.removeAt(position - 1)
                            notifyDataSetChanged()
                        } else if (response.message != null) {
                            Toast.makeText(mContext, response.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                })
                popWindow.dismiss()
            }
        }
    }
}
