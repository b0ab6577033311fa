/*
 * Shows monthly sales goals for the year held in `date`, both as a four-column grid and as a bar
 * chart. initView sets `date` to the current year, and the sub and add buttons step it by one,
 * update the label and call initData again. Each successful response goes through getData, which
 * rebuilds `data` and refreshes TargetAdapter. getData then calls getLineData, which rebuilds the
 * chart from the same list, so grid and chart always show one response.
 */
package com.raldator.aiche_fenxiao.activity

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.TargetAdapter
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Goal
import com.raldator.aiche_fenxiao.bean.Target
import com.raldator.aiche_fenxiao.callback.APIResponseProgressListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.util.BarChartUtil
import com.raldator.aiche_fenxiao.util.DateUtil
import com.raldator.aiche_fenxiao.view.DividerGridItemDecoration

import jmy.mylibrary.utils.StringUtil

import kotlinx.android.synthetic.main.activity_sale_target.*

import okhttp3.Call

class SaleTargetActivity : BaseBlackActivity() {
    lateinit var adapter: TargetAdapter
    var data = ArrayList<Target>()
    var entries = ArrayList<BarEntry>()
    /**
     * Holds a year string from the yyyy pattern; the buttons parse it with toInt, so it must stay
     * numeric.
     */
    var date :String = ""

    override fun getContentView(): Int {
        return R.layout.activity_sale_target
    }

    override fun initView() {
        setBack()
        setTitle("目标")
        date = DateUtil.getDateFormat(System.currentTimeMillis(), "yyyy")
        year.text = "${date}年销售业绩"
        adapter = TargetAdapter(this, data)
        rv.adapter = adapter
        // The grid shows four cells per row, so twelve targets fill three rows.
        rv.layoutManager = GridLayoutManager(this, 4)
        rv.addItemDecoration(DividerGridItemDecoration(this, R.color.info_divider, 1))
        val util = BarChartUtil()
        util.initBarChart(barChart, "万")
        initData()

        sub.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                date = (date.toInt()-1).toString()
                year.text = "${date}年销售业绩"
                initData()
            }
        })

        add.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                date = (date.toInt()+1).toString()
                year.text = "${date}年销售业绩"
                initData()
            }
        })
    }

    private fun getLineData() {
        // The chart and entries are both cleared first, so switching years replaces the previous
        // bars instead of adding to them.
        barChart.clear()
        entries.clear()
        for (d in data) {
            // x is the zero-based month index set in getData, and y is the goal's sale after
            // StringUtil.getMillion, matching the 万 unit passed to initBarChart.
            entries.add(BarEntry(d.month.toFloat(), StringUtil.getMillion(d.goal.sale).toFloat()))
        }
        if (entries.size != 0){
            val dataSet = BarDataSet(entries, "业绩")
            dataSet.setColor(Color.parseColor("#f73a08"))
            dataSet.setValueTextSize(10f)
            val barData = BarData(dataSet)
            barChart.setData(barData)
        }else{
            // With no targets the chart gets null data rather than an empty data set.
            barChart.setData(null)
        }

        barChart.notifyDataSetChanged()
        barChart.invalidate()
    }

    private fun initData() {
        UserApi.goal(date, object :APIResponseProgressListCallback<Goal>(this@SaleTargetActivity, Goal::class.java){
            override fun onResponse(response: ResponseListWrapper<Goal>, id: Int) {
                val code = response.code
                // A non-200 code leaves data and chart unchanged, while the year label was already
                // updated by the click.
                if (code == 200){
                    getData(response.result)

                }
            }
            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }
        })
    }

    private fun getData(result: List<Goal>) {
        // The list is cleared so each response replaces the previous year's rows.
        data.clear()
        for (i in 0 until result.size){
            val target = Target()
            target.goal = result.get(i)
            // month is the position in the result list, starting at 0, not a value read from the
            // Goal.
            target.month = i
            data.add(target)
        }
        adapter.notifyDataSetChanged()
        getLineData()
    }

}
