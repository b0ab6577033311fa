/*
 * Binds system messages into the shared message row layout with the "more" icon hidden, so these
 * rows offer no popup actions. The title, content and time come straight from the message.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.SystemMessage
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

/**
 * 消息系统消息适配器
 */
class MessageSystemAdapter(val context: Context, val mData: ArrayList<SystemMessage>) : CommonAdapter<SystemMessage>(context, R.layout.iteme_message, mData) {
    override fun convert(holder: ViewHolder, t: SystemMessage, position: Int) {
        holder.setVisible(R.id.more, false)
        holder.setText(R.id.content, t.content)
        holder.setText(R.id.time, t.createAt)
        // Both branches show the title; read titles use the black resource colour, and unread ones
        // use a fixed highlight colour.
        if(t.read){
            holder.setText(R.id.title,t.title)
            holder.setTextColor(R.id.title, ContextCompat.getColor(mContext, R.color.black))
        }else{
            holder.setTextColor(R.id.title, Color.parseColor("#f73a08"))
            holder.setText(R.id.title,t.title)

        }
    }
}
