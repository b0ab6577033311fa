/*
 * Drives the home screen as seeded users and checks what the stub server's data becomes on it. The
 * tests cover the header figures, the permission-based menu with its badges, the screen each menu
 * row or header area starts, the notice ticker, the QR-code dialog and the double-back exit. Each
 * test logs in through home() before the screen opens, so the screen's first requests run as that
 * user. menu() reads the Menu items behind the rows from the RecyclerView's adapter instead of
 * their rendered text.
 */
package com.raldator.aiche_fenxiao

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.raldator.aiche_fenxiao.activity.*
import com.raldator.aiche_fenxiao.bean.Menu
import com.raldator.aiche_fenxiao.bean.SystemMessage
import com.raldator.aiche_fenxiao.view.VerticalTextview
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.ApiServer

class HomeTest : AppTest() {

    /**
     * Login must come first, because the opened screen loads its header and menu as the logged-in
     * user.
     */
    private fun home(username: String): MainActivity {
        loginAs(username)
        return open(MainActivity::class.java)
    }

    private fun menu(main: MainActivity): List<Menu> {
        val rv = main.findViewById<RecyclerView>(R.id.rv_menu)
        // The cast cannot be checked at runtime because the generic type is erased. It holds only
        // while rv_menu uses a CommonAdapter of Menu.
        @Suppress("UNCHECKED_CAST")
        return (rv.adapter as com.zhy.adapter.recyclerview.CommonAdapter<Menu>).datas
    }


    @Test
    fun headerShowsTheServersFigures() {
        // One completed order worth 123456.0 and one customer for userId 1, both created now. The
        // header shows 123456 / 10000 = 12.3456, rounded to two places as ¥12.35万.
        val order = JSONObject()
        order["userId"] = 1
        order["status"] = "YI_WAN_CHENG"
        order["priceTicket"] = 123456.0
        order["createAt"] = ApiServer.now()
        server.insert("orders", order)
        val customer = JSONObject()
        customer["userId"] = 1
        customer["createAt"] = ApiServer.now()
        server.insert("customers", customer)

        val main = home("zhangwei")
        assertEquals("张伟/销售经理", text(main, R.id.name))
        assertEquals("城东旗舰店", text(main, R.id.shop_name))
        assertEquals("¥12.35万", text(main, R.id.tv_performance))
        assertEquals("1", text(main, R.id.tv_client))
        assertEquals("1", text(main, R.id.tv_sale_num))  // the cars he sold this month
    }

    @Test
    fun menuFollowsPermissionsWithBadges() {
        val main = home("zhangwei")
        val items = menu(main)
        // zhangwei gets eleven items and lina gets ten. The unassigned-customers entry is the one
        // missing for lina, as the later assertFalse shows.
        assertEquals(11, items.size)
        assertEquals("消息中心", items[0].textRs)
        assertEquals("待分配客户", items[1].textRs)
        // two unread notices and six unread messages (one per group); two unassigned customers in the shop
        assertEquals(8, items[0].msgNum)
        assertEquals(2, items[1].msgNum)
        val icon = row(main.findViewById(R.id.rv_menu), 0).findViewById<ImageView>(R.id.image)
        // The icon loads asynchronously, so the test polls until the first row's ImageView has a
        // drawable instead of asserting at once.
        waitUntil("the menu icon") { icon.drawable != null }

        // A second login in the same test checks that the menu is rebuilt for the new user's
        // permissions.
        val other = home("lina")
        assertEquals(10, menu(other).size)
        assertFalse(menu(other).any { it.textRs == "待分配客户" })
    }

    @Test
    fun everyMenuItemAndHeaderAreaOpensItsScreen() {
        val main = home("zhangwei")
        val rv = main.findViewById<RecyclerView>(R.id.rv_menu)
        val screens = mapOf("消息中心" to MessageCenterActivity::class.java, "待分配客户" to TobeTransferredCustomerListActivity::class.java,
                "车辆调配" to VehicleDeploymentActivity::class.java, "车辆销售" to CarSaleActivity::class.java,
                "库存查询" to InventoryQueryActivity::class.java, "销售计算器" to CalculatorActivity::class.java,
                "我的分销" to MyDistributionActivity::class.java, "通讯录" to ContactListActivity::class.java,
                "培训资料" to TrainingActivity::class.java, "我的积分" to MyPointActivity::class.java, "我的客户" to CustomListActivity::class.java)
        // Each click is checked against the label of the row at the same index. The map must cover
        // every label the menu can show, because a missing label makes screens[label]!! throw.
        for (i in 0 until rv.adapter!!.itemCount) {
            row(rv, i).performClick()
            val label = menu(main)[i].textRs
            assertEquals(label, screens[label]!!.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        val areas = mapOf(R.id.ll_userinfo to UserInfoActivity::class.java, R.id.ll_performance to PerformanceActivity::class.java,
                R.id.ll_client to CustomListActivity::class.java, R.id.ll_sale_num to CarSaleActivity::class.java,
                R.id.ad to AnnoucenmentListActivity::class.java)
        // nextStartedActivity removes the intent it returns, so each assertion sees only the
        // screen started by the click just before it.
        for ((id, screen) in areas) {
            main.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun tickerRollsNoticeTitlesAndATapOpensThatNotice() {
        val main = home("zhangwei")
        val ad = main.findViewById<VerticalTextview>(R.id.ad)
        // The ticker's current view shows the first notice's title. Tapping it passes the whole
        // notice as a Serializable SystemMessage under "message".
        assertEquals("新车型到店", (ad.currentView as TextView).text.toString())
        ad.currentView.performClick()
        val notice = shadowOf(main).nextStartedActivity
        assertEquals(MessageSystemActivity::class.java.name, notice.component!!.className)
        assertEquals("新车型到店", (notice.getSerializableExtra("message") as SystemMessage).title)
    }

    @Test
    fun qrCodeDialogLoadsTheCodeWithTheToken() {
        val main = home("zhangwei")
        // Clearing the recorded calls first proves that the code image is fetched after the click
        // and not during start-up.
        server.calls.clear()
        main.findViewById<View>(R.id.qv_code).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Both conditions must hold together: the image is set and the GET for the code was made.
        waitUntil("the code image") { dialog.findViewById<ImageView>(R.id.qv_code).drawable != null && server.calls.contains("GET https://app.example/code") }
        assertEquals("张伟", dialog.findViewById<TextView>(R.id.name).text.toString())
    }

    @Test
    fun backTwiceLeaves() {
        val main = home("zhangwei")
        // The two presses come back to back with no time passing between them. Only the second one
        // finishes the activity.
        main.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
