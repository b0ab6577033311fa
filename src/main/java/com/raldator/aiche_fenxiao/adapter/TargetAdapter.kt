/*
 * Shows one row per monthly sales target: the month label, the goal amount in 万 (or 暂无 when no
 * goal is set), and a completion image.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Target
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

import jmy.mylibrary.utils.StringUtil

class TargetAdapter(val context: Context, mData: ArrayList<Target>) : CommonAdapter<Target>(context, R.layout.item_target, mData){
    override fun convert(holder: ViewHolder?, t: Target?, position: Int) {

        // convert takes nullable arguments here, so a missing holder or item leaves the row
        // unbound.
        if (holder == null || t == null) return

        // month is shown plus one, so a month of 0 is labelled 1月.
        holder.setText(R.id.month, "${t.month + 1}月")

        // goal is a string; it is parsed to a number only after the null-or-empty check.
        if (t.goal.goal.isNullOrEmpty()){
            holder.setText(R.id.money, "暂无")
            holder.setVisible(R.id.complete, false)
        }else{
            holder.setVisible(R.id.complete, true)
            // The complete image is shown only when sales strictly exceed the goal.
            holder.setImageResource(R.id.complete, if (t.goal.sale > t.goal.goal.toDouble()) R.mipmap.complete else 0)
            holder.setText(R.id.money, "¥" + StringUtil.getMillion(t.goal.goal.toDouble()) + "万")
        }
    }
}
