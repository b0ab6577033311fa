/*
 * Binds ATTACHMENT training entries with the same layout and fields as Train1Delegate, so an
 * attachment row looks like a text row.
 */
package com.raldator.aiche_fenxiao.delegate

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Train
import com.raldator.aiche_fenxiao.util.DateUtil
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class Train2Delegate : ItemViewDelegate<Train> {

    override fun isForViewType(item: Train?, position: Int): Boolean {
        // Only this type string separates this delegate from Train1Delegate, so the two values
        // must stay distinct.
        return item != null && item.type.equals("ATTACHMENT")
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
