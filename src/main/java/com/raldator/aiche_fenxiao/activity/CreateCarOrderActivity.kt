/*
 * Lets the user create a car purchase order, or edit an existing one when the launching bundle
 * carries a CarOrderDetail. Brand/series/model and the add-on service come back from picker
 * activities through onActivityResult, and the chosen model's colors feed a picker whose selection
 * triggers a stock query. The invoice price is derived from the real sale price plus the selected
 * service price and is recomputed on real-price blur or service selection, with an uppercase form
 * beside it. Submit validates the fields in a fixed order and calls OrderApi.createOrder; on
 * success it opens SelectPaymentActivity with the returned order id and the amount still due after
 * the deposit.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import com.raldator.aiche_fenxiao.App
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.InventoryApi
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Brand
import com.raldator.aiche_fenxiao.bean.CarOrderDetail
import com.raldator.aiche_fenxiao.bean.CarSeries
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.bean.Inventory
import com.raldator.aiche_fenxiao.bean.QualityService
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.APIResponseProgressListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.util.DateUtil
import com.raldator.aiche_fenxiao.util.EditTextUtil
import com.raldator.aiche_fenxiao.util.MoneyUtil

import jmy.mylibrary.dialog.DatePickerDialog
import jmy.mylibrary.dialog.StringPickerDialog
import jmy.mylibrary.utils.StringUtil

import okhttp3.Call

/**
 * 新建购车订单
 */
class CreateCarOrderActivity : BaseBlackActivity() {

    /**
     * Assigned a new instance on every tap of the trade-date row, so it is not initialized until
     * the first tap.
     */
    lateinit var datePickerDialog: DatePickerDialog
    /**
     * Created in initView before any listener can show it; onActivityResult gives it one label per
     * entry of colors, in the same order.
     */
    lateinit var colorSelectDialog: StringPickerDialog
    /**
     * Set only by the brand picker result; while null the color row refuses to open.
     */
    var car: CarSeries? = null
    var brand: Brand? = null
    var waiSeColor: String? = null
    var neiSeColor: String? = null
    /**
     * Comes from the picked model or, in edit mode, from the order; submit and the service row
     * both require it to be non-null.
     */
    var carSeriesId: Int? = null
    /**
     * Kept in the same order as the picker labels, because the dialog's position is used directly
     * as an index into this list.
     */
    var colors = ArrayList<CarSeries.ColorsBean>()
    /**
     * Set from the ServiceListActivity result, or in edit mode from the order's service and its
     * price (priceFine), so recalculation keeps adding the service price.
     */
    var qualityService: QualityService? = null  //用户选择的精品服务
    var serviceId: Int? = null              //用户选择的服务ID
    var invoiceType = "ELECTRONIC"          //开票类型 PAPER 纸质  ELECTRONIC 电子
    /**
     * Besides the toast wording, it decides whether carOrderDetail is forwarded to
     * SelectPaymentActivity after a successful save.
     */
    var action = 0                          //默认是创建订单 1修改订单
    var carOrderDetail: CarOrderDetail? = null  // 订单详情
    var customerId: Int? = null     //客户ID
    var orderId: Int? = null        //订单ID

    override fun getContentView() = R.layout.activity_create_car_order

    /**
     * The presence of "carOrderDetail" in the bundle selects edit mode; otherwise the bundle must
     * hold a non-null Customer under "data", since the cast is non-nullable.
     */
    override fun initView() {
        setBack()
        carOrderDetail = bundle.getSerializable("carOrderDetail") as CarOrderDetail?
        if (carOrderDetail != null) {
            //修改订单
            action = 1
            customerId = carOrderDetail?.buyerId
            // Read only in edit mode; in create mode orderId stays null and is passed to
            // createOrder as null.
            orderId = bundle.getInt("orderId")
            this.setTitle("修改购车订单")
            setView()
            // Skips saving and goes to payment with the amount computed from the fields as they
            // stand.
            setRightTxt("跳过") {
                // Amount due is invoice price minus deposit, both read back from the "¥"-prefixed
                // field text through the String form of MoneyUtil.formatPrice, e.g. 102000 − 5000
                // = 97000.
                bundle.putDouble("priceTicket", MoneyUtil.formatPrice(findViewById<TextView>(R.id.et_invoice_price).text.toString()).toDouble() - MoneyUtil.formatPrice(findViewById<EditText>(R.id.et_deposit_price).text.toString()).toDouble())
                startActivity(SelectPaymentActivity::class.java, bundle)
                finish()
            }
        } else {
            //新建购车订单
            action = 0
            customerId = bundle.getInt("customerId")
            val customer = bundle.getSerializable("data") as Customer
            findViewById<EditText>(R.id.name).setText(customer.customerName)
            findViewById<EditText>(R.id.mobile).setText(customer.mobile)
            this.setTitle("新建购车订单")
        }
        colorSelectDialog = StringPickerDialog(this)
        colorSelectDialog.setListener(object : StringPickerDialog.OnClickListener {
            override fun onOkClick(str: String?, position: Int) {
                val tvColor = findViewById<TextView>(R.id.tv_color)
                tvColor.text = str
                // The chosen position maps back to the color entry, which supplies the
                // exterior/interior values sent on submit.
                waiSeColor = colors[position].waiSe
                neiSeColor = colors[position].neiSe
                // 更新库存信息
                InventoryApi.inventoryList(colors[position].id.toString(), "query", "", "", "", "", page, size, object : APIResponseProgressListResultCallback<Inventory>(this@CreateCarOrderActivity, Inventory::class.java) {
                    override fun onResponse(response: ResponseLisrResultWrapper<Inventory>, id: Int) {
                        if (response.code == 200) {
                            if (response.result.total == 0) {
                                val carCount = findViewById<TextView>(R.id.car_count)
                                carCount.text = "本店暂无库存"
                            } else {
                                val carCount = findViewById<TextView>(R.id.car_count)
                                carCount.text = "本店剩余${response.result.total}辆"
                            }
                        }

                    }

                    // Failures leave the stock label unchanged.
                    override fun onError(call: Call?, e: Exception?, id: Int) {

                    }

                })
            }
        })
        // Both price fields get the same input rule from EditTextUtil.setPricePoint.
        EditTextUtil.setPricePoint(findViewById<EditText>(R.id.et_real_price))
        EditTextUtil.setPricePoint(findViewById<EditText>(R.id.et_deposit_price))
        // On focus the "¥" display text is replaced by the String form of formatPrice so it can be
        // edited; on blur it is reformatted with "¥" and the invoice price is recomputed.
        findViewById<EditText>(R.id.et_real_price).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<EditText>(R.id.et_real_price).setText(MoneyUtil.formatPrice(findViewById<EditText>(R.id.et_real_price).text.toString()))
            } else {
                if (!StringUtil.isNull(findViewById<EditText>(R.id.et_real_price).text.toString())) {
                    findViewById<EditText>(R.id.et_real_price).setText("¥" + MoneyUtil.formatPrice(findViewById<EditText>(R.id.et_real_price).text.toString().toDouble()))
                    if (qualityService == null) {
                        // Without a service the invoice price equals the real price; with one it
                        // adds the service price, e.g. 100000 + 2000 gives ¥102000.
                        findViewById<TextView>(R.id.et_invoice_price).text = "¥" + MoneyUtil.formatPrice(MoneyUtil.formatPrice(findViewById<EditText>(R.id.et_real_price).text.toString()).toDouble())
                    } else {
                        findViewById<TextView>(R.id.et_invoice_price).text = "¥" + MoneyUtil.formatPrice(MoneyUtil.formatPrice(findViewById<EditText>(R.id.et_real_price).text.toString()).toDouble() + qualityService!!.price)
                    }
                    // The uppercase amount is derived from the invoice field just written, so it
                    // must run after the line above.
                    findViewById<TextView>(R.id.tv_invoice_price).text = MoneyUtil.digitUppercase(MoneyUtil.formatPrice(findViewById<TextView>(R.id.et_invoice_price).text.toString()).toDouble())
                } else {
                    // An empty real price clears both invoice fields unless a service is set, in
                    // which case the invoice price is the service price alone.
                    if (qualityService == null) {
                        findViewById<TextView>(R.id.et_invoice_price).text = ""
                        findViewById<TextView>(R.id.tv_invoice_price).text = ""
                    } else {
                        findViewById<TextView>(R.id.et_invoice_price).text = "¥" + MoneyUtil.formatPrice(qualityService!!.price)
                        findViewById<TextView>(R.id.tv_invoice_price).text = MoneyUtil.digitUppercase(MoneyUtil.formatPrice(findViewById<TextView>(R.id.et_invoice_price).text.toString()).toDouble())
                    }
                }
            }
        }
        //品牌车系
        findViewById<LinearLayout>(R.id.ll_brand).setOnClickListener {
            // The result is handled under request code 111 in onActivityResult.
            startActivityForResult(BrandListActivity::class.java, 111)
        }
        //交易时间
        findViewById<LinearLayout>(R.id.ll_date_plan_trade).setOnClickListener {
            datePickerDialog = DatePickerDialog(this)
            datePickerDialog.show()
            datePickerDialog.setOnDateSelectOnClickListener(object : DatePickerDialog.OnDateSelectOnClickListener {
                override fun onOkClick(str: String?) {
                    val datePlanTrade = findViewById<TextView>(R.id.tv_date_plan_trade)
                    datePlanTrade.text = str
                }
            })
        }
        //电子发票
        findViewById<RadioButton>(R.id.electronic).setOnClickListener {
            invoiceType = "ELECTRONIC"
        }
        //纸质发票
        findViewById<RadioButton>(R.id.paper).setOnClickListener {
            invoiceType = "PAPER"
        }
        findViewById<LinearLayout>(R.id.ll_color).setOnClickListener {
            if (car == null) {
                showToast("请先选择车辆品牌")
            } else {
                // If the model has no colors, the tap does nothing.
                if (colors.size > 0) {
                    colorSelectDialog.show()
                }
            }
        }
        // The series id is passed under "data" so the service list can be limited to it; the
        // result returns under request code 222.
        findViewById<LinearLayout>(R.id.ll_service).setOnClickListener {
            if (carSeriesId == null) {
                showToast("请先选择车辆品牌")
            } else {
                val bundle = Bundle()
                bundle.putInt("data", carSeriesId!!)
                startActivityForResult(ServiceListActivity::class.java, 222, bundle)
            }
        }

        findViewById<Button>(R.id.submit).setOnClickListener {
            // Checks run top to bottom and only the first failing one is reported; create() runs
            // only when all pass.
            when {
                findViewById<EditText>(R.id.name).text.toString().isEmpty() -> showToast("客户姓名不能为空")
                findViewById<EditText>(R.id.mobile).text.toString().isEmpty() -> showToast("联系电话不能为空")
                carSeriesId == null -> showToast("品牌车系不能为空")
                findViewById<TextView>(R.id.tv_color).text.toString().isEmpty() -> showToast("车辆颜色不能为空")
                findViewById<TextView>(R.id.service).text.toString().isEmpty() -> showToast("精品服务不能为空")
                findViewById<EditText>(R.id.et_real_price).text.toString().isNullOrEmpty() -> showToast("车辆实销价不能为空")
                findViewById<TextView>(R.id.et_invoice_price).text.toString().isEmpty() -> showToast("开票价不能为空")
                findViewById<TextView>(R.id.tv_invoice_price).text.toString().isEmpty() -> showToast("开票价大写不能为空")
                findViewById<EditText>(R.id.et_deposit_price).text.toString().isEmpty() -> showToast("订金不能为空")
                findViewById<TextView>(R.id.tv_date_plan_trade).text.toString().isEmpty() -> showToast("交易时间不能为空")
                findViewById<EditText>(R.id.et_delivery_location).text.toString().isEmpty() -> showToast("交付地点不能为空")
                // An empty points field is allowed; a non-empty value must not exceed
                // App.data.point.
                findViewById<EditText>(R.id.integral).text.toString().isNotEmpty() && findViewById<EditText>(R.id.integral).text.toString().toInt() > App.data.point -> {
                    showToast("赠送积分超过了您可支配的范围")
                }
                else -> create()
            }
        }
    }

    /**
     * Fills every field from carOrderDetail and restores the ids, colors and service that create()
     * and the price recalculation read.
     */
    private fun setView() {
        carSeriesId = carOrderDetail?.carId
        serviceId = carOrderDetail?.extraServeId
        // Rebuilding the service object with priceFine keeps later recalculations adding the same
        // service price as the saved order.
        qualityService = QualityService().apply { id = carOrderDetail!!.extraServeId; serveName = carOrderDetail!!.serveName; price = carOrderDetail!!.priceFine }
        neiSeColor = carOrderDetail?.neiSe
        waiSeColor = carOrderDetail?.waiSe
        findViewById<EditText>(R.id.name).setText(carOrderDetail?.userName)
        findViewById<EditText>(R.id.mobile).setText(carOrderDetail?.userPhone)
        findViewById<TextView>(R.id.tv_brand).text = carOrderDetail?.brand
        findViewById<TextView>(R.id.tv_car_series).text = carOrderDetail?.series
        findViewById<TextView>(R.id.tv_car_type).text = carOrderDetail?.car
        findViewById<TextView>(R.id.service).text = carOrderDetail?.serveName
        findViewById<TextView>(R.id.tv_color).text = "外饰${carOrderDetail?.waiSe}-内饰${carOrderDetail?.neiSe}"
        findViewById<EditText>(R.id.et_other_config).setText(carOrderDetail?.otherConfiguration)
        findViewById<TextView>(R.id.tv_guide_price).text = "¥${MoneyUtil.formatPrice(carOrderDetail?.recommendedPrice?.toDoubleOrNull() ?: 0.00)}"
        // Real price is shown as invoice price minus service price, e.g. 105000 − 3000 = ¥102000,
        // so adding the service back reproduces the invoice price.
        findViewById<EditText>(R.id.et_real_price).setText("¥${MoneyUtil.formatPrice(carOrderDetail!!.priceTicket - carOrderDetail!!.priceFine)}")
        findViewById<TextView>(R.id.et_invoice_price).text = "¥${MoneyUtil.formatPrice(carOrderDetail?.priceTicket ?: 0.00)}"
        findViewById<TextView>(R.id.tv_invoice_price).text = carOrderDetail?.priceTicketDx
        // Any value other than "ELECTRONIC" is treated as paper.
        if (carOrderDetail?.invoiceType == "ELECTRONIC") {
            findViewById<RadioButton>(R.id.electronic).isChecked = true
            invoiceType = "ELECTRONIC"
        } else {
            findViewById<RadioButton>(R.id.paper).isChecked = true
            invoiceType = "PAPER"
        }
        findViewById<EditText>(R.id.remark).setText(carOrderDetail?.priceTicketNote)
        findViewById<EditText>(R.id.et_deposit_price).setText("¥${MoneyUtil.formatPrice(carOrderDetail?.priceDeposit ?: 0.00)}")
        // Uses a non-null assertion, so a detail without a planned trade date is not handled here.
        findViewById<TextView>(R.id.tv_date_plan_trade).text = DateUtil.timeFormatDate(carOrderDetail!!.datePlanTranstion)
        findViewById<EditText>(R.id.et_delivery_location).setText(carOrderDetail?.deliveryLocation)
        // The point value is written through toString, so a null point shows as the text "null".
        findViewById<EditText>(R.id.integral).setText(carOrderDetail?.point.toString())
    }

    /**
     * Sends one request for both modes; orderId is null when creating and set when editing. Both
     * colors are asserted non-null, so a color must have been chosen or restored by setView first.
     */
    private fun create() {
        //新建/修改订单
        OrderApi.createOrder(
                orderId,
                customerId.toString(),
                findViewById<EditText>(R.id.name).text.toString(),
                findViewById<EditText>(R.id.mobile).text.toString(),
                carSeriesId.toString(),
                neiSeColor!!,
                waiSeColor!!,
                findViewById<EditText>(R.id.et_other_config).text.toString(),
                MoneyUtil.formatPrice(findViewById<TextView>(R.id.et_invoice_price).text.toString()),
                MoneyUtil.formatPrice(findViewById<TextView>(R.id.tv_invoice_price).text.toString()),
                findViewById<EditText>(R.id.remark).text.toString(),
                invoiceType,
                MoneyUtil.formatPrice(findViewById<EditText>(R.id.et_deposit_price).text.toString()),
                findViewById<TextView>(R.id.tv_date_plan_trade).text.toString(),
                findViewById<EditText>(R.id.et_delivery_location).text.toString(),
                serviceId.toString(),
                findViewById<EditText>(R.id.integral).text.toString(),
                object : APIResponseProgressCallback<Int>(this, Int::class.java) {
                    // A null response, a non-200 code and a network error all show the same
                    // mode-dependent failure toast.
                    override fun onResponse(response: ResponseWrapper<Int>?, id: Int) {
                        if (response != null) {
                            if (response.code == 200) {
                                val bundle = Bundle()
                                // The result of a successful call is the order id that the payment
                                // screen receives.
                                bundle.putInt("orderId", response.result)
                                if (action == 1) bundle.putSerializable("carOrderDetail", carOrderDetail)
                                // Same amount-due calculation as the skip button: invoice price
                                // minus deposit.
                                bundle.putDouble("priceTicket", MoneyUtil.formatPrice(findViewById<TextView>(R.id.et_invoice_price).text.toString()).toDouble() - MoneyUtil.formatPrice(findViewById<EditText>(R.id.et_deposit_price).text.toString()).toDouble())
                                // Tells listeners for this action to reload their order data
                                // before this screen closes.
                                sendBroadcast(Intent().setAction("com.aichezaixian.refresh_order"))
                                startActivity(SelectPaymentActivity::class.java, bundle)
                                finish()
                            } else {
                                if (action == 1) showToast("订单修改失败")
                                else showToast("订单创建失败")
                            }
                        } else if (action == 1) showToast("订单修改失败")
                        else showToast("订单创建失败")
                    }

                    // No retry; the form stays filled so the user can submit again.
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        if (action == 1) showToast("订单修改失败")
                        else showToast("订单创建失败")
                    }

                })

    }


    /**
     * Applies a result only when the request code matches, the result code is 11 and data is
     * non-null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == 11 && data != null) {
            // The brand and series extras only feed labels; the "data" extra is the model that
            // supplies id, guide price and colors.
            brand = data.getSerializableExtra("brand") as Brand
            val carSeries = data.getSerializableExtra("carSerie") as CarSeries
            car = data.getSerializableExtra("data") as CarSeries
            carSeriesId = car?.id
            findViewById<TextView>(R.id.tv_car_series).text = carSeries.name
            findViewById<TextView>(R.id.tv_brand).text = brand?.name
            findViewById<TextView>(R.id.tv_car_type).text = car?.name
            findViewById<TextView>(R.id.tv_guide_price).text = "¥${MoneyUtil.formatPrice(car?.recommendedPrice ?: 0.00)}"
            //车辆颜色
            findViewById<TextView>(R.id.tv_color).text = ""
            // A new model invalidates the previous color choice, so both color values and the
            // label are cleared.
            neiSeColor = null
            waiSeColor = null
            // The service belongs to the previous car series, so it has to be picked again too.
            qualityService = null
            serviceId = null
            findViewById<TextView>(R.id.service).text = ""
            // Replaces the color list and rebuilds the picker labels in the same order so
            // positions stay aligned.
            colors.clear()
            colors.addAll(car!!.colors)
            val colorLabels = ArrayList<String>()
            colors.forEach {
                // Same label format as setView writes for an existing order.
                colorLabels.add("外饰${it.waiSe}-内饰${it.neiSe}")
            }
            colorSelectDialog.setData(colorLabels)
        }
        // Stores the selected service and recomputes the invoice price with the same rules as the
        // real-price blur handler.
        if (requestCode == 222 && resultCode == 11 && data != null) {
            //精品服务
            qualityService = data.getSerializableExtra("data") as QualityService
            serviceId = qualityService!!.id
            // The label shows the service name with its unformatted price.
            findViewById<TextView>(R.id.service).text = "${qualityService!!.serveName} ¥${qualityService!!.price}"
            if (!StringUtil.isNull(findViewById<EditText>(R.id.et_real_price).text.toString())) {
                if (qualityService == null) {
                    findViewById<TextView>(R.id.et_invoice_price).text = "¥" + MoneyUtil.formatPrice(MoneyUtil.formatPrice(findViewById<EditText>(R.id.et_real_price).text.toString()).toDouble())
                } else {
                    findViewById<TextView>(R.id.et_invoice_price).text = "¥" + MoneyUtil.formatPrice(MoneyUtil.formatPrice(findViewById<EditText>(R.id.et_real_price).text.toString()).toDouble() + qualityService!!.price)
                }
                findViewById<TextView>(R.id.tv_invoice_price).text = MoneyUtil.digitUppercase(MoneyUtil.formatPrice(findViewById<TextView>(R.id.et_invoice_price).text.toString()).toDouble())
            } else {
                if (qualityService == null) {
                    findViewById<TextView>(R.id.et_invoice_price).text = ""
                    findViewById<TextView>(R.id.tv_invoice_price).text = ""
                } else {
                    findViewById<TextView>(R.id.et_invoice_price).text = "¥" + MoneyUtil.formatPrice(qualityService!!.price)
                    findViewById<TextView>(R.id.tv_invoice_price).text = MoneyUtil.digitUppercase(MoneyUtil.formatPrice(findViewById<TextView>(R.id.et_invoice_price).text.toString()).toDouble())
                }
            }

        }
    }

}
