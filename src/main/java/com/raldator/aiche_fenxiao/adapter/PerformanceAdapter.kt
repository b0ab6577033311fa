/*
 * Binds each Performance in the list to a row of item_performance: CommonAdapter inflates the
 * layout for each row and calls convert, which fills in the car name, deal time, price and logo.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Performance
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

import jmy.mylibrary.utils.StringUtil

class PerformanceAdapter(val context: Context, mData: ArrayList<Performance>) : CommonAdapter<Performance>(context, R.layout.item_performance, mData){

    override fun convert(holder: ViewHolder, t: Performance, position: Int) {

        // Brand, series and car are joined with single spaces between them.
        holder.setText(R.id.brand_name, t.brand + " " + t.series + " " + t.car)
        holder.setText(R.id.time, "成交时间：" + t.dateRealTranstion)
        // The ticket price is passed through StringUtil.getMillion and framed by ¥ and 万.
        holder.setText(R.id.price, "¥" + StringUtil.getMillion(t.priceTicket) + "万")
        Glide.with(context).load(t.logo).into(holder.getView<ImageView>(R.id.logo))
    }
}
