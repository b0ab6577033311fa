/*
 * Shows purchase request details and marks the related message as read when opened. Agree opens
 * ApprovalSuccessActivity and closes this screen. Disagree opens DisagreenReasonActivity for a
 * result and closes this screen only when that returns code 11.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.widget.Button

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.MessageApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper

import okhttp3.Call

class ApprovalCaigouActivity : BaseBlackActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_approval_caigou
    }

    override fun initView() {
        setBack()
        setTitle("采购详情")
        // Runs on every initView, so each opening sends one mark-read request.
        markAsRead()
        findViewById<Button>(R.id.agreen).setOnClickListener({
            startActivity(ApprovalSuccessActivity::class.java)
            finish()
        })
        findViewById<Button>(R.id.disAgreen).setOnClickListener({
            startActivityForResult(DisagreenReasonActivity::class.java,111)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as backing out of the reason screen, keeps this screen open so
        // the user can decide again.
        if(requestCode ==111 && resultCode == 11){
            finish()
        }
    }

    private fun markAsRead(){
        // The message id comes from the launching bundle; both callbacks are empty, so success and
        // failure leave the screen unchanged.
        MessageApi.markReadMessage(bundle.getLong("messageId"),object :APIResponseCallback<String>(String::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int) {
            }

            override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
            }
        })
    }
}
