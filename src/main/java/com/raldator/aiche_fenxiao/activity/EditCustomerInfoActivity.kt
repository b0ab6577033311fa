/*
 * Lets the user edit one customer's details and send them back to the server. initView reads the
 * Customer passed in the bundle, sets up the age and address dialogs, wires the click listeners
 * and then calls initData. initData sends two requests: one loads the area list into the address
 * dialog, the other loads the customer's details and fills the form through setView. The picker
 * dialogs write their results straight into the form's text views, and areaId is shared between
 * the address dialog, setView and save. save checks the required fields, sends the edit request,
 * and on code 200 broadcasts the new name and address before closing.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.view.View

import com.raldator.aiche_fenxiao.api.AreaApi
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Area
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.dialog.AddressSelectDialog

import jmy.mylibrary.R
import jmy.mylibrary.dialog.AgePickerDialog
import jmy.mylibrary.dialog.DatePickerDialog
import jmy.mylibrary.dialog.StringPickerDialog

import kotlinx.android.synthetic.main.activity_edit_customer_info.*

import okhttp3.Call

class EditCustomerInfoActivity : BaseBlackActivity(), View.OnClickListener {
    /**
     * Starts as the object from the intent bundle and is replaced by the server's copy once the
     * detail request returns code 200.
     */
    lateinit var customer: Customer
    /**
     * Taken once from the bundle customer and used for both the detail request and save, so
     * replacing customer later does not change it.
     */
    var customerId = 0
    lateinit var stringPickerDialog: StringPickerDialog
    lateinit var datePickerDialog: DatePickerDialog
    lateinit var agePickerDialog: AgePickerDialog
    lateinit var addressDialog: AddressSelectDialog
    var data = ArrayList<Area>()
    /**
     * Area id sent by save, set either by setView from the server data or by the address dialog,
     * and left at 0 if neither sets it.
     */
    var areaId = 0

    override fun getContentView(): Int {
        return com.raldator.aiche_fenxiao.R.layout.activity_edit_customer_info
    }

    override fun initView() {
        // The cast throws if the "data" extra is missing or is not a Customer, so callers must
        // always pass one.
        customer = bundle.getSerializable("data") as Customer
        customerId = customer.customerId
        setBack()
        setTitle("修改客户信息")
        agePickerDialog = AgePickerDialog(this)
        agePickerDialog.setListener(object : AgePickerDialog.OnClickListener {
            override fun onOkClick(str: String) {
                tv_age.text = str
            }

        })
        addressDialog = AddressSelectDialog(this)
        addressDialog.setListener(object : AddressSelectDialog.OnClickListener {
            override fun onOkClick(pro: String, city: String, area: String, id: Int) {
                // Uses the same "province-city-area" format as setView, so save's non-empty
                // address check passes whichever way the label was filled.
                address.text = "$pro-$city-$area"
                areaId = id
            }

        })
        ll_age.setOnClickListener(this)
        ll_birth.setOnClickListener(this)
        ll_buy_date.setOnClickListener(this)
        ll_address.setOnClickListener(this)
        sex.setOnClickListener(this)
        save.setOnClickListener(this)
        // Runs last because its callbacks use addressDialog and the form views, which must already
        // be set up.
        initData()
    }

    private fun initData() {
        // Only a null response is ignored here; the area list is added without checking the
        // response code.
        AreaApi.area(object : APIResponseListCallback<Area>(Area::class.java) {
            override fun onResponse(response: ResponseListWrapper<Area>?, id: Int) {
                if (response != null) {
                    data.addAll(response.result)
                    addressDialog.setData(data)
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
            }
        })
        CustomerApi.customerDetail(customerId, object : APIResponseProgressCallback<Customer>(this, Customer::class.java) {
            override fun onResponse(response: ResponseWrapper<Customer>?, id: Int) {
                if (response != null) {
                    // The form is filled only on code 200; on any other code or an error, the
                    // fields keep whatever the layout started with.
                    if (response.code == 200) {
                        customer = response.result
                        setView()
                    }
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
            }
        })
    }

    private fun setView() {
        name.setText(customer.customerName)
        // Any gender value other than "MALE" shows the second label.
        if (customer.gender.equals("MALE")) {
            sex.text = "男"
        } else {
            sex.text = "女"
        }
        IDcard.setText(customer.identityNo)
        tv_age.text = customer.age.toString()
        tv_birth.text = customer.birthday
        car_type.setText(customer.ownCar)
        tv_buy_date.text = customer.dateOfPurchase
        // The address label is filled only when a province is present; otherwise it stays empty
        // and save refuses until the user picks an area.
        if (customer.province != null && customer.province.isNotEmpty()) {
            address.text = "${customer.province}-${customer.city}-${customer.area}"
            areaId = customer.areaId
        }
        address_detail.setText(customer.address)
        qq_num.setText(customer.qq)
        wx_num.setText(customer.wechat)
        email.setText(customer.email)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.raldator.aiche_fenxiao.R.id.ll_age -> {
                agePickerDialog.show()
                // Preselects the age currently shown, for example a label of "35" gives a default
                // of 35; an empty label leaves the dialog's own default.
                if (tv_age.text.toString().isNotEmpty()) {
                    agePickerDialog.setDefault(Integer.parseInt(tv_age.text.toString()))
                }
            }
            com.raldator.aiche_fenxiao.R.id.sex -> {
                // A new picker with the two sex labels is built on every click, and the chosen
                // label is written into the sex view.
                stringPickerDialog = StringPickerDialog(this)
                val list = ArrayList<String>()
                list.add("男")
                list.add("女")
                stringPickerDialog.setData(list)
                stringPickerDialog.setListener(object : StringPickerDialog.OnClickListener {
                    override fun onOkClick(str: String, position: Int) {
                        sex.text = str
                    }

                })
                stringPickerDialog.show()
            }
            com.raldator.aiche_fenxiao.R.id.ll_birth -> {
                datePickerDialog = DatePickerDialog(this)
                // Only the birth date picker sets this flag; the purchase date picker below uses
                // the dialog's default mode.
                datePickerDialog.setBirthDay(true)
                datePickerDialog.show()
                datePickerDialog.setOnDateSelectOnClickListener(object : DatePickerDialog.OnDateSelectOnClickListener {
                    override fun onOkClick(str: String) {
                        tv_birth.text = str
                    }

                })
            }
            com.raldator.aiche_fenxiao.R.id.ll_buy_date -> {
                datePickerDialog = DatePickerDialog(this)
                datePickerDialog.show()
                datePickerDialog.setOnDateSelectOnClickListener(object : DatePickerDialog.OnDateSelectOnClickListener {
                    override fun onOkClick(str: String) {
                        tv_buy_date.text = str

                    }
                })
            }
            com.raldator.aiche_fenxiao.R.id.ll_address -> {
                addressDialog.show()
            }
            com.raldator.aiche_fenxiao.R.id.save -> {
                save()
            }
            R.id.add -> {
                startActivityForResult(BrandListActivity::class.java, 333)
            }

        }
    }

    private fun save() {
        // Checks name, sex and address in that order, shows a toast for the first empty one and
        // sends nothing.
        if (name.text.toString().isEmpty()) {
            showToast("客户姓名不能为空")
        } else if (sex.text.toString().isEmpty()) {
            showToast("客户性别不能为空")
        } else if (address.text.toString().isEmpty()) {
            showToast("省市区不能为空")
        } else {
            // The first label maps to "MALE"; any other text maps to "FEMALE".
            val gender = if (sex.text.toString() == "男") {
                "MALE"
            } else {
                "FEMALE"
            }
            // An empty age label is sent as 0.
            var age = 0
            if (tv_age.text.toString().isNotEmpty()) {
                age = Integer.parseInt(tv_age.text.toString())
            }
            // customerId is sent as text and areaId as a number; all other fields are the raw text
            // of their views.
            CustomerApi.editCustomer(
                    customerId.toString(), name.text.toString(), gender, IDcard.text.toString(), age, tv_birth.text.toString(),
                    car_type.text.toString(), tv_buy_date.text.toString(), areaId, address_detail.text.toString(),
                    qq_num.text.toString(), wx_num.text.toString(), email.text.toString(),
                    object : APIResponseProgressCallback<String>(this, String::class.java) {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            showToast("修改失败")
                        }

                        override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                            if (response != null) {
                                if (response.code == 200) {
                                    showToast("修改成功")
                                    // Sends the new name and the address label under a fixed
                                    // action so that receivers can update without reloading, and
                                    // does this before finish closes the screen.
                                    sendBroadcast(Intent().setAction("com.aichezaixian.edit_customer").putExtra("username", name.text.toString()).putExtra("address", address.text.toString()))
                                    finish()

                                } else if (response.code == 10000) {
                                    showToast("该手机号码已经注册")
                                } else {
                                    showToast("修改失败")
                                }
                            } else {
                                showToast("修改失败")
                            }
                        }
                    })
        }
    }
}
