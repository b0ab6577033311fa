/*
 * Lists follow-up records, each with a level label, a formatted creation time and an optional
 * comment that is hidden when empty.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Follow
import com.raldator.aiche_fenxiao.contact.StaticData
import com.raldator.aiche_fenxiao.util.DateUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class FollowAdapter(val context: Context, mData: ArrayList<Follow>) :
        CommonAdapter<Follow>(context, R.layout.item_history_follow, mData) {

    override fun convert(holder: ViewHolder?, t: Follow?, position: Int) {
        if (holder != null && t != null) {
            // The level code's index in StaticData.levelDataEn picks the label from levelData. An
            // unmatched code writes nothing, so a recycled row keeps the previous level text.
            for (i in StaticData.levelDataEn.indices) {
                if (StaticData.levelDataEn[i] == t.level) {
                    holder.setText(R.id.level, StaticData.levelData[i])
                }
            }
            holder.setText(R.id.time, DateUtil.timeFormatDateAndTime(t.createAt))
            holder.setText(R.id.content, t.comment)
            // The text is set before this check. An empty or null comment then hides the view
            // rather than leaving a blank line.
            if (!t.comment.isNullOrEmpty()) {
                holder.setVisible(R.id.content, true)
            } else {
                holder.setVisible(R.id.content, false)
            }
        }
    }
}
