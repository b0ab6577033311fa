/*
 * Lists the source channels from StaticData.sourseData and returns the tapped one immediately. The
 * tapped position indexes both data and StaticData.sourseDataEN, sending the label back as "data"
 * and the matching entry as "dataEn" with result code 11.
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

class SourcesSelectActivity : BaseBlackActivity(), MultiItemTypeAdapter.OnItemClickListener
{

    lateinit var adapter: LevelAdapter
    val data = ArrayList<String>()
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean
    {
        // Returning true consumes long presses, so they do nothing.
        return true
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int)
    {
        adapter.setSelet(position)

        val intent = Intent()
        intent.putExtra("data", data[position])
        // Relies on sourseDataEN being in the same order as sourseData and at least as long.
        intent.putExtra("dataEn", StaticData.sourseDataEN[position])
        setResult(11, intent);
        finish()
    }

    override fun getContentView(): Int
    {
        return R.layout.activity_level_select
    }

    override fun initView()
    {
        setBack()
        setTitle("来源渠道")

        adapter = LevelAdapter(this, data)
        adapter.setOnItemClickListener(this)
        rv.adapter = adapter
        rv.addItemDecoration(RecycleViewDivider(this))
        rv.layoutManager = LinearLayoutManager(this)

        initData()
    }

    private fun initData()
    {
        // Copies into data, the list the adapter was built with, before refreshing.
        StaticData.sourseData.forEach {
            data.add(it)
        }

        adapter.notifyDataSetChanged()
    }

}
