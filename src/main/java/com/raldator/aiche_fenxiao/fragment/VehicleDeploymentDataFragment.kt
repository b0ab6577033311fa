/*
 * Lists the inventory vehicles available for "transfer", one page at a time, filtered by keyword,
 * area and brand. A pull refresh, searchData and initData all reset the shared page counter to 0
 * and load with REFRESH, which replaces the rows. Load-more appends the next page. initView does
 * not fetch anything itself, so nothing appears until a caller runs initData or searchData, or the
 * user pulls to refresh. Tapping a row opens ApplyDeploymentActivity for that vehicle, and a
 * result of 11 for request 111 reloads the list from the first page.
 */
package com.raldator.aiche_fenxiao.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.activity.ApplyDeploymentActivity
import com.raldator.aiche_fenxiao.adapter.InventoryAdpter
import com.raldator.aiche_fenxiao.api.InventoryApi
import com.raldator.aiche_fenxiao.base.BaseFragment
import com.raldator.aiche_fenxiao.bean.Inventory
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import okhttp3.Call

class VehicleDeploymentDataFragment : BaseFragment() {
    var data = ArrayList<Inventory>()
    lateinit var adapter: InventoryAdpter
    /**
     * The filters persist between calls, so later load-more pages are requested with the same
     * values as the last search or refresh.
     */
    var keyword = ""
    var areaId = ""
    var brandId = ""


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        adapter = InventoryAdpter(context, data)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val b = Bundle()
                // The click position also counts the list's refresh header row, so position 1 maps
                // to data[0].
                b.putSerializable("data", data[position - 1])
                // The request code 111 is matched in onActivityResult to decide whether to reload.
                startActivityForResult(ApplyDeploymentActivity::class.java, 111, b)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = true
        })
        requireView().findViewById<XRecyclerView>(R.id.rv).adapter = adapter
        requireView().findViewById<XRecyclerView>(R.id.rv).addItemDecoration(RecycleViewDivider(activity))
        requireView().findViewById<XRecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<XRecyclerView>(R.id.rv).setLoadingMoreProgressStyle(22)
        requireView().findViewById<XRecyclerView>(R.id.rv).setEmptyView(requireView().findViewById<RelativeLayout>(R.id.empty_view))
        requireView().findViewById<XRecyclerView>(R.id.rv).setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onLoadMore() {
                getData(LOADMORE)
            }

            override fun onRefresh() {
                // The page is reset before the request so the refresh asks for the first page. Old
                // rows are cleared only when the reply arrives.
                page = 0
                getData(REFRESH)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 111 returning resultCode 11 reloads the list. Any other result, including a
        // cancel, leaves the list unchanged.
        if (requestCode == 111 && resultCode==11) {
            page=0
            getData(REFRESH)
        }
    }
    /**
     * The parameter order is keyword, brand, city, and city is stored as areaId. A search always
     * restarts from page 0 and replaces the rows.
     */
    fun searchData(keyword:String,brand:String,city:String) {
        this.keyword=keyword
        this.brandId=brand
        this.areaId=city
        page=0
        getData(REFRESH)
    }
    private fun getData(status: Int) {
        // The first and sixth arguments are fixed empty strings, and "transfer" is a fixed list
        // type. page and size come from the base fragment.
        InventoryApi.inventoryList("", "transfer", keyword, areaId, brandId, "", page, size, object : APIResponseListResultCallback<Inventory>(Inventory::class.java) {
            override fun onResponse(response: ResponseLisrResultWrapper<Inventory>?, id: Int) {
                response?.let {
                    if (it.code == 200) {
                        if (status == REFRESH) {
                            // Clearing happens only inside a 200 reply, so a failed refresh keeps
                            // the old rows visible.
                            data.clear()
                        }
                        data.addAll(response.result.rows)
                        adapter.notifyDataSetChanged()
                        // The page advances only on success, so a failed load-more asks for the
                        // same page again. For example, a refresh requests page 0 and leaves page
                        // at 1, and the next load-more requests page 1 and leaves it at 2.
                        page++
                        if (response.result.total>0) {//如果有车量则提示总数
                            view?.findViewById<TextView>(R.id.tip)?.visibility=View.VISIBLE
                            view?.findViewById<TextView>(R.id.tip)?.text="共搜索到${response.result.total}辆车"
                        } else {
                            view?.findViewById<TextView>(R.id.tip)?.visibility=View.GONE
                        }
                    }
                }

            }

            // Errors show nothing, and the rows stay as they were.
            override fun onError(call: Call?, e: Exception?, id: Int) {
            }

            // The indicators are stopped here rather than in onResponse, so a non-200 code, which
            // onResponse skips, still ends the spinner. A screen left before the reply has no view.
            override fun onAfter(id: Int) {
                super.onAfter(id)
                if (status == REFRESH) {
                    view?.findViewById<XRecyclerView>(R.id.rv)?.refreshComplete()
                } else if (status == LOADMORE) {
                    view?.findViewById<XRecyclerView>(R.id.rv)?.loadMoreComplete()
                }
            }
        })
    }

    fun initData() {
        // Clearing the filters means this reload, from the first page, and any later load-more run
        // unfiltered.
        keyword=""
        areaId=""
        brandId=""
        page=0
        getData(REFRESH)
    }

    override fun getLayoutId() = R.layout.layout_rv
}
