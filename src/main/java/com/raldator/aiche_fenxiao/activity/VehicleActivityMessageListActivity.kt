/*
 * Lists vehicle-activity messages in pages, using XRecyclerView for pull-to-refresh and load-more.
 * The loading listener sets loadingState and page before each fetchData call. The fetch callback
 * then reads loadingState to decide whether to replace or append rows, and which progress
 * indicator to stop. Tapping a row marks that message read and then opens the related car order.
 */
package com.raldator.aiche_fenxiao.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.MessageNormalAdapter
import com.raldator.aiche_fenxiao.api.MessageApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.LoadingState
import com.raldator.aiche_fenxiao.bean.MessageTypeGroup
import com.raldator.aiche_fenxiao.bean.NormalMessage
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import kotlinx.android.synthetic.main.activity_vehicle_message_list.*

import okhttp3.Call

class VehicleActivityMessageListActivity : BaseBlackActivity() {
    lateinit var adapter: MessageNormalAdapter
    /**
     * The adapter is given this list object itself and sees every change made in place, so the
     * list must be cleared and refilled rather than reassigned.
     */
    var data = arrayListOf<NormalMessage>()

    private var loadingState = LoadingState.REFRESHING

    override fun getContentView(): Int {
        return R.layout.activity_vehicle_message_list
    }

    override fun initView() {
        setBack()
        setTitle("车辆动态")
        initRecyclerView()
        initData()
    }

    private fun initRecyclerView() {
        adapter = MessageNormalAdapter(this@VehicleActivityMessageListActivity, data)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            // Returning true consumes long presses without doing anything with them.
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return true
            }

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // XRecyclerView counts its refresh header as position 0
                val message = data[position - 1]
                MessageApi.markReadMessage(message.id, object : APIResponseCallback<String>(String::class.java) {
                    // Opening the order in onAfter rather than onResponse means the detail screen
                    // opens whether or not marking the message as read succeeds.
                    override fun onAfter(id: Int) {
                        val b = Bundle()
                        // The message's targetId is converted to an Int and passed as the order
                        // id.
                        b.putInt("orderId", message.targetId.toInt())
                        startActivity(CarOrderDetailActivity::class.java, b)
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {

                    }

                    override fun onResponse(response: ResponseWrapper<String>?, id: Int) {

                    }
                })

            }

        })
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this@VehicleActivityMessageListActivity)
        rv.setLoadingMoreProgressStyle(22)
        rv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadingState = LoadingState.REFRESHING
                // A refresh always starts again from page 0.
                page = 0
                fetchData()
            }

            override fun onLoadMore() {
                loadingState = LoadingState.LOADING_MORE
                // When the last response reported no further rows, no request is sent; load-more
                // is simply closed and page stays where it is.
                if (hasMoreData) {
                    page++
                    fetchData()
                } else {
                    rv.loadMoreComplete()
                }
            }
        })
        rv.emptyView = empty_view
    }

    private fun initData() {
        // Calling refresh on the list starts the first load through the onRefresh listener above,
        // so the first page is fetched the same way as a pull-to-refresh.
        rv.refresh()
    }

    private fun fetchData() {
        MessageApi.normalMessage(
            page,
            size,
            MessageTypeGroup.VEHICLE_ACTIVITY,
            object : APIResponseListResultCallback<NormalMessage>(NormalMessage::class.java) {
                override fun onResponse(response: ResponseLisrResultWrapper<NormalMessage>, id: Int) {
                    if (200 == response.code) {
                        // Uses the page and size echoed back by the server. With total 25 and size
                        // 10: page 2 gives 25 > 20, so more rows remain; page 3 gives 25 > 30, so
                        // none remain. A null result means no more data.
                        hasMoreData = if (response.result != null) {
                            response.result.total > response.result.size * response.result.page
                        } else false
                        // A refresh throws away the old rows before the new page is added, while a
                        // load-more appends to them.
                        when (loadingState) {
                            LoadingState.REFRESHING -> {
                                data.clear()
                            }
                            else -> {}
                        }

                        // Null rows add nothing, but the adapter is still notified.
                        response.result?.rows?.let { data.addAll(it) }
                        adapter.notifyDataSetChanged()
                    }
                }

                // On error the list keeps its current rows, and a load-more asks for its page again.
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    if (loadingState == LoadingState.LOADING_MORE) page--
                    showToast("网络错误")
                }

                // onAfter runs after both success and error, so the refresh or load-more indicator
                // matching the current state is always stopped.
                override fun onAfter(id: Int) {
                    super.onAfter(id)
                    when (loadingState) {
                        LoadingState.REFRESHING -> {
                            rv.refreshComplete()
                        }
                        LoadingState.LOADING_MORE -> {
                            rv.loadMoreComplete()
                        }
                    }
                }
            })
    }
}
