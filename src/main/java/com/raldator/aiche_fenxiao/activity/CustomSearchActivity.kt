/*
 * Keyword search over customers. It shows the same list fragment used by the customer list, and
 * the right-hand button sends the typed text to it as the keyword, with both level and time
 * filters left empty.
 */
package com.raldator.aiche_fenxiao.activity

import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseSearchActivity
import com.raldator.aiche_fenxiao.fragment.CustomerListDataFragment
import com.raldator.aiche_fenxiao.util.FragmentUtil

import jmy.mylibrary.utils.StringUtil

import kotlinx.android.synthetic.main.activity_custom_search.*

class CustomSearchActivity : BaseSearchActivity() {

    val fragment=CustomerListDataFragment()
    override fun getContentView(): Int {
        return R.layout.activity_custom_search
    }

    override fun initView() {
        setBack()
        setRightTxt("搜索", object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Empty input only shows a toast and runs no search.
                if (StringUtil.isNull(et_search.text.toString())){
                    showToast("搜索内容不能为空")
                }else{
                    fragment.searchData("","",et_search.text.toString())
                }
            }
        })
        et_search.hint="客户姓名/手机号码"
        FragmentUtil.showFragment(this,R.id.fl_fragment,fragment)

    }
}
