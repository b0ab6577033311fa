/*
 * Binds each scheduled Mission into an item_mission row with its title and comment.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Mission
import com.raldator.aiche_fenxiao.contact.StaticData
import com.raldator.aiche_fenxiao.util.DateUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

/**
 * 计划任务查看适配器
 */
class MissionAdapter(val context: Context, mData: ArrayList<Mission>) : CommonAdapter<Mission>(context, R.layout.item_mission, mData) {
    override fun convert(holder: ViewHolder, t: Mission, position: Int) {
        holder.setText(R.id.content,t.comment)
        holder.setText(R.id.title,t.title)
        // The time line is the reminder time formatted by DateUtil.timeFormatDateAndTime, followed
        // in parentheses by the StaticData.week entry looked up with t.week.
        holder.setText(R.id.time,DateUtil.timeFormatDateAndTime(t.reminderTime)+"(${StaticData.week[t.week]})")

    }
}
