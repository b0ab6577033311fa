/*
 * Sends a request to transfer the Customer passed under "data" to the id in "transferId", with a
 * reason the user types. Submitting with an empty reason only shows a toast. Otherwise
 * CustomerApi.transfer runs. On code 200 the screen broadcasts a transfer action and closes, while
 * code 1002 reports a transfer to oneself.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper

import kotlinx.android.synthetic.main.activity_transfer_submit.*

import okhttp3.Call

class TransferSubmitActivity : BaseBlackActivity() {


    override fun getContentView(): Int {
        return R.layout.activity_transfer_submit
    }


    override fun initView() {
        val data = bundle.getSerializable("data") as Customer
        // getInt yields 0 when the key is absent.
        val transferId = bundle.getInt("transferId")
        setBack()
        setTitle("转交客户")
        submit.setOnClickListener {
            // The text is not trimmed, so a reason made only of spaces passes this check.
            if (reason.text.toString().length > 0) {
                CustomerApi.transfer(data.customerId.toString(), transferId.toString(), reason.text.toString(), "transfer", object : APIResponseProgressCallback<String>(this@TransferSubmitActivity, String::class.java) {


                    override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                        if (response != null) {
                            when (response.code) {


                                200 -> {
                                    showToast("转交成功")
                                    // Receivers registered for this action learn of the transfer
                                    // before the screen closes.
                                    sendBroadcast(Intent().setAction("com.aichezaixian.transfer_customer"))
                                    finish()
                                }
                                // Any code other than 200 or 1002 is ignored, and the screen stays
                                // open.
                                1002 -> {
                                    showToast("不能转交给自己")
                                }
                            }
                        }
                    }


                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        showToast("网络错误")
                    }


                })
            } else {
                showToast("转交原因不能为空")
            }
        }
    }


}
