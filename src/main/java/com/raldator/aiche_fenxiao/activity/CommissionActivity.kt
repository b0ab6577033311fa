/*
 * Shows one year's commission figures: a year label stepped by two buttons, totals for sales and
 * royalty, a bar chart and a list of months with a nonzero amount. initView sets the current year,
 * then calls initData, which asks UserApi for that year's Royalty. A 200 reply fills the totals
 * and passes the Royalty to getData, which rebuilds the list and then calls getLineData to redraw
 * the chart from the same array. A 1003 reply shows zero totals and passes null, which empties
 * both the list and the chart. The shared state is date: the buttons change it, and each reply is
 * checked against it.
 */
package com.raldator.aiche_fenxiao.activity

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.CommissionAdapter
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Commission
import com.raldator.aiche_fenxiao.bean.Royalty
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.util.BarChartUtil
import com.raldator.aiche_fenxiao.util.DateUtil
import com.raldator.aiche_fenxiao.view.RecycleViewDivider

import jmy.mylibrary.utils.StringUtil

import kotlinx.android.synthetic.main.activity_commission.*

import okhttp3.Call

class CommissionActivity:BaseBlackActivity() {

    override fun getContentView(): Int = R.layout.activity_commission

    override fun initView() {
        setBack()
        setTitle("提成")
        // date holds only the year, formatted with the "yyyy" pattern, so the buttons can parse it
        // with toInt.
        date = DateUtil.getDateFormat(System.currentTimeMillis(),"yyyy")
        year.text = "${date}年"

        // The adapter holds this same list object, so getData must change data in place rather
        // than replace it.
        adapter = CommissionAdapter(this@CommissionActivity, data)
        rv.layoutManager = LinearLayoutManager(this@CommissionActivity)
        rv.adapter = adapter
        rv.addItemDecoration(RecycleViewDivider(this@CommissionActivity))

        BarChartUtil().initBarChart(barChart, "")

        sub.setOnClickListener {
            // The year text is parsed, lowered by one and written back, so year N becomes N-1. The
            // label changes at once, before any reply arrives.
            date = "${date.toInt() - 1}"
            year.text = "${date}年"
            initData()
        }
        add.setOnClickListener {
            date = "${date.toInt() + 1}"
            year.text = "${date}年"
            initData()
        }
        initData()
    }

    lateinit var adapter:CommissionAdapter
    var data : ArrayList<Commission> = arrayListOf()
    var entries = ArrayList<BarEntry>()
    var date = ""

    /**
     * Each array index becomes the month number, so the first element gets month 0. A null royalty
     * just leaves the list empty.
     */
    private fun getData(royalty : Royalty?) {
        data.clear()
        if (royalty != null) {
            for (i in royalty.royalties.indices) {
                val commission = Commission()
                commission.month = i
                // A null entry counts as 0.0.
                commission.money = royalty.royalties[i] ?: 0.0
                // Months without any royalty are left out of the list
                if (commission.money != 0.0)
                    data.add(commission)
            }
        }
        adapter.notifyDataSetChanged()
        // The chart is rebuilt from the same Royalty right after the list, so the two views always
        // show one reply.
        getLineData(royalty)
    }

    private fun getLineData(royalty: Royalty?){
        // entries is reused across calls, so without clearing it the previous year's bars would
        // remain and the new ones would be appended after them.
        barChart.clear()
        entries.clear()
        if (royalty != null) {
            for (i in royalty.royalties.indices) {
                // Unlike the list, every index gets a bar, zeros included. For example, element 3
                // holding 1.5 becomes a bar at x=3.0 with height 1.5.
                entries.add(BarEntry(i.toFloat(), (royalty.royalties[i] ?: 0.0).toFloat()))
            }
            val barDataSet = BarDataSet(entries, "提成").apply {
                color = Color.parseColor("#f73a08")
                valueTextSize = 10f
            }
            val barData = BarData(barDataSet)
            barChart.data = barData
        } else {
            // With no data set, the chart shows nothing.
            barChart.data = null
        }
        barChart.notifyDataSetChanged()
        barChart.invalidate()
    }

    private fun initData() {
        // Captures the year this request is for, to compare with date when the reply comes back.
        val asked = date
        UserApi.royalty(date, object : APIResponseCallback<Royalty>(Royalty::class.java){
            override fun onResponse(response: ResponseWrapper<Royalty>, id: Int) {
                // A reply for a year the buttons have already left is not shown under the label.
                if (asked != date) return
                when {
                    response.code == 200 -> {
                        val royalty = response.result
                        // Both totals are shown as the result of getMillion between "¥" and "万".
                        performance.text = "¥" + StringUtil.getMillion(royalty.sale) + "万"
                        commission.text = "¥" + StringUtil.getMillion(royalty.royalty) + "万"
                        getData(royalty)
                    }
                    // Code 1003 is shown as a year with no figures. Any other code leaves the
                    // screen as it was.
                    response.code == 1003 -> {
                        performance.text = "¥" + StringUtil.getMillion(0.0) + "万"
                        commission.text = "¥" + StringUtil.getMillion(0.0) + "万"
                        getData(null)
                    }
                }
            }

            // On failure, the previous figures, list and chart stay on screen.
            override fun onError(call: Call?, e: Exception?, id: Int) {
            }
        })
    }
}
