/*
 * Shows one system notice passed in by the list screen and reports it to the server as read as
 * soon as it is displayed.
 */
package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.MessageApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.SystemMessage
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import kotlinx.android.synthetic.main.activity_message_system.*
import okhttp3.Call

class MessageSystemActivity : BaseBlackActivity() {

    /**
     * This is resolved on first use in `initView`. The caller must put a `SystemMessage` under
     * "message", and a missing one makes the cast throw.
     */
    private val message: SystemMessage by lazy {
        intent.getSerializableExtra("message") as SystemMessage
    }

    override fun getContentView(): Int = R.layout.activity_message_system

    override fun initView() {
        setBack()
        setTitle("集团通知")
        name.text = message.title
        time.text = message.createAt
        content.text = message.content
        markAsRead()
    }

    private fun markAsRead() {
        // Both callbacks are empty, so the outcome is never surfaced; the list screen has already
        // marked the row read locally.
        MessageApi.readSystemMessage(message.id, object : APIResponseCallback<String>(String::class.java) {

            override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
            }

        })
    }

}
