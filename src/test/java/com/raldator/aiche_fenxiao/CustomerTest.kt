/*
 * Robolectric tests of the logged-in salesperson's own customers. They cover paging and filtering
 * the list, search, creating and editing a customer, follow-ups, tasks written to the device
 * calendar, phone calls, handing a customer to a colleague, and the contact list. The nested
 * Calendar provider records what the task screen inserts and can refuse events for unknown
 * calendar ids. Private helpers wrap the base class: customerList logs in and loads the list, pick
 * runs a child screen and hands its result back, and fillForm fills the create form through its
 * dialogs and pickers. dialogOk and popupPick answer the latest dialog or popup.
 */
package com.raldator.aiche_fenxiao

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.TimePicker
import com.alibaba.fastjson.JSONObject
import com.raldator.aiche_fenxiao.activity.*
import com.raldator.aiche_fenxiao.fragment.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.ApiServer

/** My customers, create, detail and edit, follow-ups, tasks, calls, hand-over, contacts. */
class CustomerTest : AppTest() {

    /** The calendar the task screen writes to: remembers what was inserted. */
    class Calendar : ContentProvider() {
        /**
         * Kept in the companion because Robolectric creates the provider instance. The state
         * survives between tests, so tests clear it themselves.
         */
        companion object {
            val inserted = ArrayList<Pair<Uri, ContentValues>>()
            /**
             * Calendar ids that accept events. Set it to a list without the app's id to make event
             * inserts fail.
             */
            var calendars = listOf(1L)
        }

        override fun onCreate() = true
        /**
         * Every query gets an empty cursor with these columns, so any lookup finds no rows.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
                MatrixCursor(arrayOf("calendar_id", "title", "dtstart", "dtend", "duration", "rrule", "eventTimezone"))

        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            // Only /events is checked; other paths, such as reminders, are always recorded. With
            // calendars [3], an event for calendar 1 returns null and is not recorded.
            if (uri.path == "/events" && values!!.getAsLong("calendar_id") !in calendars) return null
            inserted.add(uri to values!!)
            // The returned id is the insert count. The first insert gets 1, which is the event_id
            // later asserted on the second insert.
            return Uri.withAppendedPath(uri, inserted.size.toString())
        }

        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /**
     * The list loads on window focus, so focus is signalled before settling.
     */
    private fun customerList(): CustomListActivity {
        loginAs()
        val list = open(CustomListActivity::class.java)
        list.onWindowFocusChanged(true)
        settle()
        return list
    }

    private fun rv(a: Activity) = a.findViewById<RecyclerView>(R.id.rv)
    private fun names(a: CustomListActivity) = a.fragment.data.map { it.customerName }
    /**
     * Most dialogs use jmy_ok; the address dialog passes address_ok instead.
     */
    private fun dialogOk(id: Int = R.id.jmy_ok) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        settle()
    }

    /**
     * Clicks the given row of the latest popup window's list, where the filter bars show their
     * choices.
     */
    private fun popupPick(position: Int) {
        (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView).performItemClick(null, position, 0)
        settle()
    }

    /** Opens the screen `from` started, lets `choose` pick in it, and hands its result back to `from`. */
    private fun <T : Activity> pick(from: Activity, cls: Class<T>, choose: (T) -> Unit) {
        val child = follow(from, cls)
        choose(child)
        settle()
        // The child must finish itself before its result is handed back with receiveResult.
        assertTrue(child.isFinishing)
        shadowOf(from).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        settle()
    }

    /**
     * Returns the first fragment of the class in the detail screen. Its view must already exist.
     */
    private fun <T : Fragment> fragment(a: CustomDetailActivity, cls: Class<T>): View =
            a.supportFragmentManager.fragments.first { cls.isInstance(it) }.view!!

    private fun detail(list: CustomListActivity, position: Int = 1): CustomDetailActivity {
        // Position 1 is the first data row.
        row(rv(list), position).performClick()
        return follow(list, CustomDetailActivity::class.java)
    }

    private fun fillForm(create: CreateCustomActivity, mobile: String) {
        type(create, R.id.name, "周杰")
        type(create, R.id.phone, mobile)
        // The sex and age dialogs are accepted with their default values.
        click(create, R.id.sex)
        dialogOk()
        click(create, R.id.ll_age)
        dialogOk()
        click(create, R.id.ll_birth)
        // DatePicker months count from zero, so month 4 is shown as 05.
        ShadowDialog.getLatestDialog().findViewById<DatePicker>(R.id.jmy_date).updateDate(1990, 4, 6)
        dialogOk()
        click(create, R.id.ll_address)
        dialogOk(R.id.address_ok)
        click(create, R.id.ll_reception_time)
        ShadowDialog.getLatestDialog().findViewById<DatePicker>(R.id.jmy_date).updateDate(2026, 2, 8)
        dialogOk()
        click(create, R.id.ll_sourse)
        // Row 1 of each picker gives the source and level texts asserted after the form is filled.
        pick(create, SourcesSelectActivity::class.java) { row(rv(it), 1).performClick() }
        click(create, R.id.ll_intention_status)
        pick(create, LevelSelectActivity::class.java) { row(rv(it), 1).performClick() }
        click(create, R.id.add)
        pick(create, BrandListActivity::class.java) {
            // A series is picked first, then the first car type from the dialog it opens.
            row(it.findViewById(R.id.rv_chexi), 0).performClick()
            settle()
            ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.car_type_list).performItemClick(null, 0, 0)
        }
        type(create, R.id.notice, "周末来店")
    }

    @Test
    fun myCustomersPageFilterAndLoadMore() {
        // Eleven customers for user 1 are created now. Together with the one seeded customer of
        // this user, that makes 12.
        for (i in 1..11) {
            val c = JSONObject()
            c["customerName"] = "客户$i"
            c["mobile"] = "1370000000$i"
            c["purposeLevel"] = "B"
            c["userId"] = 1
            c["shopId"] = 1
            c["createAt"] = ApiServer.now()
            c["purposeProductList"] = ArrayList<Any>()
            server.insert("customers", c)
        }
        val list = customerList()
        // The first page holds 10.
        assertEquals(10, list.fragment.data.size)
        val tall = rv(list)
        // A short list, so the large scroll reaches the end and loads the second page.
        tall.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        tall.layout(0, 0, 1080, 300)
        tall.scrollBy(0, 100000)
        settle()
        assertEquals(12, list.fragment.data.size)
        // The seeded customer is older than the inserted ones and so comes last.
        assertEquals("赵敏", names(list).last())

        click(list, R.id.ll_level)
        // Level filter item 1 shows A级 and keeps only the seeded A-level customer.
        popupPick(1)
        assertEquals("A级", text(list, R.id.tv_level))
        assertEquals(listOf("赵敏"), names(list))
        assertTrue(texts(row(rv(list), 1)).containsAll(listOf("赵敏", "浙江省/杭州市", "13900000001", "A级", "到店", "想看A4L",
                "奥迪 A4L A4L 2026款 40 TFSI 时尚型", "2026-02-11 09:30:00")))
        click(list, R.id.ll_time)
        // Adding the today filter leaves nothing, since the filters combine: the inserted
        // customers are today's but are not at level A.
        popupPick(0)
        assertEquals("今天", text(list, R.id.tv_time))
        assertEquals(emptyList<String>(), names(list))
        // The clear button drops both filters.
        click(list, R.id.delete)
        assertEquals(10, names(list).size)  // the first page of the 11 created today
        assertTrue(names(list).all { it.startsWith("客户") })
        // the row that showed 赵敏 now shows a customer without a car, a contact time or a source
        assertEquals(listOf("", "", ""), listOf(R.id.intention_car_type, R.id.last_communit_time, R.id.sourse).map { row(rv(list), 1).findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun searchListsMatchesAndRefusesAnEmptyKeyword() {
        val list = customerList()
        click(list, R.id.ll_search)
        val search = follow(list, CustomSearchActivity::class.java)
        // An empty keyword is refused and no results are loaded.
        click(search, R.id.toolbar_right_txt)
        assertEquals("搜索内容不能为空", toast())
        assertTrue(search.fragment.data.isEmpty())
        // Part of a mobile number is enough to match.
        type(search, R.id.et_search, "0001")
        click(search, R.id.toolbar_right_txt)
        assertEquals(listOf("赵敏"), search.fragment.data.map { it.customerName })
        type(search, R.id.et_search, "钱进")
        click(search, R.id.toolbar_right_txt)
        assertEquals(0, search.fragment.data.size)  // in the pool, not mine
    }

    @Test
    fun createdCustomerIsSavedWithEveryFieldAndListed() {
        val list = customerList()
        click(list, R.id.toolbar_right_img)
        val create = follow(list, CreateCustomActivity::class.java)
        fillForm(create, "13655556666")
        // The inviter picker's result is handed back directly, without the finish check that pick
        // makes.
        click(create, R.id.ll_inviter)
        val picker = follow(create, MyDistributionActivity::class.java)
        row(picker.findViewById(R.id.rv), 2).performClick()
        shadowOf(create).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The screen shows labels such as the sex and the source, while the stored record below
        // holds their codes.
        assertEquals(listOf("男", "30", "1990-05-06", "电话", "浙江省-杭州市-西湖区", "2026-03-08", "A级"),
                listOf(R.id.sex, R.id.tv_age, R.id.tv_birth, R.id.tv_sourse, R.id.address, R.id.reception_time, R.id.intention_status).map { text(create, it) })
        click(create, R.id.save)
        assertEquals("创建成功", toast())
        val saved = server.list("customers").last()
        // The record holds codes: MALE, PHONE, level A, area id 111, and the inviter as the string
        // id "2".
        assertEquals(listOf("周杰", "MALE", "13655556666", 30, "1990-05-06", "PHONE", 111, "2026-03-08T00:00:00", "A", "周末来店", 1, "2"),
                listOf("customerName", "gender", "mobile", "age", "birthday", "obtainWay", "areaId", "receptionTime", "purposeLevel", "remark", "userId", "introducer").map { saved[it] })
        assertEquals("A4L 2026款 40 TFSI 时尚型", saved.getJSONArray("purposeProductList").getJSONObject(0)["productName"])

        // The list reloads on the create result and puts the new customer first.
        shadowOf(list).receiveResult(create.intent, shadowOf(create).resultCode, null)
        settle()
        assertEquals(listOf("周杰", "赵敏"), names(list))
    }

    @Test
    fun createChecksFieldsAndRegisteredNumbers() {
        val create = follow(customerList().also { click(it, R.id.toolbar_right_img) }, CreateCustomActivity::class.java)
        click(create, R.id.save)
        assertEquals("客户姓名不能为空", toast())
        fillForm(create, "13900000001")
        // Moving focus off the phone field checks the number against the server, and the answer
        // appears in a tip dialog.
        create.findViewById<View>(R.id.phone).requestFocus()
        create.findViewById<View>(R.id.notice).requestFocus()
        settle()
        assertEquals("该手机号已经注册，请联系客服", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tip_content).text.toString())
        // Saving is refused as well. The screen stays open and the server still holds only its 3
        // seeded customers.
        click(create, R.id.save)
        assertEquals("该手机号码已经注册", toast())
        assertFalse(create.isFinishing)
        assertEquals(3, server.list("customers").size)
    }

    @Test
    fun detailShowsTheTabsAndAnEditShowsEverywhere() {
        val list = customerList()
        val detail = detail(list)
        assertEquals("赵敏", text(detail, R.id.name))
        // The address line joins the region and the mobile number with spaces.
        assertEquals("浙江省/杭州市     13900000001", text(detail, R.id.address))
        val info = texts(fragment(detail, CustomerInfoFragment::class.java))
        assertTrue(info.containsAll(listOf("女", "32", "到店", "浙江省-杭州市-西湖区", "2026-02-10 10:00:00", "A级")))
        val follow = fragment(detail, HistoryFollowFragment::class.java).findViewById<RecyclerView>(R.id.rv)
        // Row 1 of each tab list is its first record.
        assertEquals(listOf("A级", "2026-02-11 09:30:00", "想看A4L"), texts(row(follow, 1)))
        val tasks = fragment(detail, MissionFragment::class.java).findViewById<RecyclerView>(R.id.rv)
        assertEquals(listOf("回访", "约试驾", "2026-02-13 10:00:00(周五)"), texts(row(tasks, 1)))
        val visits = fragment(detail, ReservationHistoryFragment::class.java).findViewById<RecyclerView>(R.id.rv)
        assertTrue(texts(row(visits, 1)).containsAll(listOf("奥迪Q5LQ5L 2026款 45 TFSI 豪华型", "2026-02-12T10:00:00", "试驾Q5L")))

        click(detail, R.id.ll_userinfo)
        val edit = follow(detail, EditCustomerInfoActivity::class.java)
        assertEquals(listOf("赵敏", "女", "32", "浙江省-杭州市-西湖区"), listOf(R.id.name, R.id.sex, R.id.tv_age, R.id.address).map { text(edit, it) })
        type(edit, R.id.name, "赵敏敏")
        type(edit, R.id.qq_num, "10001")
        click(edit, R.id.ll_address)
        val dialog = ShadowDialog.getLatestDialog()
        // Area 1 picks the next district, so the saved area id moves from 111 to 112.
        dialog.findViewById<android.widget.NumberPicker>(R.id.address_area).value = 1
        dialogOk(R.id.address_ok)
        click(edit, R.id.save)
        assertEquals("修改成功", toast())
        assertTrue(edit.isFinishing)
        assertEquals(listOf("赵敏敏", "10001", 112), listOf("customerName", "qq", "areaId").map { server.find("customers", 1)[it] })
        // The detail header, its info tab and the list all show the new name without being
        // reopened.
        assertEquals("赵敏敏", text(detail, R.id.name))
        assertTrue(texts(fragment(detail, CustomerInfoFragment::class.java)).containsAll(listOf("赵敏敏", "10001", "浙江省-杭州市-滨江区")))
        assertEquals(listOf("赵敏敏"), names(list))
    }

    @Test
    fun followUpIsSavedAndShownInHistoryAndList() {
        val list = customerList()
        // Each list row has its own follow-up, task and phone buttons.
        row(rv(list), 1).findViewById<View>(R.id.ll_follow).performClick()
        val create = follow(list, CreateFollowActivity::class.java)
        click(create, R.id.save)
        // Saving without a level is refused.
        assertEquals("尚未选择跟进等级", toast())
        click(create, R.id.ll_level)
        // Row 3 of the level picker is C.
        pick(create, LevelSelectActivity::class.java) { row(rv(it), 3).performClick() }
        assertEquals("C级", text(create, R.id.tv_level))
        type(create, R.id.content, "预算不够，下月再联系")
        click(create, R.id.save)
        assertEquals("创建跟进成功", toast())
        assertTrue(create.isFinishing)
        // The list row shows the new level and follow-up text.
        assertTrue(texts(row(rv(list), 1)).containsAll(listOf("C级", "预算不够，下月再联系")))
        val history = fragment(detail(list), HistoryFollowFragment::class.java).findViewById<RecyclerView>(R.id.rv)
        // Dropping texts that start with 20 removes the timestamps. The new follow-up comes first
        // and the seeded one second.
        assertEquals(listOf("C级", "预算不够，下月再联系"), texts(row(history, 1)).filter { !it.startsWith("20") })
        assertEquals(listOf("A级", "想看A4L"), texts(row(history, 2)).filter { !it.startsWith("20") })
    }

    /** A Robolectric calendar provider is registered and the calendar permissions are granted. */
    @Test
    fun taskIsSavedShownAndWrittenToTheCalendar() {
        // The companion state is shared, so each run starts with no recorded inserts and with
        // calendar 1 accepted.
        Calendar.inserted.clear()
        Calendar.calendars = listOf(1L)
        // Registered under the calendar authority, so the app's calendar URIs reach this provider.
        Robolectric.setupContentProvider(Calendar::class.java, "com.android.calendar")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val list = customerList()
        row(rv(list), 1).findViewById<View>(R.id.ll_mission).performClick()
        val create = follow(list, CreateMissonActivity::class.java)
        type(create, R.id.content, "带合同")
        click(create, R.id.save)
        // Saving without a reminder time is refused.
        assertEquals("提醒时间不能为空", toast())
        click(create, R.id.ll_time)
        val dialog = ShadowDialog.getLatestDialog()
        // Month 11 counts from zero and is shown as 12.
        dialog.findViewById<DatePicker>(R.id.jmy_date).updateDate(2026, 11, 21)
        dialog.findViewById<TimePicker>(R.id.jmy_time).hour = 9
        dialog.findViewById<TimePicker>(R.id.jmy_time).minute = 30
        dialogOk()
        assertEquals("2026-12-21 09:30", text(create, R.id.tv_time))
        type(create, R.id.name, "签约")
        click(create, R.id.save)
        assertEquals("创建任务成功", toast())
        // The stored reminder uses the ISO form. Week 1 matches the weekday shown on the task row
        // below.
        assertEquals(listOf("签约", "带合同", "2026-12-21T09:30:00", 1), listOf("title", "comment", "reminderTime", "week").map { server.list("tasks").last()[it] })
        // The first insert is the event, titled with the customer name and the task title.
        val event = Calendar.inserted[0].second
        assertEquals("赵敏:签约", event.getAsString("title"))
        assertEquals("带合同", event.getAsString("description"))
        // The second insert is a reminder linked to the id that the event insert returned.
        assertEquals("1", Calendar.inserted[1].second.getAsString("event_id"))

        val tasks = fragment(detail(list), MissionFragment::class.java).findViewById<RecyclerView>(R.id.rv)
        // The new task is in row 2, because the seeded task stays in row 1.
        assertEquals(listOf("签约", "带合同", "2026-12-21 09:30:00(周一)"), texts(row(tasks, 2)))

        // a device without calendar 1 refuses the event: the task is saved all the same
        Calendar.calendars = listOf(3L)
        row(rv(list), 1).findViewById<View>(R.id.ll_mission).performClick()
        val another = follow(list, CreateMissonActivity::class.java)
        type(another, R.id.content, "送保单")
        click(another, R.id.ll_time)
        // The default time is accepted.
        dialogOk()
        click(another, R.id.save)
        assertEquals("创建任务成功", toast())
        assertTrue(another.isFinishing)
        // Still 2: the refused event records nothing, and no reminder follows it.
        assertEquals(2, Calendar.inserted.size)
    }

    @Test
    fun callAsksFirstThenDialsTheCustomer() {
        val list = customerList()
        // Tapping the phone button first asks with a dialog that shows the number.
        row(rv(list), 1).findViewById<View>(R.id.ll_phone).performClick()
        val ask = ShadowDialog.getLatestDialog()
        assertEquals("13900000001", ask.findViewById<TextView>(R.id.select_content).text.toString())
        ask.findViewById<View>(R.id.select_cancel).performClick()
        // Cancelling starts nothing.
        assertNull(shadowOf(list).nextStartedActivity)

        row(rv(list), 1).findViewById<View>(R.id.ll_phone).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.select_ok).performClick()
        // Without CALL_PHONE the app asks for the permission instead of calling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(list).lastRequestedPermission.requestedPermissions[0])
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(list).nextStartedActivity.action)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        row(rv(list), 1).findViewById<View>(R.id.ll_phone).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.select_ok).performClick()
        // With the permission granted, the same tap dials the number directly.
        val call = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:13900000001", call.dataString)
    }

    @Test
    fun handOverNeedsAReasonThenTheCustomerLeaves() {
        val list = customerList()
        val detail = detail(list)
        click(detail, R.id.toolbar_right_txt)
        val colleagues = follow(detail, ColleagueActivity::class.java)
        // Colleague rows start with an index letter.
        assertEquals(listOf("L", "李娜/销售顾问", "城东旗舰店"), texts(row(rv(colleagues), 0)))
        // Only one colleague is listed.
        assertEquals(1, rv(colleagues).adapter!!.itemCount)
        row(rv(colleagues), 0).performClick()
        val submit = follow(colleagues, TransferSubmitActivity::class.java)
        // Submitting without a reason is refused.
        click(submit, R.id.submit)
        assertEquals("转交原因不能为空", toast())
        type(submit, R.id.reason, "客户搬到城西")
        click(submit, R.id.submit)
        assertEquals("转交成功", toast())
        // A successful hand-over closes the submit, colleague and detail screens, and the
        // colleague screen reports RESULT_OK.
        assertTrue(submit.isFinishing && detail.isFinishing && colleagues.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(colleagues).resultCode)
        // The customer now belongs to user 2, who gets a message about it.
        assertEquals(2, server.find("customers", 1).getIntValue("userId"))
        assertEquals("客户赵敏已分配给你", server.list("messages").last { it.getIntValue("userId") == 2 }["comment"])
        // The list no longer holds the handed-over customer.
        assertEquals(emptyList<String>(), names(list))
    }

    @Test
    fun contactsExpandAndCollapseAndCallAPerson() {
        loginAs()
        val contacts = open(ContactListActivity::class.java)
        val rv = rv(contacts)
        // Departments start collapsed. Tapping one inserts its members after it, and tapping it
        // again removes them.
        assertEquals(listOf("销售部", "管理部"), (0 until rv.adapter!!.itemCount).map { texts(row(rv, it))[0] })
        row(rv, 0).performClick()
        assertEquals(listOf("销售部", "张伟", "李娜", "管理部"), (0 until rv.adapter!!.itemCount).map { texts(row(rv, it))[0] })
        // Member rows begin with the name and the title.
        assertEquals(listOf("李娜", "销售顾问"), texts(row(rv, 2)).take(2))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        row(rv, 2).findViewById<View>(R.id.call_phone).performClick()
        // The call button dials the member's number.
        assertEquals("tel:13800000002", shadowOf(contacts).nextStartedActivity.dataString)
        row(rv, 0).performClick()
        // Collapsed again to the two departments.
        assertEquals(2, rv.adapter!!.itemCount)
    }
}
