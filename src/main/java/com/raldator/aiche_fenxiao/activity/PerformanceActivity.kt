/*
 * Fetches the user's performance figures once from UserApi.performance and shows the sale, royalty
 * and goal amounts in three text views. It also appends the returned orders to the list behind
 * PerformanceAdapter. After the first layout pass, initScroll measures `view` and only then
 * registers this activity as the scroll listener of `scroll`. From then on, onScrollChanged fades
 * the toolbar from transparent to opaque across that measured height. The isShow flag, set from
 * the response, decides whether the commission row opens CommissionActivity or a tip dialog.
 */
package com.raldator.aiche_fenxiao.activity

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.PerformanceAdapter
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseWhiteActivity
import com.raldator.aiche_fenxiao.bean.Performance
import com.raldator.aiche_fenxiao.bean.PerformanceResult
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.dialog.TipDialog
import com.raldator.aiche_fenxiao.view.ObservableScrollView
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import jmy.mylibrary.utils.StringUtil

import kotlinx.android.synthetic.main.activity_performance.*

import okhttp3.Call

class PerformanceActivity : BaseWhiteActivity() , MultiItemTypeAdapter.OnItemClickListener, ObservableScrollView.ScrollViewListener {
    override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        // Offsets at or above the top make the toolbar fully transparent.
        if (y <= 0) {   //设置标题的背景颜色
            toolbar!!.setBackgroundColor(Color.parseColor("#00000000"))
        } else if (y > 0 && y <= imageHeight) { //滑动距离小于banner图的高度时，设置背景颜色透明度渐变
            // Alpha grows linearly with the offset: with imageHeight 400 and y 100, scale is 0.25
            // and alpha 63; at y equal to imageHeight it reaches 255.
            val scale = y.toFloat() / imageHeight
            val alpha = (255 * scale).toInt()
            toolbar!!.setBackgroundColor(Color.argb(alpha, 247, 58, 8))
        } else {    //滑动到banner下面设置普通颜色
            // Once the offset passes the measured height, the toolbar stays fully opaque in the
            // same colour.
            toolbar!!.setBackgroundColor(Color.argb(255, 247, 58, 8))
        }
    }

    lateinit var adapter: PerformanceAdapter
    /**
     * Stays 0 until initScroll measures `view`; the scroll listener is attached only after that,
     * so onScrollChanged never sees the initial 0.
     */
    var imageHeight: Int = 0
    /**
     * Stays false until a response with a non-empty royalty arrives, so a tap on the commission
     * row before then, or after a failed request, shows the tip dialog.
     */
    var isShow = false
    /**
     * The same list instance is handed to PerformanceAdapter, so initData fills it in place and
     * then only calls notifyDataSetChanged.
     */
    var data = ArrayList<Performance>()

    /**
     * Returning true consumes the long press, and no action follows it.
     */
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return true
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
    }

    override fun getContentView(): Int {
        return R.layout.activity_performance
    }

    override fun initView() {
        setTitle("销售业绩")
        setBack()
        adapter = PerformanceAdapter(this, data)
        adapter.setOnItemClickListener(this)
        rv.adapter = adapter
        rv.addItemDecoration(RecycleViewDivider(this))
        // Vertical scrolling is switched off for this layout manager, so the list itself never
        // scrolls vertically; page offsets are reported through `scroll` instead.
        rv.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        ll_performance.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val b = Bundle()
                b.putString("title","销售详情")
                startActivity(SalesDetailActivity::class.java,b)
            }
        })
        ll_target.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                startActivity(SaleTargetActivity::class.java)
            }
        })
        ll_commisssion.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if (isShow){
                    startActivity(CommissionActivity::class.java)
                }else{
                    val tipDialog = TipDialog(this@PerformanceActivity)
                    tipDialog.setTitle("提示")
                    tipDialog.setContent("尚未配置本月佣金政策，请联系经理")
                    tipDialog.show()
                }

            }
        })

        initData()
        initScroll()
    }

    private fun initScroll() {
        val vto = view.getViewTreeObserver()
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the height is read and the
                // scroll listener attached only once, not on every later layout pass.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this)
                imageHeight = view.getHeight()
                scroll.setScrollViewListener(this@PerformanceActivity)
            }
        })
    }

    private fun initData() {
        UserApi.performance(object : APIResponseCallback<PerformanceResult>(PerformanceResult::class.java) {
            override fun onResponse(response: ResponseWrapper<PerformanceResult>?, id: Int) {
                if (response!=null){
                    val code = response.code
                    // A null response, a non-200 code or a network error leaves the labels and the
                    // list unchanged.
                    if (code == 200){
                        val result = response.result
                        tv_performance.text = "¥${StringUtil.getMillion(result.sale)}万"
                        // A null or empty royalty string means no commission policy: the label
                        // shows 暂无 and the commission row keeps showing the tip dialog.
                        if (result.royalty.isNullOrEmpty()){
                            tv_royalty.text = "暂无"
                            isShow = false
                        }else{
                            isShow = true
                            tv_royalty.text = "¥${StringUtil.getMillion(result.royalty.toDouble())}万"
                        }
                        tv_goal.text = "¥${StringUtil.getMillion(result.goal)}万"

                        // Orders are appended rather than replaced; initData runs only once, from
                        // initView, so the list starts empty.
                        data.addAll(result.orders)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
            }
        })
    }
}
