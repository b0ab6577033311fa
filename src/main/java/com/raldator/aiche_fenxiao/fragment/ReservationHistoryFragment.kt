/*
 * Shows one customer's reservation history as a single, non-paged list. initView reads the
 * Customer from the arguments, wires the adapter and the XRecyclerView, and then calls initData.
 * initData fetches the history once through CustomerApi.reservationHistory. On a 200 reply it
 * appends the rows to the shared data list and notifies the adapter. Pull-to-refresh and load-more
 * are turned off, and taps on rows do nothing.
 */
package com.raldator.aiche_fenxiao.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.os.Bundle
import android.widget.RelativeLayout

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.ReservationHistoryAdapter
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseFragment
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.bean.ReservationHistoryItem
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import okhttp3.Call

class ReservationHistoryFragment : BaseFragment(), MultiItemTypeAdapter.OnItemClickListener {
    var data = ArrayList<ReservationHistoryItem>()
    lateinit var adapter: ReservationHistoryAdapter
    lateinit var customer: Customer

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The Customer must be stored as a Serializable under "data". The cast to the non-null
        // Customer type throws if that entry is missing or of another type.
        customer=bundle.getSerializable("data") as Customer
        adapter = ReservationHistoryAdapter(activity, data)
        adapter.setOnItemClickListener(this)
        requireView().findViewById<XRecyclerView>(R.id.rv).adapter = adapter
        requireView().findViewById<XRecyclerView>(R.id.rv).addItemDecoration(RecycleViewDivider(context, 10f))
        requireView().findViewById<XRecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<XRecyclerView>(R.id.rv).setEmptyView(requireView().findViewById<RelativeLayout>(R.id.empty_view))
        // With both loading gestures disabled, the one call to initData below is the only fetch
        // this screen makes.
        requireView().findViewById<XRecyclerView>(R.id.rv).isLoadingMoreEnabled = false
        requireView().findViewById<XRecyclerView>(R.id.rv).isPullRefreshEnabled = false
        // This must run last, because the callback uses customer and adapter, which are both set
        // above.
        initData()
    }

    private fun initData() {
        CustomerApi.reservationHistory(customer.customerId.toLong(),object : APIResponseListCallback<ReservationHistoryItem>(ReservationHistoryItem::class.java) {
            override fun onResponse(response: ResponseListWrapper<ReservationHistoryItem>, id: Int) {
                // A null code or any code other than 200 leaves the list as it was, with no
                // message. Rows are appended without clearing, so each call of initData adds to
                // what is already shown.
                response.code?.let {
                    if (200 == it) {
                        data.addAll(response.result)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            // A failed request only shows a network-error toast, and the list keeps its rows.
            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }

        })
    }

    override fun getLayoutId() = R.layout.fragment_history_follow

    /**
     * Returning true marks long presses as consumed.
     */
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = true

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

    }

}
