/*
 * Lets the user create a follow-up task for the customer passed in the starting bundle, saving it
 * to the server and then as a calendar entry on the device. A date-time picker fills the reminder
 * time. The save button checks the input, then calls CustomerApi.createMission; only after the
 * server replies with code 200 does it write the calendar entry and close. When the screen opens,
 * calendar and storage permissions are requested on Android M and later, and
 * CalenderUtil.getCanlerder runs only once every permission is granted. If any permission is
 * refused, a notice is shown and the screen closes when that notice is dismissed.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Message

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.dialog.TipDialog
import com.raldator.aiche_fenxiao.util.CalenderUtil

import jmy.mylibrary.dialog.DateTimePickerDialog

import kotlinx.android.synthetic.main.activity_create_mission.*

import okhttp3.Call

class CreateMissonActivity : BaseBlackActivity() {
    /**
     * All four permissions are requested together in one call, even if only one of them is
     * missing.
     */
    val permissions = arrayOf(android.Manifest.permission.WRITE_CALENDAR,
            android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun getContentView(): Int = R.layout.activity_create_mission

    override fun initView() {
        // The starting bundle must hold a Customer under "data". The save callback later reads its
        // id and name.
        val customer = bundle.getSerializable("data") as Customer

        setBack()
        setTitle("新建任务")

        ll_time.setOnClickListener {
            val dateDialog = DateTimePickerDialog(this)
            dateDialog.show()
            // The picked string is put into tv_time unchanged, and the save check reads it from
            // there.
            dateDialog.setOnDateSelectOnClickListener { str -> tv_time.setText(str) }
        }

        save.setOnClickListener {
            // Content is checked before time, so only the first empty field gets a toast.
            if (content.text.toString().length == 0) {
                showToast("内容不能为空")
            } else if (tv_time.text.toString().length == 0) {
                showToast("提醒时间不能为空")
            } else {
                // Only the server receives the time with ":00" added. The calendar entry below
                // gets the tv_time text without it. The name field may be empty.
                CustomerApi.createMission(content.text.toString(), name.text.toString(), tv_time.text.toString() + ":00",
                        customer.customerId, object : APIResponseProgressCallback<String>(this, String::class.java) {
                    override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                        if (response != null) {
                            if (response.code == 200) {
                                showToast("创建任务成功")
                                // The calendar entry is written only after the server succeeds,
                                // and the screen closes right after it.
                                CalenderUtil.createDaily(content.text.toString(), customer.customerName, tv_time.text.toString(), name.text.toString(), this@CreateMissonActivity)
                                finish()
                            } else {
                                showToast("创建任务失败")
                            }
                        } else {
                            showToast("创建任务失败")
                        }
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        showToast("创建任务失败")
                    }
                })
            }
        }

        // Before M, permissions are granted at install, so the code goes straight to getCanlerder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val REQUEST_CODE_PERMISSIONS = 101
            for (permission in permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    this.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS)
                    // Returning skips getCanlerder, which then runs from
                    // onRequestPermissionsResult. The click listeners above are already attached
                    // at this point.
                    return
                }
            }
        }
        CalenderUtil.getCanlerder(this)
    }

    /**
     * Any message closes the screen. The dismiss listener of the denial notice sends it.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // This must match REQUEST_CODE_PERMISSIONS in initView.
        if (requestCode == 101) {
            for (result in grantResults) {
                // A single refused permission is enough to show the notice. The return stops
                // getCanlerder from running.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    val tipDialog = TipDialog(this)
                    tipDialog.setTitle("提示")
                    tipDialog.setContent("该功能需要读取日历权限，否则不能正常使用")
                    tipDialog.setOnDismissListener {
                        handler.sendEmptyMessage(0)
                    }
                    tipDialog.show()
                    return
                }
            }
            CalenderUtil.getCanlerder(this)
        }
    }
}
