/*
 * Hosts a web-based sales calculator page in a WebView and keeps the toolbar title in step with
 * the page. The page can report its title through the JavaScript object registered as android,
 * which posts a message to handler so that setTitle runs on the main thread. The toolbar back icon
 * and the hardware back key both step back through web history first and leave only when there is
 * none, resetting the title to the calculator name.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import kotlinx.android.synthetic.main.activity_calculator.*

class CalculatorActivity : BaseBlackActivity() {


    override fun getContentView(): Int =R.layout.activity_calculator

    lateinit var context: Context
    override fun initView() {
        context=this
        setBack()
        iv_back.setOnClickListener(View.OnClickListener {
            if (web.canGoBack())
            {
                web.goBack()
                var m= Message()
                m.obj="销售计算器"
                m.what=0
                handler.sendMessage(m)
            }
            else{
                finish()
            }

        })
        setTitle("销售计算器")
        web.loadUrl("http://calculator.example/icar/")
        val setting=web.settings
        setting.javaScriptEnabled = true

        // Network loads bypass the HTTP cache, while DOM storage and an application cache of
        // 1024*1024*8 = 8388608 bytes under the app cache directory are enabled below.
        setting.cacheMode = WebSettings.LOAD_NO_CACHE
        web.addJavascriptInterface(MyJavaScriptObject(),"android")

        web.settings.domStorageEnabled = true
        web.settings.setAppCacheMaxSize((1024*1024*8).toLong())
        val appCachePath = applicationContext.cacheDir.absolutePath
        web.settings.setAppCachePath(appCachePath)

        web.settings.allowFileAccess = true

        web.settings.setAppCacheEnabled(true)

        web.webChromeClient = WebChromeClient()
        web.webViewClient=object : WebViewClient() {
            // Loads every navigated URL in this same WebView and returns true, so links do not
            // leave the activity.
            override fun shouldOverrideUrlLoading(view: WebView ,url: String?): Boolean {
                view.loadUrl(url)
                return true
            }
        }
    }

    // Lets the page report its title to the activity
    inner class MyJavaScriptObject{
        /**
         * Page scripts call this on a WebView background thread, which is why the title goes
         * through handler instead of calling setTitle directly.
         */
        @JavascriptInterface
        fun getTitle(title:String)
        {
            val m= Message()
            m.obj=title
            m.what=0
            handler.sendMessage(m)
        }
    }

    // Created when the activity is constructed, so it is bound to the main looper; only messages
    // with what 0 are handled, and their obj becomes the title.
    val handler=object : Handler(){

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what==0)
            {
                setTitle(msg.obj.toString())
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode==KeyEvent.KEYCODE_BACK && web.canGoBack())
        {
            setTitle("销售计算器")
            web.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
