/*
 * Shows one customer's follow-up history as a single, unpaged list. initView takes the Customer
 * passed under the "data" argument, binds a FollowAdapter to the shared data list, turns off
 * pull-to-refresh and load-more, and then calls initData, which fetches the history once. On a 200
 * response the returned rows are appended to data and the adapter redraws. Errors and any other
 * code are ignored, so the list stays empty and the empty view shows.
 */
package com.raldator.aiche_fenxiao.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.FollowAdapter
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseFragment
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.bean.Follow
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_history_follow.*

import okhttp3.Call

/**
 * Item clicks do nothing, and the long-click handler returns true, which marks every long-press as
 * handled.
 */
class HistoryFollowFragment:BaseFragment(),MultiItemTypeAdapter.OnItemClickListener {
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return true
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

    }

    override fun getLayoutId(): Int = R.layout.fragment_history_follow
    lateinit var customer:Customer
    var data = ArrayList<Follow>()
    lateinit var adapter:FollowAdapter


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The arguments must hold a Customer under "data", because a missing or differently typed
        // value makes this cast throw.
        customer = bundle.getSerializable("data") as Customer
        // The adapter keeps a reference to this same data list, so later additions only need
        // notifyDataSetChanged.
        adapter =  FollowAdapter(activity,data)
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
     * This runs once from initView, and its rows are appended without clearing what data already
     * holds.
     */
    private fun initData() {
        CustomerApi.followHistory(customer.customerId,object:APIResponseListResultCallback<Follow>(Follow::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int) {
            }

            override fun onResponse(response: ResponseLisrResultWrapper<Follow>?, id: Int) {
                response?.let{
                    if(it.code == 200){
                        data.addAll(it.result.rows)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

        })
    }
}
