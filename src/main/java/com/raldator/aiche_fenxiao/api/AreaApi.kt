/*
 * Requests area data with a single GET that has no parameters and no paging, and hands the list
 * response straight to the given callback.
 */
package com.raldator.aiche_fenxiao.api

import com.raldator.aiche_fenxiao.bean.Area
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.zhy.http.okhttp.OkHttpUtils

object AreaApi {
    /**
     * 获取地区信息
     */
    fun area(callback: APIResponseListCallback<Area>) {
        OkHttpUtils.get()
                .url("http://api.dealer.example/area")
                .build()
                .execute(callback)
    }
}
