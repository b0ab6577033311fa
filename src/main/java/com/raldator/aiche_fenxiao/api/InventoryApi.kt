/*
 * Sends inventory requests: a filtered, paged stock list, a transfer request and its detail,
 * accepting or rejecting a transfer, and a paged record list. Each method builds one OkHttpUtils
 * call and passes the response to the given callback. Only inventoryList uses the path prefix; the
 * others use absolute URLs.
 */
package com.raldator.aiche_fenxiao.api

import com.raldator.aiche_fenxiao.bean.DiaoboDetail
import com.raldator.aiche_fenxiao.bean.Inventory
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.zhy.http.okhttp.OkHttpUtils

object InventoryApi {
    /**
     * Prefix joined with "storage" to form the stock-list URL.
     */
    private var path = "http://api.dealer.example/employee/"

    /**
     * 库存列表
     */
    fun inventoryList(carColorId: String, action: String, productName: String, areaId: String, brandId: String, orderId: String, page: Int, size: Int, callback: APIResponseListResultCallback<Inventory>) {
        // Every filter is added as given, with no null or empty check, so callers must supply a
        // string for each one even when they are not filtering on it.
        OkHttpUtils.get()
                .url(path + "storage")
                .addParams("productName", productName)
                .addParams("areaId", areaId)
                .addParams("brandId", brandId)
                .addParams("orderId", orderId)
                .addParams("page", page.toString())
                .addParams("size", size.toString())
                .addParams("carColorId", carColorId)
                .addParams("action", action)
                .build()
                .execute(callback)
    }


    /**
     * 库存调配
     */
    fun inventoryDiaopei(shopId: String, vehicleId: String, comment: String, orderId: String, callback: APIResponseCallback<String>) {
        // shopId goes out under the name fromShopId; all four values are posted as form fields.
        OkHttpUtils.post()
                .url("http://api.dealer.example/storageRequest")
                .addParams("fromShopId", shopId)
                .addParams("vehicleId", vehicleId)
                .addParams("comment", comment)
                .addParams("orderId", orderId)
                .build()
                .execute(callback)
    }

    /**
     * 调配详情
     */
    fun inventoryDiaopeiDetail(id: String, callback: APIResponseCallback<DiaoboDetail>) {
        // The id forms the last path segment instead of a query parameter.
        OkHttpUtils.get()
                .url("http://api.dealer.example/storageRequest/detail/" + id)
                .build()
                .execute(callback)
    }

    /**
     * 接受调配
     */
    fun accept(reqId: String, callback: APIResponseCallback<String>) {
        // accept and reject both post the request id as reqId; reject also sends a comment.
        OkHttpUtils.post()
                .url("http://api.dealer.example/transitionApprovement/accept")
                .addParams("reqId", reqId)
                .build()
                .execute(callback)
    }

    /**
     * 拒绝调配
     */
    fun reject(reqId: String, comment: String, callback: APIResponseCallback<String>) {
        OkHttpUtils.post()
                .url("http://api.dealer.example/transitionApprovement/reject")
                .addParams("reqId", reqId)
                .addParams("comment", comment)
                .build()
                .execute(callback)
    }

    /**
     * 库存变更记录
     */
    fun inventoryRecordList(status: String, page: Int, size: Int, callback: APIResponseListResultCallback<Inventory>) {
        // Paging and status are collected in a map and added in one params call; the three keys
        // are distinct, so none overwrites another.
        val map = HashMap<String, String>()
        map.put("page", page.toString())
        map.put("size", size.toString())
        map.put("status", status)
        OkHttpUtils.get()
                .url("http://api.dealer.example/storageRequest/records")
                .params(map)
                .build()
                .execute(callback)
    }
}
