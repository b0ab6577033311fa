/*
 * Binds customer rows with contact details, intended car, last contact time, level and source, and
 * forwards taps on four row buttons to an OnMenuClickListener set by the owner. Level and source
 * codes map to display text by position. The code's index in StaticData.levelDataEn or
 * sourseDataEN picks the label at the same index in levelData or sourseData, so each pair of
 * arrays must stay the same length and order.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.contact.StaticData
import com.raldator.aiche_fenxiao.util.DateUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class CustomerAdpter(val context: Context?, mData: ArrayList<Customer>) :
        CommonAdapter<Customer>(context, R.layout.item_custom, mData) {

    /**
     * Each callback receives the adapter position captured when the row was bound. The owner uses
     * it to find the customer.
     */
    interface OnMenuClickListener {
        fun onPhoneClick(position: Int)

        fun onFollow(position: Int)

        fun onMissionClick(position: Int)

        fun onCreateOrder(position: Int)
    }

    /**
     * Must be assigned before the first row binds, because reading a lateinit property that was
     * never set throws.
     */
    lateinit var listener: OnMenuClickListener

    override fun convert(holder: ViewHolder?, t: Customer?, position: Int) {
        if (holder != null) {
            if (t != null) {
                holder.setText(R.id.name, t.customerName)
                // A missing province or city becomes an empty string. A customer with province P
                // and no city reads P/.
                holder.setText(R.id.address, "" + (t.province ?: "") + '/' + (t.city ?: ""))
                holder.setText(R.id.phone, t.mobile)
                // The level, car, contact time and source are cleared first so that a recycled row
                // shows blank where this customer has no value.
                holder.setText(R.id.level, "")
                holder.setText(R.id.intention_car_type, "")
                holder.setText(R.id.last_communit_time, "")
                holder.setText(R.id.sourse, "")
                // An empty comment hides the content view instead of showing a blank line.
                if (t.comment.isNullOrEmpty()) {
                    holder.setVisible(R.id.content, false)
                } else {
                    holder.setText(R.id.content, t.comment)
                    holder.setVisible(R.id.content, true)
                }
                // Only the first intended product is shown, as brand, series and product name
                // joined by spaces. purposeProductList must not be null here.
                if (t.purposeProductList.size != 0) {
                    holder.setText(R.id.intention_car_type, t.purposeProductList[0].brandName + " " + t.purposeProductList[0].seriesName + " " + t.purposeProductList[0].productName)
                }
                if (!t.finallyCommunicate.isNullOrEmpty()) {
                    holder.setText(R.id.last_communit_time, DateUtil.timeFormatDateAndTime(t.finallyCommunicate))
                }
                // A linear search over the level codes. Each match overwrites the text, so a
                // duplicate code shows the label at its later index. An unknown code leaves the
                // level blank from the reset above.
                for (i in StaticData.levelDataEn.indices) {
                    if (StaticData.levelDataEn[i] == t.purposeLevel) {
                        holder.setText(R.id.level, StaticData.levelData[i])
                    }
                }
                // The source lookup works the same way. An unmatched obtainWay leaves the source
                // field blank.
                for (i in StaticData.sourseDataEN.indices) {
                    if (StaticData.sourseDataEN[i] == t.obtainWay) {
                        holder.setText(R.id.sourse, StaticData.sourseData[i])
                    }
                }
            }

            // The click handlers are attached even when the customer is null. Each one passes the
            // position bound at that time.
            if (null != listener) {
                holder.setOnClickListener(R.id.ll_phone, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener.onPhoneClick(position)
                    }

                })
                holder.setOnClickListener(R.id.ll_follow, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener.onFollow(position)
                    }

                })
                holder.setOnClickListener(R.id.ll_mission, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener.onMissionClick(position)
                    }

                })
                holder.setOnClickListener(R.id.create_order, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener.onCreateOrder(position)
                    }

                })
            }
        }
    }
}
