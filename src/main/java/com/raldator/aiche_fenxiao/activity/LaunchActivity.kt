/*
 * Shows the launch layout for one second, then opens the main screen if App.data.isLogin is true
 * and the login screen otherwise. onCreate posts a delayed runnable that sends an empty message,
 * and handleMessage picks the next screen.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AppCompatActivity
import com.raldator.aiche_fenxiao.App
import com.raldator.aiche_fenxiao.R

class LaunchActivity : AppCompatActivity() {

    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            if(App.data.isLogin)
                startActivity(Intent(this@LaunchActivity,MainActivity::class.java))
            else startActivity(Intent(this@LaunchActivity,LoginActivity::class.java))

            // Finishing here means Back on the next screen does not return to this launch screen.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)

        handler.postDelayed({
            handler.sendEmptyMessage(0)
        },1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Left before the delay ran out: no next screen opens.
        handler.removeCallbacksAndMessages(null)
    }
}
