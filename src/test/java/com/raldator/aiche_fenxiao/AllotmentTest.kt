/*
 * Robolectric tests of the pool of customers who have no salesperson. They page through the pool,
 * allot one customer and see it arrive on the salesperson's side, and view a customer who is
 * already allotted. Each test seeds or edits records through the shared server, logs in, and
 * drives real activities with the base class helpers. Activity results are handed back by hand
 * with receiveResult. Assertions read both the screens and the server's stored customer and
 * message records.
 */
package com.raldator.aiche_fenxiao

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.raldator.aiche_fenxiao.activity.*
import com.raldator.aiche_fenxiao.bean.Menu
import com.zhy.adapter.recyclerview.CommonAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.ApiServer

/** The pool of unassigned customers and their allotment to a salesperson. */
class AllotmentTest : AppTest() {

    private fun rv(a: Activity) = a.findViewById<RecyclerView>(R.id.rv)
    /**
     * Reads the activity's loaded data rather than its views, so it also counts rows that are not
     * laid out.
     */
    private fun rows(a: TobeTransferredCustomerListActivity) = a.mData.map { it.customerName }

    /**
     * Reads msgNum from the home menu's adapter data. Item 1 is the entry that opens the pool and
     * item 0 the one that opens the message center, as the clicks below show.
     */
    @Suppress("UNCHECKED_CAST")
    private fun badge(main: MainActivity, item: Int = 1) = (main.findViewById<RecyclerView>(R.id.rv_menu).adapter as CommonAdapter<Menu>).datas[item].msgNum

    @Test
    fun poolListsUnassignedCustomersPageByPage() {
        for (i in 1..10) {
            val c = JSONObject()
            c["customerName"] = "散客$i"
            c["mobile"] = "1360000000$i"
            c["purposeLevel"] = "C"
            c["gender"] = "MALE"
            // Only the tenth customer belongs to shop 2, so it must never reach this pool.
            c["shopId"] = if (i == 10) 2 else 1
            c["createAt"] = "2026-01-0${i % 10}T09:00:00"
            server.insert("customers", c)
        }
        loginAs()
        val pool = open(TobeTransferredCustomerListActivity::class.java)
        // The seeded customers come before the inserted ones, and the first page holds 10 rows.
        assertEquals(listOf("孙丽", "钱进"), rows(pool).take(2))
        assertEquals(10, rows(pool).size)
        // Adapter position 1 holds the first data row. The filter drops label texts that end in a
        // full-width colon.
        assertEquals(listOf("孙丽", "女", "H级", "13900000003", "2026-03-10T14:00:00"), texts(row(rv(pool), 1)).filter { !it.endsWith("：") })
        // levels and genders taken off on the server: after a refresh no reused row keeps an old one
        for (c in server.list("customers")) { c.remove("purposeLevel"); c.remove("gender") }
        (rv(pool) as com.jcodecraeer.xrecyclerview.XRecyclerView).refresh()
        settle()
        // Every purpose-level and gender text of the ten rows is gathered into one set. A set
        // holding only the empty string means each reused row was cleared.
        assertEquals(setOf(""), (1..10).flatMap { i -> listOf(R.id.purpose_level, R.id.customer_gender).map { row(rv(pool), i).findViewById<TextView>(it).text.toString() } }.toSet())
        val list = rv(pool)
        // A list 300 pixels high lays out only a few rows, so the large scroll reaches the end and
        // asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 300)
        offline {
            list.scrollBy(0, 100000)
            // The page fails while the server is stopped, and the list shows the network error
            // toast.
            waitUntil("the failed load") { toast() == "网络错误" }
        }
        // Scrolling away and back asks again for the page that failed.
        list.scrollBy(0, -100000)
        list.scrollBy(0, 100000)
        settle()
        assertEquals(11, rows(pool).size)  // the page that failed came on the next try; the other shop's customer is not in this pool
        assertEquals("散客1", rows(pool).last())
        // With every page loaded, scrolling to the end again must send no request at all.
        server.calls.clear()
        list.scrollBy(0, -100000)
        list.scrollBy(0, 100000)
        settle()
        assertTrue(server.calls.isEmpty())
    }

    @Test
    fun allotMovesTheCustomerToThePickedSalesperson() {
        loginAs()
        // setup runs the home screen up to resumed, which loads the menu badges.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        val main = home.get()
        // Two customers wait in the seeded pool.
        assertEquals(2, badge(main))
        row(main.findViewById(R.id.rv_menu), 1).performClick()
        val pool = follow(main, TobeTransferredCustomerListActivity::class.java)
        // Position 2 is the second pool row, because position 1 is the first.
        row(rv(pool), 2).performClick()
        val allot = follow(pool, AllotmentSaleActivity::class.java)
        assertEquals(listOf("钱进", "男", "13900000002", "电话", "B级"), listOf(R.id.name, R.id.sex, R.id.mobile, R.id.tv_sourse, R.id.intention_status).map { text(allot, it) })
        allot.findViewById<View>(R.id.confirm).performClick()
        // Confirming before a salesperson is picked is refused with a toast.
        assertEquals("销售人员不能为空", toast())

        allot.findViewById<View>(R.id.ll_seller).performClick()
        val pickOne = follow(allot, Colleague1Activity::class.java)
        // Each colleague row starts with its index letter, then the name and title, then the shop.
        assertEquals(listOf("L", "李娜/销售顾问", "城东旗舰店"), texts(row(rv(pickOne), 0)))
        assertEquals(listOf("Z", "张伟/销售经理", "城东旗舰店"), texts(row(rv(pickOne), 1)))
        row(rv(pickOne), 0).performClick()
        assertTrue(pickOne.isFinishing)
        // The picker has finished. Its result is handed to the allotment screen by hand, which
        // fills in the seller.
        shadowOf(allot).receiveResult(pickOne.intent, shadowOf(pickOne).resultCode, shadowOf(pickOne).resultIntent)
        assertEquals("李娜", text(allot, R.id.seller))
        allot.findViewById<View>(R.id.confirm).performClick()
        settle()
        assertEquals("分配成功", toast())
        assertTrue(allot.isFinishing)
        // The pool reloads on the result and keeps only the other customer.
        shadowOf(pool).receiveResult(allot.intent, shadowOf(allot).resultCode, null)
        settle()
        assertEquals(listOf("孙丽"), rows(pool))
        val message = server.list("messages").last()
        // One message for user 2, in the assignment group, pointing at customer 2.
        assertEquals(listOf(2L, "CUSTOMER_ASSIGNMENT", "CUSTOMER_ASSIGNED", 2L), listOf("userId", "group", "type", "targetId").map { message[it] })
        // Resuming the home screen reloads the badge, which is now one lower.
        home.pause().resume()
        settle()
        assertEquals(1, badge(main))

        // Logs in as the salesperson who was picked. The customer must now be in that
        // salesperson's own list.
        loginAs("lina")
        val hers = open(CustomListActivity::class.java)
        // The customer list loads when its window gains focus, so the test signals focus by hand.
        hers.onWindowFocusChanged(true)
        settle()
        assertEquals(listOf("钱进"), hers.fragment.data.map { it.customerName })

        val herHome = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        // The unread count before the message is read, compared again at the end.
        val unread = badge(herHome.get(), 0)
        row(herHome.get().findViewById(R.id.rv_menu), 0).performClick()
        val center = Robolectric.buildActivity(MessageCenterActivity::class.java, shadowOf(herHome.get()).nextStartedActivity).setup()
        settle()
        // The second group row is the assignment group, and it shows its unread count.
        val group = center.get().findViewById<LinearLayout>(R.id.ll_groups).getChildAt(1)
        assertEquals(listOf("客户分配", "1"), texts(group))
        group.performClick()
        val messages = follow(center.get(), MessageCustomerAssignmentListActivity::class.java)
        assertEquals("您有一条新的客户分配信息", row(rv(messages), 1).findViewById<TextView>(R.id.content).text.toString())
        row(rv(messages), 1).performClick()
        val seen = follow(messages, AllotmentSaleActivity::class.java)
        assertEquals(listOf("钱进", "李娜", "已分配销售人员"), listOf(R.id.name, R.id.seller, R.id.confirm).map { text(seen, it) })
        // Opening the message from the list marks it read on the server.
        assertTrue(server.find("messages", message.getLongValue("id")).getBooleanValue("read"))
        // Resuming both screens reloads their counts. The group then shows no count and the badge
        // drops by one.
        center.pause().resume()
        herHome.pause().resume()
        settle()
        assertEquals(listOf("客户分配"), texts(group))
        assertEquals(unread - 1, badge(herHome.get(), 0))
    }

    @Test
    fun anAllottedCustomerIsShownReadOnly() {
        loginAs()
        val b = Bundle()
        b.putInt("data", 1)
        // The id travels as the int extra data inside a bundle stored under bundle. Customer 1
        // already has a salesperson.
        val allot = open(AllotmentSaleActivity::class.java, android.content.Intent().putExtra("bundle", b))
        val confirm = allot.findViewById<Button>(R.id.confirm)
        assertEquals("已分配销售人员", confirm.text.toString())
        assertFalse(confirm.isEnabled)
        assertEquals("张伟", text(allot, R.id.seller))
        assertEquals("A4L 2026款 40 TFSI 时尚型", text(allot, R.id.intention_car))
        allot.findViewById<View>(R.id.ll_seller).performClick()
        // In read-only mode the seller row opens no picker.
        assertEquals(null, shadowOf(allot).nextStartedActivity)
    }
}
