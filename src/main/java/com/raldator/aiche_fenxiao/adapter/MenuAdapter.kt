/*
 * Binds Menu entries into item_menu rows, each showing a title, a Glide-loaded image and a
 * message-count badge. Each entry is read from mData by position rather than from the t argument.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Menu
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

//菜单适配器

class MenuAdapter(val context: Context, val mData: ArrayList<Menu>) : CommonAdapter<Menu>(context, R.layout.item_menu, mData) {
    override fun convert(holder: ViewHolder?, t: Menu?, position: Int) {
        holder?.let {
            holder.setText(R.id.title, mData[position].textRs)
            holder.setText(R.id.message, mData[position].msgNum.toString())
            // A count of zero hides the badge; any other value, e.g. 3, shows it with the text
            // "3".
            if (mData[position].msgNum == 0){
                holder.setVisible(R.id.message,false)
            }else{
                holder.setVisible(R.id.message,true)
            }
            Glide.with(context).load(mData[position].imageRs).into(holder.getView<ImageView>(R.id.image))
        }
    }
}
