/*
 * Lets the user choose one of three payment plans for an order, enter that plan's amounts and
 * submit them through OrderApi.selectPay. The type field decides which input group setPayType
 * shows, which inputs getTotal adds up, and which inputs the next-button handler reads and checks.
 * When the bundle carries a CarOrderDetail, initView switches to edit mode and setView prefills
 * the matching group; otherwise the screen opens empty on the one-time group. One shared
 * TextWatcher keeps the total current, and submission is refused while that total is below the
 * bundle's priceTicket. A successful save closes this screen, sends a refresh broadcast and opens
 * UploadDataActivity with the same bundle.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.CarOrderDetail
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.contact.StaticData
import com.raldator.aiche_fenxiao.dialog.TipDialog
import com.raldator.aiche_fenxiao.util.DateUtil
import jmy.mylibrary.dialog.DatePickerDialog
import jmy.mylibrary.dialog.StringPickerDialog
import jmy.mylibrary.utils.StringUtil
import okhttp3.Call

class SelectPaymentActivity : BaseBlackActivity() {

    /**
     * ONCE, BATCH and MORTGAGE serve as positions in the picker list built in the ll_pay_type
     * handler and as the index into StaticData.payment, so their values must keep matching that
     * list's order.
     */
    val ONCE = 0

    val BATCH = 1

    val MORTGAGE = 2

    /**
     * Current plan; it starts as ONCE and changes only in setView, when editing, or in the picker
     * callback.
     */
    var type = ONCE

    /**
     * Affects only which failure toast appears; initView sets it once, from whether a
     * CarOrderDetail was passed.
     */
    var action = 0//0新增 1修改

    /**
     * Stays -1 when the bundle has no orderId, and it is sent to the API as its string form.
     */
    var orderId = -1

    /**
     * The next-button handler fills these submission values and resets them to null at the start
     * of every press, so values from a previously chosen plan are never sent with the current one.
     */
    var priceCash: String? = null

    var priceFirst: String? = null

    var priceRetainage: String? = null

    var datePriceRetainage: String? = null

    var stageTime: String? = null

    var priceStage: String? = null

    /**
     * This one is not reset at the start of a press, but each plan branch overwrites it before any
     * check runs.
     */
    var commentData: String? = null

    var carOrderDetail: CarOrderDetail? = null


    /**
     * Attached to all six amount inputs in initView. Only afterTextChanged acts, calling getTotal.
     * Because setText also triggers it, initData and the picker change recompute the total too.
     */
    var watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            getTotal()
        }
    }

    /**
     * Fills the total only when every field the current type needs holds a number, otherwise clears
     * it. For example, BATCH with 5000 and 15000 shows "20000.0", and MORTGAGE with 10000, 12
     * periods and 2000 per period shows "34000.0".
     */
    private fun getTotal() {
        if (type == ONCE) {
            // The one-time amount is copied as typed instead of parsed like the other plans, so
            // the total shows "5000" rather than "5000.0".
            val priceCashEt = findViewById<EditText>(R.id.price_cash)
            if (priceCashEt.text.toString().isNotEmpty()) {
                findViewById<TextView>(R.id.total).text = priceCashEt.text.toString()
            } else {
                findViewById<TextView>(R.id.total).text = ""
            }
        } else if (type == BATCH) {
            val firstBatch = findViewById<EditText>(R.id.price_first_batch).text.toString().toDoubleOrNull()
            val retainage = findViewById<EditText>(R.id.price_retainage).text.toString().toDoubleOrNull()
            if (firstBatch != null && retainage != null) {
                findViewById<TextView>(R.id.total).text = "${firstBatch + retainage}"
            } else {
                findViewById<TextView>(R.id.total).text = ""
            }
        } else if (type == MORTGAGE) {
            val firstMortgage = findViewById<EditText>(R.id.price_first_mortgage).text.toString().toDoubleOrNull()
            // The period count must parse as a whole number; "12.5" gives null and leaves the
            // total empty.
            val periods = findViewById<EditText>(R.id.stage_time).text.toString().toIntOrNull()
            val perPeriod = findViewById<EditText>(R.id.price_stage).text.toString().toDoubleOrNull()
            if (firstMortgage != null && periods != null && perPeriod != null) {
                findViewById<TextView>(R.id.total).text = "${firstMortgage + periods * perPeriod}"
            } else {
                findViewById<TextView>(R.id.total).text = ""
            }
        }
    }

    override fun getContentView(): Int = R.layout.activity_select_payment

    override fun initView() {
        // A CarOrderDetail under "carOrderDetail" means an existing payment choice is being
        // edited; its absence means a new one.
        carOrderDetail = bundle.getSerializable("carOrderDetail") as CarOrderDetail?
        orderId = bundle.getInt("orderId", -1)

        setBack()
        if (carOrderDetail != null) {
            action = 1
            setTitle("修改付款方式")
            setView()
            // In edit mode the user may go straight on to UploadDataActivity without resubmitting,
            // passing the same bundle.
            setRightTxt("跳过", View.OnClickListener {
                startActivity(UploadDataActivity::class.java, bundle)
                finish()
            })
        } else {
            action = 0
            setTitle("选择付款方式")
        }

        // The watchers are attached only after setView has run, so the prefill in setView does not
        // trigger them, which is why setView calls getTotal itself.
        findViewById<EditText>(R.id.price_cash).addTextChangedListener(watcher)
        findViewById<EditText>(R.id.price_first_batch).addTextChangedListener(watcher)
        findViewById<EditText>(R.id.price_retainage).addTextChangedListener(watcher)
        findViewById<EditText>(R.id.price_first_mortgage).addTextChangedListener(watcher)
        findViewById<EditText>(R.id.stage_time).addTextChangedListener(watcher)
        findViewById<EditText>(R.id.price_stage).addTextChangedListener(watcher)

        findViewById<Button>(R.id.next).setOnClickListener(View.OnClickListener {
            // Clears every submission field first, so that only the branch for the current type
            // leaves values set.
            priceCash = null; priceFirst = null; priceRetainage = null; datePriceRetainage = null; stageTime = null; priceStage = null
            if (type == ONCE) {
                priceCash = findViewById<EditText>(R.id.price_cash).text.toString()
                commentData = findViewById<EditText>(R.id.comment_once).text.toString()

                // These checks reject only blank text; non-numeric text passes here and only
                // leaves the total empty, which the priceTicket check below then treats as 0.
                if (priceCash.isNullOrBlank()) {
                    priceCash = null
                    showToast("金额不能为空")
                    return@OnClickListener
                }
            } else if (type == BATCH) {
                priceFirst = findViewById<EditText>(R.id.price_first_batch).text.toString()
                priceRetainage = findViewById<EditText>(R.id.price_retainage).text.toString()
                // Read from a TextView that only the date picker or setView fills, since the user
                // cannot type into it.
                datePriceRetainage = findViewById<TextView>(R.id.date_price_retainage).text.toString()
                commentData = findViewById<EditText>(R.id.comment_batch).text.toString()

                // Each failed check clears the fields of this branch, shows a toast and returns
                // before any API call. The checks run in display order, so only the first empty
                // field is reported.
                if (priceFirst.isNullOrBlank()) {
                    priceFirst = null
                    priceRetainage = null
                    datePriceRetainage = null
                    showToast("订金不能为空")
                    return@OnClickListener
                }
                if (priceRetainage.isNullOrBlank()) {
                    priceFirst = null
                    priceRetainage = null
                    datePriceRetainage = null
                    showToast("尾款不能为空")
                    return@OnClickListener
                }
                if (datePriceRetainage.isNullOrBlank()) {
                    priceFirst = null
                    priceRetainage = null
                    datePriceRetainage = null
                    showToast("尾款支付时间不能为空")
                    return@OnClickListener
                }
            } else if (type == MORTGAGE) {
                priceFirst = findViewById<EditText>(R.id.price_first_mortgage).text.toString()
                stageTime = findViewById<EditText>(R.id.stage_time).text.toString()
                priceStage = findViewById<EditText>(R.id.price_stage).text.toString()
                commentData = findViewById<EditText>(R.id.comment_mortgage).text.toString()

                if (priceFirst.isNullOrBlank()) {
                    priceFirst = null
                    stageTime = null
                    priceStage = null
                    showToast("订金不能为空")
                    return@OnClickListener
                }
                if (stageTime.isNullOrBlank()) {
                    priceFirst = null
                    stageTime = null
                    priceStage = null
                    showToast("还款期数不能为空")
                    return@OnClickListener
                }
                if (priceStage.isNullOrBlank()) {
                    priceFirst = null
                    stageTime = null
                    priceStage = null
                    showToast("每期还款金额不能为空")
                    return@OnClickListener
                }
            }
            // The total must not be below the "priceTicket" value from the bundle; a total that is
            // no number counts as 0. Bundle.getDouble gives 0.0 when that key is absent.
            if ((findViewById<TextView>(R.id.total).text.toString().toDoubleOrNull() ?: 0.0) < bundle.getDouble("priceTicket")) {
                val tipDialog = TipDialog(this@SelectPaymentActivity)
                tipDialog.setTitle("提示")
                tipDialog.setContent("购车服务费用不得低于${StringUtil.formatDouble(bundle.getDouble("priceTicket"))}元")
                tipDialog.show()
            } else {
                // Only the current plan's fields are non-null here. type indexes
                // StaticData.payment to choose the plan value that is sent.
                OrderApi.selectPay(orderId.toString(), StaticData.payment[type], priceFirst, priceRetainage, datePriceRetainage, priceCash, stageTime, priceStage, commentData, object : APIResponseProgressCallback<String>(this@SelectPaymentActivity, String::class.java) {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        // The toast wording depends on action: one message for editing and one for
                        // a new save.
                        if (action == 1) {
                            showToast("修改失败")
                        } else {
                            showToast("保存失败")
                        }
                    }

                    override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                        response?.let {
                            // Any code other than 200 counts as a failure, and a null response
                            // does nothing at all.
                            if (it.code != 200) {
                                if (action == 1) {
                                    showToast("修改失败")
                                } else {
                                    showToast("保存失败")
                                }
                            } else {
                                // finish only schedules the close, so the broadcast and the next
                                // activity still start after it.
                                finish()
                                sendBroadcast(Intent().setAction("com.aichezaixian.refresh_order"))
                                startActivity(UploadDataActivity::class.java, bundle)
                            }
                        }

                    }
                })
            }
        })

        findViewById<LinearLayout>(R.id.ll_pay_type).setOnClickListener {
            val stringPickerDialog = StringPickerDialog(this@SelectPaymentActivity)
            stringPickerDialog.show()
            val list = ArrayList<String>()
            list.add("一次性支付")
            list.add("分批付款")
            list.add("按揭付款")
            stringPickerDialog.setData(list)
            // type can serve as the default position only because 0, 1 and 2 follow the same order
            // as the labels added above.
            stringPickerDialog.setDefault(type)
            stringPickerDialog.setListener(object : StringPickerDialog.OnClickListener {
                override fun onOkClick(str: String?, position: Int) {
                    findViewById<TextView>(R.id.tv_pay_type).text = str
                    // Matches on the label text, not on position, so a label outside these three
                    // would leave type and the visible group unchanged.
                    when (str) {
                        "一次性支付" -> {
                            type = ONCE
                            setPayType()
                        }
                        "分批付款" -> {
                            type = BATCH
                            setPayType()
                        }
                        "按揭付款" -> {
                            type = MORTGAGE
                            setPayType()
                        }
                    }
                    // Clears every group, including the one just chosen, even when the same plan
                    // is picked again. Switching plans therefore discards all typed and prefilled
                    // amounts.
                    initData()
                }
            })
        }

        // The chosen date string is shown as it is, and it becomes the retainage date at
        // submission.
        findViewById<TextView>(R.id.date_price_retainage).setOnClickListener {
            val datePickerDialog = DatePickerDialog(this@SelectPaymentActivity)
            datePickerDialog.setOnDateSelectOnClickListener(object : DatePickerDialog.OnDateSelectOnClickListener {
                override fun onOkClick(date: String?) {
                    findViewById<TextView>(R.id.date_price_retainage).text = date
                }
            })
            datePickerDialog.show()
        }
        setPayType()
    }

    private fun setView() {
        // Only called when carOrderDetail is non-null, so the !! cannot throw here. An approach
        // outside these three names leaves type at ONCE with nothing filled in.
        carOrderDetail!!.let {
            when (it.approach) {
                "ONCE" -> {
                    findViewById<TextView>(R.id.tv_pay_type).text = "一次性支付"
                    type = ONCE
                    setPayType()
                    findViewById<EditText>(R.id.price_cash).setText("${it.priceCash}")
                    findViewById<EditText>(R.id.comment_once).setText(it.comment)
                }
                "BATCH" -> {
                    type = BATCH
                    findViewById<TextView>(R.id.tv_pay_type).text = "分批付款"
                    setPayType()
                    findViewById<EditText>(R.id.price_first_batch).setText("${it.priceFirst}")
                    findViewById<EditText>(R.id.price_retainage).setText("${it.priceRetainage}")
                    // The stored retainage date is formatted by DateUtil before it is displayed.
                    findViewById<TextView>(R.id.date_price_retainage).text = (DateUtil.timeFormatDate(it.datePriceRetainage))
                    findViewById<EditText>(R.id.comment_batch).setText(it.comment)
                }
                "MORTGAGE" -> {
                    type = MORTGAGE
                    findViewById<TextView>(R.id.tv_pay_type).text = "按揭付款"
                    setPayType()
                    findViewById<EditText>(R.id.price_first_mortgage).setText("${it.priceFirst}")
                    // Converted with toInt so that the periods input holds a whole number, which
                    // getTotal's toIntOrNull needs before it will show a total.
                    findViewById<EditText>(R.id.stage_time).setText("${it.stageTime.toInt()}")
                    findViewById<EditText>(R.id.price_stage).setText("${it.priceStage}")
                    findViewById<EditText>(R.id.comment_mortgage).setText(it.comment)
                }
            }
        }
        // Required because initView attaches the watcher only after setView returns, so the
        // setText calls above did not update the total.
        getTotal()
    }

    /**
     * Shows exactly one group for the current type. Hidden groups keep their text until initData
     * clears them.
     */
    fun setPayType() {
        if (type == ONCE) {
            findViewById<View>(R.id.pay_type_once).visibility = View.VISIBLE
            findViewById<View>(R.id.pay_type_mortgage).visibility = View.GONE
            findViewById<View>(R.id.pay_type_batch).visibility = View.GONE
        } else if (type == BATCH) {
            findViewById<View>(R.id.pay_type_once).visibility = View.GONE
            findViewById<View>(R.id.pay_type_mortgage).visibility = View.GONE
            findViewById<View>(R.id.pay_type_batch).visibility = View.VISIBLE
        } else if (type == MORTGAGE) {
            findViewById<View>(R.id.pay_type_once).visibility = View.GONE
            findViewById<View>(R.id.pay_type_mortgage).visibility = View.VISIBLE
            findViewById<View>(R.id.pay_type_batch).visibility = View.GONE
        }
    }

    /**
     * Empties every input of all three groups and the total. Each setText also runs the watcher,
     * which leaves the total empty since no group has values.
     */
    fun initData() {
        findViewById<EditText>(R.id.price_cash).setText("")
        findViewById<EditText>(R.id.comment_once).setText("")

        findViewById<EditText>(R.id.price_first_batch).setText("")
        findViewById<EditText>(R.id.price_retainage).setText("")
        findViewById<TextView>(R.id.date_price_retainage).text = ""
        findViewById<EditText>(R.id.comment_batch).setText("")

        findViewById<EditText>(R.id.price_first_mortgage).setText("")
        findViewById<EditText>(R.id.stage_time).setText("")
        findViewById<EditText>(R.id.price_stage).setText("")
        findViewById<EditText>(R.id.comment_mortgage).setText("")

        findViewById<TextView>(R.id.total).text = ""
    }
}
