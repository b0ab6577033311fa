/*
 * Binds training entries whose type equals TEXT. It fills the title, the content as a description,
 * and the formatted creation time into item_train1, a layout Train2Delegate also uses.
 */
package com.raldator.aiche_fenxiao.delegate

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Train
import com.raldator.aiche_fenxiao.util.DateUtil
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class Train1Delegate : ItemViewDelegate<Train> {

    override fun isForViewType(item: Train?, position: Int): Boolean {
        // An item whose type is neither VIDEO, TEXT nor ATTACHMENT matches none of the three train
        // delegates.
        return item != null && item.type.equals("TEXT")
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_train1
    }

    override fun convert(holder: ViewHolder, train: Train, position: Int) {
        holder.setText(R.id.title, train.title)
        holder.setText(R.id.description, train.content)

        holder.setText(R.id.time, DateUtil.timeFormatDate(train.createAt))
    }

}
