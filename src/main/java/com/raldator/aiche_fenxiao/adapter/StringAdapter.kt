/*
 * Shows each string in the list as the name text of an item_string row.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context

import com.raldator.aiche_fenxiao.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class StringAdapter(val context: Context, mData: ArrayList<String>) : CommonAdapter<String>(context, R.layout.item_string, mData){
    override fun convert(holder: ViewHolder, t: String, position: Int) {

        holder.setText(R.id.name, t)
    }
}
