/*
 * Shows one row for each monthly commission, with a month label and a yuan amount.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Commission
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class CommissionAdapter(val context: Context, mData: ArrayList<Commission>) :
        CommonAdapter<Commission>(context, R.layout.item_commission, mData) {

    override fun convert(holder: ViewHolder, t: Commission, position: Int) {
        // The month is shown as month plus one, so a value of 0 reads 1月份提成 and 11 reads 12月份提成.
        holder.setText(R.id.month, (t.month + 1).toString() + "月份提成")
        holder.setText(R.id.money, "¥" + t.money)
    }
}
