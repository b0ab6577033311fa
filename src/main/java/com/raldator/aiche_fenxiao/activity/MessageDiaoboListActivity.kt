/*
 * Shows a paged list of messages from the VEHICLE_STORAGE_TRANSITION group and opens
 * ApprovalDiaoboActivity for a tapped one. initView sets up the XRecyclerView and then calls
 * rv.refresh(), whose onRefresh resets page to 0 and calls fetchData, while onLoadMore moves page
 * forward as long as hasMoreData holds. data is the adapter's own list, so fetchData and the click
 * handler change it in place and then call notifyDataSetChanged. loadingState records which kind
 * of load is running, so the reply knows whether to replace or append rows and which spinner to
 * stop.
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
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_message_system_list.*

import okhttp3.Call

/**
 * 调拨审核消息列表
 */
class MessageDiaoboListActivity : BaseBlackActivity() {
    /**
     * The same list instance the adapter is built with; the code here only clears and appends to
     * it, never reassigns it.
     */
    var data:ArrayList<NormalMessage> = ArrayList()
    /**
     * Set by onRefresh or onLoadMore before each fetch and read by the reply callbacks to choose
     * clear-or-append and which completion call to make.
     */
    private  var loadingState: LoadingState = LoadingState.REFRESHING
    lateinit var adapter:MessageNormalAdapter

    override fun getContentView(): Int {
        return R.layout.activity_message_system_list
    }

    override fun initView() {
        setBack()
        setTitle("调拨审核")
        initRecyclerView()
        initData()
    }


    private fun initRecyclerView() {
        adapter = MessageNormalAdapter(this,data)
        adapter.setOnItemClickListener(object :MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return true
            }

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                var b: Bundle = Bundle()
                // position is one higher than the index into data, so a tap at position 1 reads
                // data[0]. targetId is narrowed to Int for the "data" extra, while the message id
                // goes as a Long.
                b.putInt("data",data[position - 1].targetId.toInt())
                b.putLong("messageId",data[position-1].id)
                startActivity(ApprovalDiaoboActivity::class.java,b)
                // The message is only flagged read locally, with no server call, and the list is
                // redrawn so the item shows as read.
                data[position-1].read = true
                adapter.notifyDataSetChanged()

            }

        })
        rv.adapter = adapter
        rv.setLayoutManager(LinearLayoutManager(this))
        rv.setLoadingMoreProgressStyle(22)
        rv.setLoadingListener(object :XRecyclerView.LoadingListener{
            override fun onLoadMore() {
                loadingState = LoadingState.LOADING_MORE
                // With no further pages the request is skipped, but loadMoreComplete must still be
                // called to stop the footer spinner.
                if(hasMoreData) {
                    page++
                    fetchData()
                }else{
                    rv.loadMoreComplete()
                }
            }

            override fun onRefresh() {
                loadingState = LoadingState.REFRESHING
                page = 0
                fetchData()
            }

        })
        rv.setEmptyView(empty_view)
    }

    private fun initData() {
        // Triggers onRefresh through the view, so the first load takes the same path as a
        // pull-to-refresh and shows its spinner.
        rv.refresh()
    }

    private fun fetchData() {
        MessageApi.normalMessage(page,size,MessageTypeGroup.VEHICLE_STORAGE_TRANSITION,object : APIResponseListResultCallback<NormalMessage>(NormalMessage::class.java){
            override fun onResponse(response: ResponseLisrResultWrapper<NormalMessage>, id: Int) {
                if (response.code != null && 200 == response.code) {
                    // A further page exists while total is above the rows covered so far: total
                    // 25, size 10, page 2 gives 25 > 20, true; at page 3, 25 > 30 is false. A
                    // missing result ends paging.
                    hasMoreData = if (response.result != null) response.result.total > response.result.size * response.result.page else false
                    if (loadingState == LoadingState.REFRESHING) {
                        // Old rows stay on screen until a refresh reply succeeds and are only
                        // replaced then; a load-more appends instead.
                        data.clear()
                    }
                    response.result?.let {
                        it.rows?.let { data.addAll(it) }
                    }
                    adapter.notifyDataSetChanged()
                }

            }

            override fun onAfter(id: Int) {
                super.onAfter(id)
                // Runs after both success and failure, ending the spinner that matches the load
                // that was started.
                when (loadingState) {
                    LoadingState.REFRESHING -> rv.refreshComplete()
                    LoadingState.LOADING_MORE -> rv.loadMoreComplete()
                    else -> {}
                }

            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                // page was advanced for this load-more, so the next one asks for it again.
                if (loadingState == LoadingState.LOADING_MORE) page--
                showToast("网络错误")
            }

        })
    }
}
