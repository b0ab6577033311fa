/*
 * Builds orders for the order tests by calling the order API step by step, and gives the tests
 * shared helpers to read server rows and messages, launch screens with bundled extras, return
 * activity results, pick photos and read dialog text. Every API call goes through api, which
 * registers a callback that stores the response and then blocks in waitUntil until the response is
 * set. ok adds a status check on top of api. order walks the steps list up to the requested state,
 * switching accounts for the audit step, and then clears the recorded server calls. The @Before
 * hook copies the point threshold from the seeded settings before each test.
 */
package com.raldator.aiche_fenxiao

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import me.iwf.photopicker.PhotoPickerActivity
import okhttp3.Call
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/** Helpers of the order tests. */
abstract class OrderFlow : AppTest() {
    /**
     * The states in the order that order() reaches them. An index into this list is how far
     * order() goes: index 3 (DAI_SHEN_HE) means the order was created, paid, given pictures and
     * given services. The refused state is not in the list, so order() maps it to index 3 itself.
     */
    private val steps = listOf("create", "pay", "pictures", "DAI_SHEN_HE", "DAI_PEI_CHE", "DAI_JIAO_CHE", "YI_WAN_CHENG")

    /** The points a salesperson may give, as the home screen sets them from the settings. */
    @Before
    fun pointThreshold() {
        // first throws if the settings hold no point_threshold entry, so without that seed every
        // test fails during setup.
        App.data.point = server.list("settings").first { it.getString("key") == "point_threshold" }.getIntValue("value")
    }

    /**
     * Turns a callback-style API call into a blocking one. onResponse stores the response and
     * waitUntil polls until it is set. onError stores nothing, so a failed request never ends the
     * wait by itself.
     */
    fun <T> api(cls: Class<T>, call: (APIResponseCallback<T>) -> Unit): ResponseWrapper<T> {
        var answer: ResponseWrapper<T>? = null
        call(object : APIResponseCallback<T>(cls) {
            override fun onResponse(response: ResponseWrapper<T>?, id: Int) = run { answer = response }
            override fun onError(call: Call?, e: Exception?, id: Int) {}
        })
        waitUntil("the answer") { answer != null }
        return answer!!
    }

    /**
     * The response body type is String because only the code is checked. The server's message
     * becomes the assertion message when the code is not 200.
     */
    fun ok(call: (APIResponseCallback<String>) -> Unit) = api(String::class.java, call).let { org.junit.Assert.assertEquals(it.message, 200, it.code) }

    /** A photo in the device's picture folder, where the picker finds it. */
    fun photo(name: String): String {
        // mkdirs runs on every call and simply returns false when the folder already exists.
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        val file = File(dir, name)
        // Writes a blank 40x30 JPEG at quality 90. A later call with the same name overwrites the
        // file, so a.jpg is one file however often it is made.
        FileOutputStream(file).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.path
    }

    /** Lina's order for 钱进 (A4L 冰川白/黑色, service 1, BATCH), taken through the API up to `upTo` (YI_JU_JUE: refused). */
    fun order(upTo: String): Int {
        // Worked example: "pay" gives 1, so only createOrder and selectPay run. YI_JU_JUE gives 3,
        // the same as DAI_SHEN_HE, so the order reaches review before it is refused. A name not in
        // steps gives -1, and the order is only created.
        val last = if (upTo == "YI_JU_JUE") 3 else steps.indexOf(upTo)
        loginAs("lina")
        // The id of the new order comes back as the result of createOrder.
        val id = api(Int::class.java) {
            OrderApi.createOrder(null, "2", "钱进", "13900000002", "1", "黑色", "冰川白", "天窗", "324800.00", "叁拾贰万肆仟捌佰元整",
                    "分期开票", "ELECTRONIC", "20000.00", "2026-12-30", "城东旗舰店", "1", "10", it)
        }.result
        if (last >= 1) ok { OrderApi.selectPay("$id", "BATCH", "100000", "204800", "2027-01-15", null, null, null, "分两次", it) }
        if (last >= 2) ok { OrderApi.uploadPicture("$id", listOf(photo("a.jpg")), listOf(photo("b.jpg")), listOf(), listOf(), it) }
        if (last >= 3) ok { OrderApi.createService(false, id, "950", "3000", "1000", "", "", "", "", "", "", "27000", "", "500", it) }
        // The audit answer is sent under a different account. The order's own account is then
        // restored, so later steps and the test itself run as the owner.
        if (last >= 4 || upTo == "YI_JU_JUE") {
            loginAs("zhangwei")
            if (upTo == "YI_JU_JUE") ok { OrderApi.orderRefuse(id, "价格太低", it) } else ok { OrderApi.orderAgree(id, it) }
            loginAs("lina")
        }
        if (last >= 5) ok { OrderApi.peiche(id, 1, it) }
        if (last >= 6) ok { OrderApi.complete("$id", listOf(photo("a.jpg")), listOf(photo("b.jpg")), "0", it) }
        // Drops the calls this setup made, so checks on server.calls see only what the test
        // triggers.
        server.calls.clear()
        return id
    }

    fun row(id: Int): JSONObject = server.find("orders", id.toLong())

    /** The messages the jobs left today (the seeded ones are older). */
    fun messages(userId: Int, type: String) = server.list("messages").filter {
        // Keeps only messages whose createAt starts with the first 10 characters of the stub
        // server's now(). This filters out the older seeded messages.
        it.getIntValue("userId") == userId && it.getString("type") == type && it.getString("createAt").startsWith(stub.ApiServer.now().substring(0, 10))
    }

    fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val b = Bundle()
        // Int values are put with putInt so screens can read them with getInt. Any other value
        // must be Serializable or the cast throws.
        for ((k, v) in extras) if (v is Int) b.putInt(k, v) else b.putSerializable(k, v as java.io.Serializable)
        return open(cls, Intent().putExtra("bundle", b))
    }

    /** Hands the result `from` finished with to the screen that started it for a result. */
    fun back(from: Activity, to: Activity) {
        // Takes the pending start-for-result request of the starting screen and feeds it the
        // finished screen's result code and data, the way the framework would.
        val request = shadowOf(to).nextStartedActivityForResult
        shadowOf(to).receiveResult(request.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        settle()
    }

    /** In the picker `screen` started, ticks the photos with these names and returns them. */
    fun pick(screen: Activity, vararg names: String) {
        val picker = follow(screen, PhotoPickerActivity::class.java)
        // Relies on the picker's layout order. The list is the second child of the root and the
        // confirm button is the first, so a changed layout breaks these casts.
        val root = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val list = root.getChildAt(1) as ListView
        for (name in names) {
            // first throws when no item equals the name, so the photo must already exist in the
            // picture folder before the picker opens.
            val i = (0 until list.adapter.count).first { list.adapter.getItem(it) == name }
            list.performItemClick(null, i, i.toLong())
        }
        (root.getChildAt(0) as Button).performClick()
        back(picker, screen)
    }

    /**
     * Reads the tip of the most recently shown dialog. If no dialog was shown, there is nothing to
     * read and the call fails.
     */
    fun tip(): String = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tip_content).text.toString()
}
