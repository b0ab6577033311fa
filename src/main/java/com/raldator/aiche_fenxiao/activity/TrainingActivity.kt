/*
 * Lists Train items page by page and opens a detail screen for a tapped item. initView wires a
 * MultiItemTypeAdapter over data with three item delegates, hooks refresh and load-more to
 * initData and starts the first load. initData clears data only on a refresh, appends the returned
 * rows and advances page, and onAfter stops the indicator that matches status.
 */
package com.raldator.aiche_fenxiao.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.TrainApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Train
import com.raldator.aiche_fenxiao.callback.APIResponseProgressListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.delegate.Train0Delegate
import com.raldator.aiche_fenxiao.delegate.Train1Delegate
import com.raldator.aiche_fenxiao.delegate.Train2Delegate
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import kotlinx.android.synthetic.main.activity_training.*

import okhttp3.Call

class TrainingActivity : BaseBlackActivity(), MultiItemTypeAdapter.OnItemClickListener {


    lateinit var adapter: MultiItemTypeAdapter<Train>
    /**
     * The adapter holds this list directly, so the screen changes only when the list is changed
     * and the adapter is then notified.
     */
    var data = ArrayList<Train>()


    override fun getContentView(): Int {
        return R.layout.activity_training
    }


    override fun initView() {
        setBack()
        setTitle("培训")


        adapter = MultiItemTypeAdapter<Train>(this, data)
        adapter.addItemViewDelegate(Train0Delegate())
        adapter.addItemViewDelegate(Train1Delegate())
        adapter.addItemViewDelegate(Train2Delegate())
        adapter.setOnItemClickListener(this)
        rv.adapter = adapter
        rv.addItemDecoration(RecycleViewDivider(this))
        rv.layoutManager = LinearLayoutManager(this)
        rv.setLoadingMoreProgressStyle(22)
        rv.emptyView = empty_view


        rv.setLoadingListener(object : XRecyclerView.LoadingListener {


            override fun onLoadMore() {
                initData(LOADMORE)
            }


            override fun onRefresh() {
                // Resetting page makes a refresh fetch the first page again, while load-more keeps
                // page where the last success left it.
                page = 0
                initData(REFRESH)
            }
        })
        initData(REFRESH)
    }


    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // the list's refresh header takes position 0
        val b = Bundle()
        b.putSerializable("data", data[position - 1])
        if (data[position - 1].type == "VIDEO") {
            startActivity(TrainingVideoDetailActivity::class.java,b)


        } else if (data[position - 1].type == "TEXT") {
            startActivity(TrainingTextDetailActivity::class.java,b)


        } else {
            // Any type other than "VIDEO" or "TEXT", null included, falls through to the web
            // screen.
            startActivity(TrainingWebActivity::class.java,b)


        }

    }


    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return true
    }


    /**
     * status is REFRESH or LOADMORE. It decides whether old rows are dropped and which indicator
     * onAfter stops.
     */
    private fun initData(status: Int) {
        TrainApi.trainList(page, size, object : APIResponseProgressListResultCallback<Train>(this@TrainingActivity, Train::class.java) {


            override fun onResponse(response: ResponseLisrResultWrapper<Train>?, id: Int) {
                if (response != null) {
                    when (response.code) {
                        200 -> {
                            if(status==REFRESH){
                                data.clear()
                            }
                            data.addAll(response.result.rows)
                            adapter.notifyDataSetChanged()
                            // page moves on only after a 200. For example, a refresh loads page 0
                            // and leaves page at 1 for the next load-more. Any other code changes
                            // nothing, so the same page is asked for again.
                            page++
                        }
                    }
                }
            }


            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }


            // Stopping the indicator here covers both the success path and the error path, so the
            // header or footer does not stay spinning.
            override fun onAfter(id: Int) {
                super.onAfter(id)
                if (status == REFRESH) {
                    rv.refreshComplete()
                } else if (status == LOADMORE) {


                    rv.loadMoreComplete()
                }
            }
        })
    }


}
