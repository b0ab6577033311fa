package com.raldator.aiche_fenxiao.receiver

import android.content.Context
import android.content.Intent
import android.util.Log
import com.alibaba.fastjson.JSON
import com.baidu.android.pushservice.PushMessageReceiver
import com.raldator.aiche_fenxiao.activity.MainActivity
import com.raldator.aiche_fenxiao.activity.MessageCenterActivity
import com.raldator.aiche_fenxiao.activity.TobeTransferredCustomerListActivity
import com.raldator.aiche_fenxiao.push.PushHelper

/**
 * Handles push service callbacks. A successful bind tags the device with the user, and the tag
 * listing that follows removes stale user tags.
 */
class AppPushMessageReceiver : PushMessageReceiver() {
    /**
     * @param context 上下文
     * @param errorCode 错误码。0表示某次操作成功。
     * @param appid 应用id
     * @param userId 应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    override fun onBind(context: Context?, errorCode: Int, appid: String?, userId: String?, channelId: String?, requestId: String?) {
        val responseString = "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId + " channelId=" + channelId + " requestId=" + requestId
        Log.d(TAG, responseString)

        // Tagging happens only on errorCode 0. Context and channelId are then assumed non-null.
        if (errorCode == 0) {
            Log.d(TAG, "绑定成功")
            PushHelper.setUserTag(context!!, channelId!!)
        }
    }

    /**
     * 接收解绑函数返回值

     * @param context  上下文
     * *
     * @param errorCode 错误码。0表示某次操作成功。
     * *
     * @param requestId 分配给对云推送的请求的id
     */
    override fun onUnbind(context: Context?, errorCode: Int, requestId: String?) {
        val responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId
        Log.d(TAG, responseString)
        // Unbinding only logs; user tags are left for the next listTags cleanup.
        if (errorCode == 0) {
            Log.d(TAG, "解绑成功")
        }
    }

    /**
     * 接收透传消息函数

     * @param context             上下文
     * *
     * @param message             推送的消息
     * *
     * @param customContentString 自定义内容,为空或者json字符串
     */
    override fun onMessage(context: Context?, message: String?, customContentString: String?) {
        // Pass-through messages are only logged and start no action.
        val messageString = "透传消息 onMessage=\"" + message + "\" customContentString=" + customContentString
        Log.d(TAG, messageString)
    }

    /**
     * 接收通知到达的函数。

     * @param context             上下文
     * *
     * @param title               推送的通知的标题
     * *
     * @param description         推送的通知的描述
     * *
     * @param customContentString 自定义内容，为空或者json字符串
     */
    override fun onNotificationArrived(context: Context?, title: String?, description: String?, customContentString: String?) {
        val notifyString = "通知到达 onNotificationArrived  title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString
        Log.d(TAG, notifyString)

        // Arrival is rebroadcast under MainActivity.PUSH_ACTION with the raw custom content as the
        // "data" extra; that extra may be null.
        val intent = Intent()
        intent.action = MainActivity.PUSH_ACTION
        intent.putExtra("data", customContentString)
        context?.sendBroadcast(intent)
    }

    /**
     * 接收通知点击的函数。

     * @param context             上下文
     * *
     * @param title               推送的通知的标题
     * *
     * @param description         推送的通知的描述
     * *
     * @param customContentString 自定义内容，为空或者json字符串
     */
    override fun onNotificationClicked(context: Context, title: String?, description: String?, customContentString: String?) {
        val notifyString = "通知点击 onNotificationClicked title=\"" + title + "\" description=\"" + description + "\" customContent=" + customContentString
        Log.d(TAG, notifyString)

        // Clicks without custom content, or with content that is not a JSON object, open nothing.
        if (customContentString != null) {
            val json = runCatching { JSON.parseObject(customContentString) }.getOrNull() ?: return
            val messageType = json.get("messageType")
            // Any non-null "messageType" value opens the message centre. Every other payload opens
            // the transfer list.
            if (messageType != null) {
                context.startActivity(Intent(context, MessageCenterActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } else {
                context.startActivity(Intent(context, TobeTransferredCustomerListActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    /**
     * setTags() 的回调函数。

     * @param context       上下文
     * *
     * @param errorCode     错误码。0表示某次操作成功。
     * *
     * @param sucessTags    设置成功的tag
     * *
     * @param failTags      设置失败的tag
     * *
     * @param requestId     分配给对云推送的请求的id
     */
    override fun onSetTags(context: Context?, errorCode: Int, sucessTags: List<String>?, failTags: List<String>?, requestId: String?) {
        // Only logged; tags in failTags are not retried.
        val responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId
        Log.d(TAG, responseString)
    }

    /**
     * delTags() 的回调函数。

     * @param context       上下文
     * *
     * @param errorCode     错误码。0表示某次操作成功。
     * *
     * @param sucessTags    成功删除的tag
     * *
     * @param failTags      删除失败的tag
     * *
     * @param requestId     分配给对云推送的请求的id
     */
    override fun onDelTags(context: Context?, errorCode: Int, sucessTags: List<String>?, failTags: List<String>?, requestId: String?) {
        val responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags + " failTags=" + failTags + " requestId=" + requestId
        Log.d(TAG, responseString)
    }

    /**
     * listTags() 的回调函数。

     * @param context       上下文
     * *
     * @param errorCode     错误码。0表示某次操作成功。
     * *
     * @param tags          当前应用设置的所有tag。
     * *
     * @param requestId     分配给对云推送的请求的id
     */
    override fun onListTags(context: Context?, errorCode: Int, tags: List<String>?, requestId: String?) {
        val responseString = "onListTags errorCode=" + errorCode + " tags=" + tags
        Log.d(TAG, responseString)

        if (tags != null) {
            // A null tag list skips cleanup. Every tag from the service is passed on, and
            // PushHelper decides which ones to drop.
            PushHelper.cleanUpPreviousUserTags(context!!, tags.toList())
        }
    }
}
