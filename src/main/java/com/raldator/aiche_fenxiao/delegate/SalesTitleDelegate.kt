/*
 * Binds sale-list header rows for items whose isTitle is true. It is the complement of
 * SalesSubTitleDelegate and reuses the contact title layout.
 */
package com.raldator.aiche_fenxiao.delegate

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.SaleInfoMenu
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class SalesTitleDelegate : ItemViewDelegate<SaleInfoMenu> {

    override fun isForViewType(item: SaleInfoMenu?, position: Int): Boolean {
        return item != null && item.isTitle
    }

    override fun getItemViewLayoutId(): Int {
        // Because item_contact_title is shared, that layout must keep an R.id.title text view for
        // both lists.
        return R.layout.item_contact_title
    }

    override fun convert(holder: ViewHolder?, t: SaleInfoMenu?, position: Int) {
        if (holder == null || t == null) {
            return
        }

        holder.setText(R.id.title, t.title)
    }

}
