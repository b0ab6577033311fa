/*
 * Binds each announcement to one row of the item_announcement layout through the CommonAdapter
 * base, which calls convert once for each bound position.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Announcement
import com.raldator.aiche_fenxiao.util.DateUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class AnnouncementAdapter(val context: Context, mData: ArrayList<Announcement>) :
        CommonAdapter<Announcement>(context, R.layout.item_announcement, mData) {

    override fun convert(holder: ViewHolder?, t: Announcement?, position: Int) {
        // If the holder or the announcement is null, nothing is written, and a recycled view keeps
        // its previous text.
        if (holder != null && t != null) {
            holder.setText(R.id.title, t.title)
            holder.setText(R.id.content, t.content)
            // The raw createAt value goes through DateUtil.timeFormatDate, so the row shows a
            // formatted date.
            holder.setText(R.id.time, DateUtil.timeFormatDate(t.createAt))
        }
    }
}
