/*
 * Shows one car order, fetched by the id held in the activity's bundle, and turns its status into
 * a single action button that opens the next step of that order's flow. initView sets up the title
 * bar, makes the three picture lists read-only, starts the first load and registers a receiver.
 * Each "com.aichezaixian.refresh_order" broadcast reloads the order through the same initData
 * path. A 200 reply replaces carOrderDetail and then calls setView, which reads only that field,
 * so setView may run only after it is assigned. The receiver is registered in initView and
 * unregistered in onDestroy.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.CarOrderDetail
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.dialog.TipDialog
import com.raldator.aiche_fenxiao.util.DateUtil
import jmy.mylibrary.utils.StringUtil
import jmy.mylibrary.widget.KyushuRecyclerview
import me.iwf.photopicker.PhotoPreview
import okhttp3.Call

class CarOrderDetailActivity : BaseBlackActivity() {

    /**
     * Assigned only by a 200 reply in initData. Reading it earlier throws, which is why the
     * right-text click checks isInitialized first.
     */
    lateinit var carOrderDetail: CarOrderDetail

    override fun getContentView(): Int {
        return R.layout.activity_car_order_detail
    }

    override fun initView() {
        setBack()
        setTitle("查看订单详情")
        // Before the first reply arrives this click does nothing. After that it hands the whole
        // order, serialized, to ServiceDetailActivity.
        setRightTxt("延伸服务",object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (::carOrderDetail.isInitialized) {
                    val b: Bundle = Bundle()
                    b.putSerializable("carOrderDetail",carOrderDetail)
                    startActivity(ServiceDetailActivity::class.java,b)
                }
            }
        })
        // These grids only display pictures here, so delete controls are hidden; the onDeleteClick
        // handlers set in setView are empty as well.
        findViewById<KyushuRecyclerview>(R.id.rv_contractPics).showDelete = false
        findViewById<KyushuRecyclerview>(R.id.rv_cardPics).showDelete = false
        findViewById<KyushuRecyclerview>(R.id.rv_otherPics).showDelete = false
        // The request is asynchronous, so the views are filled later, when the callback calls
        // setView, not before initView returns.
        initData()
        // Any broadcast with this action re-runs initData, which replaces carOrderDetail and
        // refills every view through setView.
        val filter: IntentFilter = IntentFilter()
        filter.addAction("com.aichezaixian.refresh_order")
        registerReceiver(reciever,filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with registerReceiver in initView, so the receiver does not stay registered
        // once the activity is destroyed.
        unregisterReceiver(reciever)
    }

    private fun initData() {
        // Every load, including each refresh, asks for the same order id read from the activity's
        // bundle.
        OrderApi.orderDetail(bundle.getInt("orderId"),object :APIResponseProgressCallback<CarOrderDetail>(this,CarOrderDetail::class.java){
            override fun onResponse(response: ResponseWrapper<CarOrderDetail>?, id: Int) {
                response?.let {
                    // Any other code, or a null response, leaves the screen as it was; so does a
                    // reply that comes after the screen was left.
                    if(it.code==200 && !isFinishing){
                        // The field is replaced before setView runs, because setView reads the
                        // order only through this field.
                        carOrderDetail=it.result
                        setView()
                    }
                }
            }

            // Failures are ignored, so the screen keeps whatever it last showed, or stays unfilled
            // on the first load.
            override fun onError(call: Call?, e: Exception?, id: Int) {

            }
        })
    }

    /**
     * Rebuilds the whole screen from carOrderDetail and can run again on every refresh. Each
     * status branch therefore sets the button's text and listener itself, which replaces the
     * listener left by an earlier status.
     */
    private fun setView() {

        // A null status, or one not listed below, leaves the button exactly as the layout or an
        // earlier call set it.
        carOrderDetail.status?.let {
            when(it){
                "DAI_PEI_CHE"->{ //待配车
                    // When apply is true the button is greyed and its listener is cleared, so it
                    // cannot open PeiCheActivity again.
                    if(carOrderDetail.apply){
                        findViewById<TextView>(R.id.btn).text = "调配中"
                        findViewById<TextView>(R.id.btn).setBackgroundColor(Color.GRAY)
                        findViewById<TextView>(R.id.btn).setOnClickListener(null)
                    }else {
                        findViewById<TextView>(R.id.btn).text = "匹配车辆"
                        val args = Bundle()
                        args.putInt("orderId", bundle.getInt("orderId"))
                        findViewById<TextView>(R.id.btn).setOnClickListener {
                            startActivity(PeiCheActivity::class.java, args)
                        }
                    }
                    findViewById<TextView>(R.id.btn).visibility= View.VISIBLE
                }
                "DAI_BU_QUAN"->{  //待补全
                    findViewById<TextView>(R.id.btn).text = "补全订单"
                    findViewById<TextView>(R.id.btn).setOnClickListener {
                        // The click checks three cases in order. With no payment approach it opens
                        // payment. With an approach but no contract pictures it opens the upload
                        // screen. With both it opens the extended-service screen.
                        if (carOrderDetail.approach == null) {  //未支付
                            val b = Bundle()
                            b.putInt("orderId", bundle.getInt("orderId"))
                            // Passes the remaining amount, not the full price. For example,
                            // priceTicket 200000 minus priceDeposit 20000 sends 180000 under the
                            // key "priceTicket".
                            b.putDouble("priceTicket",carOrderDetail.priceTicket-carOrderDetail.priceDeposit)
                            showLog(b.getDouble("priceTicket").toString())
                            startActivity(SelectPaymentActivity::class.java, b)
                        } else if(carOrderDetail.contractPics==null) {  //未上传信息
                            val b = Bundle()
                            b.putInt("orderId", bundle.getInt("orderId"))
                            startActivity(UploadDataActivity::class.java,b)
                        }else {
                            val b = Bundle()
                            b.putInt("orderId", bundle.getInt("orderId"))
                            startActivity(CreateExServiceActivity::class.java,b)
                        }
                    }
                    findViewById<TextView>(R.id.btn).visibility= View.VISIBLE
                }
                "YI_JU_JUE"->{   //已拒绝
                    findViewById<TextView>(R.id.btn).text="修改订单"
                    findViewById<TextView>(R.id.btn).setOnClickListener {
                        val b=Bundle()
                        b.putInt("orderId",bundle.getInt("orderId"))
                        // The edit screen gets both the id and the whole order, serialized.
                        b.putSerializable("carOrderDetail",carOrderDetail)
                        startActivity(CreateCarOrderActivity::class.java,b)
                    }
                    findViewById<TextView>(R.id.btn).visibility= View.VISIBLE
                    // The refusal dialog opens each time setView runs with this status, including
                    // after every refresh broadcast.
                    val dialog= TipDialog(this)
                    dialog.setContent(carOrderDetail.refuseReason)
                    dialog.setTitle("拒绝理由")
                    dialog.show()
                }
                "DAI_SHEN_HE"->{  //待审核
                    // Unlike the other branches, this one does not set visibility, so the button
                    // keeps whatever visibility it already had.
                    findViewById<TextView>(R.id.btn).setBackgroundColor(Color.GRAY)
                    findViewById<TextView>(R.id.btn).text = "审核中"
                    findViewById<TextView>(R.id.btn).setOnClickListener(null)
                }
                "DAI_JIAO_CHE"->{  //待交车
                    findViewById<TextView>(R.id.btn).text = "车辆交付"
                    findViewById<TextView>(R.id.btn).visibility= View.VISIBLE
                    // The bundle is built once, when the view is set, and the click listener
                    // reuses it.
                    val args = Bundle()
                    args.putInt("orderId", bundle.getInt("orderId"))
                    findViewById<TextView>(R.id.btn).setOnClickListener {
                        startActivity(SubmitCarActivity::class.java, args)
                    }
                }
                "YI_WAN_CHENG"->{   //已完成
                    findViewById<TextView>(R.id.btn).setBackgroundColor(Color.GRAY)
                    findViewById<TextView>(R.id.btn).visibility= View.VISIBLE
                    findViewById<TextView>(R.id.btn).text="已完成"
                    findViewById<TextView>(R.id.btn).setOnClickListener(null)
                }
            }
        }

        findViewById<TextView>(R.id.order_no).text = carOrderDetail.no
        findViewById<TextView>(R.id.name).text = carOrderDetail.userName
        findViewById<TextView>(R.id.mobile).text = carOrderDetail.userPhone
        findViewById<TextView>(R.id.brand).text = carOrderDetail.brand
        findViewById<TextView>(R.id.brand_series).text = carOrderDetail.series
        findViewById<TextView>(R.id.car_type).text = carOrderDetail.car
        findViewById<TextView>(R.id.waiSe).text = carOrderDetail.waiSe
        findViewById<TextView>(R.id.neiSe).text = carOrderDetail.neiSe
        findViewById<TextView>(R.id.servName).text = carOrderDetail.serveName+" "+carOrderDetail.price
        findViewById<TextView>(R.id.other_config).text = carOrderDetail.otherConfiguration

        findViewById<TextView>(R.id.price_ticket).text = StringUtil.formatDouble(carOrderDetail.priceTicket)
        findViewById<TextView>(R.id.price_ticket_dx).text = carOrderDetail.priceTicketDx
        findViewById<TextView>(R.id.price_ticket_note).text = carOrderDetail.priceTicketNote
        // Any value other than "ELECTRONIC" is shown as a paper invoice.
        if(carOrderDetail.invoiceType.equals("ELECTRONIC")){
            findViewById<TextView>(R.id.invoiceType).text="电子发票"
        }else {
            findViewById<TextView>(R.id.invoiceType).text="纸质发票"
        }
        // With no payment approach, all three payment sections are hidden and the approach is
        // shown as none.
        if(carOrderDetail.approach==null){
            findViewById<TextView>(R.id.approach).text="无"
            findViewById<View>(R.id.pay_once).visibility=View.GONE
            findViewById<View>(R.id.pay_batch).visibility=View.GONE
            findViewById<View>(R.id.pay_mortgage).visibility=View.GONE
        }else {
            // Each known approach shows exactly one payment section and hides the other two. An
            // unlisted value leaves the sections and the approach text as they were.
            when(carOrderDetail.approach){
                "ONCE"->{  //一次性付款
                    findViewById<TextView>(R.id.approach).text="一次性付款"
                    findViewById<View>(R.id.pay_once).visibility=View.VISIBLE
                    findViewById<View>(R.id.pay_batch).visibility=View.GONE
                    findViewById<View>(R.id.pay_mortgage).visibility=View.GONE

                    findViewById<TextView>(R.id.price_cash).text=carOrderDetail.priceCash.toString()
                    findViewById<TextView>(R.id.comment_once).text=carOrderDetail.comment
                }
                "BATCH"->{ //分批付款
                    findViewById<TextView>(R.id.approach).text="分批付款"
                    findViewById<View>(R.id.pay_once).visibility=View.GONE
                    findViewById<View>(R.id.pay_batch).visibility=View.VISIBLE
                    findViewById<View>(R.id.pay_mortgage).visibility=View.GONE

                    findViewById<TextView>(R.id.price_first_batch).text=carOrderDetail.priceFirst.toString()
                    findViewById<TextView>(R.id.price_retainage).text=carOrderDetail.priceRetainage.toString()
                    findViewById<TextView>(R.id.date_price_retainage).text=DateUtil.timeFormatDate(carOrderDetail.datePriceRetainage)
                    findViewById<TextView>(R.id.comment_batch).text=carOrderDetail.comment
                }
                "MORTGAGE"->{  //按揭付款
                    findViewById<TextView>(R.id.approach).text="按揭付款"
                    findViewById<View>(R.id.pay_once).visibility=View.GONE
                    findViewById<View>(R.id.pay_batch).visibility=View.GONE
                    findViewById<View>(R.id.pay_mortgage).visibility=View.VISIBLE

                    findViewById<TextView>(R.id.price_first_mortgage).text=carOrderDetail.priceFirst.toString()
                    // toInt() drops any fractional part, so a number stored as 36.0 is shown as
                    // "36", not "36.0".
                    findViewById<TextView>(R.id.stage_time).text=carOrderDetail.stageTime.toInt().toString()
                    findViewById<TextView>(R.id.price_stage).text=carOrderDetail.priceStage.toString()
                    findViewById<TextView>(R.id.comment_mortgage).text=carOrderDetail.comment
                }
            }
        }
        findViewById<TextView>(R.id.price_desposit).text=carOrderDetail.priceDeposit.toString()
        findViewById<TextView>(R.id.date_plan_transtion).text=DateUtil.timeFormatDate(carOrderDetail.datePlanTranstion)
        findViewById<TextView>(R.id.delivery_location).text=carOrderDetail.deliveryLocation
        findViewById<TextView>(R.id.point).text=carOrderDetail.point.toString()
        // getPics turns a null picture list into an empty one, so a grid with no pictures is
        // cleared rather than left stale.
        findViewById<KyushuRecyclerview>(R.id.rv_contractPics).data=getPics(carOrderDetail.contractPics)
        findViewById<KyushuRecyclerview>(R.id.rv_cardPics).data=getPics(carOrderDetail.cardPics)
        findViewById<KyushuRecyclerview>(R.id.rv_otherPics).data=getPics(carOrderDetail.otherPics)
        // At click time the listener rebuilds the URL list from the current carOrderDetail, so
        // after a refresh the preview shows the latest pictures. The tapped position indexes the
        // same order the grid displays.
        findViewById<KyushuRecyclerview>(R.id.rv_contractPics).setListener(object :
            KyushuRecyclerview.OnSelectImageItemClickListener {
            override fun onItemClick(postion: Int) {
                PhotoPreview.builder()
                    .setPhotos(getPics(carOrderDetail.contractPics) as ArrayList<String>)
                    .setCurrentItem(postion)
                    .setShowDeleteButton(false)
                    .start(this@CarOrderDetailActivity)
            }

            override fun onDeleteClick(postion: Int) {

            }
        })
        findViewById<KyushuRecyclerview>(R.id.rv_cardPics).setListener(object :
            KyushuRecyclerview.OnSelectImageItemClickListener {
            override fun onItemClick(postion: Int) {
                PhotoPreview.builder()
                    .setPhotos(getPics(carOrderDetail.cardPics) as ArrayList<String>)
                    .setCurrentItem(postion)
                    .setShowDeleteButton(false)
                    .start(this@CarOrderDetailActivity)
            }

            override fun onDeleteClick(postion: Int) {

            }
        })
        findViewById<KyushuRecyclerview>(R.id.rv_otherPics).setListener(object :
            KyushuRecyclerview.OnSelectImageItemClickListener {
            override fun onItemClick(postion: Int) {
                PhotoPreview.builder()
                    .setPhotos(getPics(carOrderDetail.otherPics) as ArrayList<String>)
                    .setCurrentItem(postion)
                    .setShowDeleteButton(false)
                    .start(this@CarOrderDetailActivity)
            }

            override fun onDeleteClick(postion: Int) {

            }
        })
    }

    /**
     * Maps each picture to its url and keeps the input order; null input gives an empty list. It
     * always returns a new ArrayList, and the preview listeners' casts to ArrayList depend on
     * that.
     */
    private fun getPics(pics:List<CarOrderDetail.PicsBean>?):List<String> {
        val data = ArrayList<String>()
        pics?.let {
            it.forEach {
                data.add(it.url)
            }
        }
        return data
    }
    /**
     * The receiver ignores the intent's contents. Each broadcast starts a new request, and every
     * 200 reply that arrives calls setView again.
     */
    var reciever:BroadcastReceiver=object :BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            initData()
        }

    }

}
