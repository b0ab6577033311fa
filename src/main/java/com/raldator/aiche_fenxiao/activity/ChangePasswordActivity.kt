/*
 * Lets the user change their password by entering the current password and the new one twice.
 * Local checks run first, and only then does UserApi.changePwd send the request. On success the
 * screen closes; otherwise it shows the server's message or a network error.
 */
package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.ext.isValidPassword

import kotlinx.android.synthetic.main.activity_change_password.*

import okhttp3.Call

class ChangePasswordActivity : BaseBlackActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_change_password
    }

    override fun initView() {
        setBack()
        setTitle("修改密码")
        initEvent()
    }

    private fun initEvent() {
        change_pass.setOnClickListener {
            val oldPass = old_pass.text.toString()
            val newPass = new_pass.text.toString()
            val rePass = renew_pass.text.toString()
            // The checks stop at the first failure, so only one field shows an error at a time,
            // and the request is sent only when all three pass.
            if (oldPass.isBlank()) {
                old_pass.error = "请输入当前密码"
                old_pass.requestFocus()
                return@setOnClickListener
            }
            // Only the new password goes through isValidPassword; the repeated entry has to be
            // equal to it.
            if (!newPass.isValidPassword()) {
                new_pass.error = "请输入不少于6位并包含数字和字母的密码"
                new_pass.requestFocus()
                return@setOnClickListener
            }
            if ((newPass != rePass)) {
                renew_pass.error = "两次密码不一致"
                renew_pass.requestFocus()
                return@setOnClickListener
            }
            UserApi.changePwd(oldPass, newPass, object : APIResponseProgressCallback<String>(this@ChangePasswordActivity, String::class.java) {
                override fun onResponse(response: ResponseWrapper<String>, id: Int) {
                    // Only code 200 counts as success. Any other code shows the server message, if
                    // there is one, and leaves the form open so the user can try again.
                    if (200 == response.code) {
                        showToast("修改密码成功")
                        finish()
                        return
                    }
                    response.message?.let { showToast(it) }
                }

                // Transport failures show a generic message and keep the user's input in place.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    showToast("网络错误")
                }
            })
        }
    }
}
