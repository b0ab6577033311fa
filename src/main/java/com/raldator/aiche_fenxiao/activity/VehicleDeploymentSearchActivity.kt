/*
 * A keyword search that reuses VehicleDeploymentDataFragment. The right-hand button checks the
 * input and then asks the fragment to search by keyword alone, without the brand or area filters.
 */
package com.raldator.aiche_fenxiao.activity

import android.view.View
import android.widget.EditText

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseSearchActivity
import com.raldator.aiche_fenxiao.fragment.VehicleDeploymentDataFragment
import com.raldator.aiche_fenxiao.util.FragmentUtil

import jmy.mylibrary.utils.StringUtil

class VehicleDeploymentSearchActivity : BaseSearchActivity() {
    override
    fun getContentView(): Int = R.layout.activity_inventory_query_search

    override fun initView() {
        setBack()
        setRightTxt("搜索", object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If StringUtil.isNull treats the text as empty, a toast is shown and no search is
                // made.
                if (StringUtil.isNull((findViewById<EditText>(R.id.et_search)).text.toString())) {
                    showToast("搜索内容不能为空")
                } else {
                    // Passes empty brand and area ids, so only the keyword limits the results.
                    fragment.searchData((findViewById<EditText>(R.id.et_search)).text.toString(), "", "")
                }
            }
        })
        (findViewById<EditText>(R.id.et_search)).hint = "按车辆名称搜索"
        // Created here in initView. The search button uses it, and a click can only come after
        // setup is finished.
        fragment = VehicleDeploymentDataFragment()
        FragmentUtil.showFragment(this, R.id.f_f, fragment)
    }

    lateinit var fragment: VehicleDeploymentDataFragment
}
