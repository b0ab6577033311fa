/*
 * Shows each distributor's name, customer count and avatar, and dials that distributor's mobile
 * number through CallPhoneUtil when the row's call button is tapped.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Distribution
import com.raldator.aiche_fenxiao.util.CallPhoneUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class DistributionAdapter(context: Context?, mData: ArrayList<Distribution>) :
        CommonAdapter<Distribution>(context, R.layout.item_distribution, mData) {

    override fun convert(holder: ViewHolder?, t: Distribution?, position: Int) {
        if (null != holder&&t!=null) {
            holder.setText(R.id.name, t.userName)
            holder.setText(R.id.count,  t.customerCount.toString())
            // Uses the base adapter's mContext because this class keeps no context field of its
            // own. A failed avatar load shows the default avatar image.
            Glide.with(mContext).load(t.avatar).error(R.mipmap.avatar).into(holder.getView<ImageView>(R.id.avatar))
            // The listener captures this row's Distribution. Each bind replaces the recycled
            // view's listener with one for the current item, so a tap dials the number now shown.
            holder.setOnClickListener(R.id.call_phone,object :View.OnClickListener{
                override fun onClick(v: View?) {
                    CallPhoneUtil.callPhone(mContext,t.mobile)
                }

            })
        }
    }
}
