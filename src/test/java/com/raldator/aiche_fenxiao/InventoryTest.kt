/*
 * Exercises the stock and vehicle-transfer flows against the stub server. It covers the own-shop
 * stock list and its search, other shops' cars with brand, city and name filters, applying for a
 * transfer, the records tabs, approval and rejection, order matching through InventoryApi, and the
 * procurement screens. forResult replays startActivityForResult: it opens the started intent, lets
 * a lambda act on the callee, then feeds the callee's result code and intent back to the caller.
 * Many assertions read the server's transfers, messages and stock tables directly after a UI
 * action, so they depend on the seed data the stub starts with.
 */
package com.raldator.aiche_fenxiao

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.raldator.aiche_fenxiao.activity.*
import com.raldator.aiche_fenxiao.api.InventoryApi
import com.raldator.aiche_fenxiao.bean.Inventory
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.fragment.VehicleDeploymentRecordDataFragment
import okhttp3.Call
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class InventoryTest : AppTest() {

    /** Opens a list screen that loads on its first window focus. */
    private fun <T : Activity> openFocused(cls: Class<T>): T {
        // setup() alone does not start the load. windowFocusChanged(true) fires the screen's
        // first-focus load, and settle() lets that request finish before the caller reads the
        // list.
        val a = Robolectric.buildActivity(cls).setup().windowFocusChanged(true).get()
        settle()
        return a
    }

    /** Opens what `from` started for a result, lets `act` act on it, then hands its result back to `from`. */
    private fun <T : Activity> forResult(from: Activity, cls: Class<T>, act: (T) -> Unit) {
        // Reading the next started intent also consumes it, so the caller must not have consumed
        // it already. The apply test uses peekNextStartedActivity for this reason.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // The callee is opened with the very intent the caller started, so it gets the same
        // extras.
        val callee = open(cls, intent)
        act(callee)
        settle()
        // The first settle lets the callee's own requests finish, so its result code and result
        // intent are set. The second settle lets the caller finish reacting to that result.
        shadowOf(from).receiveResult(intent, shadowOf(callee).resultCode, shadowOf(callee).resultIntent)
        settle()
    }

    private fun rows(a: Activity): List<String> {
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        // The first and last adapter positions are skipped, which leaves the data rows. For two
        // cars itemCount is 4, and positions 1 and 2 are read. Each row's texts are joined with
        // '|', so a whole row compares as one string.
        return (1 until rv.adapter!!.itemCount - 1).map { texts(row(rv, it)).joinToString("|") }
    }

    /**
     * A tip that is not visible reads as an empty string, so a hidden count cannot pass for a
     * shown one.
     */
    private fun tip(a: Activity) = a.findViewById<TextView>(R.id.tip).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }



    /** Each tab of the records screen with the status badges of its rows. */
    private fun badges(records: Activity): List<String> {
        // Only the first five pages are read. For each page, the last text of every data row, its
        // status badge, is listed after the page title.
        val pager = records.findViewById<ViewPager>(R.id.view_pager)
        return (0 until 5).map { i ->
            val page = (pager.adapter as FragmentPagerAdapter).getItem(i) as VehicleDeploymentRecordDataFragment
            val rv = page.view!!.findViewById<RecyclerView>(R.id.rv)
            pager.adapter!!.getPageTitle(i).toString() + ":" + (1 until rv.adapter!!.itemCount - 1).map { texts(row(rv, it)).last() }
        }
    }

    private fun transfers() = server.list("transfers")

    /** The messages the server holds for a user, as "type targetId". */
    private fun messagesOf(userId: Long) = server.list("messages").filter { it.getLongValue("userId") == userId }.map { it.getString("type") + " " + it.getLongValue("targetId") }

    /** lina (shop 1) asks through the app's API for a car of shop 2; then `who` logs in. */
    private fun asked(vehicleId: Int, reason: String, who: String): Long {
        // The request is sent as lina straight through InventoryApi, without any screen. onError
        // never sets code, so the wait can only end on a response.
        loginAs("lina")
        var code: Int? = null
        InventoryApi.inventoryDiaopei("2", vehicleId.toString(), reason, "", object : APIResponseCallback<String>(String::class.java) {
            override fun onResponse(response: ResponseWrapper<String>, id: Int) { code = response.code }
            override fun onError(call: Call?, e: Exception?, id: Int) {}
        })
        waitUntil("the request") { code != null }
        assertEquals(200, code)
        // After switching user, the returned id is the newest row of the transfers table, which is
        // the request just made.
        loginAs(who)
        return transfers().last().getLongValue("id")
    }

    @Test
    fun stockListsOwnShopWithCountAndSearchesByName() {
        loginAs("zhangwei")
        val stock = openFocused(InventoryQueryActivity::class.java)
        assertEquals("共搜索到2辆车", tip(stock))
        assertEquals(listOf("奥迪 A4L A4L 2026款 40 TFSI 时尚型|所在门店：城东旗舰店|VIN码：LFV2A24G0N0000001|外饰冰川白/内饰黑色",
                "宝马 3系 325Li M运动套装|所在门店：城东旗舰店|VIN码：LBV5S3109N0000002|外饰矿石白/内饰黑色"), rows(stock))

        click(stock, R.id.ll_search)
        val search = follow(stock, InventoryQuerySearchActivity::class.java)
        // With the log cleared, the empty-search refusal is proved to make no request.
        server.calls.clear()
        click(search, R.id.toolbar_right_txt)
        assertEquals("搜索内容不能为空", toast())
        assertTrue(server.calls.isEmpty())
        type(search, R.id.et_search, "325Li")
        click(search, R.id.toolbar_right_txt)
        assertEquals("共搜索到1辆车", tip(search))
        assertEquals(1, rows(search).size)
        assertTrue(rows(search)[0].startsWith("宝马 3系 325Li"))
    }

    @Test
    fun transferableCarsAreOtherShopsFilteredByBrandAndCity() {
        loginAs("wangfang")
        val list = openFocused(VehicleDeploymentActivity::class.java)
        assertEquals("共搜索到2辆车", tip(list))
        assertTrue(rows(list).all { it.contains("所在门店：城东旗舰店") })

        click(list, R.id.ll_brand)
        // Picking row 1 of the brand list returns a brand through the result intent. The
        // deployment list then reloads filtered by that brand.
        forResult(list, BrandSelectListActivity::class.java) { row(it.findViewById(R.id.rv), 1).performClick() }
        assertEquals("宝马", list.findViewById<TextView>(R.id.brand).text.toString())
        assertEquals(1, rows(list).size)
        assertTrue(rows(list)[0].startsWith("宝马 3系"))

        click(list, R.id.ll_city)
        val dialog = ShadowDialog.getLatestDialog()
        // The province picker is set by index. Index 1 gives a district with no matching cars, so
        // the empty view shows. The second selection below reuses this same dialog object, so the
        // screen must reshow that dialog.
        dialog.findViewById<NumberPicker>(R.id.address_province).value = 1
        dialog.findViewById<View>(R.id.address_ok).performClick()
        settle()
        assertEquals("玄武区", list.findViewById<TextView>(R.id.city).text.toString())
        assertEquals(0, rows(list).size)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.empty_view).visibility)

        click(list, R.id.ll_city)
        dialog.findViewById<NumberPicker>(R.id.address_province).value = 0
        dialog.findViewById<View>(R.id.address_ok).performClick()
        settle()
        assertEquals("西湖区", list.findViewById<TextView>(R.id.city).text.toString())
        assertEquals(1, rows(list).size)
        click(list, R.id.delete)
        assertEquals(2, rows(list).size)

        click(list, R.id.ll_search)
        val search = follow(list, VehicleDeploymentSearchActivity::class.java)
        type(search, R.id.et_search, "A4L")
        click(search, R.id.toolbar_right_txt)
        // Only the VIN of each result row is compared, cut from between "VIN码：" and the next '|'.
        assertEquals(listOf("LFV2A24G0N0000001"), rows(search).map { it.substringAfter("VIN码：").substringBefore("|") })
    }

    @Test
    fun applyingForACarCreatesARequestAndTellsBothShops() {
        loginAs("lina")
        val list = openFocused(VehicleDeploymentActivity::class.java)
        row(list.findViewById(R.id.rv), 1).performClick()
        // peek leaves the intent queued so forResult can still consume it. The kept copy later
        // opens a second apply screen built before the request existed.
        val twin = shadowOf(list).peekNextStartedActivity()
        forResult(list, ApplyDeploymentActivity::class.java) { apply ->
            assertEquals("城西体验店", apply.findViewById<TextView>(R.id.shop_name).text.toString())
            assertEquals("LFV2A24G0N0000003", apply.findViewById<TextView>(R.id.vin_code).text.toString())
            click(apply, R.id.confirm)
            assertEquals("调配原因不能为空", toast())
            assertEquals(1, transfers().size)  // the seeded one
            type(apply, R.id.reason, "客户急需白色A4L")
            click(apply, R.id.confirm)
            assertEquals("申请已提交", toast())
            assertTrue(apply.isFinishing)
        }
        val t = transfers().last()
        // Vehicle 3 moves from shop 2 to shop 1, asked for by userId 2, and stays PENDING with the
        // typed reason as its comment.
        assertEquals(listOf(3L, 2L, 1L, 2L, "PENDING", "客户急需白色A4L"),
                listOf(t.getLong("vehicleId"), t.getLong("fromShopId"), t.getLong("toShopId"), t.getLong("userId"), t.getString("status"), t.getString("comment")))
        // the auditors of the source shop (王芳) and of the asking shop (张伟)
        assertEquals("VEHICLE_STORAGE_TRANSITION_REQUEST 2", messagesOf(3).last())
        assertEquals("VEHICLE_STORAGE_TRANSITION_REQUEST 2", messagesOf(1).last())

        // the reloaded list knows the car is asked for
        row(list.findViewById(R.id.rv), 1).performClick()
        val again = follow(list, ApplyDeploymentActivity::class.java)
        assertEquals("已申请调配", again.findViewById<TextView>(R.id.confirm).text.toString())
        // a screen opened before the request was sent is refused by the server
        val stale = open(ApplyDeploymentActivity::class.java, twin)
        type(stale, R.id.reason, "再次申请")
        click(stale, R.id.confirm)
        assertEquals("该车辆已提出过调库申请", toast())
        // The refused request adds no row, so the seeded transfer and lina's remain.
        assertEquals(2, transfers().size)
    }

    @Test
    fun recordsShowTheUsersRequestsByStatusWithBadges() {
        // Three requests by userId 2 and one by userId 1. Only the first three appear on lina's
        // tabs, and the 全部 tab lists them in reverse insertion order. The 处理中 tab stays empty
        // because none of these statuses lands there.
        for ((vehicle, status) in listOf(3 to "PENDING", 4 to "ACCEPTED", 3 to "REJECTED")) {
            val t = JSONObject()
            t.putAll(mapOf("vehicleId" to vehicle, "fromShopId" to 2, "toShopId" to 1, "userId" to 2, "comment" to "", "status" to status, "createAt" to "2026-03-10T09:00:00"))
            server.insert("transfers", t)
        }
        val other = JSONObject()
        other.putAll(mapOf("vehicleId" to 4, "fromShopId" to 2, "toShopId" to 1, "userId" to 1, "comment" to "", "status" to "PENDING"))
        server.insert("transfers", other)
        loginAs("lina")
        assertEquals(listOf("全部:[已拒绝, 已完成, 审核中]", "已完成:[已完成]", "处理中:[]", "待审核:[审核中]", "已拒绝:[已拒绝]"), badges(open(VehicleDeploymentRecordActivity::class.java)))

        // left before the lists' replies come (the server answers once the screen is gone)
        synchronized(server) { Robolectric.buildActivity(VehicleDeploymentRecordActivity::class.java).setup().destroy() }
        settle()
    }

    @Test
    fun sourceShopAcceptsFromTheMessageAndTheCarMoves() {
        // asked() leaves wangfang logged in. She is the source shop's auditor, userId 3, who got
        // the request message.
        val id = asked(3, "客户急需", "wangfang")
        val messages = open(MessageDiaoboListActivity::class.java)
        row(messages.findViewById(R.id.rv), 1).performClick()
        val detail = follow(messages, ApprovalDiaoboActivity::class.java)
        assertEquals(listOf("李娜", "无单调配", "城西体验店", "城东旗舰店", "客户急需"),
                listOf(R.id.applicant, R.id.type, R.id.shop_from_name, R.id.shop_to_name, R.id.notice).map { detail.findViewById<TextView>(it).text.toString() })
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.bottom_layout).visibility)
        // Opening the detail from the list marked her message as read on the server.
        assertTrue(server.list("messages").last { it.getLongValue("userId") == 3L }.getBooleanValue("read"))

        // Agreeing finishes the screen, sets the transfer to ACCEPTED, moves car 3 to shop 1 and
        // sends the asker an approval message carrying the transfer id.
        click(detail, R.id.agreen)
        assertTrue(detail.isFinishing)
        assertEquals("ACCEPTED", server.find("transfers", id).getString("status"))
        assertEquals(1L, server.find("stock", 3).getLongValue("shopId"))
        assertTrue(messagesOf(2).contains("VEHICLE_STORAGE_TRANSITION_REQUEST_APPROVED $id"))

        loginAs("lina")
        // Tab index 1 is the 已完成 tab.
        assertEquals("已完成:[已完成]", badges(open(VehicleDeploymentRecordActivity::class.java))[1])
    }

    @Test
    fun rejectingNeedsAReasonAndTheAskerSeesIt() {
        val id = asked(4, "", "wangfang")
        val b = android.os.Bundle()
        // The detail is opened by the transfer id, passed as an int under "data" inside a "bundle"
        // extra.
        b.putInt("data", id.toInt())
        val detail = open(ApprovalDiaoboActivity::class.java, Intent().putExtra("bundle", b))
        // An empty reason is shown as 暂无.
        assertEquals("暂无", detail.findViewById<TextView>(R.id.notice).text.toString())
        click(detail, R.id.disAgreen)
        forResult(detail, DisagreenDiaoboReasonActivity::class.java) { reason ->
            click(reason, R.id.submit)
            assertEquals("拒绝理由不能为空", toast())
            type(reason, R.id.content, "该车已预订")
            click(reason, R.id.submit)
        }
        assertTrue(detail.isFinishing)
        val t = server.find("transfers", id)
        assertEquals(listOf("REJECTED", "该车已预订"), listOf(t.getString("status"), t.getString("reason")))
        // A rejection leaves car 4 in shop 2.
        assertEquals(2L, server.find("stock", 4).getLongValue("shopId"))
        assertTrue(messagesOf(2).contains("VEHICLE_STORAGE_TRANSITION_REQUEST_REJECTED $id"))

        loginAs("lina")
        val seen = open(ApprovalDiaoboActivity::class.java, Intent().putExtra("bundle", b))
        assertEquals(listOf("已拒绝", "该车已预订"), listOf(R.id.tip, R.id.reason).map { seen.findViewById<TextView>(it).text.toString() })
        // For the asker, the reopened detail shows the status and reason, and its action buttons
        // are hidden.
        assertEquals(View.GONE, seen.findViewById<View>(R.id.bottom_layout).visibility)
    }

    @Test
    fun theAskingShopsAuditorAgreesFirstThenTheSourceShopMovesTheCar() {
        // Here lina stays logged in after asking. Approval takes two audits. The asking shop's
        // auditor, zhangwei, goes first: auditTimes becomes 1, the status stays PENDING and the
        // car stays in shop 2. The source shop's auditor, wangfang, goes second: that accepts the
        // request and moves the car to shop 1.
        val id = asked(3, "x", "lina")
        val b = android.os.Bundle()
        b.putInt("data", id.toInt())
        val intent = Intent().putExtra("bundle", b)
        val refused = open(ApprovalDiaoboActivity::class.java, intent)
        click(refused, R.id.agreen)
        assertEquals("无权审核该调配申请", toast())  // lina is no auditor
        assertFalse(refused.isFinishing)

        loginAs("zhangwei")
        val first = open(ApprovalDiaoboActivity::class.java, intent)
        click(first, R.id.agreen)
        assertTrue(first.isFinishing)
        val t = server.find("transfers", id)
        assertEquals(listOf("PENDING", 1, 2L), listOf(t.getString("status"), t.getIntValue("auditTimes"), server.find("stock", 3).getLongValue("shopId")))
        val agreed = open(ApprovalDiaoboActivity::class.java, intent)
        // After his vote, zhangwei sees 已同意 and no buttons, even though the request is still
        // pending.
        assertEquals(listOf("已同意", View.GONE), listOf(tip(agreed), agreed.findViewById<View>(R.id.bottom_layout).visibility))

        loginAs("wangfang")
        val second = open(ApprovalDiaoboActivity::class.java, intent)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.bottom_layout).visibility)
        click(second, R.id.agreen)
        // t was fetched before the second agree, yet it now reads ACCEPTED. The assertion
        // therefore relies on server.find returning the stored record itself.
        assertEquals(listOf("ACCEPTED", 1L), listOf(t.getString("status"), server.find("stock", 3).getLongValue("shopId")))
    }

    @Test
    fun orderMatchingFindsCarsOfItsModelAndColourInAnyShop() {
        val order = JSONObject()
        // An order for car model 1 in 冰川白 and 黑色, with status DAI_PEI_CHE.
        order.putAll(mapOf("carId" to 1, "waiSe" to "冰川白", "neiSe" to "黑色", "status" to "DAI_PEI_CHE"))
        server.insert("orders", order)
        loginAs("zhangwei")
        val result = ArrayList<Any>()
        for ((action, colour, orderId) in listOf(Triple("withTheCar", "", "1"), Triple("query", "1", ""))) {
            // n is the result count before each call, so each wait ends on that call's own reply
            // and the two results stay in order.
            val n = result.size
            InventoryApi.inventoryList(colour, action, "", "", "", orderId, 0, 10, object : APIResponseListResultCallback<Inventory>(Inventory::class.java) {
                override fun onResponse(response: ResponseLisrResultWrapper<Inventory>, id: Int) {
                    result.add(response.result.rows.map { it.vehicleId to it.shopId })
                }
                override fun onError(call: Call?, e: Exception?, id: Int) {}
            })
            waitUntil(action) { result.size > n }
        }
        // The pairs are vehicleId to shopId. The "withTheCar" call returns vehicles 1 and 3 from
        // shops 1 and 2, and the "query" call returns only vehicle 1.
        assertEquals(listOf(listOf(1 to 1, 3 to 2), listOf(1 to 1)), result)
    }

    @Test
    fun procurementScreensDoWhatTheirCodeDoes() {
        loginAs("zhangwei")
        val apply = open(ApplyProcurementActivity::class.java)
        click(apply, R.id.confirm)
        assertEquals("采购原因不能为空", toast())
        type(apply, R.id.reason, "补充库存")
        server.calls.clear()
        click(apply, R.id.confirm)
        // Even with a reason filled in, confirming the procurement request makes no server call.
        assertTrue(server.calls.isEmpty())

        val m = JSONObject()
        // An unread purchase-request message for userId 1 with targetId 7. Its generated id is
        // kept to check the read mark.
        m.putAll(mapOf("userId" to 1, "group" to "VEHICLE_PURCHASE", "type" to "VEHICLE_PURCHASE_REQUEST", "targetId" to 7, "comment" to "采购申请", "createAt" to "2026-03-10T09:00:00", "read" to false))
        val id = server.insert("messages", m).getLongValue("id")
        val list = open(MessageCaigouListActivity::class.java)
        row(list.findViewById(R.id.rv), 1).performClick()
        val audit = follow(list, ApprovalCaigouActivity::class.java)
        assertTrue(server.find("messages", id).getBooleanValue("read"))
        click(audit, R.id.disAgreen)
        follow(audit, DisagreenReasonActivity::class.java)
        click(audit, R.id.agreen)
        // Agreeing starts the success screen and finishes the audit screen. Disagreeing only
        // starts the reason screen.
        follow(audit, ApprovalSuccessActivity::class.java)
        assertTrue(audit.isFinishing)
    }
}
