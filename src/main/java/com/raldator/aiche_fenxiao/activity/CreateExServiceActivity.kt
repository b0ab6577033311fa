/*
 * Lets the user enter twelve extended-service amounts for an order and send them through
 * OrderApi.createService. initView picks the mode: a CarOrderDetail in the bundle means edit, with
 * the fields prefilled by setView; otherwise it is a new entry and a skip action is added to the
 * title bar. The skip and submit requests differ only in their first argument (true versus false).
 * Both read every field as text, and on a 200 response they store the returned order number,
 * broadcast an order refresh and pass the bundle to SubmitSucessActivity before closing.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.view.View
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.CarOrderDetail
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import kotlinx.android.synthetic.main.activity_create_ex_service.*
import okhttp3.Call

class CreateExServiceActivity: BaseBlackActivity(){

    /**
     * Null unless the caller passed a detail; its presence is what switches the screen into edit
     * mode, and setView depends on it being set.
     */
    var carOrderDetail: CarOrderDetail? = null

    override fun getContentView(): Int {
        return R.layout.activity_create_ex_service
    }
    override fun initView() {
        // Falls back to -1 when the caller gave no orderId, and that value is still sent with
        // either request.
        val orderId = bundle.getInt("orderId", -1)
        carOrderDetail = bundle.getSerializable("carOrderDetail") as CarOrderDetail?
        setBack()
        if (carOrderDetail != null) {
            setTitle("修改延伸服务")
            setView()
        } else {
            setTitle("新建延伸服务")
            setRightTxt("跳过", View.OnClickListener {
                // Passing true is the only difference from the submit request below; the fields
                // are read as they stand, so an empty input goes out as an empty string.
                OrderApi.createService(true, orderId,
                        jiaoQiangXian.text.toString(),
                        cheSunXian.text.toString(),
                        diSanZeRenXian.text.toString(),
                        cheShangZuoWeiXian.text.toString(),
                        buJiMianPeiXian.text.toString(),
                        daoQiangXian.text.toString(),
                        boLiXian.text.toString(),
                        huaHenXian.text.toString(),
                        ziRanXian.text.toString(),
                        gouZhiShuiYuJi.text.toString(),
                        cheChuanShui.text.toString(),
                        shangPaiFeiYong.text.toString(), object : APIResponseProgressCallback<String>(this@CreateExServiceActivity,
                        String::class.java) {
                    override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                        // Only code 200 moves on. Any other code, a null response or a network
                        // error leaves the screen open with a failure message.
                        if (response != null && response.code == 200) {
                            // The order number is added to the same bundle this screen received,
                            // so SubmitSucessActivity gets the original extras plus orderNo.
                            bundle.putString("orderNo", response.result)
                            sendBroadcast(Intent().setAction("com.aichezaixian.refresh_order"))
                            startActivity(SubmitSucessActivity::class.java, bundle)
                            finish()
                        } else showToast("保存失败")
                    }
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        showToast("保存失败")
                    }

                })
            })
        }
        // This listener is set in both modes, so editing and creating both save through
        // createService with false.
        submit.setOnClickListener(View.OnClickListener {
            OrderApi.createService(false, orderId,
                    jiaoQiangXian.text.toString(),
                    cheSunXian.text.toString(),
                    diSanZeRenXian.text.toString(),
                    cheShangZuoWeiXian.text.toString(),
                    buJiMianPeiXian.text.toString(),
                    daoQiangXian.text.toString(),
                    boLiXian.text.toString(),
                    huaHenXian.text.toString(),
                    ziRanXian.text.toString(),
                    gouZhiShuiYuJi.text.toString(),
                    cheChuanShui.text.toString(),
                    shangPaiFeiYong.text.toString(), object : APIResponseProgressCallback<String>(this@CreateExServiceActivity,String::class.java) {
                override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                    // Same handling as the skip callback: only a 200 response leaves this screen.
                    if (response != null && response.code == 200) {
                        bundle.putString("orderNo", response.result)
                        sendBroadcast(Intent().setAction("com.aichezaixian.refresh_order"))
                        startActivity(SubmitSucessActivity::class.java, bundle)
                        finish()
                    } else showToast("保存失败")
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    showToast("保存失败")
                }

            })
        })
    }


    /**
     * Only called from initView after the null check, which keeps the !! accesses from throwing;
     * each value is written in its toString form.
     */
    private fun setView() {
        jiaoQiangXian.setText(carOrderDetail!!.jiaoQiangXian.toString())
        cheSunXian.setText(carOrderDetail!!.cheSunXian.toString())
        diSanZeRenXian.setText(carOrderDetail!!.diSanZeRenXian.toString())
        cheShangZuoWeiXian.setText(carOrderDetail!!.cheShangZuoWeiXian.toString())
        buJiMianPeiXian.setText(carOrderDetail!!.buJiMianPeiXian.toString())
        daoQiangXian.setText(carOrderDetail!!.daoQiangXian.toString())
        boLiXian.setText(carOrderDetail!!.boLiXian.toString())
        huaHenXian.setText(carOrderDetail!!.huaHenXian.toString())
        ziRanXian.setText(carOrderDetail!!.ziRanXian.toString())
        gouZhiShuiYuJi.setText(carOrderDetail!!.gouZhiShuiYuJi.toString())
        cheChuanShui.setText(carOrderDetail!!.cheChuanShui.toString())
        shangPaiFeiYong.setText(carOrderDetail!!.shangPaiFeiYong.toString())

    }

}
