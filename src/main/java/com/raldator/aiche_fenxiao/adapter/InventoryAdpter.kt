/*
 * Binds each Inventory record into an item_inventory row of a RecyclerView list. The vehicle name
 * joins brand, series and product with spaces, while the shop, VIN and colour lines get fixed
 * Chinese labels. The brand logo is loaded with Glide, and one flag shows or hides the status
 * badge for every row.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Inventory
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

/**
 * 库存列表适配器
 */
class InventoryAdpter(val context: Context?, mDatas: ArrayList<Inventory>) : CommonAdapter<Inventory>(context, R.layout.item_inventory, mDatas) {
    /**
     * This is read on every bind, so rows show a new value only after they are bound again; false
     * hides the status badge.
     */
    var isShowStatus = false
    override fun convert(holder: ViewHolder?, t: Inventory?, position: Int) {
        holder?.let {
            t?.let {
                holder.setText(R.id.car_name, t.brandName + " " + t.seriesName + " " + t.productName)
                holder.setText(R.id.shop_info, "所在门店：" + t.shopName)
                holder.setText(R.id.vin_info, "VIN码：" + t.vin)
                holder.setText(R.id.car_color, "外饰" + t.vehicleExterior + "/内饰" + t.vehicleInterior)
                // If the logo fails to load, Glide shows the test_brand mipmap instead.
                Glide.with(context)
                        .load(t.brandImg)
                        .error(R.mipmap.test_brand)
                        .into(holder.getView<ImageView>(R.id.brand_img))
                holder.setVisible(R.id.status, isShowStatus)
                // Maps the four known status codes to their display texts.
                when (t.status) {
                    "INIT" -> holder.setText(R.id.status,"审核中")
                    "ACCEPTED" -> holder.setText(R.id.status,"处理中")
                    "REJECTED" -> holder.setText(R.id.status,"已拒绝")
                    "COMPLETE" -> holder.setText(R.id.status,"已完成")
                }
            }
        }

    }
}
