/*
 * Covers start-up and login: the splash screen's choice between login and home, field checks made
 * before any request, failed and successful logins, restoring a stored login after a simulated
 * restart, and the app-wide logout on a 401. splash() advances the main looper so the launch
 * screen's delayed start runs, then reports which screen it opened. Success is judged by the
 * stored token, App.data.isLogin and the requests the stub server records.
 */
package com.raldator.aiche_fenxiao

import android.widget.EditText
import com.raldator.aiche_fenxiao.activity.LaunchActivity
import com.raldator.aiche_fenxiao.activity.LoginActivity
import com.raldator.aiche_fenxiao.activity.MainActivity
import com.raldator.aiche_fenxiao.activity.UserInfoActivity
import com.raldator.aiche_fenxiao.api.ApiConfig
import com.raldator.aiche_fenxiao.util.AccountUtil
import jmy.mylibrary.utils.SharedPreferencUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LoginTest : AppTest() {

    private fun splash(): String {
        val launch = open(LaunchActivity::class.java)
        // Idling the main looper for two seconds runs the tasks posted within that time, including
        // the launch screen's delayed start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return shadowOf(launch).nextStartedActivity.component!!.className
    }

    private fun login(username: String, password: String): LoginActivity {
        val login = open(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.username).setText(username)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<android.view.View>(R.id.sign_in).performClick()
        // settle() lets the login reply arrive before the caller checks toasts or started screens.
        settle()
        return login
    }

    @Test
    fun splashOpensLoginWhenNotLoggedIn() {
        assertEquals(LoginActivity::class.java.name, splash())
    }

    @Test
    fun emptyFieldsAreRefusedWithoutACall() {
        login("", "abc12345")
        assertEquals("用户名不能为空", toast())
        login("zhangwei", "")
        assertEquals("密码不能为空", toast())
        // Both refusals happen before any request, so the call log stays empty across the two
        // attempts.
        assertTrue(server.calls.isEmpty())
    }

    @Test
    fun wrongPasswordFails() {
        val login = login("zhangwei", "wrong")
        assertEquals("登录失败", toast())
        assertFalse(App.data.isLogin)
        assertTrue(shadowOf(login).nextStartedActivity == null)
    }

    @Test
    fun rightPasswordOpensHomeAndARestartGoesStraightHome() {
        val login = login("zhangwei", "abc12345")
        assertTrue(server.calls.contains("POST https://api.example/authenticate"))
        follow(login, MainActivity::class.java)
        assertTrue(login.isFinishing)
        // The token is stored with a "Bearer " prefix.
        assertTrue((SharedPreferencUtil.getValue("token", "") as String).startsWith("Bearer "))

        // A restart: the in-memory state is gone, the stored login brings the app back.
        App.data.isLogin = false
        // With the in-memory flag and token cleared and Application.onCreate run again, the stored
        // preference is the only place the login can come from.
        ApiConfig.setToken("")
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(MainActivity::class.java.name, splash())
        server.calls.clear()
        open(MainActivity::class.java)
        // The home screen's index request is made and accepted with the restored login, and that
        // sets isLogin again.
        assertTrue(server.calls.contains("GET api.example/index"))
        assertTrue(App.data.isLogin)
    }

    /** Login screens started since the last call, by any screen (Robolectric keeps one record for the app). */
    private fun loginsStarted() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .count { it.component?.className == LoginActivity::class.java.name }

    @Test
    fun anyCallAnswered401LogsOutClosesTheOpenScreensAndOpensOneLogin() {
        login("zhangwei", "abc12345")
        val home = open(MainActivity::class.java)
        server.reset() // every token is void now
        // Opening any screen now gets a 401. That reply logs out, clears the stored token,
        // finishes both open screens and starts exactly one login screen.
        val screen = open(UserInfoActivity::class.java)
        assertFalse(App.data.isLogin)
        assertEquals("", SharedPreferencUtil.getValue("token", ""))
        assertTrue(home.isFinishing && screen.isFinishing)
        assertEquals(1, loginsStarted())

        // a restart with the stored token void: the home screen's own failure opens no second login
        AccountUtil.login("Bearer void")
        // AccountUtil.login stores a token the server no longer accepts, as a restart with a stale
        // stored login would.
        val again = open(MainActivity::class.java)
        assertTrue(again.isFinishing)
        // The count covers only starts since the previous call, so 1 means the failing home screen
        // led to exactly one more login screen.
        assertEquals(1, loginsStarted())
    }
}
