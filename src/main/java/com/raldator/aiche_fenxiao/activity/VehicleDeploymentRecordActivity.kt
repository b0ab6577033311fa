/*
 * Shows the deployment records in five tabs. Each tab holds a VehicleDeploymentRecordDataFragment
 * whose "type" argument is the status string at the same position as the tab's title. The
 * TabLayout and ViewPager are linked through a FragmentAdapter that gets the fragments and labels
 * in the same order.
 */
package com.raldator.aiche_fenxiao.activity

import android.os.Bundle
import android.support.v4.app.Fragment

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.FragmentAdapter
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.fragment.VehicleDeploymentRecordDataFragment

import kotlinx.android.synthetic.main.activity_vehicle_deployment_record.*

class VehicleDeploymentRecordActivity : BaseBlackActivity() {
    override fun getContentView(): Int = R.layout.activity_vehicle_deployment_record

    private val titles = arrayOf("全部", "已完成", "处理中", "待审核", "已拒绝")
    // Matches titles by position. "全部" maps to an empty string, while the other four map to a
    // status code, for example "已完成" to "COMPLETE".
    private val statusStr  = arrayOf("", "COMPLETE", "ACCEPTED", "INIT", "REJECTED")
    private val lableStr = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    override fun initView() {
        setBack()
        setTitle("调配记录")
        for ((i, t) in titles.withIndex()) {
            tab_layout.addTab(tab_layout.newTab().setText(t))
            lableStr.add(t)
            val bundle = Bundle()
            bundle.putString("type", statusStr [i])
            val fragment = VehicleDeploymentRecordDataFragment()
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        val adapter = FragmentAdapter(this.supportFragmentManager, fragments, lableStr)
        view_pager.adapter = adapter
        // With five pages, a limit of 4 keeps the fragment for every tab alive.
        view_pager.offscreenPageLimit = 4;
        tab_layout.setupWithViewPager(view_pager)
    }
}
