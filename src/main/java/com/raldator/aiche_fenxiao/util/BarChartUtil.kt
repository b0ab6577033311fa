/*
 * Sets up an MPAndroidChart BarChart for monthly data. Touch stays on, but zoom and scaling are
 * off, the legend is hidden and the description is blank. Values appear above the bars, which
 * animate upward. Month labels run along the bottom, and the left axis starts at zero and shows
 * two decimals plus the caller's unit.
 */
package com.raldator.aiche_fenxiao.util

import android.graphics.Color
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import java.text.DecimalFormat

class BarChartUtil {

    protected var values = arrayOf("1月", "2月", "3月", "4月", "5月"
            , "6月", "7月", "8月", "9月", "10月", "11月", "12月")

    fun initBarChart(barChart: BarChart, unit: String) {
        /***图表设置***/
        barChart.setTouchEnabled(true)
        // 是否绘制网格背景
        barChart.setDrawGridBackground(false)
        barChart.setDrawBarShadow(false) //是否在柱形图上方绘制阴影效果。

        barChart.setNoDataText("暂无数据") //没有数据时显示的文字

        val description = barChart.description
        description.text = ""

        //是否显示图例（各个曲线的文字标注说明）
        val legend = barChart.legend
        legend.isEnabled = false //设置比例图是否显示

        //x,y轴是否可进行缩放，默认都是true
        barChart.setPinchZoom(false)
        barChart.setScaleXEnabled(false)
        barChart.setScaleYEnabled(false)

        //y轴动画
        barChart.animateY(1500)
        barChart.setDrawValueAboveBar(true)//数值显示在柱形上方

        barChart.setFitBars(true)

        /***XY轴的设置***/
        val xAxis = barChart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM) //设置x轴坐标显示在底部
        xAxis.textColor = Color.BLACK //坐标颜色
        xAxis.setDrawGridLines(false) //应向图表背景绘制栅格线
        // The x value is truncated to an Int and wrapped modulo 12, so x=0 gives 1月, x=11 gives
        // 12月, and x=12 wraps back to 1月.
        xAxis.setValueFormatter { value, axis -> values[value.toInt() % values.size] }
        xAxis.labelCount = 12 //设置X轴显示个数

        //控制右边的Y轴
        val rightYAxis = barChart.axisRight
        rightYAxis.setDrawAxisLine(false)
        rightYAxis.setDrawGridLines(false)
        rightYAxis.setDrawLabels(false)

        //控制Y轴坐标
        val leftYAxis = barChart.axisLeft
        leftYAxis.setDrawGridLines(false)
        leftYAxis.setAxisMinValue(0f)

        leftYAxis.setValueFormatter { value, axis ->
            //设置Y轴数值格式，并附加单位
            val mFormat = DecimalFormat("###,###,###,##0.00")
            "${mFormat.format(value.toDouble())}$unit"
        }


    }
}
