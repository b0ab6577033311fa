/*
 * Binds section header rows in the contact list. It claims items whose isTitle is true, which is
 * the exact complement of ContactSubTitleDelegate, and writes the item's title into the header.
 */
package com.raldator.aiche_fenxiao.delegate

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.ContactItem
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ContactTitleDelegate : ItemViewDelegate<ContactItem> {

    override fun isForViewType(item: ContactItem?, position: Int): Boolean {
        return item != null && item.isTitle
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_contact_title
    }

    override fun convert(holder: ViewHolder?, t: ContactItem?, position: Int) {
        // A null holder or item leaves the header unbound.
        if (holder == null || t == null) {
            return
        }

        holder.setText(R.id.title, t.title)
    }

}
