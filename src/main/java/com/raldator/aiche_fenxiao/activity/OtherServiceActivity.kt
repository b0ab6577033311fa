/*
 * Shows the activity_other_service layout with a back button and its title, and adds no other
 * behaviour.
 */
package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity

class OtherServiceActivity : BaseBlackActivity() {

    override fun getContentView(): Int =R.layout.activity_other_service

    override fun initView() {
        setBack()
        setTitle("新建延伸服务")

    }


}
