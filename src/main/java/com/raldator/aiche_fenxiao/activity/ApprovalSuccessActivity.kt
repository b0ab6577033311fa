/*
 * Confirmation screen opened after a successful approval, which only sets the back control and
 * title.
 */
package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity

class ApprovalSuccessActivity : BaseBlackActivity()
{
    override fun getContentView(): Int
    {
        return R.layout.activity_approval_success
    }

    override fun initView()
    {
        setBack()
        setTitle("审批成功")
    }
}
