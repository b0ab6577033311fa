/*
 * Shows one month's KPI targets and marks the message that opened this screen as read. initView
 * starts markAsRead and initData back to back, so the two requests run without any ordering
 * between them. Both read the launching bundle: "data" as an int id for UserApi.kpi, and
 * "messageId" as a long for MessageApi.markReadMessage.
 */
package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.MessageApi
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.KPI
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper

import kotlinx.android.synthetic.main.activity_assessment_detail.*

import okhttp3.Call

class AssessmentDetailActivity : BaseBlackActivity()
{
    override fun getContentView(): Int
    {
        return R.layout.activity_assessment_detail
    }

    override fun initView()
    {
        setBack()
        setTitle("考核详情")
        markAsRead()
        initData()
    }

    private fun initData()
    {
        // The int id is converted to a string because UserApi.kpi takes it in that form.
        UserApi.kpi(bundle.getInt("data").toString(),object :APIResponseProgressCallback<KPI>(this,KPI::class.java)
        {
            override fun onError(call: Call?, e: Exception?, id: Int)
            {

            }

            override fun onResponse(response: ResponseWrapper<KPI>, id: Int)
            {
                // Each label is built by string concatenation. For example, month 3 renders as "3"
                // followed by the month-target suffix.
                if (response.code==200)
                {
                    date.text =response.result.month.toString()+"月份考核目标"
                    distribution_num.text = "新增分销目标："+response.result.newDistributionMemberPlan+"人"
                    sale_money.text = "销售目标："+response.result.salesPlan+"元"
                    customer_num.text = "建档客户目标："+response.result.newCustomerPlan+"人"
                }
            }
        })
    }

    private fun markAsRead()
    {
        // Both callbacks are empty, so the screen shows the same thing whether the read mark
        // succeeds or not.
        MessageApi.markReadMessage(bundle.getLong("messageId"),object :APIResponseCallback<String>(String::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int)
            {
            }

            override fun onResponse(response: ResponseWrapper<String>?, id: Int)
            {
            }
        })
    }
}
