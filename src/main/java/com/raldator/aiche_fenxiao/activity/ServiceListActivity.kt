/*
 * Lets the user pick one premium service for a car and hand it back to the calling screen.
 * initView sets up the confirm button and the adapter, then initData requests the services for the
 * car id read from the bundle key "data" and appends them to data, the list the adapter shares.
 * Tapping a row stores its position in adapter.select. Confirming returns data[select] under
 * "data" with result code 11, or shows a toast when nothing is chosen.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.ServiceAdapter
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.QualityService
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_service_list.*

import okhttp3.Call

class ServiceListActivity : BaseBlackActivity()
{
    lateinit var adapter: ServiceAdapter
    var data = ArrayList<QualityService>()
    override fun getContentView(): Int
    {
        return R.layout.activity_service_list
    }

    override fun initView()
    {
        setBack()
        setTitle("精品服务列表")

        setRightTxt("确定", object : View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                // A select of -1 is treated as no choice made.
                if (adapter.select != -1)
                {
                    val intent = Intent()
                    intent.putExtra("data", data[adapter.select])
                    // Result code 11 carries the chosen service back to the caller.
                    setResult(11, intent)
                    finish()
                }
                else
                {
                    showToast("未选择任何服务")

                }
            }
        })

        adapter = ServiceAdapter(this,data)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener
        {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int)
            {
                adapter.select = position
                // A full refresh redraws both the newly and the previously selected rows.
                adapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean
            {
                // Returning false leaves long presses unconsumed.
                return false
            }
        })
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(RecycleViewDivider(this))

        initData()
    }

    private fun initData()
    {
        // Bundle.getInt yields 0 when the key is absent.
        val carId = bundle.getInt("data")

        OrderApi.serviceList(carId, object : APIResponseListCallback<QualityService>(QualityService::class.java){
            override fun onResponse(response: ResponseListWrapper<QualityService>?, id: Int)
            {
                if (response != null)
                {
                    val code = response.code
                    if (code != null)
                    {
                        if (code == 200)// 请求成功
                        {
                            // Appending to the shared list and notifying is what makes the rows
                            // appear.
                            this@ServiceListActivity.data.addAll(response.result!!)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }

            // Errors are ignored, leaving the list empty.
            override fun onError(call: Call?, e: Exception?, id: Int)
            {
            }
        })
    }
}
