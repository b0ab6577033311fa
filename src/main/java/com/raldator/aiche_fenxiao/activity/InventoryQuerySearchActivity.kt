/*
 * Searches inventory by car name. The top-right "搜索" action sends the typed text to an
 * InventoryDataFragment through searchData with empty brand and area filters. Results here
 * therefore do not use the filters chosen on the query screen.
 */
package com.raldator.aiche_fenxiao.activity

import android.view.View
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseSearchActivity
import com.raldator.aiche_fenxiao.fragment.InventoryDataFragment
import com.raldator.aiche_fenxiao.util.FragmentUtil
import jmy.mylibrary.utils.StringUtil
import kotlinx.android.synthetic.main.activity_inventory_query_search.*

class InventoryQuerySearchActivity:BaseSearchActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_inventory_query_search
    }

    override fun initView() {
        setBack()
        setRightTxt("搜索",View.OnClickListener {
            if (StringUtil.isNull(et_search.text.toString())){
                showToast("搜索内容不能为空")
            }else{
                fragment.searchData(et_search.text.toString(),"","")
            }
        })

        et_search.hint = "按车辆名称搜索"

        fragment = InventoryDataFragment()
        FragmentUtil.showFragment(this,R.id.f_f,fragment)
    }

    // Assigned in initView, so the click handler can only use it after initView has run.
    lateinit var fragment: InventoryDataFragment

}
