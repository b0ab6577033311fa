/*
 * Lists inventory vehicles page by page, with pull-to-refresh and load-more on an XRecyclerView.
 * The search filters keyword, areaId and brandId live in fields: initData clears them and
 * searchData sets them, and both reset page to 0 before a REFRESH load. getData sends the current
 * filters together with page and size. A REFRESH response replaces data, a LOADMORE response
 * appends to it, and each successful response advances page so the next load-more asks for the
 * following page. The tip label shows the total count reported by the server.
 */
package com.raldator.aiche_fenxiao.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.InventoryAdpter
import com.raldator.aiche_fenxiao.api.InventoryApi
import com.raldator.aiche_fenxiao.base.BaseFragment
import com.raldator.aiche_fenxiao.bean.Inventory
import com.raldator.aiche_fenxiao.callback.APIResponseProgressListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider

import java.util.ArrayList

import kotlinx.android.synthetic.main.layout_rv.*

import okhttp3.Call

/**
 * 库存列表
 */
class InventoryDataFragment:BaseFragment() {
    override fun getLayoutId(): Int = R.layout.layout_rv
    var data = ArrayList<Inventory>()
    lateinit var adapter: InventoryAdpter
    /**
     * These filters start empty and go unchanged with every request until searchData or initData
     * replaces them.
     */
    var keyword = ""
    var areaId = ""
    var brandId = ""
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        adapter = InventoryAdpter(context,data)
        rv.setAdapter(adapter)
        rv.addItemDecoration(RecycleViewDivider(context))
        rv.layoutManager = LinearLayoutManager(context)
        rv.setLoadingMoreProgressStyle(22)
        rv.emptyView = empty_view
        rv.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onLoadMore() {
                getData(LOADMORE)
            }

            override fun onRefresh() {
                // A pull-to-refresh restarts from page 0 but keeps the current filters, unlike
                // initData.
                page = 0
                getData(REFRESH)
            }
        })
    }

    /**
     * 重置搜索条件并刷新
     */
    fun initData(){
        keyword = ""
        areaId = ""
        brandId = ""
        page = 0
        getData(REFRESH)
    }


    /**
     * status decides whether data is cleared on success and which spinner onAfter stops. For
     * example, after a refresh of page 0 succeeds, page becomes 1, so the next onLoadMore requests
     * page 1.
     */
    fun getData(status:Int){
        InventoryApi.inventoryList("","query",keyword,areaId,brandId,"",page,size,object:APIResponseProgressListResultCallback<Inventory>(activity,Inventory::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int) {

            }

            override fun onResponse(response: ResponseLisrResultWrapper<Inventory>?, id: Int) {
                response?.let{
                    if(it.code == 200){
                        if(status == REFRESH){
                            // Clearing happens only after a 200 response, so a failed refresh
                            // leaves the old rows on screen.
                            data.clear()
                        }
                        data.addAll(it.result.rows)
                        adapter.notifyDataSetChanged()
                        page ++ //刷新成功 第几次加载更多 加一
                        if(it.result.total > 0){
                            tip?.visibility = View.VISIBLE
                            tip?.text = "共搜索到"+it.result.total+"辆车"
                        }else{
                            tip?.visibility = View.GONE
                        }
                    }
                }
            }

            // onAfter ends the spinner matching this request's status, whether the response was
            // handled or not, while the screen still has its view.
            override fun onAfter(id: Int) {
                super.onAfter(id)
                if (status == REFRESH)
                    rv?.refreshComplete()
                else if (status == LOADMORE)
                    rv?.loadMoreComplete()

            }

        })
    }
    /**
     * brand is stored as brandId and city as areaId. The new filters take effect from page 0 with
     * a REFRESH, so the old rows are replaced.
     */
    fun searchData(keyword:String,brand:String,city:String){
        this.keyword = keyword
        this.brandId = brand
        this.areaId = city
        page = 0
        getData(REFRESH)
    }
}
