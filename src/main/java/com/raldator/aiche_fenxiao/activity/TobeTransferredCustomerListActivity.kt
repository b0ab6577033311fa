/*
 * Lists unassigned customers in a paged pull-to-refresh list and opens AllotmentSaleActivity to
 * assign the tapped one. A refresh resets the page to 0 and replaces mData, while a load-more
 * advances the page and appends. loadingState records which of the two is running, so the shared
 * response, error and completion handlers know whether to clear the list, undo the page step and
 * which spinner to stop. A successful return from the assignment screen starts a fresh refresh.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.UnassignedCustomerAdapter
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.bean.LoadingState
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_tobe_transferred_customer_list.*
import okhttp3.Call

class TobeTransferredCustomerListActivity : BaseBlackActivity() {
    /**
     * Request code for the assignment screen; onActivityResult matches on it.
     */
    private var REQUEST_CODE_TRANSFER: Int =0
    override fun getContentView(): Int {
        return R.layout.activity_tobe_transferred_customer_list
    }

    override fun initView() {
        setBack()
        setTitle("待分配客户")
        initRecyclerView()
        initData()
    }

    private fun initData() {
        // Starts the list's own refresh, which reaches fetchData through onRefresh below, so
        // loadingState and the page are set the same way as for a pull.
        rv.refresh()
    }





    //****************************  recyclerview begin
    lateinit  var adapter: UnassignedCustomerAdapter
    /**
     * Set by the loading listener before each fetch and read by every callback of that fetch.
     */
    private var loadingState = LoadingState.REFRESHING


    val mData: MutableList<Customer> = arrayListOf()
    private fun initRecyclerView() {

        adapter = UnassignedCustomerAdapter(this, mData)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {

                return true
            }

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Subtracts one from the click position before indexing mData, so position 1 maps
                // to the first customer.
                val customer = mData[position - 1]
                // Passes the customer id under the key "data".
                startActivityForResult(AllotmentSaleActivity::class.java,REQUEST_CODE_TRANSFER, Bundle().apply { putInt("data", customer.customerId) })
            }

        })
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this)
        rv.setLoadingMoreProgressStyle(22)
        rv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadingState = LoadingState.REFRESHING
                // Restarts paging from page 0; the list is cleared only when the reply arrives, so
                // old rows stay on screen while loading.
                page = 0
                fetchData()
            }

            override fun onLoadMore() {
                loadingState = LoadingState.LOADING_MORE
                // When the last reply showed no more rows, the page is not advanced and the footer
                // is closed straight away.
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

    private fun fetchData() {
        CustomerApi.unAssignedCustomerList(page, size, object : APIResponseListResultCallback<Customer>(Customer::class.java) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                // page was advanced for this load-more, so the next one asks for it again.
                if (loadingState == LoadingState.LOADING_MORE) page--
                showToast("网络错误")
            }

            override fun onResponse(response: ResponseLisrResultWrapper<Customer>, id: Int) {
                // Replies with any other code change nothing here; onAfter still closes the
                // spinner.
                when (response.code) {
                    200 -> {
                        // Uses the paging fields of the reply: with total 25 and size 10, page 2
                        // gives 20 < 25 so more is expected, while page 3 gives 30 and stops
                        // further loads; a null result also stops them.
                        hasMoreData = if (response.result != null && response.result.total > response.result.size * response.result.page) {
                            true
                        } else {
                            false
                        }
                        if (loadingState == LoadingState.REFRESHING) {
                            // Clears only on refresh, so a load-more appends after the rows
                            // already shown.
                            mData.clear()
                        }
                        if (response.result != null && response.result.rows!= null) {
                            mData.addAll(response.result.rows)
                        }
                        adapter.notifyDataSetChanged()

                    }
                }
            }

            override fun onAfter(id: Int) {
                super.onAfter(id)
                // Closes whichever indicator the current fetch opened.
                when (loadingState) {
                    LoadingState.REFRESHING -> {
                        rv.refreshComplete()
                    }
                    LoadingState.LOADING_MORE -> {
                        rv.loadMoreComplete()
                    }
                    else -> {
                    }
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            REQUEST_CODE_TRANSFER ->{
                // Only a successful assignment reloads the list from the first page.
                if (resultCode== RESULT_OK){
                    initData()
                }
            }
        }


    }
    //**************************************   recyclerview end

}
