/*
 * Shows the details of one transfer request, identified by the integer "data" in the screen's
 * bundle, and lets the user approve or reject it. initView marks the message under "messageId" as
 * read, wires the two buttons, then loads the detail; setView then decides whether the buttons or
 * a status tip appear, based on status, auditTimes and the user's shop. Approving calls
 * InventoryApi.accept and closes the screen on code 200. Rejecting opens
 * DisagreenDiaoboReasonActivity with request code 111, and this screen closes only when that
 * returns result code 11.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.raldator.aiche_fenxiao.App
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.InventoryApi
import com.raldator.aiche_fenxiao.api.MessageApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.DiaoboDetail
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import okhttp3.Call

class ApprovalDiaoboActivity : BaseBlackActivity() {

    /**
     * Set only in initData's success branch, so reading it before a 200 response arrives throws
     * UninitializedPropertyAccessException.
     */
    lateinit var diaoboDetail: DiaoboDetail

    override fun getContentView(): Int {
        return R.layout.activity_approval_diaobo

    }

    override fun initView() {
        setBack()
        setTitle("调拨详情")
        // Fired before the detail request; its outcome does not affect the rest of the screen.
        markAsRead()

        findViewById<Button>(R.id.agreen).setOnClickListener {
            //同意
            InventoryApi.accept(bundle.getInt("data").toString(), object : APIResponseProgressCallback<String>(this, String::class.java) {
                override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                    // A null response is ignored; a null or non-200 code shows the server message,
                    // or "请求失败" when that message is null or empty.
                    response?.apply {
                        if (code == null || code != 200) {
                            if (message == null || message.isEmpty()) {
                                showToast("请求失败")
                            } else {
                                showToast(response.message)
                            }
                        } else {
                            finish()
                        }
                    }
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    showToast("请求失败")
                }
            })
        }

        findViewById<Button>(R.id.disAgreen).setOnClickListener {
            //拒绝
            startActivityForResult(DisagreenDiaoboReasonActivity::class.java, 111, bundle)
        }

        //初始化显示详情
        initData()

    }

    private fun initData() {
        InventoryApi.inventoryDiaopeiDetail(bundle.getInt("data").toString(), object : APIResponseCallback<DiaoboDetail>(DiaoboDetail::class.java) {
            override fun onResponse(response: ResponseWrapper<DiaoboDetail>, id: Int) {
                // Only code 200 fills diaoboDetail and the view; any other code leaves the screen
                // as the layout defines it, with no message.
                if (response.code != null && response.code == 200) {
                    diaoboDetail = response.result
                    setView(response.result)
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }

        })
    }

    private fun setView(result: DiaoboDetail?) {
        result?.apply {
            // A status outside these four cases changes no visibility, but the text fields below
            // are still filled.
            when (status) {
                "INIT" -> {
                    // auditTimes 0 shows the buttons to everyone. With 1, a user whose shop is
                    // toShopId sees "已同意", while a user whose shop is fromShopId still gets the
                    // buttons. Any other count hides the buttons from both shops and shows them to
                    // every other shop.
                    if (auditTimes == 0) {
                        findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tip).visibility = View.GONE
                    } else if (auditTimes == 1) {
                        if (toShopId == App.data.userInfo.shopId) {
                            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
                            findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tip).text = "已同意"
                        } else {
                            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tip).visibility = View.GONE
                        }
                    } else {
                        if (fromShopId == App.data.userInfo.shopId || toShopId == App.data.userInfo.shopId) {
                            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
                            findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tip).text = "已同意"
                        } else {
                            findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tip).visibility = View.GONE
                        }
                    }
                }
                "REJECTED" -> {
                    findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
                    findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tip).text = "已拒绝"
                    findViewById<TextView>(R.id.reason).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_reason).visibility = View.VISIBLE
                    // A null or empty processorComment shows "暂无" in place of the rejection
                    // reason.
                    findViewById<TextView>(R.id.reason).text = if (processorComment == null || processorComment.isEmpty()) "暂无" else processorComment
                }
                "COMPLETE" -> {
                    findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
                    findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tip).text = "已完成"
                }
                "ACCEPTED" -> {
                    findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
                    findViewById<TextView>(R.id.tip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tip).text = "已通过"
                }


            }

            findViewById<TextView>(R.id.applicant).text = requestor

            //有单号则为有单调配，否则为无单调配
            if (no == null || no.isEmpty()) {
                findViewById<TextView>(R.id.type).text = "无单调配"
                findViewById<TextView>(R.id.order_no).text = "无"
            } else {
                findViewById<TextView>(R.id.type).text = "有单调配"
                findViewById<TextView>(R.id.order_no).text = no
            }

            findViewById<TextView>(R.id.brand).text = brandName
            findViewById<TextView>(R.id.brand_series).text = seriesName
            findViewById<TextView>(R.id.brand_type).text = carName

            findViewById<TextView>(R.id.waiSe).text = waiSe
            findViewById<TextView>(R.id.neiSe).text = neiSe

            findViewById<TextView>(R.id.vin_code).text = vin

            findViewById<TextView>(R.id.shop_from_name).text = fromShopName
            findViewById<TextView>(R.id.shop_to_name).text = toShopName

            // Same empty-to-"暂无" fallback as the rejection reason.
            findViewById<TextView>(R.id.notice).text = if (requestorComment == null || requestorComment.isEmpty()) "暂无" else requestorComment

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as leaving the reason screen with back, keeps this screen open so
        // the user can still approve.
        if (requestCode == 111 && resultCode == 11) {
            finish()
        }
    }

    private fun markAsRead() {
        // The message id is read as a long, unlike the int "data" id; both callbacks are empty, so
        // a failed mark-as-read is neither shown nor retried.
        MessageApi.markReadMessage(bundle.getLong("messageId"), object : APIResponseCallback<String>(String::class.java) {
            override fun onError(call: Call?, e: Exception?, id: Int) {

            }

            override fun onResponse(response: ResponseWrapper<String>?, id: Int) {

            }

        })
    }
}
