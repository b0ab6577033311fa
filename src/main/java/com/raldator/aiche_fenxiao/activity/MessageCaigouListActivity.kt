/*
 * Shows a paged list of vehicle-purchase messages and opens the approval screen for the tapped
 * message. Pull-to-refresh resets page to 0, and load-more advances it. Both then call fetchData.
 * loadingState is set just before each request and tells the callback two things: whether to clear
 * data before adding the new rows, and which XRecyclerView completion call to make.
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

class MessageCaigouListActivity : BaseBlackActivity() {

    override fun getContentView() = R.layout.activity_message_system_list

    private var loadingState: LoadingState = LoadingState.REFRESHING

    lateinit var adapter: MessageNormalAdapter
    var data: ArrayList<NormalMessage> = arrayListOf()

    override fun initView() {
        setBack()
        setTitle("采购审核")
        initRecyclerView()
        initData()
    }

    private fun initRecyclerView() {
        adapter = MessageNormalAdapter(this,data)

        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return true
            }

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val b = Bundle()
                // The reported position is one ahead of the index in data, so subtracting one maps
                // position 1 to data[0].
                b.putInt("data", data[position - 1].targetId.toInt())
                b.putLong("messageId",data[position - 1].id)
                startActivity(ApprovalCaigouActivity::class.java,b)
            }

        })

        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this)
        rv.setLoadingMoreProgressStyle(22)

        rv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                loadingState = LoadingState.LOADING_MORE
                // When no pages remain, the spinner is stopped directly and no request is sent.
                if (hasMoreData) {
                    page += 1
                    fetchData()
                }
                else rv.loadMoreComplete()
            }

            override fun onRefresh() {
                loadingState = LoadingState.REFRESHING
                page = 0
                fetchData()
            }
        })

        rv.emptyView = empty_view
    }

    private fun initData() {
        // XRecyclerView.refresh() calls onRefresh through the loading listener, so the first load
        // follows the same path as pull-to-refresh.
        rv.refresh()
    }

    private fun fetchData() {
        MessageApi.normalMessage(page,size,MessageTypeGroup.VEHICLE_PURCHASE,object: APIResponseListResultCallback<NormalMessage>(NormalMessage::class.java){
            override fun onResponse(response: ResponseLisrResultWrapper<NormalMessage>, id: Int) {
                if (200 == response.code) {
                    // More data remains while total exceeds size times the page the server
                    // reports. For example, total 25 with size 10 at page 2 gives 25 > 20, which
                    // is true. At page 3 it gives 25 > 30, which is false. A null result also
                    // gives false.
                    hasMoreData = response.result != null && response.result.total > response.result.size * response.result.page

                    // Only a refresh clears data. Load-more appends, and a non-200 code leaves the
                    // list untouched.
                    if (loadingState == LoadingState.REFRESHING) data.clear()

                    response.result?.rows?.let { data.addAll(it) }

                    adapter.notifyDataSetChanged()
                }
            }

            override fun onAfter(id: Int) {
                super.onAfter(id)
                // onAfter runs after both a response and an error, so the matching spinner stops
                // in either case.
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
