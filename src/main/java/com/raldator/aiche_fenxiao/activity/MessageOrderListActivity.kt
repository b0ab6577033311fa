/*
 * Shows a paged list of messages in the ORDER_AUDIT group. Once the server confirms a tapped
 * message as read, it opens either the order approval screen or the order detail screen. Loading
 * works as follows: rv.refresh() leads to onRefresh, which resets page and calls fetchData, and
 * onLoadMore moves page forward while hasMoreData holds. data is the adapter's list and is cleared
 * or appended to in place before notifyDataSetChanged. A tap goes through markAsRead, so
 * navigation waits for a network round trip and does not happen if that call fails.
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
import com.raldator.aiche_fenxiao.bean.MessageType
import com.raldator.aiche_fenxiao.bean.MessageTypeGroup
import com.raldator.aiche_fenxiao.bean.NormalMessage
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_message_system_list.*

import okhttp3.Call

class MessageOrderListActivity : BaseBlackActivity() {
    /**
     * The same list instance the adapter is built with; it is only cleared and appended to here,
     * never reassigned.
     */
    var data:ArrayList<NormalMessage> = ArrayList()
    /**
     * Chosen by onRefresh or onLoadMore before each fetch; the reply callbacks read it to clear or
     * append and to end the matching spinner.
     */
    private  var loadingState: LoadingState = LoadingState.REFRESHING
    lateinit var adapter:MessageNormalAdapter

    override fun getContentView(): Int {
        return R.layout.activity_message_system_list
    }

    override fun initView() {
        setBack()
        setTitle("订单审核")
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
                // position is one higher than the index into data, so position 1 means data[0];
                // markAsRead applies the same offset to find the message.
                markAsRead(data[position - 1].id,position)
            }

        })
        rv.adapter = adapter
        rv.setLayoutManager(LinearLayoutManager(this))
        rv.setLoadingMoreProgressStyle(22)
        rv.setLoadingListener(object :XRecyclerView.LoadingListener{
            override fun onLoadMore() {
                loadingState = LoadingState.LOADING_MORE
                // With no further pages no request is made, but loadMoreComplete is still needed
                // to stop the footer spinner.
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

    /**
     * Asks the server to mark id as read, and only on a 200 reply opens the screen for the message
     * and flags it read locally. The tap handler passes the id of data[position - 1].
     */
    private fun markAsRead(id:Long,position: Int){
        // The tapped message, kept in case a refresh or load-more changes the list before the reply.
        val message = data[position - 1]
        MessageApi.markReadMessage(id,object :APIResponseCallback<String>(String::class.java){
            override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                if (response != null) {
                    // A missing or non-200 code shows an error and opens nothing; a null reply
                    // does nothing at all and shows no toast.
                    if(response.code == null || response.code != 200){
                        showToast("网络错误")
                        return
                    }
                    var args :Bundle = Bundle()
                    // ORDER_AUDIT messages open ApprovalOrderActivity with targetId under "data";
                    // any other type opens CarOrderDetailActivity with it under "orderId".
                    // targetId is narrowed to Int in both cases.
                    if(message.type == MessageType.ORDER_AUDIT.toString()){
                        args.putInt("data",message.targetId.toInt())
                        startActivity(ApprovalOrderActivity::class.java,args)
                    }else{
                        args.putInt("orderId",message.targetId.toInt())
                        startActivity(CarOrderDetailActivity::class.java,args)
                    }
                    // Set on the captured object, so the right message is flagged even if its
                    // index in data has changed.
                    message.read = true
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                // On failure the message stays unread and no screen opens.
                showToast("网络错误")
            }
        })
    }

    private fun initData() {
        // Goes through onRefresh, so the first load uses the pull-to-refresh path and spinner.
        rv.refresh()
    }

    private fun fetchData() {
        MessageApi.normalMessage(page,size,MessageTypeGroup.ORDER_AUDIT,object : APIResponseListResultCallback<NormalMessage>(NormalMessage::class.java){
            override fun onResponse(response: ResponseLisrResultWrapper<NormalMessage>, id: Int) {
                if (response.code != null && 200 == response.code) {
                    // Paging goes on while total exceeds size times page: total 25, size 10, page
                    // 2 gives 25 > 20, true; page 3 gives 25 > 30, false. A null result stops
                    // paging.
                    hasMoreData = if (response.result != null) response.result.total > response.result.size * response.result.page else false
                    if (loadingState == LoadingState.REFRESHING) {
                        // A refresh replaces the rows only after a successful reply; a load-more
                        // appends.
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
                // Called after both success and error, ending whichever spinner the current load
                // started.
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
