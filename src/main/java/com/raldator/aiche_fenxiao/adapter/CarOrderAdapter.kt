/*
 * Fills one order row for each CarOrder with the buyer's name, province/city, phone, the brand,
 * series and car joined by spaces, and three yuan-prefixed amounts.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.CarOrder
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

import jmy.mylibrary.utils.StringUtil

class CarOrderAdapter(val context: Context,mData: ArrayList<CarOrder>) :
        CommonAdapter<CarOrder>(context, R.layout.item_car_order, mData) {

    override fun convert(holder: ViewHolder, t: CarOrder, position: Int) {
        holder.setText(R.id.name, t.userName)
        holder.setText(R.id.address, t.province + "/" + t.city)
        holder.setText(R.id.phone, t.userPhone)
        holder.setText(R.id.car, t.brand + " " + t.series + " " + t.car)
        holder.setText(R.id.earnest_money, "¥" + t.priceDeposit.toString())
        // The deposit uses plain toString, while the car price goes through
        // StringUtil.formatDouble.
        holder.setText(R.id.car_price, "¥" + StringUtil.formatDouble(t.priceTicket))
        // priceInsurance and pricePlate are added before conversion, so the field shows one total
        // rather than two numbers joined together.
        holder.setText(R.id.purchase_tax,"¥"+(t.priceInsurance+t.pricePlate).toString())


    }
}
