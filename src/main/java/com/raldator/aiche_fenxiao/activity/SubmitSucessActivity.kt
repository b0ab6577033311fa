/*
 * Shows the order number from the starting bundle and offers a jump to the order detail screen.
 */
package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import kotlinx.android.synthetic.main.activity_submit_sucess.*

class SubmitSucessActivity : BaseBlackActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_submit_sucess
    }

    override fun initView() {
        setBack()
        setTitle("提交成功")

        var orderNo = bundle.getString("orderNo")

        order_no.setText("订单号：$orderNo")

        order_detail.setOnClickListener {
            // Forwards the same bundle, then finishes so Back from the detail screen skips this
            // page.
            startActivity(CarOrderDetailActivity::class.java, bundle)
            finish()
        }
    }
}
