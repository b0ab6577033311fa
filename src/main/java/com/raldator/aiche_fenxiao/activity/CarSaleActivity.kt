/*
 * Shows car sales in five tabs, one per order status, each backed by its own CarSaleDataFragment.
 * initView builds a tab, a label and a fragment for each title, and passes that fragment the
 * matching status code as the "statusStr" argument. It then attaches everything to the ViewPager
 * through FragmentAdapter. The right-hand "草稿" button opens DraftActivity.
 */
package com.raldator.aiche_fenxiao.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.FragmentAdapter
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.fragment.CarSaleDataFragment

import kotlinx.android.synthetic.main.activity_car_sale.*

class CarSaleActivity : BaseBlackActivity() {

    private val titles = arrayOf("新增", "已拒绝", "待配车", "待交车", "已完成")

    // Paired with titles by index: the loop runs over titles.size and reads statusStr[i], so both
    // arrays need the same length and order.
    private val statusStr = arrayOf(
            "DAI_SHEN_HE", // 新增/待审核
            "YI_JU_JUE", // 已拒绝
            "DAI_PEI_CHE", // 待配车
            "DAI_JIAO_CHE", // 待交车
            "YI_WAN_CHENG") // 已完成

    private val lableStr = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()

    override fun getContentView(): Int {
        return R.layout.activity_car_sale
    }

    override fun initView() {
        setBack()
        setTitle("车辆销售")
        setRightTxt("草稿", View.OnClickListener {
            startActivity(DraftActivity::class.java)
        })
        val length = titles.size
        for (i in 0 until length) {
            val s = titles[i]
            tab_layout.addTab(tab_layout.newTab().setText(s))
            lableStr.add(s)
            val b = Bundle()
            b.putString("statusStr", statusStr[i])
            val f = CarSaleDataFragment()
            f.arguments = b
            fragments.add(f)
        }
        val fragmentAdapter = FragmentAdapter(supportFragmentManager, fragments, lableStr)
        view_pager.adapter = fragmentAdapter
        // Five matches the page count, so every tab's fragment stays alive and is not rebuilt when
        // the user switches tabs.
        view_pager.offscreenPageLimit = 5
        tab_layout.setupWithViewPager(view_pager)
    }

}
