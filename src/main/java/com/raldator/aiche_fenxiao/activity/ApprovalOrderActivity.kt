/*
 * Shows one car order's approval details and lets the user approve or reject it. initView reads
 * the order id from the launching bundle, wires both buttons, then requests the order detail,
 * which setView renders once a 200 response arrives. Approving posts to OrderApi and, on code 200,
 * opens ApprovalSuccessActivity and finishes this screen. Rejecting opens DisagreenReasonActivity
 * for a result under request code 111, and a returned result code of 11 finishes this screen as
 * well. orderId is the state shared by the detail request and the approve call.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.CarOrderDetail
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper

import jmy.mylibrary.utils.StringUtil

import kotlinx.android.synthetic.main.activity_approval_order.*

import okhttp3.Call

class ApprovalOrderActivity : BaseBlackActivity()
{
    /**
     * Stays -1 until initView reads the bundle, and both requests send whatever value it holds at
     * that moment.
     */
    var orderId: Int = -1
    override fun getContentView(): Int
    {
        return R.layout.activity_approval_order
    }

    override fun initView()
    {
        // Has to run before initData and before any click, because both send orderId.
        orderId = bundle.getInt("data")
        setBack()
        setTitle("审批详情")
        agreen.setOnClickListener {
            OrderApi.orderAgree(orderId, object : APIResponseProgressCallback<String>(this, String::class.java)
            {
                override fun onError(call: Call?, e: Exception?, id: Int)
                {
                    showToast("请求失败")
                }

                override fun onResponse(response: ResponseWrapper<String>?, id: Int)
                {
                    // A null response yields a null code, which is not 200, so it also takes the
                    // failure toast path.
                    if (response?.code != 200) { showToast("请求失败"); return }
                    startActivity(ApprovalSuccessActivity::class.java)
                    finish()
                }
            })


        }

        disAgreen.setOnClickListener {
            // Forwards the same bundle, so the reason screen sees the same "data" entry, and the
            // code 111 is what onActivityResult matches.
            startActivityForResult(DisagreenReasonActivity::class.java, 111, bundle)
        }
        initData()
    }

    private fun initData()
    {
        OrderApi.orderDetail(orderId,object : APIResponseCallback<CarOrderDetail>(CarOrderDetail::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int)
            {

            }

            override fun onResponse(response: ResponseWrapper<CarOrderDetail>?, id: Int)
            {
                // When the check fails, the views keep their layout defaults.
                if (response != null&&response.code==200)
                    setView(response.result)
            }
        })
    }

    private fun setView(carOrderDetail: CarOrderDetail?)
    {
        if (carOrderDetail!=null)
        {
            order_no.text = carOrderDetail.no
            car_brand.text = carOrderDetail.brand
            car_series.text = carOrderDetail.series
            car_type.text = carOrderDetail.car
            sales_consultant.text = carOrderDetail.sellerName
            // Only the invoicing price goes through StringUtil.formatDouble, while the recommended
            // price is shown as the string it arrives as.
            price_invoicing.text = StringUtil.formatDouble(carOrderDetail.priceTicket)
            price_online.text = carOrderDetail.recommendedPrice
            // An approach other than the three listed leaves the payment label unchanged.
            when(carOrderDetail.approach)
            {
                "ONCE"-> payment.text ="一次性支付"
                "BATCH"-> payment.text = "分批付款"
                "MORTGAGE"-> payment.text = "按揭付款"
            }
            // These three prices are shown through plain toString, without the formatting applied
            // to the invoicing price.
            insurance.text = carOrderDetail.priceInsurance.toString()
            service.text = carOrderDetail.priceFine.toString()
            plate.text = carOrderDetail.pricePlate.toString()
            // bottom_layout is made visible only for DAI_SHEN_HE, and every other listed status
            // hides it. An unlisted status leaves both the status text and the visibility as the
            // layout set them.
            when(carOrderDetail.status)
            {
                "DAI_BU_QUAN"-> {
                    order_status.text = "已审核"
                    bottom_layout.visibility = View.GONE

                }
                "DAI_SHEN_HE"->
                {
                    order_status.text = "待审核"
                    bottom_layout.visibility = View.VISIBLE
                }
                "DAI_JIAO_CHE"-> {
                    order_status.text = "已审核"
                    bottom_layout.visibility = View.GONE

                }
                "YI_JU_JUE"-> {
                    order_status.text = "已拒绝"
                    bottom_layout.visibility = View.GONE

                }
                "YI_WAN_CHENG"-> {
                    order_status.text = "已审核"
                    bottom_layout.visibility = View.GONE

                }
                "DAI_PEI_CHE"-> {
                    order_status.text = "已审核"
                    bottom_layout.visibility = View.GONE

                }
                else->{}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode)
        {
            111->{
                // Only result code 11 finishes this screen. Any other result, for example the user
                // backing out of the reason screen, keeps it open on the same order.
                if (resultCode==11)
                    finish()
            }
        }
    }
}
