package com.raldator.aiche_fenxiao

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.raldator.aiche_fenxiao.api.ApiConfig
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.bean.UserInfo
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.util.AccountUtil
import jmy.mylibrary.utils.ActivityUtil
import okhttp3.Call
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.ApiServer

/**
 * Base of the tests: the stand-in server from its seed data, no one logged in, and helpers to drive screens.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: ApiServer by lazy { ApiServer.startAll() }
    }

    @Before
    fun resetServer() {
        server.reset()
        ApiConfig.setToken("")
        ActivityUtil.finishAll() // screens an earlier test left open would still answer a forced logout
    }

    /** Logs in as the app does after the login screen, and loads the user as the home screen does. */
    fun loginAs(username: String = "zhangwei") {
        AccountUtil.login("Bearer " + server.login(username, "abc12345"))
        var user: UserInfo? = null
        UserApi.index(object : APIResponseCallback<UserInfo>(UserInfo::class.java) {
            override fun onResponse(response: ResponseWrapper<UserInfo>, id: Int) {
                user = response.result
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {}
        })
        waitUntil("the user") { user != null }
        App.data.userInfo = user!!
        server.calls.clear()
    }

    /** Runs `block` with the stand-in server down, as a lost network leaves the app. */
    fun offline(block: () -> Unit) {
        server.stop()
        try {
            block()
        } finally {
            server.start(fi.iki.elonen.NanoHTTPD.SOCKET_READ_TIMEOUT, false)
        }
    }

    /** Runs the main looper until the condition holds, as the app's network callbacks arrive there. */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Runs the main looper until no more calls reach the server, so that calls its tasks send are answered too. */
    fun settle() {
        var seen = -1
        while (seen != server.calls.size) {
            seen = server.calls.size
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(150)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T {
        val activity = Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get()
        settle()
        return activity
    }

    /** The activity that `from` started last, opened as Android would. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    /** The view of a list row, after laying the list out tall enough to hold it. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun text(screen: Activity, id: Int): String = screen.findViewById<TextView>(id).text.toString()

    fun type(screen: Activity, id: Int, text: String) = screen.findViewById<android.widget.EditText>(id).setText(text)

    fun click(screen: Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
        settle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The visible texts of a view tree, in order. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val out = ArrayList<String>()
        if (view is TextView && view.text.isNotEmpty()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(texts(view.getChildAt(i)))
        return out
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}
