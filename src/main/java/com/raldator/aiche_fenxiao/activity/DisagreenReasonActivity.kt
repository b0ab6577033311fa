/*
 * Sends a refusal reason for an order through OrderApi.orderRefuse, passing the Int extra "data"
 * as an Int rather than a string. Empty input is refused with a toast and no request. A network
 * error shows a toast, and code 200 sets result code 11 and finishes.
 */
package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import kotlinx.android.synthetic.main.activity_disagreen_reason.*
import okhttp3.Call

class DisagreenReasonActivity:BaseBlackActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_disagreen_reason
    }

    override fun initView() {
        setBack()
        setTitle("拒绝理由")
        submit.setOnClickListener{
            if (content.text.toString().length == 0){
                showToast("拒绝理由不能为空")
            }else{
                OrderApi.orderRefuse(bundle.getInt("data"),content.text.toString(),object :APIResponseProgressCallback<String>(this,String::class.java){
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        showToast("请求失败")
                    }

                    override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                        if (response != null){
                            // Any other code, or a null response, leaves the screen open with no
                            // message, so the typed reason stays editable.
                            if (response.code != null && response.code == 200){
                                setResult(11)
                                finish()
                            }
                        }
                    }
                })
            }
        }
    }
}
