/*
 * Wraps three GET requests for brand data: a brand list and a brand-with-series list, both typed
 * as BrandGroup lists, and a car list for one series typed as CarSeries.
 */
package com.raldator.aiche_fenxiao.api

import com.raldator.aiche_fenxiao.bean.BrandGroup
import com.raldator.aiche_fenxiao.bean.CarSeries
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.zhy.http.okhttp.OkHttpUtils

object BrandApi {

    /**
     * 品牌列表
     */
    fun brandList(callback: APIResponseListCallback<BrandGroup>) {
        OkHttpUtils.get()
                .url("http://api.dealer.example/brands")
                .build()
                .execute(callback)
    }

    /**
     * 品牌车系列表
     */
    fun brandCarList(callback: APIResponseListCallback<BrandGroup>) {
        OkHttpUtils.get()
                .url("http://api.dealer.example/brands/series")
                .build()
                .execute(callback)
    }

    /**
     * 品牌车型列表
     */
    fun brandCarTypeList(id: Int, callback: APIResponseListCallback<CarSeries>) {
        // The argument id goes out as the seriesId query parameter, so it must identify a series.
        OkHttpUtils.get()
                .url("http://api.dealer.example/brands/car")
                .addParams("seriesId", id.toString())
                .build()
                .execute(callback)
    }
}
