/*
 * Shows the signed-in user's name, avatar and point balance from App.data.userInfo, with a paged,
 * pull-to-refresh list of point history loaded through UserApi.point. initView fills the header,
 * connects the XRecyclerView to an adapter that reads the shared mData list, then asks for the
 * first page. Refresh and load-more both go through getData. Each successful response appends to
 * mData and advances page, and a refresh first empties the list and rewinds page. The header's
 * right-side text opens another app's details link through ACTION_VIEW.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.App
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.PointHistoryAdapter
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.PointHistoryListItem
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider

import de.hdodenhof.circleimageview.CircleImageView

import okhttp3.Call

class MyPointActivity : BaseBlackActivity() {
    override fun getContentView(): Int =R.layout.activity_my_point

    private lateinit var pointHistoryAdapter: PointHistoryAdapter
    /**
     * The adapter keeps this same list and is notified after each in-place change, so assigning a
     * new list here would leave the adapter showing the old one.
     */
    private val mData :MutableList<PointHistoryListItem> = mutableListOf()
    override fun initView() {
        setBack()
        setTitle("我的积分")

        setRightTxt("使用积分",object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("http://app.xiaomi.com/details?id=com.raldator.aiche_mall")
                startActivity(intent)
            }
        })

        val userInfo= App.data.userInfo
        findViewById<TextView>(R.id.username).text=userInfo.userName
        // If the avatar cannot be loaded, the bundled avatar image is shown instead.
        Glide.with(this).load(userInfo.avatar).error(R.mipmap.avatar).into(findViewById<CircleImageView>(R.id.profile_image))
        findViewById<TextView>(R.id.point).text=App.data.userInfo.point.toString()

        initRecyclerView()
        getData( REFRESH)
    }

    private fun initRecyclerView() {
        pointHistoryAdapter = PointHistoryAdapter(this,mData)
        findViewById<XRecyclerView>(R.id.rv).adapter =pointHistoryAdapter
        findViewById<XRecyclerView>(R.id.rv).layoutManager=LinearLayoutManager(this)
        findViewById<XRecyclerView>(R.id.rv).addItemDecoration(RecycleViewDivider(this))
        findViewById<XRecyclerView>(R.id.rv).setLoadingMoreProgressStyle(22)
        findViewById<XRecyclerView>(R.id.rv).setLoadingListener(object :XRecyclerView.LoadingListener{
            override fun onRefresh() {
                // Asks for the first page. The list and page are only reset once the response
                // arrives, so old rows stay visible while it loads and after a failure.
                getData( REFRESH)
            }

            override fun onLoadMore() {
                getData( LOADMORE)
            }
        })
        findViewById<XRecyclerView>(R.id.rv).setEmptyView(findViewById<RelativeLayout>(R.id.empty_view))
    }

    private fun getData(status:Int) {

        // A refresh always asks for 0, while load-more sends the current page; size is sent
        // unchanged. Example: after a successful refresh page is 1, so the next load-more asks for
        // 1 and page becomes 2 when it succeeds.
        UserApi.point((if (status==REFRESH) 0 else page).toString(),(size).toString(),object:APIResponseListResultCallback<PointHistoryListItem>(PointHistoryListItem::class.java){
            override fun onAfter(id: Int) {
                super.onAfter(id)
                // Stops only the indicator that belongs to the kind of request that was made.
                if (status==REFRESH) {
                    findViewById<XRecyclerView>(R.id.rv).refreshComplete()
                } else if (status==LOADMORE) {
                    findViewById<XRecyclerView>(R.id.rv).loadMoreComplete()
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {

            }

            override fun onResponse(response: ResponseLisrResultWrapper<PointHistoryListItem>?, id: Int) {

                // Only code 200 touches the list; a null response or any other code leaves the
                // rows and page as they were.
                if (response?.code==200) {

                    // page is set to 0 so that the increment below leaves it at 1, the next page
                    // that load-more asks for.
                    if (status==REFRESH) { mData.clear(); page=0 }
                    mData.addAll(response.result.rows)
                    pointHistoryAdapter.notifyDataSetChanged()
                    page++
                }


            }
        })
    }


}
