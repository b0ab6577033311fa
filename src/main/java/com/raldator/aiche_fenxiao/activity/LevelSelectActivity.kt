/*
 * Lists the customer intention levels from StaticData.levelData and returns the tapped one to the
 * calling screen as an activity result. initView creates the adapter over the data list and then
 * fills that list. A tap marks the row as selected and sends back the row's text and the entry at
 * the same index in StaticData.levelDataEn.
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

class LevelSelectActivity : BaseBlackActivity(), MultiItemTypeAdapter.OnItemClickListener {

    val data = arrayListOf<String>()
    lateinit var adapter: LevelAdapter

    override fun getContentView() = R.layout.activity_level_select

    override fun initView() {
        setBack()
        setTitle("客户意向等级")

        adapter = LevelAdapter(this,data)
        adapter.setOnItemClickListener(this)

        rv.adapter = adapter
        rv.addItemDecoration(RecycleViewDivider(this))
        rv.layoutManager = LinearLayoutManager(this)

        initData()
    }

    private fun initData() {
        val d = StaticData.levelData
        // Adds into data in place, because the adapter was built over this list and data itself is
        // never replaced.
        d.indices.forEach { data.add(d[it]) }

        adapter.notifyDataSetChanged()
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return true
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        adapter.setSelet(position)

        val i = Intent()
        i.putExtra("data",data[position])
        i.putExtra("dataEn",StaticData.levelDataEn[position])
        // Returns result code 11 with extras "data" and "dataEn". The lookup by position assumes
        // levelDataEn has an entry for every index of levelData.
        setResult(11,i)
        finish()
    }


}
