/*
 * Checks the message screens against messages and notices seeded in the stub server. It covers the
 * centre's unread count per group, each group list's read marking and navigation, the row popup's
 * mark-read and delete, paging, and push notifications from PushManager through to the home badge
 * and the screen a tap opens. The helpers address rows by data index: item i sits at adapter
 * position i + 1, so position 0 is never a message. tap() settles after clicking, because several
 * lists start their target only after the server's read-mark reply arrives.
 */
package com.raldator.aiche_fenxiao

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.baidu.android.pushservice.PushManager
import com.raldator.aiche_fenxiao.activity.*
import com.raldator.aiche_fenxiao.bean.Menu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.ApiServer

class MessagesTest : AppTest() {

    private fun rv(a: Activity) = a.findViewById<RecyclerView>(R.id.rv)
    private fun title(a: Activity, i: Int) = row(rv(a), i + 1).findViewById<TextView>(R.id.title)
    private fun tap(a: Activity, i: Int) = row(rv(a), i + 1).performClick().also { settle() }
    private fun started(a: Activity): Intent = shadowOf(a).nextStartedActivity
    private fun extras(i: Intent) = i.getBundleExtra("bundle")!!
    private fun read(id: Long) = server.find("messages", id).getBooleanValue("read")

    private fun message(group: String, type: String, targetId: Long): JSONObject {
        // The new message is an unread one for userId 1, created now. The record the server
        // returns carries the generated id.
        val m = JSONObject(mapOf("userId" to 1, "group" to group, "type" to type, "targetId" to targetId, "comment" to "",
                "createAt" to ApiServer.now(), "read" to false))
        return server.insert("messages", m)
    }

    @Test
    fun centerShowsEachGroupWithItsUnreadCountOpensItsListAndCountsDropAfterReading() {
        loginAs()
        // The controller is kept so that pause() and resume() can later rerun the centre's
        // refresh.
        val controller = Robolectric.buildActivity(MessageCenterActivity::class.java).setup()
        settle()
        val center = controller.get()
        val groups = center.findViewById<LinearLayout>(R.id.ll_groups)
        // Group names alternate with their unread counts.
        assertEquals(listOf("集团通知", "2", "客户分配", "1", "订单审核", "1", "采购审核", "1", "车辆动态", "1", "调拨审核", "1", "考核计划", "1"), texts(groups))
        val screens = listOf(MessageSystemListActivity::class.java, MessageCustomerAssignmentListActivity::class.java,
                MessageOrderListActivity::class.java, MessageCaigouListActivity::class.java, VehicleActivityMessageListActivity::class.java,
                MessageDiaoboListActivity::class.java, MessagePerformancePlanListActivity::class.java)
        for (i in screens.indices) {
            groups.getChildAt(i).performClick()
            assertEquals(screens[i].name, started(center).component!!.className)
        }
        // Child 2 is the order-audit group.
        groups.getChildAt(2).performClick()
        val orders = follow(center, MessageOrderListActivity::class.java)
        tap(orders, 0)
        // Resuming reloads the counts. The order group then shows no number at all: after its only
        // unread message is read, the count is hidden rather than shown as 0.
        controller.pause().resume()
        settle()
        assertEquals(listOf("集团通知", "2", "客户分配", "1", "订单审核", "采购审核", "1", "车辆动态", "1", "调拨审核", "1", "考核计划", "1"), texts(groups))
    }

    @Test
    fun orderListTellsReadFromUnreadAndOpensTheScreenOfEachTypeAfterTheServerMarksItRead() {
        loginAs()
        val list = open(MessageOrderListActivity::class.java)
        // Texts starting with "2026" are dropped so the dates do not enter the comparison.
        assertEquals(listOf("未读", "您有一条新的车辆订单需要审核"), texts(row(rv(list), 1)).filter { !it.startsWith("2026") })
        assertEquals("已读", title(list, 1).text.toString())
        assertEquals(ContextCompat.getColor(list, R.color.black), title(list, 1).currentTextColor)
        // Unread titles use this fixed colour, while read titles use R.color.black.
        assertEquals(0xfff73a08.toInt(), title(list, 0).currentTextColor)

        tap(list, 0)
        val approval = follow(list, ApprovalOrderActivity::class.java)
        assertEquals(listOf("202603050001", "李娜"), listOf(R.id.order_no, R.id.sales_consultant).map { text(approval, it) })  // the seeded order 1
        // Reading message 3 opens the order approval screen and turns the row's title to 已读.
        assertTrue(read(3))
        assertEquals("已读", title(list, 0).text.toString())

        tap(list, 1)
        // A message of another type opens the order detail instead, with its target id as orderId.
        val detail = started(list)
        assertEquals(CarOrderDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(2, extras(detail).getInt("orderId"))
    }

    @Test
    fun orderListOpensNothingWhenTheServerRefusesTheReadMark() {
        loginAs()
        val list = open(MessageOrderListActivity::class.java)
        // Deleting message 3 on the server makes the read mark fail. The list shows the error
        // toast, starts nothing and keeps the row unread.
        server.delete("messages", 3)
        tap(list, 0)
        assertEquals("网络错误", toast())
        assertNull(shadowOf(list).nextStartedActivity)
        assertEquals("未读", title(list, 0).text.toString())
    }

    @Test
    fun purchaseTransferAndVehicleListsOpenTheirTargetsWithTheIdsAndMarkRead() {
        loginAs()
        val purchases = open(MessageCaigouListActivity::class.java)
        assertEquals("您有一条新的采购订单需要审核", row(rv(purchases), 1).findViewById<TextView>(R.id.content).text.toString())
        tap(purchases, 0)
        val approval = follow(purchases, ApprovalCaigouActivity::class.java)
        // The purchase message's target id goes to the approval screen as an int under "data".
        assertEquals(1, approval.intent.getBundleExtra("bundle")!!.getInt("data"))
        assertTrue(read(4))

        val transfers = open(MessageDiaoboListActivity::class.java)
        tap(transfers, 0)
        val diaobo = follow(transfers, ApprovalDiaoboActivity::class.java)
        // The transfer screen gets the message id as a long under "messageId" and loads the
        // request it points to.
        assertEquals(5L, extras(diaobo.intent).getLong("messageId"))
        assertEquals(listOf("王芳", "城东旗舰店"), listOf(R.id.applicant, R.id.shop_from_name).map { text(diaobo, it) })  // the seeded request 1
        assertEquals("已读", title(transfers, 0).text.toString())

        val vehicles = open(VehicleActivityMessageListActivity::class.java)
        assertEquals("您有一条订单配车成功", row(rv(vehicles), 1).findViewById<TextView>(R.id.content).text.toString())
        tap(vehicles, 0)
        val order = follow(vehicles, CarOrderDetailActivity::class.java)
        assertEquals("赵敏", text(order, R.id.name))  // the seeded order 2
        assertTrue(read(6))
    }

    @Test
    fun assessmentPlanShowsTheKpiTargetsAndMarksTheMessageRead() {
        loginAs()
        val list = open(MessagePerformancePlanListActivity::class.java)
        assertEquals("您有一条新的考核计划", row(rv(list), 1).findViewById<TextView>(R.id.content).text.toString())
        tap(list, 0)
        assertEquals("已读", title(list, 0).text.toString())
        val plan = follow(list, AssessmentDetailActivity::class.java)
        // The plan screen is given the message id as a long under "messageId" and shows the
        // targets it loads.
        assertEquals(7L, plan.intent.getBundleExtra("bundle")!!.getLong("messageId"))
        assertEquals(listOf("3月份考核目标", "新增分销目标：5人", "销售目标：2000000元", "建档客户目标：30人"),
                listOf(R.id.date, R.id.distribution_num, R.id.sale_money, R.id.customer_num).map { plan.findViewById<TextView>(it).text.toString() })
        assertTrue(read(7))
    }

    @Test
    fun systemNoticeOpensFromItsListWithTitleDateAndBodyAndTheServerMarksItRead() {
        loginAs()
        val list = open(MessageSystemListActivity::class.java)
        assertEquals(listOf("新车型到店", "春季促销活动开始"), listOf(0, 1).map { title(list, it).text.toString() })
        tap(list, 0)
        assertEquals(ContextCompat.getColor(list, R.color.black), title(list, 0).currentTextColor)
        val notice = follow(list, MessageSystemActivity::class.java)
        assertEquals(listOf("新车型到店", "2026-03-05T10:30:00", "新款SUV已到店，欢迎预约试驾。"),
                listOf(R.id.name, R.id.time, R.id.content).map { notice.findViewById<TextView>(it).text.toString() })
        // Notices record their readers in readBy. The first row is notice 2, so only that notice
        // gains user 1.
        assertTrue(server.find("notices", 2).getJSONArray("readBy").contains(1L))
        assertFalse(server.find("notices", 1).getJSONArray("readBy").contains(1L))
    }

    @Test
    fun topRightMenuMarksReadAndDeletesOnTheServerAndShowsTheServersRefusal() {
        loginAs()
        val list = open(MessageOrderListActivity::class.java)
        // the popup the adapter shares between its rows (an internal field)
        val menu = (list.adapter.javaClass.getDeclaredField("popWindow").apply { isAccessible = true }.get(list.adapter) as PopupWindow).contentView
        row(rv(list), 1).findViewById<View>(R.id.more).performClick()
        menu.findViewById<View>(R.id.mark_read).performClick()
        settle()
        assertTrue(read(3))
        assertEquals("已读", title(list, 0).text.toString())

        row(rv(list), 1).findViewById<View>(R.id.more).performClick()
        menu.findViewById<View>(R.id.delete).performClick()
        settle()
        // The deleted message leaves both the server and the local list, which keeps one item.
        assertFalse(server.list("messages").any { it.getLongValue("id") == 3L })
        assertEquals(1, list.data.size)

        // Message 2 is deleted on the server first, so the popup's delete is refused. The server's
        // text is toasted and the local list keeps its item.
        server.delete("messages", 2)
        row(rv(list), 1).findViewById<View>(R.id.more).performClick()
        menu.findViewById<View>(R.id.delete).performClick()
        settle()
        assertEquals("没有找到2", toast())
        assertEquals(1, list.data.size)
    }

    @Test
    fun listsLoadTheNextPageOnlyWhileTheServerHasMore() {
        loginAs()
        // Twelve new messages plus the two seeded order messages make 14. The first page holds 10;
        // the second brings the other 4, ending with the seeded messages 3 and 2. Four is less
        // than a page, so no further page is asked for.
        repeat(12) { message("ORDER_AUDIT", "ORDER_AUDIT_APPROVED", 9) }
        val list = open(MessageOrderListActivity::class.java)
        assertEquals(10, list.data.size)
        row(rv(list), 1)
        // onScrolled is called directly to trigger the next-page check.
        rv(list).onScrolled(0, 10)
        settle()
        assertEquals(14, list.data.size)
        assertEquals(listOf(3L, 2L), list.data.takeLast(2).map { it.id })
        val calls = server.calls.size
        row(rv(list), 1)
        rv(list).onScrolled(0, 10)
        settle()
        // No new request follows, because the last page came back short.
        assertEquals(calls, server.calls.size)
    }

    @Test
    fun pushStartsWithTheUsersTagAndAMessageNotifiesRefreshesTheHomeBadgeAndItsTapOpensTheNamedScreen() {
        loginAs()
        val main = open(MainActivity::class.java)
        val app = RuntimeEnvironment.getApplication()
        // The last set-tags broadcast carries the tag list the push service reports as set for
        // user 1.
        val setTags = shadowOf(app).broadcastIntents.last { it.getStringExtra("method") == "method_set_tags" }
        assertEquals(0, setTags.getIntExtra("error_msg", -1))
        assertEquals(listOf("t-xiaoguan-1"), setTags.getStringArrayListExtra("success_tags"))

        @Suppress("UNCHECKED_CAST")
        val menu = (main.findViewById<RecyclerView>(R.id.rv_menu).adapter as com.zhy.adapter.recyclerview.CommonAdapter<Menu>).datas
        assertEquals(8, menu[0].msgNum)
        // A new unread order message is added on the server. The notification below makes the home
        // screen reload its badge, which goes from 8 to 9.
        message("ORDER_AUDIT", "ORDER_AUDIT", 1)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Custom content with messageType ORDER_AUDIT makes the notification's tap open the
        // message centre. The intent carries FLAG_ACTIVITY_NEW_TASK.
        PushManager.deliverNotification(app, "订单审核", "您有一条新的车辆订单需要审核", "{\"messageType\":\"ORDER_AUDIT\"}")
        waitUntil("the badge") { menu[0].msgNum == 9 }
        val shown = notifications.allNotifications.single()
        assertEquals("您有一条新的车辆订单需要审核", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        shown.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        val center = shadowOf(app).nextStartedActivity
        assertEquals(MessageCenterActivity::class.java.name, center.component!!.className)
        assertTrue(center.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // With custom content "{}", the tap opens the unassigned-customers list instead.
        PushManager.deliverNotification(app, "客户分配", "您有新的待分配客户", "{}")
        settle()
        notifications.allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "您有新的待分配客户" }.contentIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TobeTransferredCustomerListActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // a tap on a notification whose custom content is empty or not JSON opens nothing
        val started = shadowOf(app).peekNextStartedActivity()
        for (content in listOf("", "新车到店")) {
            PushManager.deliverNotification(app, "系统通知", content + "通知", content)
            settle()
            notifications.allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TEXT) == content + "通知" }.contentIntent.send()
            shadowOf(Looper.getMainLooper()).idle()
            assertSame(started, shadowOf(app).peekNextStartedActivity())
        }
    }
}
