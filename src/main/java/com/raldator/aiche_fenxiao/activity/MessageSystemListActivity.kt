/*
 * Lists system notices in a paged pull-to-refresh list and opens `MessageSystemActivity` with the
 * tapped notice. `onRefresh` and `onLoadMore` set `loadingState` and `page`, and then `fetchData`
 * asks `MessageApi` for that page. Its callbacks use `loadingState` to choose between replacing
 * and appending rows, and to pick which of the two spinners to stop. The first load is a
 * programmatic refresh, so it resets `page` to 0 just like a pull-down.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.MessageSystemAdapter
import com.raldator.aiche_fenxiao.api.MessageApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.LoadingState
import com.raldator.aiche_fenxiao.bean.LoadingState.LOADING_MORE
import com.raldator.aiche_fenxiao.bean.LoadingState.REFRESHING
import com.raldator.aiche_fenxiao.bean.SystemMessage
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_message_system_list.*
import okhttp3.Call

class MessageSystemListActivity : BaseBlackActivity() {

    /**
     * Set by the loading listener before every fetch and read by the callbacks in `fetchData`.
     */
    private var loadingState = LoadingState.REFRESHING

    var data = ArrayList<SystemMessage>()
    lateinit var adapter: MessageSystemAdapter

    override fun getContentView(): Int = R.layout.activity_message_system_list

    override fun initView() {
        setBack()
        setTitle("集团通知")
        initRecyclerView()
        initData()
    }

    private fun initRecyclerView() {
        adapter = MessageSystemAdapter(this, data)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = true

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val intent = Intent(this@MessageSystemListActivity, MessageSystemActivity::class.java)
                // `position - 1` skips the refresh header row that the list counts as position 0.
                // The whole `SystemMessage` goes as a serializable extra, which
                // `MessageSystemActivity` reads back under the same key.
                intent.putExtra("message", data[position - 1])
                startActivity(intent)
                // The read flag is set locally so the row updates at once; the detail screen
                // separately reports the read to the server.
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
                // Without more data, the footer spinner is stopped and no request is sent.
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
        rv.refresh()
    }

    private fun fetchData() {
        MessageApi.systemMessage(page, size, object : APIResponseListResultCallback<SystemMessage>(SystemMessage::class.java) {

            override fun onAfter(id: Int) {
                super.onAfter(id)
                when (loadingState) {
                    REFRESHING -> rv.refreshComplete()
                    LOADING_MORE -> rv.loadMoreComplete()
                }
            }

            override fun onResponse(response: ResponseLisrResultWrapper<SystemMessage>, id: Int) {
                if (200 == response.code) {
                    // Compares the server's total with size times its page. For example, total 12,
                    // size 10 and page 1 give 12 > 10, so one more load is allowed. At page 2, 12
                    // > 20 is false.
                    hasMoreData = response.result != null && response.result.total > response.result.size * response.result.page
                    // Clearing waits for a 200 answer, so a failed refresh keeps the rows already
                    // shown.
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
