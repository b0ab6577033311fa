/*
 * Shows a single-choice list of intended car models and hands the tapped entry back to the caller.
 * initView builds the adapter over the shared data list before initData fills it from
 * StaticData.sourseData, so the adapter and the click handler read the same list. A tap returns
 * result code 11 with the chosen string under the "data" extra.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.LevelAdapter
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.contact.StaticData
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import kotlinx.android.synthetic.main.activity_level_select.*

class CarIntentSelectActivity : BaseBlackActivity(), MultiItemTypeAdapter.OnItemClickListener {
    val data = ArrayList<String>()
    lateinit var adapter: LevelAdapter

    override fun getContentView(): Int {
        return R.layout.activity_level_select
    }

    override fun initView() {
        setBack()
        setTitle("意向车型")
        adapter = LevelAdapter(this, data)
        adapter.setOnItemClickListener(this)
        rv.adapter = adapter
        rv.addItemDecoration(RecycleViewDivider(this))
        rv.layoutManager = LinearLayoutManager(this)
        initData()
    }

    private fun initData() {
        // The adapter keeps a reference to data, so adding to it and then notifying is enough to
        // show the entries.
        StaticData.sourseData.forEach { data.add(it) }
        adapter.notifyDataSetChanged()
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        adapter.setSelet(position)
        var intent = Intent()
        intent.putExtra("data",data.get(position))
        // Callers must match result code 11 to read the chosen string.
        setResult(11,intent)
        finish()
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return true
    }

}
