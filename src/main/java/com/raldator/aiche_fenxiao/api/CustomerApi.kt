/*
 * Sends customer, follow-up, task, colleague and transfer requests, each method building one
 * OkHttpUtils request and handing the response to the caller's callback. Most endpoints sit under
 * the shared path prefix, while a few use their own absolute customer URLs. Creating a customer
 * posts a Gson JSON body, while edits, tasks, follow-ups and transfers post form fields and reads
 * send GET query parameters. The customer list maps filter labels to API values through parallel
 * arrays in StaticData, so those arrays must stay aligned index by index.
 */
package com.raldator.aiche_fenxiao.api

import com.google.gson.Gson
import com.raldator.aiche_fenxiao.bean.ColleagueGroup
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.bean.CustomerSubmit
import com.raldator.aiche_fenxiao.bean.Follow
import com.raldator.aiche_fenxiao.bean.Mission
import com.raldator.aiche_fenxiao.bean.ReservationHistoryItem
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.contact.StaticData
import com.zhy.http.okhttp.OkHttpUtils
import okhttp3.MediaType

object CustomerApi {
    /**
     * Base prefix that endpoint names such as "createCustomer" and "myCustomer" are appended to;
     * it ends in a slash so plain concatenation forms the path.
     */
    private var path = "http://api.dealer.example/employee/"

    /**
     * 创建客户
     */
    fun createCustomer(
            username: String,
            gender: String,
            mobile: String,
            identityNo: String?,
            age: Int?,
            birthday: String?,
            obtainWay: String,
            ownCar: String?,
            dateOfPurchase: String?,
            areaId: Int,
            address: String?,
            qq: String?,
            wechat: String?,
            email: String?,
            productId: ArrayList<Int>,
            receptionTime: String,
            purposeLevel: String,
            introducer: String?,
            remarks: String?,
            callback: APIResponseCallback<String>
    ) {
        // Copies the arguments into a CustomerSubmit bean so Gson can serialise them as one JSON
        // object; unlike editCustomer, this also carries mobile, obtainWay, productId,
        // receptionTime, purposeLevel, introducer and remarks.
        val data = CustomerSubmit()
        data.userName = username
        data.gender = gender
        data.mobile = mobile
        data.identityNo = identityNo
        // A null age leaves the bean's age at whatever CustomerSubmit starts with, instead of
        // assigning null.
        if (age != null) {
            data.age = age
        }
        data.birthday = birthday
        data.obtainWay = obtainWay
        data.ownCar = ownCar
        data.dateOfPurchase = dateOfPurchase
        data.areaId = areaId
        data.qq = qq
        data.wechat = wechat
        data.email = email
        data.productId = productId
        data.receptionTime = receptionTime
        data.purposeLevel = purposeLevel
        data.introducer = introducer
        data.remarks = remarks
        data.address = address
        // Gson drops null fields by default, so optional values left null are absent from the JSON
        // rather than sent as null.
        val json = Gson().toJson(data)
        // Posts the JSON as the raw request body with an application/json media type, not as form
        // fields.
        OkHttpUtils.postString()
                .url(path + "createCustomer")
                .content(json)
                .mediaType(MediaType.parse("application/json"))
                .build()
                .execute(callback)
    }

    /**
     * 编辑客户
     */
    fun editCustomer(
            userId: String,
            username: String,
            gender: String,
            identityNo: String?,
            age: Int?,
            birthday: String?,
            ownCar: String?,
            dateOfPurchase: String?,
            areaId: Int,
            address: String?,
            qq: String?,
            wechat: String?,
            email: String?,
            callback: APIResponseCallback<String>
    ) {
        // userId, userName and gender are always sent; every other field goes in only when the
        // caller supplies it, so the request carries no key for an omitted value.
        val map = HashMap<String, String>()
        map.put("userId", userId)
        map.put("userName", username)
        map.put("gender", gender)
        if (identityNo != null) {
            map.put("identityNo", identityNo)
        }
        if (age != null) {
            map.put("age", age.toString())
        }
        if (birthday != null) {
            map.put("birthday", birthday)
        }
        if (ownCar != null) {
            map.put("ownCar", ownCar)
        }
        if (dateOfPurchase != null) {
            map.put("dateOfPurchase", dateOfPurchase)
        }
        // areaId is not nullable, so 0 stands for no area and leaves the key out; for example 310
        // is sent as "310" while 0 sends nothing.
        if (areaId != 0) {
            map.put("areaId", areaId.toString())
        }
        if (address != null) {
            map.put("address", address)
        }
        if (qq != null) {
            map.put("qq", qq)
        }
        if (wechat != null) {
            map.put("wechat", wechat)
        }
        if (email != null) {
            map.put("email", email)
        }
        // Form-encoded POST of the map; mobile and purpose level are not among the fields this
        // call sends.
        OkHttpUtils.post()
                .url(path + "updateCustomer")
                .params(map)
                .build()
                .execute(callback)
    }

    /**
     * 客户列表
     */
    fun customerList(
            purposeLevel: String?,
            time: String?,
            inputSearch: String?,
            page: Int,
            size: Int,
            callback: APIResponseListResultCallback<Customer>
    ) {
        val builder = OkHttpUtils.get()
                .url(path + "myCustomer")
        // 将中文筛选项转换为接口使用的英文值
        if (!purposeLevel.isNullOrEmpty()) {
            // levelData and levelDataEn are parallel arrays: a label matched at index 2 of
            // levelData sends the entry at index 2 of levelDataEn. The first match wins, and a
            // label with no match adds no purposeLevel parameter at all.
            for (index in StaticData.levelData.indices) {
                if (StaticData.levelData[index] == purposeLevel) {
                    builder.addParams("purposeLevel", StaticData.levelDataEn[index])
                    break
                }
            }
        }
        // Same lookup for the time filter over timeData and timeDataEn; null, empty or unmatched
        // values send no time parameter.
        if (!time.isNullOrEmpty()) {
            for (index in StaticData.timeData.indices) {
                if (StaticData.timeData[index] == time) {
                    builder.addParams("time", StaticData.timeDataEn[index])
                    break
                }
            }
        }
        // Free text is passed through unchanged; null or empty skips it.
        if (!inputSearch.isNullOrEmpty()) {
            builder.addParams("inputSearch", inputSearch)
        }
        // Paging is always sent, whatever filters were added above.
        builder.addParams("page", page.toString())
                .addParams("size", size.toString())
        builder.build()
                .execute(callback)
    }

    /**
     * 公共池客户列表
     */
    fun unAssignedCustomerList(page: Int, size: Int, callback: APIResponseListResultCallback<Customer>) {
        // Uses its own absolute URL instead of the path prefix and takes only paging, no filters.
        val builder = OkHttpUtils.get()
                .url("http://api.dealer.example/customers/unassigned")
        builder.addParams("page", page.toString())
                .addParams("size", size.toString())
        builder.build()
                .execute(callback)
    }


    /**
     * 客户详情
     */
    fun customerDetail(customerId: Int, callback: APIResponseCallback<Customer>) {
        OkHttpUtils.get()
                .url(path + "customerDetail")
                .addParams("customerId", customerId.toString())
                .build()
                .execute(callback)
    }

    /**
     * 跟单历史
     */
    fun followHistory(customerId: Int, callback: APIResponseListResultCallback<Follow>) {
        // Always asks for page 0 with size 100, so at most 100 follow-ups come back; callers
        // cannot page further.
        OkHttpUtils.get()
                .url(path + "followup")
                .addParams("page", 0.toString())
                .addParams("size", 100.toString())
                .addParams("customerId", customerId.toString())
                .build()
                .execute(callback)
    }

    /**
     * 任务列表
     */
    fun missionList(customerId: Int, callback: APIResponseListCallback<Mission>) {
        // Unlike followHistory, the result goes to a plain list callback and no paging is sent.
        OkHttpUtils.get()
                .url(path + "task")
                .addParams("customerId", customerId.toString())
                .build()
                .execute(callback)
    }

    /**
     * 创建任务
     */
    fun createMission(comment: String, title: String, reminderTime: String, customerId: Int, callback: APIResponseCallback<String>) {
        // Form-encoded POST; reminderTime is sent exactly as given, with no parsing or formatting
        // here.
        OkHttpUtils.post()
                .url(path + "createTask")
                .addParams("comment", comment)
                .addParams("title", title)
                .addParams("reminderTime", reminderTime)
                .addParams("customerId", customerId.toString())
                .build()
                .execute(callback)
    }

    /**
     * 创建跟单
     */
    fun createFollow(comment: String, customerId: Int, purposeLevel: String, callback: APIResponseCallback<String>) {
        // purposeLevel is posted as given, without the label-to-value mapping that customerList
        // applies.
        OkHttpUtils.post()
                .url(path + "createFollowup")
                .addParams("comment", comment)
                .addParams("purposeLevel", purposeLevel)
                .addParams("customerId", customerId.toString())
                .build()
                .execute(callback)
    }

    /**
     * 同事列表
     */
    fun sellers(showSelf: Boolean, callback: APIResponseListCallback<ColleagueGroup>) {
        // showSelf goes out as the text "true" or "false".
        OkHttpUtils.get()
                .url(path + "sellers")
                .addParams("showSelf", showSelf.toString())
                .build()
                .execute(callback)
    }

    /**
     * 划转
     */
    fun transfer(customerId: String, transferId: String, comment: String, action: String, callback: APIResponseCallback<String>) {
        // Both ids and action are already strings and are posted unchanged as form fields.
        OkHttpUtils.post()
                .url(path + "transfer")
                .addParams("customerId", customerId)
                .addParams("transferId", transferId)
                .addParams("comment", comment)
                .addParams("action", action)
                .build()
                .execute(callback)
    }

    /**
     * 到店记录
     */
    fun reservationHistory(customerId: Long, callback: APIResponseListCallback<ReservationHistoryItem>) {
        // customerId is a Long here and forms a path segment before consultations, not a query
        // parameter.
        OkHttpUtils.get()
                .url("http://api.dealer.example/customers/" + customerId + "/consultations")
                .build()
                .execute(callback)
    }

    /**
     * 公共池客户数
     */
    fun unAssignedCustomerCount(callback: APIResponseCallback<Int>) {
        // GET with no parameters; the result is typed as Int through the callback.
        val builder = OkHttpUtils.get()
                .url("http://api.dealer.example/customers/unassigned_count")
        builder.build()
                .execute(callback)
    }
}
