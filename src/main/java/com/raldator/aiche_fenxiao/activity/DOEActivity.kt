/*
 * Shows one distributor's sales performance. It reads a Distribution from the launching bundle,
 * loads its avatar and name, lists Performance rows in a non-scrolling RecyclerView, and opens the
 * sales detail or rebate screens from two rows.
 */
package com.raldator.aiche_fenxiao.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.PerformanceAdapter
import com.raldator.aiche_fenxiao.base.BaseWhiteActivity
import com.raldator.aiche_fenxiao.bean.Distribution
import com.raldator.aiche_fenxiao.bean.Performance
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import kotlinx.android.synthetic.main.activity_doe.*

import java.util.ArrayList

class DOEActivity : BaseWhiteActivity(),MultiItemTypeAdapter.OnItemClickListener {

    lateinit var adapter: PerformanceAdapter
    /**
     * The adapter holds this same list, so initData adds to it and then calls notifyDataSetChanged
     * instead of passing new data to the adapter.
     */
    var data=ArrayList<Performance>()
   lateinit var distribution:Distribution
    override fun getContentView(): Int {
        return R.layout.activity_doe
    }

    override fun initView() {
        setBack()
        setTitle("分销业绩")
        // The launcher must put a Distribution under the key "data"; if it is missing or of
        // another type, the cast throws.
        distribution= bundle.getSerializable("data") as Distribution
        // If the avatar URL fails to load, Glide shows R.mipmap.avatar instead.
        Glide.with(this).load(distribution.avatar).error(R.mipmap.avatar).into(avatar)
        name.text=distribution.userName
        adapter=PerformanceAdapter(this,data)
        adapter.setOnItemClickListener(this)
        rv.adapter=adapter
        rv.addItemDecoration(RecycleViewDivider(this))
        // Vertical scrolling is turned off, so the list never scrolls on its own.
        rv.layoutManager=object:LinearLayoutManager(this){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        ll_performance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val b=Bundle()
                // The title is passed to SalesDetailActivity in the bundle.
                b.putString("title","分销详情")
                startActivity(SalesDetailActivity::class.java,b)
            }
        })
        ll_rebates.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
             startActivity(RebatesActivity::class.java)
            }
        })
        initData()
    }

    private fun initData(){
     // 0..9 is inclusive, so ten empty Performance objects are added; nothing is fetched.
     for(i in 0..9){
         data.add(Performance())
     }
        adapter.notifyDataSetChanged()
    }
    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

    }

    /**
     * Returning true consumes the long press even though it does nothing.
     */
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {

        return true
    }
}
