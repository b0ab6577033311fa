/*
 * Connects the app to Baidu cloud push and keeps the device's per-user tag in step with the
 * logged-in user. initPush starts the service with the manifest key and installs a custom
 * notification layout. After a successful bind, setUserTag stores the channel id, tags the device
 * as the current user and asks for the tag list. That list comes back through the receiver's
 * onListTags into cleanUpPreviousUserTags, which unregisters other users' tags on the server.
 * channelId and currentUserTag are shared by these calls, so setUserTag has to run before either
 * cleanup path.
 */
package com.raldator.aiche_fenxiao.push

import android.app.Notification
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.baidu.android.pushservice.CustomPushNotificationBuilder
import com.baidu.android.pushservice.PushManager
import com.raldator.aiche_fenxiao.App
import com.raldator.aiche_fenxiao.api.MessageApi
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.ext.getMetaValue
import okhttp3.Call

object PushHelper {
    private var channelId: String? = null
    private var currentUserTag: String? = null

    fun initPush(context: Context) {
        PushManager.startWork(
                context,
                0,
                context.getMetaValue("api_key"))

        val res = context.resources
        val pkgName = context.packageName

        // getIdentifier looks resources up by name at runtime and returns 0 for a name that does
        // not exist.
        val cBuilder = CustomPushNotificationBuilder(res.getIdentifier("notification_custom_builder", "layout", pkgName),
                res.getIdentifier("notification_icon", "id", pkgName),
                res.getIdentifier("notification_title", "id", pkgName),
                res.getIdentifier("notification_text", "id", pkgName))

        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL)
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE)
        cBuilder.setStatusbarIcon(context.applicationInfo.icon)
        cBuilder.setLayoutDrawable(res.getIdentifier("simple_notification_icon", "drawable", pkgName))
        cBuilder.setNotificationSound(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString())

        // The builder is registered under id 1, so only notifications that ask for builder 1 use
        // this layout.
        PushManager.setNotificationBuilder(context, 1, cBuilder)
    }

    fun stop(context: Context) {
        PushManager.stopWork(context)
    }

    fun setTag(context: Context, vararg tags: String) {
        PushManager.setTags(context, tags.toList())
    }

    fun setUserTag(context: Context, channelId: String) {
        // The channel id is stored even when no user is logged in, because cleanUpPreviousUserTags
        // reads it either way.
        this.channelId = channelId
        if (App.data.isLogin) {
            // For userId 42, the tag is "t-xiaoguan-42".
            currentUserTag = USER_TAG_PREFIX + "-" + App.data.userInfo.userId
            setTag(context, currentUserTag!!)
        }
        // The result arrives asynchronously in onListTags, which passes it on to
        // cleanUpPreviousUserTags.
        PushManager.listTags(context)
    }

    fun deleteUserTag() {
        if (channelId != null) {
            MessageApi.unregister(channelId!!, currentUserTag!!, object : APIResponseCallback<String>(String::class.java) {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    e?.printStackTrace()
                }

                override fun onResponse(response: ResponseWrapper<String>, id: Int) {
                    println(response)
                }
            })
            // Sent once: the call goes out after logout has cleared the token, and its 401 makes every open screen
            // log out again, which would send it again without end. The next login's onBind sets channelId anew.
            channelId = null
        }
    }

    fun cleanUpPreviousUserTags(context: Context, tags: List<String>) {
        val filteredTags = ArrayList<String>()
        for (tag in tags) {
            // With current tag "t-xiaoguan-42", a listed "t-xiaoguan-7" is unregistered, while
            // "t-xiaoguan-42" and tags without the prefix stay. When currentUserTag is null, every
            // prefixed tag is unregistered.
            if (tag.startsWith(USER_TAG_PREFIX) && tag != currentUserTag) {
                filteredTags.add(tag)
            }
        }

        for (tag in filteredTags) {
            MessageApi.unregister(channelId!!, tag, object : APIResponseCallback<String>(String::class.java) {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    e?.printStackTrace()
                }

                override fun onResponse(response: ResponseWrapper<String>, id: Int) {
                    println(response)
                }
            })
        }
    }

    val USER_TAG_PREFIX = "t-xiaoguan"
}
