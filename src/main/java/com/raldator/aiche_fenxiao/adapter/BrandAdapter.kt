/*
 * Lists brands grouped under title headers and highlights one selected row. convert shows a row's
 * title only when it differs from the row above it. The data list must therefore be ordered by
 * title for each group to get a single header.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Brand
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class BrandAdapter(val context: Context, mData: ArrayList<Brand>) :
        CommonAdapter<Brand>(context, R.layout.item_brand, mData) {

    /**
     * Index of the highlighted row, which starts at the first row. Nothing here redraws the list
     * when it changes, so the caller must notify the adapter.
     */
    var select: Int = 0

    override fun convert(holder: ViewHolder?, t: Brand?, position: Int) {
        if (holder != null && t != null) {
            if (position == 0) {
                holder.setVisible(R.id.title, true)

            } else {
                // Compares with the previous item. For example, titles A, A, B show the header on
                // rows 0 and 2 only.
                if (t.title == mDatas[position - 1].title) {
                    holder.setVisible(R.id.title, false)

                } else {
                    holder.setVisible(R.id.title, true)
                }
            }
            if (position == select) {
                holder.getView<View>(R.id.content).setBackgroundColor(Color.WHITE)
                holder.getView<View>(R.id.divider).setBackgroundColor(Color.WHITE)
            } else {
                // Unselected rows get the grey background and the drawable divider. This resets a
                // recycled view that was white while it was selected.
                holder.getView<View>(R.id.content).setBackgroundColor(Color.parseColor("#f6f6f6"))
                holder.getView<View>(R.id.divider).setBackgroundResource(R.drawable.divider_bg)
            }
            holder.setText(R.id.title, t.title)
            Glide.with(context).load(t.logo).error(R.mipmap.test_brand).into(holder.getView<ImageView>(R.id.logo))
            holder.setText(R.id.name, t.name)
        }
    }
}
