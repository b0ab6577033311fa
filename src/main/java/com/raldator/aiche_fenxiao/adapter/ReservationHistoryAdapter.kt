/*
 * Binds each reservation history item to a row of item_history_reservation, copying the product
 * name, arrival time, creation time and comment into text views.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.ReservationHistoryItem
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class ReservationHistoryAdapter(val context: Context, mData: ArrayList<ReservationHistoryItem>) : CommonAdapter<ReservationHistoryItem>(context, R.layout.item_history_reservation, mData) {
    override fun convert(holder: ViewHolder, t: ReservationHistoryItem, position: Int) {

        // Brand, series and car names are joined with no separator.
        holder.setText(R.id.product_name, t.brandName + t.seriesName + t.carName)
        holder.setText(R.id.arrive_at, t.appointmentArriveAt)
        holder.setText(R.id.create_at, t.createAt)
        holder.setText(R.id.comment, t.comment)
    }
}
