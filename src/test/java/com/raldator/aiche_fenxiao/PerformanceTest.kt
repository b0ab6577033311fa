/*
 * Tests of the performance area reached from the home screen. Each test puts orders, monthly goals
 * and royalty policies into the server state, logs in through performance(), and checks the
 * figures shown. The first test also follows the three screens opened from there: sales detail,
 * sales target and commission. The rv and bars helpers read the list and the first bar data set of
 * whichever screen they are given. Amounts are compared as displayed strings, mostly in units of
 * ten thousand (万), and month rows are located as month - 1 because the date comes from the
 * current time.
 */
package com.raldator.aiche_fenxiao

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.github.mikephil.charting.charts.BarChart
import com.raldator.aiche_fenxiao.activity.*
import com.raldator.aiche_fenxiao.dialog.TipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.ApiServer

class PerformanceTest : AppTest() {
    /**
     * Read once per test instance. Year and month are sliced from fixed positions of the
     * timestamp, so the timestamp must start with a four-digit year, a separator and a two-digit
     * month.
     */
    private val now = ApiServer.now()
    private val year = now.substring(0, 4).toInt()
    private val month = now.substring(5, 7).toInt() // 1..12

    /**
     * Every order goes to user 1 and car 1. By default createAt is now, so the order falls in the
     * current month and year.
     */
    private fun order(status: String, price: Double, createAt: String = now) = server.insert("orders", JSONObject()
            .fluentPut("userId", 1).fluentPut("carId", 1).fluentPut("status", status).fluentPut("priceTicket", price).fluentPut("createAt", createAt))

    /**
     * Logs in as the given user, opens the home screen, taps its performance entry and returns the
     * screen that tap started.
     */
    private fun performance(username: String): PerformanceActivity {
        loginAs(username)
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.ll_performance).performClick()
        return follow(main, PerformanceActivity::class.java)
    }

    private fun rv(a: Activity) = a.findViewById<RecyclerView>(R.id.rv)
    /**
     * Gives null, rather than throwing, when the chart has no data at all. The year-back
     * commission check relies on this.
     */
    private fun bars(a: Activity) = a.findViewById<BarChart>(R.id.barChart).data?.getDataSetByIndex(0)

    @Test
    fun performanceShowsThisMonthAndOpensDetailTargetAndCommission() {
        server.delete("orders", 2)  // the seeded sale of March 2026 would join this year's figures
        // Only this completed order counts toward the figures: 321800 / 10000 shows as ¥32.18万,
        // and at rate 0.01 the royalty of 3218 shows as ¥0.32万.
        order("YI_WAN_CHENG", 321800.0)
        order("DAI_SHEN_HE", 449800.0) // not sold yet: not counted
        // The goal is keyed by the yyyy-MM prefix and stored as a string, so 300000 shows as ¥30万.
        server.insert("goals", JSONObject().fluentPut("userId", 1).fluentPut("month", now.substring(0, 7)).fluentPut("goal", "300000"))
        // The year before gets a goal of 400000 for every month but no sales, which the year-back
        // checks of the target screen need.
        for (m in 1..12) server.insert("goals", JSONObject().fluentPut("userId", 1).fluentPut("month", "%d-%02d".format(year - 1, m)).fluentPut("goal", "400000"))
        server.insert("royaltyPolicies", JSONObject().fluentPut("shopId", 1).fluentPut("month", now.substring(0, 7)).fluentPut("rate", 0.01))
        val screen = performance("zhangwei")
        assertEquals("¥32.18万", text(screen, R.id.tv_performance))
        assertEquals("¥0.32万", text(screen, R.id.tv_royalty))
        assertEquals("¥30万", text(screen, R.id.tv_goal))
        assertEquals(listOf("奥迪 A4L A4L 2026款 40 TFSI 时尚型", "成交时间：" + now.substring(0, 10), "¥32.18万"), texts(row(rv(screen), 0)))
        // A count of one shows the pending order is kept out of the list as well as the totals.
        assertEquals(1, rv(screen).adapter!!.itemCount)

        // 销售详情: twelve months, this month expands to its order and folds again
        screen.findViewById<View>(R.id.ll_performance).performClick()
        val detail = follow(screen, SalesDetailActivity::class.java)
        assertEquals(12, rv(detail).adapter!!.itemCount)
        assertEquals(listOf("${month}月份"), texts(row(rv(detail), month - 1)))
        // Tapping a month header inserts its orders right after it, so the count rises to 13 and
        // the order sits at index month. A second tap folds it again.
        row(rv(detail), month - 1).performClick()
        assertEquals(13, rv(detail).adapter!!.itemCount)
        assertEquals("¥32.18万", texts(row(rv(detail), month)).last())
        row(rv(detail), month - 1).performClick()
        assertEquals(12, rv(detail).adapter!!.itemCount)

        // 销售目标: a year's goals, the chart gets the sales; the year before has none reached
        screen.findViewById<View>(R.id.ll_target).performClick()
        val target = follow(screen, SaleTargetActivity::class.java)
        assertEquals("${year}年销售业绩", text(target, R.id.year))
        assertEquals(listOf("${month}月", "¥30万"), texts(row(rv(target), month - 1)))
        // Gives the indexes of rows whose completion image has a drawable. This month 32.18万
        // reaches the goal of 30万, so only month - 1 is marked.
        fun marked() = (0 until 12).filter { row(rv(target), it).findViewById<ImageView>(R.id.complete).drawable != null }
        assertEquals(listOf(month - 1), marked())
        assertEquals(12, bars(target)!!.entryCount)
        // Bars hold each month's sales in 万, so 321800 gives 32.18.
        assertEquals(32.18f, bars(target)!!.getEntryForIndex(month - 1).y, 0.001f)
        // The sub button steps back one year, and settle lets the reload finish before the checks.
        target.findViewById<View>(R.id.sub).performClick()
        settle()
        assertEquals("${year - 1}年销售业绩", text(target, R.id.year))
        assertEquals(listOf("${month}月", "¥40万"), texts(row(rv(target), month - 1)))
        assertEquals(listOf<Int>(), marked())
        assertEquals(0f, bars(target)!!.getEntryForIndex(month - 1).y, 0.001f)

        // 提成: only months with royalty are listed; a year without any policy (code 1003) shows zeros
        screen.findViewById<View>(R.id.ll_commisssion).performClick()
        val commission = follow(screen, CommissionActivity::class.java)
        assertEquals("${year}年", text(commission, R.id.year))
        assertEquals("¥32.18万", text(commission, R.id.performance))
        assertEquals("¥0.32万", text(commission, R.id.commission))
        assertEquals(1, rv(commission).adapter!!.itemCount)
        // The commission row shows raw yuan: 321800 × 0.01 = 3218.0. The chart on the next line
        // uses the same unit, not 万.
        assertEquals(listOf("${month}月份提成", "¥3218.0"), texts(row(rv(commission), 0)))
        assertEquals(3218f, bars(commission)!!.getEntryForIndex(month - 1).y, 0.001f)
        commission.findViewById<View>(R.id.sub).performClick()
        settle()
        assertEquals("${year - 1}年", text(commission, R.id.year))
        // The year before has no royalty policy, so the total is zero, the list is empty and the
        // chart gets no data set.
        assertEquals("¥0万", text(commission, R.id.commission))
        assertEquals(0, rv(commission).adapter!!.itemCount)
        assertNull(bars(commission))
    }

    @Test
    fun withoutARoyaltyPolicyTheCommissionTapShowsTheTip() {
        // This user is expected to have no royalty policy and no goal for this month, so the
        // placeholder and ¥0万 show.
        val screen = performance("wangfang")
        assertEquals("暂无", text(screen, R.id.tv_royalty))
        assertEquals("¥0万", text(screen, R.id.tv_goal))
        screen.findViewById<View>(R.id.ll_commisssion).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is TipDialog && dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains("尚未配置本月佣金政策，请联系经理"))
        // The safe call lets the check pass when no activity was started at all, which is the
        // expected case.
        assertTrue(shadowOf(screen).nextStartedActivity?.component?.className != CommissionActivity::class.java.name)
    }
}
