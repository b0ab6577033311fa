/*
 * Application subclass that, when the process starts, sets up the API client and the preference
 * store. It then restores the saved login state and token, and starts crash reporting and upgrade
 * checks. The nested data object holds process-wide session state that other screens read and
 * write. userInfo is lateinit, so callers should check userInfoInitialized before reading it.
 */
package com.raldator.aiche_fenxiao

import android.app.Application
import android.os.Environment
import android.text.TextUtils
import com.raldator.aiche_fenxiao.api.ApiConfig
import com.raldator.aiche_fenxiao.bean.UserInfo
import com.raldator.aiche_fenxiao.ext.getMetaValue
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import jmy.mylibrary.utils.SharedPreferencUtil

class App : Application(){

    object data{
        var isLogin=false //是否已经登录
        var tel = "" //账号 手机号码
        lateinit var userInfo: UserInfo //分销员的信息
        var point=0;

        // userInfo 是否已经赋值
        fun userInfoInitialized() = ::userInfo.isInitialized
    }

    val FILENAME="aiche_file"


    override fun onCreate() {
        super.onCreate()
        ApiConfig.init(this)
        // Must run before init(), because init reads the login flag and token through this
        // preference store.
        SharedPreferencUtil.init(this,FILENAME)
        init()
        initBugly()
    }

    private fun init(){
        data.isLogin = SharedPreferencUtil.getValue("isLogin",false) as Boolean
        // The token is restored only when the saved login flag is true; otherwise the API client
        // starts without one.
        if (data.isLogin){
            ApiConfig.setToken(SharedPreferencUtil.getValue("token","")as String)
        }
    }

    private fun initBugly() {
        val context = applicationContext
        val packageName = context.packageName
        val processName = getProcessName(android.os.Process.myPid())

        val strategy = CrashReport.UserStrategy(context)
        // Uploads only from the main process, whose name equals the package name; a null name
        // (cmdline unreadable) is also treated as the main process.
        strategy.isUploadProcess = processName == null || processName == packageName

        // 非开发设备，不上报logcat日志
        val isDebug = false
        // init bugly
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        Beta.autoDownloadOnWifi = false // wifi下不自动下载

        Bugly.init(context, getMetaValue("BUGLY_APPID"), isDebug, strategy)

        Beta.checkUpgrade(false, true)
    }

    /** 获取进程号对应的进程名  */
    private fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            // The cmdline file holds the process name, possibly padded with NUL characters; the
            // trim strips them because NUL is below the space character.
            reader = BufferedReader(FileReader("/proc/" + pid + "/" + "cmdline"))
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName!!.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        // Reached only when reading failed; initBugly treats this null as the main process.
        return null
    }
}
