/*
 * Collects a rejection reason and sends it with InventoryApi.reject, using the Int extra "data"
 * from bundle as a string id. An empty reason is stopped locally with a toast before any request.
 * Only a reply with code 200 sets result code 11 and finishes, so the caller can tell a completed
 * rejection from a plain back press.
 */
package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.InventoryApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import kotlinx.android.synthetic.main.activity_disagreen_reason.*
import okhttp3.Call

class DisagreenDiaoboReasonActivity:BaseBlackActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_disagreen_reason
    }

    override fun initView() {
        setBack()
        setTitle("拒绝理由")
        submit.setOnClickListener{
            // Only an empty string is refused; text made of spaces passes and is sent as typed.
            if (content.text.toString().length == 0){
                showToast("拒绝理由不能为空")
            }else{
                InventoryApi.reject(bundle.getInt("data").toString(),content.text.toString(),object :APIResponseProgressCallback<String>(this,String::class.java){
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        showToast("请求失败")
                    }

                    override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                        if (response != null){
                            // A null code counts as failure just like any non-200 code, while a
                            // null response does nothing.
                            if (response.code == null || response.code != 200){
                                showToast("请求失败")
                            }else if (response.code != null && response.code == 200){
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
