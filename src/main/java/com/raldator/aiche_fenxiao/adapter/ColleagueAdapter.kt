/*
 * Lists colleagues with name, position, shop and avatar, optionally under letter headers. When
 * isOrder is true, a header appears only where a row's letter differs from the row above. The list
 * must be sorted by letter to get one header for each letter. When isOrder is false, every header
 * is hidden.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Colleague
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class ColleagueAdapter(val context: Context, mData: ArrayList<Colleague>) :
        CommonAdapter<Colleague>(context, R.layout.item_colleague, mData) {

    /**
     * Read at bind time, so a change reaches rows already on screen only after the adapter is
     * refreshed.
     */
    var isOrder: Boolean = true

    override fun convert(holder: ViewHolder?, t: Colleague?, position: Int) {
        if (holder != null && t != null) {
            // With no position, the name stands alone; otherwise it reads name/position.
            holder.setText(R.id.name, if (t.position.isNullOrEmpty()) t.employeeName else t.employeeName + "/" + t.position)
            holder.setText(R.id.summary, t.shopName)
            Glide.with(context).load(t.avatar).error(R.mipmap.avatar).into(holder.getView<ImageView>(R.id.avatar))
            if (isOrder) {
                holder.setText(R.id.letter, t.letter)
                if (position == 0) {
                    holder.setVisible(R.id.letter, true)
                } else {
                    // Letters K, K, L show the header on rows 0 and 2 only.
                    if (t.letter == datas[position - 1].letter) {
                        holder.setVisible(R.id.letter, false)
                    } else {
                        holder.setVisible(R.id.letter, true)
                    }
                }
            } else {
                holder.setVisible(R.id.letter, false)
            }
        }
    }
}
