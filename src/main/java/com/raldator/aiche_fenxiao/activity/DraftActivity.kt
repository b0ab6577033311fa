/*
 * Shows order drafts by hosting a CarSaleDataFragment in R.id.f_f, giving it "statusStr" =
 * "DAI_BU_QUAN" as its arguments.
 */
package com.raldator.aiche_fenxiao.activity

import android.os.Bundle
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.fragment.CarSaleDataFragment
import com.raldator.aiche_fenxiao.util.FragmentUtil

class DraftActivity:BaseBlackActivity() {

    lateinit var fragment: CarSaleDataFragment

    override fun getContentView(): Int {
        return R.layout.activity_draft
    }

    override fun initView() {

        setBack()
        setTitle("订单草稿")
        val b = Bundle()
        b.putString("statusStr","DAI_BU_QUAN")
        fragment = CarSaleDataFragment()
        // Arguments have to be set before showFragment adds the fragment, so they are in place
        // when it reads them.
        fragment.arguments = b
        FragmentUtil.showFragment(this,R.id.f_f,fragment)
    }
}
