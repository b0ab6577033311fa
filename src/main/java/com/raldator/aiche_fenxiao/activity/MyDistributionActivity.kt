/*
 * Shows the distribution data screen: it sets the back button and title, then places a
 * DistributionDataFragment in the content container and passes it the arguments this activity
 * received.
 */
package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.fragment.DistributionDataFragment
import com.raldator.aiche_fenxiao.util.FragmentUtil

class MyDistributionActivity : BaseBlackActivity() {

    lateinit var fragment:DistributionDataFragment

    override fun initView() {
        setBack()
        setTitle("我的分销")

        fragment= DistributionDataFragment()
        fragment.arguments=bundle
        FragmentUtil.showFragment(this,R.id.content,fragment)
    }

    override fun getContentView(): Int {
        return  R.layout.activity_distribution
    }


}
