/*
 * Search screen for sellers that loads the same CustomerApi.sellers groups as ColleagueActivity
 * and shows them flattened and sorted in a ColleagueAdapter with isOrder set to false. initView
 * builds the adapter on data before calling initData, so getData can fill that list in place and
 * then notify. The right-hand search button shows a toast when the input is blank.
 */
package com.raldator.aiche_fenxiao.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.ColleagueAdapter
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseSearchActivity
import com.raldator.aiche_fenxiao.bean.Colleague
import com.raldator.aiche_fenxiao.bean.ColleagueGroup
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.util.PinyinComparator
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import jmy.mylibrary.utils.StringUtil

import java.util.Collections

import kotlinx.android.synthetic.main.activity_colleague_search.*

import okhttp3.Call

/**
 * desc   : 搜索销售人员
 */
class ColleagueSearchActivity : BaseSearchActivity(), MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Filled by getData on each successful load and shared with the adapter; nothing in this class
     * clears it.
     */
    private var data = ArrayList<Colleague>()
    lateinit var adapter: ColleagueAdapter
    lateinit var manager: LinearLayoutManager

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = true

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

    }

    override fun getContentView(): Int = R.layout.activity_colleague_search

    override fun initView() {
        setBack()
        setRightTxt("搜索", object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The toast for an empty query is the only action taken; StringUtil.isNull tests
                // the field's current text.
                if (StringUtil.isNull(et_search.text.toString())) {
                    showToast("搜索内容不能为空")
                }
            }
        })
        et_search.hint = "姓名/电话号码"
        adapter = ColleagueAdapter(this, data)
        adapter.setOnItemClickListener(this)
        adapter.isOrder = false
        rv.adapter = adapter
        manager = LinearLayoutManager(this)
        rv.layoutManager = manager
        initData()
    }

    private fun initData() {
        CustomerApi.sellers(false, object : APIResponseListCallback<ColleagueGroup>(ColleagueGroup::class.java) {
            override fun onResponse(response: ResponseListWrapper<ColleagueGroup>?, id: Int) {
                if (response != null) {
                    // Only a non-null response with code 200 is shown; other codes and failures
                    // leave data as it was.
                    if (response.getCode() == 200) {
                        getData(response.result)
                    }
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {

            }
        })
    }

    private fun getData(result: List<ColleagueGroup>) {
        for (group in result) {
            // The group code becomes each member's letter before sorting with PinyinComparator; a
            // null employeeInfoOutputList throws a NullPointerException here.
            for (colleague in group.employeeInfoOutputList!!) {
                colleague.letter = group.code
                data.add(colleague)
            }
        }
        Collections.sort(data, PinyinComparator())
        adapter.notifyDataSetChanged()
    }
}
