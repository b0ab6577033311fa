/*
 * Binds one non-title contact row in a multi-type RecyclerView list. isForViewType claims items
 * whose isTitle is false, and ContactTitleDelegate takes the rest. convert fills the row from the
 * item's userInfo: name, an optional position, the avatar, and a call button.
 */
package com.raldator.aiche_fenxiao.delegate

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.ContactItem
import com.raldator.aiche_fenxiao.util.CallPhoneUtil
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ContactSubTitleDelegate(var context: Context) : ItemViewDelegate<ContactItem> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_contact_subtitle
    }

    override fun isForViewType(item: ContactItem?, position: Int): Boolean {
        return item != null && !item.isTitle
    }

    override fun convert(holder: ViewHolder?, t: ContactItem?, position: Int) {
        // With a null holder or item the row is left as it was.
        if (holder == null || t == null) {
            return
        }

        val userInfo = t.userInfo
        holder.setText(R.id.name, userInfo.userName)

        // A null or whitespace-only position hides the view. The else branch shows it again, which
        // matters because a recycled holder may still be hidden from an earlier contact.
        if (userInfo.position == null || userInfo.position.isBlank()) {
            holder.setVisible(R.id.position, false)
        } else {
            holder.setText(R.id.position, userInfo.position)
            holder.setVisible(R.id.position, true)
        }

        // If the avatar load fails, the bundled avatar mipmap is shown instead.
        Glide.with(context)
            .load(userInfo.avatar)
            .error(R.mipmap.avatar)
            .into(holder.getView<ImageView>(R.id.avatar))
        // The listener captures this item, so each bind replaces it and the button dials the
        // mobile of the contact now shown.
        holder.setOnClickListener(R.id.call_phone, object : View.OnClickListener {
            override fun onClick(view: View?) {
                CallPhoneUtil.callPhone(context, t.userInfo.mobile)
            }
        })

    }

}
