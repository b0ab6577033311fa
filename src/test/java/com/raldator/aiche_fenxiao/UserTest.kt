/*
 * Tests of the user area: avatar picking and upload, logout, password change, the distributor list
 * in its normal and picking modes, and points history paging. userInfo() logs in, opens the home
 * screen and follows it to user info, returning both screens so the logout test can see both
 * finish. find() searches a view tree for a class; type() fills text fields by id. The checks
 * combine screen text, toasts, started intents, the server's call log and its stored rows.
 */
package com.raldator.aiche_fenxiao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.raldator.aiche_fenxiao.activity.*
import com.raldator.aiche_fenxiao.bean.Distribution
import me.iwf.photopicker.PhotoPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

class UserTest : AppTest() {

    private fun userInfo(): Pair<MainActivity, UserInfoActivity> {
        loginAs()
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.ll_userinfo).performClick()
        return main to follow(main, UserInfoActivity::class.java)
    }

    /**
     * Searches depth first, the root included, and returns the first view of the class, or null
     * when none matches.
     */
    private fun <T : View> find(view: View, cls: Class<T>): T? {
        if (cls.isInstance(view)) return cls.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), cls)?.let { return it }
        return null
    }


    private fun type(a: Activity, vararg fields: Pair<Int, String>) {
        for ((id, value) in fields) a.findViewById<EditText>(id).setText(value)
    }

    @Test
    fun avatarIsPickedCompressedUploadedAndShownAndIndexReturnsIt() {
        // A 2000×1500 JPEG is written to the public pictures folder so the picker has an image to
        // list.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        FileOutputStream(File(pictures, "me.jpg")).use {
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val (_, info) = userInfo()
        assertEquals("13800000001", text(info, R.id.tel))

        info.findViewById<View>(R.id.avatar).performClick()
        // The avatar tap starts the picker for a result. The test opens that intent itself and
        // hands the picker's result back by hand.
        val request = shadowOf(info).nextStartedActivityForResult
        val picker = open(PhotoPickerActivity::class.java, request.intent)
        val list = find(picker.window.decorView, ListView::class.java)!!
        // Selects position 0 of the first list and clicks the first button found. The picker must
        // then have set RESULT_OK.
        list.performItemClick(null, 0, 0)
        find(picker.window.decorView, Button::class.java)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).resultIntent)

        // The upload runs in the background, so the test polls until the screen requests the new
        // image under the uploads path.
        waitUntil("the new avatar shown") { server.calls.any { it.startsWith("GET api.example/uploads/") } }
        assertEquals("上传成功", toast())
        assertTrue(server.calls.contains("POST api.example/employee/avatar"))
        // The URL stored on employee 1 and the one cached in App.data must be the same.
        val url = server.find("employees", 1).getString("avatar")
        assertEquals(url, App.data.userInfo.avatar)
        // The stored file is named after the last path segment of the URL.
        val stored = File("target/uploads", url.substringAfterLast('/')).readBytes()
        assertEquals(0xFF.toByte(), stored[0]) // a JPEG, compressed by Tiny
        assertEquals(0xD8.toByte(), stored[1])

        loginAs() // index again, as the home screen does
        assertEquals(url, App.data.userInfo.avatar)
    }

    @Test
    fun exitLogsOutClosesEveryScreenAndOpensLogin() {
        val (main, info) = userInfo()
        // Settle lets logout complete: both open screens finish, the login flag clears and the
        // login screen is started.
        info.findViewById<View>(R.id.exit).performClick()
        settle()
        assertTrue(main.isFinishing)
        assertTrue(info.isFinishing)
        assertFalse(App.data.isLogin)
        assertEquals(LoginActivity::class.java.name, shadowOf(info).nextStartedActivity.component!!.className)
    }

    @Test
    fun changePasswordChecksEntriesThenTheServerTheOldOne() {
        val (_, info) = userInfo()
        info.findViewById<View>(R.id.reset_pass).performClick()
        val screen = follow(info, ChangePasswordActivity::class.java)
        server.calls.clear()
        // go taps the button and settles; error gives the field's error text, or null when there
        // is none.
        val go = { screen.findViewById<View>(R.id.change_pass).performClick(); settle() }
        val error = { id: Int -> screen.findViewById<EditText>(id).error?.toString() }

        // A blank old password counts as missing. The checks run in the order old, new, repeat,
        // and each failure stops before any request, as the empty call log at the end of this
        // block shows.
        type(screen, R.id.old_pass to " ", R.id.new_pass to "new12345", R.id.renew_pass to "new12345")
        go()
        assertEquals("请输入当前密码", error(R.id.old_pass))
        type(screen, R.id.old_pass to "abc12345", R.id.new_pass to "abcdefgh")
        go()
        // abcdefgh has letters but no digit, so it fails the rule named in the message.
        assertEquals("请输入不少于6位并包含数字和字母的密码", error(R.id.new_pass))
        type(screen, R.id.new_pass to "new12345", R.id.renew_pass to "new12346")
        go()
        assertEquals("两次密码不一致", error(R.id.renew_pass))
        assertTrue(server.calls.isEmpty())

        // A wrong old password passes every local check and is refused by the server, so the
        // screen stays open.
        type(screen, R.id.old_pass to "wrong123", R.id.renew_pass to "new12345")
        go()
        assertEquals("当前密码错误", toast())
        assertFalse(screen.isFinishing)
        type(screen, R.id.old_pass to "abc12345")
        go()
        assertEquals("修改密码成功", toast())
        assertTrue(screen.isFinishing)
        // Exactly two requests: the refused one and the accepted one.
        assertEquals(2, server.calls.count { it == "POST https://api.example/employee/me/password" })

        // After the change the old password fails and the new one reaches the home screen.
        val login = open(LoginActivity::class.java)
        type(login, R.id.username to "zhangwei", R.id.password to "abc12345")
        login.findViewById<View>(R.id.sign_in).performClick()
        settle()
        assertEquals("登录失败", toast())
        type(login, R.id.password to "new12345")
        login.findViewById<View>(R.id.sign_in).performClick()
        settle()
        follow(login, MainActivity::class.java)
    }

    @Test
    fun myDistributorsShowCountsCallAndOpenTheirPerformance() {
        // Adds a customer whose introducer is "1" in shop 1, which the counts shown on the rows
        // below depend on.
        server.insert("customers", JSONObject().fluentPut("customerName", "冯超").fluentPut("introducer", "1").fluentPut("shopId", 1))
        loginAs()
        val screen = open(MyDistributionActivity::class.java)
        val rv = screen.findViewById<RecyclerView>(R.id.rv)
        assertEquals(listOf("周杰", "1", "拨打电话"), texts(row(rv, 1)))
        assertEquals(listOf("吴磊", "0", "拨打电话"), texts(row(rv, 2)))
        assertEquals(4, rv.adapter!!.itemCount) // lina's distributor is not zhangwei's

        // With CALL_PHONE granted, the tap starts an ACTION_CALL intent for the row's number
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        row(rv, 2).findViewById<View>(R.id.call_phone).performClick()
        val call = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:13700000002", call.dataString)

        row(rv, 1).performClick()
        // A row tap opens that distributor's performance. Its rebates list has twelve rows, and
        // its performance entry opens the sales detail headed 分销详情.
        val doe = follow(screen, DOEActivity::class.java)
        assertEquals("周杰", text(doe, R.id.name))
        doe.findViewById<View>(R.id.ll_rebates).performClick()
        val rebates = follow(doe, RebatesActivity::class.java)
        assertEquals(12, rebates.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
        doe.findViewById<View>(R.id.ll_performance).performClick()
        assertTrue(texts(follow(doe, SalesDetailActivity::class.java)).contains("分销详情"))
    }

    @Test
    fun openedForPickingATapReturnsTheDistributor() {
        loginAs()
        // With isBack set the list is in picking mode. A tap finishes it with result code 11 and
        // the Distribution under "data", and starts no other screen.
        val bundle = Bundle().apply { putBoolean("isBack", true) }
        val screen = open(MyDistributionActivity::class.java, Intent().putExtra("bundle", bundle))
        row(screen.findViewById(R.id.rv), 2).performClick()
        assertTrue(screen.isFinishing)
        assertEquals(11, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent.getSerializableExtra("data") as Distribution
        assertEquals(2, picked.userId)
        assertEquals("吴磊", picked.userName)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun myPointsShowTheTotalAndLoadMoreUntilTheServerHasNoMore() {
        loginAs()
        val screen = open(MyPointActivity::class.java)
        assertEquals("130", text(screen, R.id.point))  // the sum of his history rows
        assertEquals("张伟", text(screen, R.id.username))
        val rv = screen.findViewById<RecyclerView>(R.id.rv)
        assertEquals(listOf("2026-03-06", "17:00", "月度销售之星", "+20"), texts(row(rv, 1)))
        // Two adapter items are not history rows, so they are subtracted from the count.
        val rows = { rv.adapter!!.itemCount - 2 }
        assertEquals(10, rows())
        // The list is laid out 300 px high and scrolled past its end, then settle waits for the
        // next page.
        val loadMore = {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1080, 300)
            rv.scrollBy(0, 100000)
            settle()
        }
        loadMore()
        // The first page of 10 plus a second of 2 gives 12. A third load adds nothing.
        assertEquals(12, rows())
        assertEquals(listOf("2026-01-05", "10:00", "订单成交奖励", "+50"), texts(row(rv, 12)))
        loadMore()
        assertEquals(12, rows())
        // Three fetches in all: the first page and one for each scroll.
        assertEquals(3, server.calls.count { it == "GET api.example/point_histories" })
    }
}
