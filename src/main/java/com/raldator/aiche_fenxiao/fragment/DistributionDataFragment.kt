/*
 * Lists the distributors returned by a single UserApi.distributionList request, with paging and
 * pull-to-refresh switched off. The isBack flag, read in initView, decides what a tap does: it
 * either returns the tapped Distribution to the calling activity with result code 11 and closes
 * it, or opens DOEActivity for that distributor. Data loads once, from initView, after the adapter
 * is attached.
 */
package com.raldator.aiche_fenxiao.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.activity.DOEActivity
import com.raldator.aiche_fenxiao.adapter.DistributionAdapter
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseFragment
import com.raldator.aiche_fenxiao.bean.Distribution
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.layout_rv.*
import okhttp3.Call

class DistributionDataFragment : BaseFragment() {


    lateinit var adapter: DistributionAdapter

    /**
     * Backing list shared with the adapter and appended to in place by initData.
     */
    var data = ArrayList<Distribution>()

    /**
     * Read from the fragment arguments; false when absent, so a tap opens the distributor's DOEActivity.
     */
    var isBack = false

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        bundle?.apply {
            isBack = getBoolean("isBack", false)
        }

        adapter = DistributionAdapter(context, data)
        // When opened for picking, the chosen item is returned to the caller
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                if (isBack) {
                    val intent = Intent()
                    // The caller reads the chosen distributor from the data extra; the index is
                    // shifted by one for the list header.
                    intent.putExtra("data", data[position - 1])
                    activity.setResult(11, intent)
                    activity.finish()
                } else startActivity(DOEActivity::class.java, Bundle().apply { putSerializable("data", data[position - 1]) })
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return true
            }
        })
        rv.adapter = adapter
        rv.addItemDecoration(RecycleViewDivider(activity))
        rv.layoutManager = LinearLayoutManager(activity)
        rv.setLoadingMoreProgressStyle(22)
        rv.emptyView = empty_view
        // With both gestures off, the list changes only through the single initData call.
        rv.setLoadingMoreEnabled(false)
        rv.setPullRefreshEnabled(false)
        // Runs last because the response callback notifies adapter, which must already be set.
        initData()
    }

    private fun initData() {
        UserApi.distributionList(object : APIResponseListCallback<Distribution>(Distribution::class.java) {
            override fun onError(call: Call?, e: Exception?, id: Int) {

            }

            override fun onResponse(response: ResponseListWrapper<Distribution>?, id: Int) {
                response?.apply {
                    // Rows are appended without clearing; on a null response or a non-200 code the
                    // list is left as it was.
                    if (code == 200) {
                        data.addAll(result)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_rv
    }
}
