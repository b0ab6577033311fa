/*
 * Fetches the announcement list with one GET, always asking for page 0 with up to 100 items, and
 * passes the paged result to the caller's callback.
 */
package com.raldator.aiche_fenxiao.api

import com.raldator.aiche_fenxiao.bean.Announcement
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.zhy.http.okhttp.OkHttpUtils

object AnnoucenmentApi {
    /**
     * 获取通知列表
     */
    fun adList(callback: APIResponseListResultCallback<Announcement>) {
        OkHttpUtils.get()
                .url("http://api.dealer.example/announcement/page")
                .addParams("page", 0.toString())
                .addParams("size", 100.toString())
                .build()
                .execute(callback)
    }
}
