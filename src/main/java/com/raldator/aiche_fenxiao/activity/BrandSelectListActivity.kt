/*
 * Shows every brand from the server as one flat list and returns the tapped brand to the caller.
 * initView sets up the adapter and calls initData, which fetches brand groups, stores them in
 * StaticData.brandData and flattens them into data through fillBrandList. A tap finishes the
 * activity with result code 11 and the Brand under the key data, while a failed request only shows
 * a network-error toast.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.BrandAdapter
import com.raldator.aiche_fenxiao.api.BrandApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Brand
import com.raldator.aiche_fenxiao.bean.BrandGroup
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.contact.StaticData
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_brand_select_list.*
import okhttp3.Call

class BrandSelectListActivity : BaseBlackActivity() {

    var data =ArrayList<Brand>()
    lateinit var  adapter: BrandAdapter

    override fun getContentView(): Int =R.layout.activity_brand_select_list

    override fun initView() {
        setBack()
        setTitle("品牌选择")
        adapter= BrandAdapter(this,data)
        adapter.setOnItemClickListener( object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return true
            }

            // Stores the position in the adapter and refreshes it before finishing; the Brand sent
            // back is read from data at the same position.
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                adapter.select = position
                adapter.notifyDataSetChanged()
                var intent=Intent()
                intent.putExtra("data",data[position])
                setResult(11,intent)
                finish()
            }
        })
        rv.adapter=adapter
        rv.layoutManager= LinearLayoutManager(this)
        rv.addItemDecoration(RecycleViewDivider(this))

        initData()
    }

    private fun initData() {
        BrandApi.brandCarList(object :APIResponseListCallback<BrandGroup>(BrandGroup::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }

            override fun onResponse(response: ResponseListWrapper<BrandGroup>?, id: Int) {
                if (response!=null)
                {
                    if (response.code==200)
                    {
                        // Replaces the shared cache with the fetched groups; a null response or a
                        // code other than 200 leaves both the cache and the list unchanged.
                        StaticData.brandData.clear()
                        StaticData.brandData.addAll(response.result)
                        fillBrandList()

                    }
                }
            }

        })
    }

    //主数据
    private fun fillBrandList() {
        // Reads the cache that was just refilled and adds one entry per brand, titled with its
        // group name, so groups of 3 and 2 brands give 5 rows.
        for (g in StaticData.brandData)
        {
            for (b in g.brandList)
            {
                b.title=g.groupName
                data.add(b)
            }

        }
        adapter.notifyDataSetChanged()

    }

}
