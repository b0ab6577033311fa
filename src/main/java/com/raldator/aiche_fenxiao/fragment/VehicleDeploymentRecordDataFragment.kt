/*
 * Shows a paged list of deployment records whose type is read from the arguments under "type",
 * using the inventory adapter with its status display switched on. initView sets up the list and
 * starts the first load through initData. A pull refresh resets the shared page counter to 0 and
 * replaces the rows, while load-more appends the next page. The counter advances only after a 200
 * reply, and onAfter stops the spinners. Taps on rows do nothing.
 */
package com.raldator.aiche_fenxiao.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.InventoryAdpter
import com.raldator.aiche_fenxiao.api.InventoryApi
import com.raldator.aiche_fenxiao.base.BaseFragment
import com.raldator.aiche_fenxiao.bean.Inventory
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import okhttp3.Call

class VehicleDeploymentRecordDataFragment : BaseFragment() {
    var data = ArrayList<Inventory>()
    lateinit var adapter: InventoryAdpter
    /**
     * This holds the record type that is sent unchanged with every page request.
     */
    var status = ""


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The type must be stored under "type". It is read once and stays fixed for the fragment's
        // lifetime.
        status = bundle.getString("type")
        adapter = InventoryAdpter(context, data)
        adapter.isShowStatus = true
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            // Taps are ignored, and long presses are consumed by returning true below.
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = true
        })
        requireView().findViewById<XRecyclerView>(R.id.rv).adapter = adapter
        requireView().findViewById<XRecyclerView>(R.id.rv).addItemDecoration(RecycleViewDivider(activity))
        requireView().findViewById<XRecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<XRecyclerView>(R.id.rv).setLoadingMoreProgressStyle(22)
        requireView().findViewById<XRecyclerView>(R.id.rv).setEmptyView(requireView().findViewById<RelativeLayout>(R.id.empty_view))
        requireView().findViewById<XRecyclerView>(R.id.rv).setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // The page is reset so the refresh asks for the first page. The rows are replaced
                // only if the reply is 200.
                page = 0
                getData(REFRESH)
            }

            override fun onLoadMore() {
                getData(LOADMORE)
            }
        })
        // Loading here means the first page is requested as soon as the view is built, with no
        // action needed from a caller.
        initData()
    }


    private fun getData(state: Int) {
        // status is the String record type; state is the Int REFRESH or LOADMORE mode.
        InventoryApi.inventoryRecordList(status, page, size, object : APIResponseListResultCallback<Inventory>(Inventory::class.java) {
            override fun onResponse(response: ResponseLisrResultWrapper<Inventory>?, id: Int) {

                response?.let {
                    if (it.code == 200) {
                        if (state == REFRESH) {
                            // Clearing only inside a 200 reply means a failed refresh leaves the
                            // earlier rows on screen.
                            data.clear()
                        }
                        data.addAll(response.result.rows)
                        adapter.notifyDataSetChanged()
                        // For example, a successful load of page 0 leaves page at 1, so the next
                        // load-more requests page 1. A failed load leaves page unchanged, so the
                        // same page is requested again.
                        page += 1
                    }
                }

            }

            // Errors are silent, and the list keeps its current rows.
            override fun onError(call: Call?, e: Exception?, id: Int) {
            }

            // Stopping the indicators here means a non-200 code, which onResponse skips, still
            // ends the spinner. A screen left before the reply has no view left to stop.
            override fun onAfter(id: Int) {
                super.onAfter(id)
                if (state == REFRESH) {
                    view?.findViewById<XRecyclerView>(R.id.rv)?.refreshComplete()
                } else if (state == LOADMORE) {
                    view?.findViewById<XRecyclerView>(R.id.rv)?.loadMoreComplete()
                }
            }
        })
    }

    /**
     * Unlike a pull refresh, this does not reset page. It requests whatever page the counter
     * holds, and still replaces the rows on success.
     */
    fun initData() {
        getData(REFRESH)
    }

    override fun getLayoutId() = R.layout.layout_rv
}
