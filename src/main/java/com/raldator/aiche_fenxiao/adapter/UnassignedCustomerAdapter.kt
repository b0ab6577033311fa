/*
 * Binds each unassigned customer to an item_unassigned_customer row: name, mobile, appointment
 * time, purpose level, intended car, gender and avatar. The purpose level is translated through
 * the parallel lists in StaticData, and Glide loads the avatar.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.contact.StaticData
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 未分配资源适配器
 */
class UnassignedCustomerAdapter(val context: Context,
                                val mData: List<Customer>) : CommonAdapter<Customer>(context, R.layout.item_unassigned_customer, mData) {

    override fun convert(holder: ViewHolder, t: Customer, position: Int) {

        holder.setText(R.id.customer_name, t.customerName)
        holder.setText(R.id.customer_mobile, t.mobile)
        holder.setText(R.id.appointment_at, t.appointmentArriveAt)

        // levelDataEn and levelData are parallel lists: the index of the English level picks the
        // label shown. An unknown level shows none.
        val index = StaticData.levelDataEn.indexOf(t.purposeLevel)
        holder.setText(R.id.purpose_level, if (index != -1) StaticData.levelData[index] else "")

        // With no brand name the intended car is left blank; otherwise brand, series and car are
        // joined with no separator.
        holder.setText(R.id.purpose_name, if (t.brandName.isNullOrEmpty()) "" else t.brandName + t.seriesName + t.carName)


        // Genders other than MALE and FEMALE show none.
        if (t.gender == "MALE") {
            holder.setText(R.id.customer_gender, "男")
        } else if (t.gender == "FEMALE") {
            holder.setText(R.id.customer_gender, "女")
        } else {
            holder.setText(R.id.customer_gender, "")
        }

        // If loading the avatar fails, Glide shows R.mipmap.avatar instead.
        Glide.with(context)
                .load(t.avatar)
                .error(R.mipmap.avatar)
                .into(holder.getView<ImageView>(R.id.profile_avatar))
    }
}
