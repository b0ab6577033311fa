/*
 * Lists one group of messages as a paged pull-to-refresh list and opens `detail` for the tapped
 * row. `onRefresh` resets page to 0 and `onLoadMore` advances it. Each one first sets
 * `loadingState`, and then `fetchData` asks `MessageApi` for that page. The callbacks read
 * `loadingState` to decide whether to replace or append rows and which spinner to stop. Subclasses
 * override `group`, `heading` and `detail` to reuse the same flow.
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
import com.raldator.aiche_fenxiao.bean.LoadingState.LOADING_MORE
import com.raldator.aiche_fenxiao.bean.LoadingState.REFRESHING
import com.raldator.aiche_fenxiao.bean.MessageTypeGroup
import com.raldator.aiche_fenxiao.bean.NormalMessage
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_message_system_list.*
import okhttp3.Call

open class MessagePerformancePlanListActivity : BaseBlackActivity() {

    // The group listed, its title and the screen a row opens; MessageCustomerAssignmentListActivity lists another group.
    open val group = MessageTypeGroup.PERFORMANCE_PLAN
    open val heading = "考核计划"
    open val detail: Class<*> = AssessmentDetailActivity::class.java

    /**
     * Records which gesture started the fetch in flight, for the callbacks in `fetchData` to read.
     */
    private var loadingState = LoadingState.REFRESHING

    /**
     * This list is shared with the adapter and is changed in place and then followed by
     * `notifyDataSetChanged`, so the adapter keeps seeing the same list.
     */
    var data = ArrayList<NormalMessage>()
    lateinit var adapter: MessageNormalAdapter

    override fun getContentView(): Int = R.layout.activity_message_system_list

    override fun initView() {
        setBack()
        setTitle(heading)
        initRecyclerView()
        initData()
    }

    private fun initRecyclerView() {
        adapter = MessageNormalAdapter(this, data)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = true

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val b = Bundle()
                // `position` counts `XRecyclerView`'s refresh header as row 0, so position 1 is
                // `data[0]`. The detail screen receives `targetId` as "data" and the message id as
                // "messageId".
                b.putInt("data", data[position - 1].targetId.toInt())
                b.putLong("messageId", data[position - 1].id)
                startActivity(detail, b)
                // The row is marked read locally so it updates at once without reloading the page.
                data[position - 1].isRead = true
                adapter.notifyDataSetChanged()
            }
        })
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this)
        rv.setLoadingMoreProgressStyle(22)
        rv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadingState = REFRESHING
                page = 0
                fetchData()
            }

            override fun onLoadMore() {
                loadingState = LOADING_MORE
                // With `hasMoreData` false, no request is sent and `loadMoreComplete` alone stops
                // the footer spinner.
                if (hasMoreData) {
                    page++
                    fetchData()
                } else {
                    rv.loadMoreComplete()
                }
            }
        })
        rv.setEmptyView(empty_view)
    }

    private fun initData() {
        // `refresh()` drives `onRefresh`, so the first load takes the same path as a pull-down:
        // page 0 and REFRESHING.
        rv.refresh()
    }

    private fun fetchData() {
        MessageApi.normalMessage(page, size, group, object : APIResponseListResultCallback<NormalMessage>(NormalMessage::class.java) {

            override fun onAfter(id: Int) {
                super.onAfter(id)
                // Stops the indicator that belongs to the gesture that started this request.
                when (loadingState) {
                    REFRESHING -> rv.refreshComplete()
                    LOADING_MORE -> rv.loadMoreComplete()
                }
            }

            override fun onResponse(response: ResponseLisrResultWrapper<NormalMessage>, id: Int) {
                if (200 == response.code) {
                    // For example, total 25, size 10 and page 2 give 25 > 20, so more remain. At
                    // page 3, 25 > 30 fails and load-more stops fetching. A null result also ends
                    // paging.
                    hasMoreData = response.result != null && response.result.total > response.result.size * response.result.page
                    // A refresh replaces the list only once a 200 answer arrives, so the old rows
                    // stay visible during and after a failed refresh.
                    if (loadingState == REFRESHING) {
                        data.clear()
                    }
                    response.result?.rows?.let {
                        data.addAll(it)
                    }
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                // page was advanced for this load-more, so the next one asks for it again.
                if (loadingState == LOADING_MORE) page--
                showToast("网络错误")
            }

        })
    }

}
