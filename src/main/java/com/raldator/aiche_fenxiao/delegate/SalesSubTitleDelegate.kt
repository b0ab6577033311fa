/*
 * Binds one non-title sale row in the item_performance layout. The row shows brand, series and car
 * on one line, a labelled transaction time, a price and a logo, all taken from the item's
 * performance.
 */
package com.raldator.aiche_fenxiao.delegate

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.SaleInfoMenu
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder
import jmy.mylibrary.utils.StringUtil

class SalesSubTitleDelegate(val context: Context) : ItemViewDelegate<SaleInfoMenu> {

    override fun isForViewType(item: SaleInfoMenu?, position: Int): Boolean {
        return item != null && !item.isTitle
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_performance
    }

    /**
     * These parameters are declared non-null, unlike the title delegates, so a null from the
     * adapter fails Kotlin's parameter check before the body runs.
     */
    override fun convert(holder: ViewHolder, t: SaleInfoMenu, position: Int) {
        val performance = t.performance

        val brand = performance.brand
        val series = performance.series
        holder.setText(R.id.brand_name, "$brand $series ${performance.car}")
        holder.setText(R.id.time, "成交时间：${performance.dateRealTranstion}")
        // The value from StringUtil.getMillion is wrapped with a ¥ prefix and a 万 suffix.
        holder.setText(R.id.price, "¥${StringUtil.getMillion(performance.priceTicket)}万")
        // No error image is set here, unlike the contact avatar, so a failed logo load shows no
        // fallback.
        Glide.with(context).load(performance.logo).into(holder.getView<ImageView>(R.id.logo))
    }

}
