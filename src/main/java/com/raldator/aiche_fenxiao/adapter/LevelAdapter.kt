/*
 * Shows a single-choice list of level strings, marking the one row whose position equals select
 * with a filled circle and every other row with an empty one.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context

import com.raldator.aiche_fenxiao.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class LevelAdapter(val context: Context, mData: ArrayList<String>) : CommonAdapter<String>(context, R.layout.item_level, mData) {
    var select = 0
    /**
     * Stores the chosen position and rebinds every row so the old mark is cleared; e.g.
     * setSelet(2) marks only the third row. The default of 0 marks the first row.
     */
    fun setSelet(select:Int){
        this.select = select
        notifyDataSetChanged()
    }
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        holder?.let {
            holder.setText(R.id.level,mDatas[position])
            if(select == position){
                holder.setImageResource(R.id.select,R.mipmap.circle_select)
            }else{
                holder.setImageResource(R.id.select,R.mipmap.circle_unselect)
            }
        }
    }
}
