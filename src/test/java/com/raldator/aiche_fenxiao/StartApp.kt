package com.raldator.aiche_fenxiao

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.raldator.aiche_fenxiao.activity.LaunchActivity
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host: starts the app as the launcher does, with the stand-in server up, and prints each screen that opens
 * with its visible texts. With -Dusername and -Dpassword it also logs in on the login screen.
 */
class StartApp : AppTest() {
    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        println("== " + screen.javaClass.simpleName + "\n" + texts(screen).joinToString("\n"))
        return screen
    }

    @Test
    fun start() {
        val launch = open(LaunchActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val login = next(launch)
        val username = System.getProperty("username") ?: return
        login.findViewById<EditText>(R.id.username).setText(username)
        login.findViewById<EditText>(R.id.password).setText(System.getProperty("password", ""))
        login.findViewById<View>(R.id.sign_in).performClick()
        settle()
        if (shadowOf(login).peekNextStartedActivity() == null) println("== still on the login screen: " + toast()) else next(login)
    }
}
