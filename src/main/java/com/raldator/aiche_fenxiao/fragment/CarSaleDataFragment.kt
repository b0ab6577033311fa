/*
 * Lists car orders of one status with pull-to-refresh and load-more, and opens an order's detail
 * screen on tap. initView reads the status from the bundle and binds the adapter to the shared
 * data list. It also starts the first load and registers a broadcast receiver. Pull-to-refresh and
 * the broadcast both reset page to 0 and call initData(REFRESH), while load-more keeps the current
 * page. Each successful response appends rows and advances page, so the next load-more asks for
 * the following page. onAfter then stops the indicator that matches the request.
 */
package com.raldator.aiche_fenxiao.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.activity.CarOrderDetailActivity
import com.raldator.aiche_fenxiao.adapter.CarOrderAdapter
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.base.BaseFragment
import com.raldator.aiche_fenxiao.bean.CarOrder
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.layout_rv.*
import okhttp3.Call

/**
 * 订单管理-订单列表
 */
class CarSaleDataFragment : BaseFragment(), MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Returning true consumes the long press without doing anything else.
     */
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return true
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // position includes the XRecyclerView header, hence the offset
        with(bundle) {
            // With the single header row, tapping position 1 opens data[0].
            putInt("orderId", data[position - 1].id)
            startActivity(CarOrderDetailActivity::class.java, this)
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_rv

    lateinit var adapter: CarOrderAdapter

    /**
     * Any broadcast carrying the refresh action reloads the list from the first page, the same way
     * pull-to-refresh does.
     */
    var reciever: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            page = 0
            initData(REFRESH)
        }
    }

    lateinit var status: String
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        status = bundle.getString("statusStr")

        // The adapter holds this same list instance, so the clear and addAll calls in initData
        // followed by notifyDataSetChanged are what update the screen.
        adapter = CarOrderAdapter(activity, data)
        adapter.setOnItemClickListener(this)
        rv.adapter = adapter
        rv.addItemDecoration(RecycleViewDivider(context, 10f))
        rv.layoutManager = LinearLayoutManager(context)
        rv.setLoadingMoreProgressStyle(22)
        rv.setEmptyView(empty_view)
        rv.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {
                page = 0
                initData(REFRESH)
            }

            override fun onLoadMore() {
                initData(LOADMORE)
            }
        })
        initData(REFRESH)

        val filter = IntentFilter()
        filter.addAction("com.aichezaixian.refresh_order")
        // Registered on the host activity, which is why onDestroy unregisters it through that same
        // activity.
        getActivity()!!.registerReceiver(reciever, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        getActivity()!!.unregisterReceiver(reciever)
    }

    var data = ArrayList<CarOrder>()
    private fun initData(state: Int) {
        OrderApi.orderList(status, page, size, object : APIResponseListResultCallback<CarOrder>(CarOrder::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }

            override fun onResponse(response: ResponseLisrResultWrapper<CarOrder>?, id: Int) {
                response?.apply {
                    // Any other code leaves data and page unchanged, and onAfter still stops the
                    // loading indicator.
                    if (code == 200) {
                        if (state == REFRESH) {
                            // Only a refresh replaces the list, while load-more appends to it.
                            data.clear()
                        }
                        data.addAll(result.rows)
                        adapter.notifyDataSetChanged()
                        // page advances only on success, so a failed load-more asks for the same
                        // page again next time.
                        ++page
                    }
                }
            }

            // Stops whichever indicator matches the state that started this request, while the
            // screen still has its view.
            override fun onAfter(id: Int) {
                super.onAfter(id)

                if (state == REFRESH) {
                    rv?.refreshComplete()
                } else if (state == LOADMORE) {
                    rv?.loadMoreComplete()
                }
            }
        })
    }
}
