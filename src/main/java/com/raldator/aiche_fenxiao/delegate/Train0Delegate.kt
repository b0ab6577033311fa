/*
 * Binds training entries whose type equals VIDEO, showing the title and the creation time
 * formatted by DateUtil.timeFormatDate.
 */
package com.raldator.aiche_fenxiao.delegate

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Train
import com.raldator.aiche_fenxiao.util.DateUtil
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class Train0Delegate : ItemViewDelegate<Train> {

    override fun isForViewType(item: Train?, position: Int): Boolean {
        // The match is exact and case-sensitive, and each of the three train delegates tests a
        // different value.
        return item != null && item.type.equals("VIDEO")
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_train0
    }

    override fun convert(holder: ViewHolder, train: Train, position: Int) {
        holder.setText(R.id.title, train.title)
        holder.setText(R.id.time, DateUtil.timeFormatDate(train.createAt))

        // Each bind sets the fixed video_default image, which also replaces any picture a recycled
        // view held.
        holder.setImageResource(R.id.cover, R.mipmap.video_default)
    }

}
