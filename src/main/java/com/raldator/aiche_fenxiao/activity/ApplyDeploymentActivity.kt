/*
 * Displays one inventory vehicle handed over in the launching bundle and lets the user submit a
 * transfer request for it. initView reads the serialized Inventory under "data" and an optional
 * "orderId", then fills the text views. isTransfer chooses the confirm button's behavior. If it is
 * true, the button gets an already-applied label and its listener is cleared. Otherwise the
 * listener checks the reason and calls InventoryApi.inventoryDiaopei. The server's response code
 * then picks the toast, and only code 200 broadcasts a refresh, sets a result and closes the
 * screen.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.InventoryApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Inventory
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper

import okhttp3.Call

class ApplyDeploymentActivity : BaseBlackActivity() {
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var inventory: Inventory

    override fun getContentView(): Int {
        return R.layout.activity_apply_deployment
    }

    override fun initView() {
        setBack()
        setTitle("申请调配")
        // A missing "data" entry makes this non-null cast throw, so every caller must put an
        // Inventory there.
        inventory = bundle.getSerializable("data") as Inventory
        // Defaults to an empty string when absent and is forwarded unchanged to the request.
        var orderId = bundle.getString("orderId","")
        findViewById<TextView>(R.id.shop_name).text= inventory.shopName
        findViewById<TextView>(R.id.brand_type).text = inventory.productName
        findViewById<TextView>(R.id.vin_code).text = inventory.vin
        findViewById<TextView>(R.id.waiSe).text = inventory.vehicleExterior
        findViewById<TextView>(R.id.neiSe).text = inventory.vehicleInterior
        findViewById<TextView>(R.id.brand).text = inventory.brandName
        findViewById<TextView>(R.id.brand_series).text = inventory.seriesName
        if(inventory.isTransfer){
            findViewById<Button>(R.id.confirm).text = "已申请调配"
            // Clearing the listener makes taps do nothing for vehicles already marked as
            // transferred.
            findViewById<Button>(R.id.confirm).setOnClickListener(null)
        }else {
            findViewById<Button>(R.id.confirm).text = "确认申请"
            findViewById<Button>(R.id.confirm).setOnClickListener({
                // Only a truly empty field is rejected; whitespace-only text passes because
                // nothing is trimmed.
                if (findViewById<EditText>(R.id.reason).text.toString().length == 0) {
                    showToast("调配原因不能为空")
                } else {
                    var shopId = inventory.shopId.toString()
                    var vehcleID = inventory.vehicleId.toString()
                    var reason = findViewById<EditText>(R.id.reason).text.toString()
                    InventoryApi.inventoryDiaopei(shopId, vehcleID, reason, orderId, object : APIResponseProgressCallback<String>(this, String::class.java) {
                        override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                            // A null response shows nothing, leaving the screen open.
                            if (response != null) {
                                // 10081 and 10083 report a duplicate request for the order or the
                                // vehicle; any other code gets the generic failure toast, and the
                                // screen stays open for a retry.
                                when(response.code){
                                    200->{
                                        showToast("申请已提交")
                                        // Lets any registered receiver for this action refresh its
                                        // order data before this screen closes.
                                        sendBroadcast(Intent().setAction("com.aichezaixian.refresh_order"))
                                        // Result code 11 tells a caller that started this for a
                                        // result that the request succeeded.
                                        setResult(11)
                                        finish()
                                    }
                                    10081->{
                                        showToast("该订单已提出过调库申请")
                                    }
                                    10083->{
                                        showToast("该车辆已提出过调库申请")
                                    }
                                    else->{
                                        showToast("申请提交失败")
                                    }
                                }
                            }
                        }

                        // A transport failure shows the same message as an unknown response code.
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            showToast("申请提交失败")
                        }
                    })
                }
            })

        }
    }
}
