/*
 * Shows a customer's basic details in a fragment. initView reads the Customer passed in the bundle
 * to get its id, attaches a car-series list to the RecyclerView, requests fresh details from
 * CustomerApi and registers a broadcast receiver. Each edit-customer broadcast repeats that
 * request. A successful reply replaces customer and redraws every field through setView. The
 * receiver stays registered on the activity until onDestroy.
 */
package com.raldator.aiche_fenxiao.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.CarSeriesAdapter
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseFragment
import com.raldator.aiche_fenxiao.bean.CarSeries
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.contact.StaticData
import com.raldator.aiche_fenxiao.util.DateUtil
import com.raldator.aiche_fenxiao.view.RecycleViewDivider

import kotlinx.android.synthetic.main.fragment_custom_info.*

import okhttp3.Call

/**
 * 客户详情里的基本信息界面
 */
class CustomerInfoFragment : BaseFragment() {

    lateinit var adapterCar: CarSeriesAdapter
    /**
     * The adapter holds this same list, so setView clears and refills it in place and then
     * notifies the adapter.
     */
    var carTypeData: java.util.ArrayList<CarSeries> = java.util.ArrayList()
    var customerId: Int = 0
    lateinit var customer: Customer

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The bundle must carry a Customer under "data". Only its id is used directly, because the
        // fields are drawn after the network reply.
        customer = bundle.getSerializable("data") as Customer
        customerId = customer.customerId
        // The adapter must exist before initData runs, since setView calls notifyDataSetChanged on
        // it.
        adapterCar = CarSeriesAdapter(activity, carTypeData)
        rv.adapter = adapterCar
        rv.layoutManager = LinearLayoutManager(activity)
        rv.addItemDecoration(RecycleViewDivider(activity))

        initData()

        //注册广播
        val filter = IntentFilter()
        filter.addAction("com.aichezaixian.edit_customer")
        // Registered on the activity rather than the fragment, so onDestroy has to unregister it
        // from the activity.
        activity.registerReceiver(reciever, filter)
    }

    /**
     * 客户信息修改后重新请求接口
     */
    var reciever: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Only the action added to the filter in initView triggers a reload; any other action
            // is ignored.
            when (intent?.action) {
                "com.aichezaixian.edit_customer" -> {
                    initData()
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        activity.unregisterReceiver(reciever)
    }

    private fun initData() {
        CustomerApi.customerDetail(customerId, object : APIResponseCallback<Customer>(Customer::class.java) {
            override fun onResponse(response: ResponseWrapper<Customer>?, id: Int) {
                // Only code 200 redraws the view. Other codes show nothing, and the earlier values
                // stay on screen.
                if (response?.code == 200) {
                    customer = response.result
                    setView()
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }

        })
    }

    private fun setView() {
        name.text = customer.customerName
        // Any gender other than "MALE", including null, is shown as "女".
        if (customer.gender != null) {
            if (customer.gender == "MALE") {
                sex.text = "男"
            } else {
                sex.text = "女"
            }
        } else {
            sex.text = "女"
        }
        phone.text = customer.mobile
        IDcard.text = customer.identityNo
        tv_age.text = customer.age.toString()
        tv_birth.text = customer.birthday
        // sourseDataEN and sourseData are parallel: the index of the matching code picks the
        // label. With no match, tv_sourse keeps its earlier text.
        for ((index, value) in StaticData.sourseDataEN.withIndex()) {
            if (value == customer.obtainWay)
                tv_sourse.text = StaticData.sourseData[index]
        }
        car_type.text = customer.ownCar
        tv_buy_date.text = customer.dateOfPurchase
        // Shows "A-B-C" for province A, city B and area C only when all three are non-empty;
        // otherwise the address is blanked.
        if (customer.province.isNullOrEmpty() || customer.city.isNullOrEmpty() || customer.area.isNullOrEmpty())
            address.text = ""
        else
            address.text = "${customer.province}-${customer.city}-${customer.area}"
        address_detail.text = customer.address
        qq_num.text = customer.qq
        wx_num.text = customer.wechat
        email.text = customer.email
        inviter.text = customer.introducer
        // A null reception time leaves the previous text in place.
        if (customer.receptionTime != null)
            reception_time.text = DateUtil.timeFormatDateAndTime(customer.receptionTime)
        for ((index, value) in StaticData.levelDataEn.withIndex()) {
            if (value == customer.purposeLevel)
                intention_status.text = StaticData.levelData[index]
        }
        notice.text = customer.remark
        carTypeData.clear()
        // Each purpose product becomes one row whose name joins brand, series and product with
        // spaces.
        for (d in customer.purposeProductList) {
            val data = CarSeries()
            data.name = "${d.brandName} ${d.seriesName} ${d.productName}"
            carTypeData.add(data)
        }
        adapterCar.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_custom_info
    }
}
