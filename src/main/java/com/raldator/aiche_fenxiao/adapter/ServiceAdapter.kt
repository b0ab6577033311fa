/*
 * Lists quality services as selectable rows of item_service. The row whose position equals select
 * shows its description and a selected circle; every other row hides its description and shows an
 * unselected circle.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.QualityService
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class ServiceAdapter(val context: Context, mData: ArrayList<QualityService>) : CommonAdapter<QualityService>(context, R.layout.item_service, mData){

    /**
     * Position of the chosen row. -1 matches no position, so at first nothing is selected. It is
     * read only in convert, so a change shows up once the rows are rebound.
     */
    var select = -1

    override fun convert(holder: ViewHolder, t: QualityService, position: Int) {
        holder.setText(R.id.name, t.serveName)
        holder.setText(R.id.description, t.description)
        holder.setText(R.id.price, "¥" + t.price)

        if (select == position){
            holder.setVisible(R.id.description, true)
            holder.setImageResource(R.id.select, R.mipmap.circle_select)
        }else{
            holder.setVisible(R.id.description, false)
            holder.setImageResource(R.id.select, R.mipmap.circle_unselect)
        }
    }
}
