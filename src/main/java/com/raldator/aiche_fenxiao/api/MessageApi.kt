/*
 * Wraps message endpoints: counts, paged system and typed message lists, read marking, deletion
 * and push unregistration. Each method issues one request and hands the response to the given
 * callback.
 */
package com.raldator.aiche_fenxiao.api

import com.raldator.aiche_fenxiao.bean.MessageCount
import com.raldator.aiche_fenxiao.bean.MessageTypeGroup
import com.raldator.aiche_fenxiao.bean.NormalMessage
import com.raldator.aiche_fenxiao.bean.SystemMessage
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.zhy.http.okhttp.OkHttpUtils

object MessageApi {

    /**
     * 消息数量
     */
    fun messageCount(callback: APIResponseCallback<MessageCount>) {
        // Returns a MessageCount object, while messageCountAll below returns a single Int.
        OkHttpUtils.get()
                .url("http://api.dealer.example/messages/count")
                .build()
                .execute(callback)
    }

    /**
     * 系统消息
     */
    fun systemMessage(page: Int, size: Int, callback: APIResponseListResultCallback<SystemMessage>) {
        // Paged like normalMessage, but with a fixed notice/all path and no message type.
        OkHttpUtils.get()
                .url("http://api.dealer.example/messages/notice/all")
                .addParams("page", page.toString())
                .addParams("size", size.toString())
                .build()
                .execute(callback)
    }

    /**
     * 正常消息
     */
    fun normalMessage(page: Int, size: Int, messageType: MessageTypeGroup, callback: APIResponseListResultCallback<NormalMessage>) {
        // messageType is joined into the URL through its string form, so that string must match a
        // path segment the server serves.
        OkHttpUtils.get()
                .url("http://api.dealer.example/messages/" + messageType)
                .addParams("page", page.toString())
                .addParams("size", size.toString())
                .build()
                .execute(callback)
    }

    /**
     * 阅读系统消息
     */
    fun readSystemMessage(messageId: Long, callback: APIResponseCallback<String>) {
        // System and normal messages use different read endpoints; both are plain GETs with the id
        // as the final segment.
        OkHttpUtils.get()
                .url("http://api.dealer.example/messages/notice/unread/" + messageId)
                .build()
                .execute(callback)
    }

    /**
     * 阅读普通消息
     */
    fun markReadMessage(messageId: Long, callback: APIResponseCallback<String>) {
        OkHttpUtils.get()
                .url("http://api.dealer.example/messages/markread/" + messageId)
                .build()
                .execute(callback)
    }

    /**
     * 消息数量（全部）
     */
    fun messageCountAll(callback: APIResponseCallback<Int>) {
        OkHttpUtils.get()
                .url("http://api.dealer.example/messages/count_all")
                .build()
                .execute(callback)
    }

    /**
     * 注销消息推送
     */
    fun unregister(channelId: String, tagName: String, callback: APIResponseCallback<String>) {
        // deviceType is always "ANDROID"; the channel id and tag name come from the caller.
        OkHttpUtils.get()
                .url("http://api.dealer.example/messages/unregister")
                .addParams("tagName", tagName)
                .addParams("channelId", channelId)
                .addParams("deviceType", "ANDROID")
                .build()
                .execute(callback)
    }

    /**
     * 删除消息
     */
    fun deleteMessage(messageId: Long, callback: APIResponseCallback<String>) {
        // Uses HTTP DELETE, with the message id as the last path segment.
        OkHttpUtils.delete()
                .url("http://api.dealer.example/messages/" + messageId)
                .build()
                .execute(callback)
    }
}
