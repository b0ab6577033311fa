/*
 * Shows one customer's missions as a single list fetched once. initView reads the Customer from
 * the "data" argument, binds a MissionAdapter to the shared data list, disables refresh and
 * load-more, and calls initData. A 200 response appends the whole result list and redraws the
 * adapter. Errors and other codes are ignored, which leaves the empty view visible.
 */
package com.raldator.aiche_fenxiao.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.MissionAdapter
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseFragment
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.bean.Mission
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.layout_rv.*

import okhttp3.Call

/**
 * Taps are ignored, and the long-click handler returns true, so every long-press counts as
 * handled.
 */
class MissionFragment:BaseFragment(),MultiItemTypeAdapter.OnItemClickListener {
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return true
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

    }

    override fun getLayoutId(): Int = R.layout.layout_rv
    lateinit var customer:Customer
    var data = ArrayList<Mission>()
    lateinit var adapter:MissionAdapter

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // Without a Customer stored under "data" in the arguments, this cast throws.
        customer = bundle.getSerializable("data") as Customer
        adapter =  MissionAdapter(activity,data)
        adapter.setOnItemClickListener(this)
        rv.setAdapter(adapter)
        rv.addItemDecoration(RecycleViewDivider(context,10f))
        rv.layoutManager = LinearLayoutManager(context)
        rv.emptyView = empty_view
        rv.setLoadingMoreEnabled(false)
        rv.setPullRefreshEnabled(false)
        initData()
    }

    /**
     * This is called only from initView, and it appends without clearing data first.
     */
    private fun initData() {
        CustomerApi.missionList(customer.customerId,object : APIResponseListCallback<Mission>(Mission::class.java){
            override fun onResponse(response: ResponseListWrapper<Mission>?, id: Int) {
                response?.let{
                    if(it.code == 200){
                        // Here the result is itself the list of missions, not a paged wrapper with
                        // rows.
                        data.addAll(it.result)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
            }

        })
    }
}
