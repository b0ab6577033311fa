/*
 * Screen that assigns a salesperson to one customer. It reads the customer id and an optional
 * message id from the bundle, marks that message read, then loads the customer detail and fills
 * the view. If the customer already has a follower, confirm is disabled. Otherwise tapping the
 * seller row opens a colleague picker, and its result fills colleague. Confirm sends a
 * distribution transfer with the chosen employee id and, on code 200, returns RESULT_OK and
 * closes.
 */
package com.raldator.aiche_fenxiao.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.api.MessageApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Colleague
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.contact.StaticData
import com.raldator.aiche_fenxiao.util.DateUtil
import okhttp3.Call

class AllotmentSaleActivity : BaseBlackActivity() {

    /**
     * Set only by onActivityResult from the picker; while null, confirm shows a toast instead of
     * sending.
     */
    var colleague: Colleague? = null

    /**
     * Assigned only in initData's successful response; reading it before then throws, so setView
     * runs only from that callback.
     */
    lateinit var customer:Customer
    var customerId = 0

    /**
     * data  客户id  messageId 消息id
     */
    override
    fun getContentView(): Int {
        return R.layout.activity_allotment_sale
    }

    override
    fun initView() {
        // Bundle key data carries the customer id; a missing key gives 0.
        customerId = bundle.getInt("data")
        setBack()
        setTitle("分配销售人员")
        markAsRead()
        findViewById<Button>(R.id.confirm).setOnClickListener(View.OnClickListener {
            if (colleague == null) {
                showToast("销售人员不能为空")
            } else {
                // Copied into a local val because the mutable property cannot be smart-cast to
                // non-null.
                val colleague = colleague as Colleague
                // Errors are ignored, so a failed call leaves the screen open with no message.
                CustomerApi.transfer(customerId.toString(), colleague.employeeId.toString(), "", "distribution", object : APIResponseProgressCallback<String>(this, String::class.java) {
                    override
                    fun onError(call: Call?, e: Exception?, id: Int) {
                    }

                    override
                    fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                        // Any code other than 200 is silently ignored and the screen stays open.
                        if (response?.code == 200) {
                            showToast("分配成功")
                            this@AllotmentSaleActivity.setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                })
            }
        })
        initData()
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 111 matches the request code used when opening the picker from the seller row. The
        // picker must return result code 11 and a Colleague under the data key.
        if (requestCode == 111 && resultCode == 11 && data != null) {
            colleague = data.getSerializableExtra("data") as Colleague
            findViewById<TextView>(R.id.seller).setText(colleague?.employeeName)
        }
    }

    private fun initData() {
        CustomerApi.customerDetail(customerId, object : APIResponseCallback<Customer>(Customer::class.java) {
            override
            fun onError(call: Call?, e: Exception?, id: Int) {
            }

            override
            fun onResponse(response: ResponseWrapper<Customer>?, id: Int) {
                if (response?.code == 200) {
                    customer = response?.result as Customer
                    setView()
                }

            }
        })
    }

    private fun setView(){
        findViewById<TextView>(R.id.name).text=customer.customerName
        // Any other gender value, including null, is shown as female.
        if (customer.gender.equals("MALE")){
            findViewById<TextView>(R.id.sex).text="男"
        }else{
            findViewById<TextView>(R.id.sex).text="女"
        }
        findViewById<TextView>(R.id.mobile).text=customer.mobile

        // sourseDataEN and sourseData are parallel arrays: the index of the matching code selects
        // the label. If nothing matches, the text view keeps its layout default.
        for (i in StaticData.sourseDataEN.indices){
            if (StaticData.sourseDataEN[i]==customer.obtainWay){
                findViewById<TextView>(R.id.tv_sourse).text= StaticData.sourseData[i]
            }
        }

        if (customer.receptionTime!=null){
            findViewById<TextView>(R.id.ask_time).text=DateUtil.timeFormatDateAndTime(customer.receptionTime)
        }

        // Same parallel-array lookup as the source, mapping purposeLevel codes in levelDataEn to
        // labels in levelData.
        for (i in StaticData.levelDataEn.indices){
            if (StaticData.levelDataEn[i]==customer.purposeLevel){
                findViewById<TextView>(R.id.intention_status).text= StaticData.levelData[i]
            }
        }

        // For example, products A and B give A/B; a null list leaves null, which clears the text.
        val intentionCar = customer.purposeProductList?.joinToString("/") { it.productName}
        findViewById<TextView>(R.id.intention_car).text = intentionCar

        // A non-null followerId means the customer is already assigned. The seller row is made
        // inert and the current follower is shown instead of allowing a new choice.
        if (customer.followerId!=null){
            findViewById<Button>(R.id.confirm).text="已分配销售人员"
            findViewById<Button>(R.id.confirm).isEnabled=false
            findViewById<LinearLayout>(R.id.ll_seller).setOnClickListener(null)
            findViewById<TextView>(R.id.seller).text=customer.followerName
        }else{
            findViewById<Button>(R.id.confirm).text="确认"
            findViewById<LinearLayout>(R.id.ll_seller).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    startActivityForResult(Colleague1Activity::class.java,111)
                }

            })
        }
    }

    private fun markAsRead(){
        // A missing key gives 0, which is treated as no message to mark; the server's response is
        // ignored.
        if (bundle.getLong("messageId")!=0L){
            MessageApi.markReadMessage(bundle.getLong("messageId"), object : APIResponseCallback<String>(String::class.java) {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                }

                override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                }
            })
        }
    }

}
