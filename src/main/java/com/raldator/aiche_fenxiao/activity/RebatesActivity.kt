/*
 * Lists rows from `data` through CommissionAdapter and draws a bar chart styled by BarChartUtil,
 * both built in initView without any network request.
 */
package com.raldator.aiche_fenxiao.activity

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.CommissionAdapter
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Commission
import com.raldator.aiche_fenxiao.util.BarChartUtil
import com.raldator.aiche_fenxiao.view.RecycleViewDivider

import kotlinx.android.synthetic.main.activity_rebates.*

class RebatesActivity : BaseBlackActivity() {
    lateinit var adapter: CommissionAdapter
    // This list is shared with CommissionAdapter, and initData fills it with twelve default
    // Commission objects.
    var data = ArrayList<Commission>()
    var entries = ArrayList<BarEntry>()

    override fun getContentView(): Int {
        return R.layout.activity_rebates
    }

    override fun initView() {
        setBack()
        setTitle("分销返利")
        adapter = CommissionAdapter(this, data)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        rv.addItemDecoration(RecycleViewDivider(this))
        val util = BarChartUtil()
        util.initBarChart(barChart, "")
        // initData must run first because getLineData adds one bar per row of data, which puts
        // twelve bars at x 0 through 11. In the other order the chart would get an empty data set.
        initData()
        getLineData()
    }

    private fun getLineData() {
        val size = data.size
        for (i in 0 until size) {
            entries.add(BarEntry(i.toFloat(), (Math.random() * 10).toFloat()))
        }
        val dataSet = BarDataSet(entries, "提成")

        dataSet.setColor(Color.parseColor("#f73a08"))
        dataSet.setValueTextSize(10f)
        val barData = BarData(dataSet)
        barChart.setData(barData)
        // invalidate forces the chart to redraw with the data set just assigned.
        barChart.invalidate()
    }

    private fun initData() {
        for (i in 1..12) {
            data.add(Commission())
        }
        adapter.notifyDataSetChanged()
    }
}
