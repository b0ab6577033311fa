/*
 * Shows each car series as one row of the item_car_series layout that holds only its name. The
 * CommonAdapter base inflates the layout and calls convert for each position.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.CarSeries
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class CarSeriesAdapter(val context: Context, mData: ArrayList<CarSeries>) :
        CommonAdapter<CarSeries>(context, R.layout.item_car_series, mData) {

    override fun convert(holder: ViewHolder, t: CarSeries, position: Int) {
        holder.setText(R.id.name, t.name)
    }
}
