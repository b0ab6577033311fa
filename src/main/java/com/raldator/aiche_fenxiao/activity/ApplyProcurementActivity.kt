/*
 * Shows a purchase request form titled 申请采购, whose confirm button checks that the reason field is
 * not empty and, if it is, shows a toast asking for a reason.
 */
package com.raldator.aiche_fenxiao.activity

import android.widget.Button
import android.widget.EditText

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity

class ApplyProcurementActivity : BaseBlackActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_apply_procurement
    }

    override fun initView() {
        setBack()
        setTitle("申请采购")
        findViewById<Button>(R.id.confirm).setOnClickListener({
            if(findViewById<EditText>(R.id.reason).text.toString().length == 0){
                showToast("采购原因不能为空")
            }
        })
    }
}
