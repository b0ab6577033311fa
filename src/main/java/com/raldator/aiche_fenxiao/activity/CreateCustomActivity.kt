/*
 * Collects the fields for a new customer, gathers some of them from picker dialogs and from child
 * screens started for a result, then checks them and sends them through
 * CustomerApi.createCustomer. initView wires every listener, builds the car list and calls
 * initData, which loads the area list into the address dialog. onClick opens a dialog or a child
 * screen, and onActivityResult copies each returned choice into both a visible label and a hidden
 * field. save reads those labels and fields. carTypeData and productList are kept in step by
 * index, and areaId, sourseData, level and introducer hold the values that are actually submitted.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.CarSeriesAdapter
import com.raldator.aiche_fenxiao.api.AreaApi
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Area
import com.raldator.aiche_fenxiao.bean.CarSeries
import com.raldator.aiche_fenxiao.bean.Distribution
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.dialog.AddressSelectDialog
import com.raldator.aiche_fenxiao.dialog.TipDialog
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.yanzhenjie.recyclerview.swipe.SwipeMenu
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener

import jmy.mylibrary.dialog.AgePickerDialog
import jmy.mylibrary.dialog.DatePickerDialog
import jmy.mylibrary.dialog.StringPickerDialog
import jmy.mylibrary.utils.DensityUtil

import kotlinx.android.synthetic.main.activity_create_custom.*

import okhttp3.Call

class CreateCustomActivity : BaseBlackActivity(), View.OnClickListener {

    /**
     * agePickerDialog and addressDialog are built once in initView, while the date and string
     * pickers are rebuilt on every click that opens them.
     */
    lateinit var agePickerDialog: AgePickerDialog
    lateinit var datePickerDialog: DatePickerDialog
    lateinit var stringPickerDialog: StringPickerDialog
    lateinit var addressDialog: AddressSelectDialog
    /**
     * areaId stays 0 until an address is chosen. sourseData and level hold the "dataEn" value
     * returned next to the displayed text. introducer holds the chosen userId as text and stays
     * empty if no inviter is picked.
     */
    var areaId = 0
    var sourseData = ""
    var level = ""
    var introducer = ""
    /**
     * Filled once by initData and handed to addressDialog as its source list.
     */
    var data = ArrayList<Area>()
    /**
     * Holds the id of each entry in carTypeData at the same index, so the two lists must always be
     * added to and removed from together.
     */
    var productList = ArrayList<Int>()

    override fun getContentView() = R.layout.activity_create_custom

    override fun initView() {
        setBack()
        setTitle("新建客户")

        agePickerDialog = AgePickerDialog(this)
        agePickerDialog.setListener(object : AgePickerDialog.OnClickListener {
            override fun onOkClick(age: String?) {
                tv_age.text = age
            }

        })

        addressDialog = AddressSelectDialog(this)
        addressDialog.setListener(object : AddressSelectDialog.OnClickListener {
            override fun onOkClick(pro: String?, city: String?, area: String?, areaId: Int) {
                address.text = "${pro}-${city}-${area}"
                this@CreateCustomActivity.areaId = areaId
            }
        })

        // When the phone field loses focus, the number is sent to the server. The warning dialog
        // appears only when the code is 200 and the result is true. Network errors are ignored.
        phone.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus){
                    UserApi.hasRegistered(phone.text.toString(),object : APIResponseCallback<Boolean>(Boolean::class.java){
                        override fun onError(call: Call?, e: Exception?, id: Int) {

                        }

                        override fun onResponse(response: ResponseWrapper<Boolean>, id: Int) {
                            response.code?.let {
                                if (it == 200){
                                    if (response.result!!){
                                        val tipDialog = TipDialog(this@CreateCustomActivity)
                                        tipDialog.setTitle("提示")
                                        tipDialog.setContent("该手机号已经注册，请联系客服")
                                        tipDialog.show()
                                    }

                                }

                            }
                        }

                    })
                }

            }
        })

        // The adapter is given carTypeData itself, so later edits to that list show up only after
        // notifyDataSetChanged. The field is declared further down and must be assigned before
        // rv.adapter is set and before any request-333 result arrives.
        adapterCar = CarSeriesAdapter(this,carTypeData)

        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(RecycleViewDivider(this))
        // Every row gets a single right-side "delete" item, 60dp wide and as tall as the row.
        rv.setSwipeMenuCreator(object : SwipeMenuCreator {
            override fun onCreateMenu(swipeLeftMenu: SwipeMenu, swipeRightMenu: SwipeMenu, viewType: Int) {
                val deleteItem = SwipeMenuItem(this@CreateCustomActivity).setBackground(R.color.app_color).setText("删除").setTextColor(Color.WHITE).setWidth(DensityUtil.dip2px(this@CreateCustomActivity,60f)).setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                swipeRightMenu.addMenuItem(deleteItem)
            }

        })

        // The one adapterPosition indexes both lists. This works because onActivityResult appends
        // each car to both lists at the same time.
        rv.setSwipeMenuItemClickListener(object : SwipeMenuItemClickListener {
            override fun onItemClick(menuBridge: SwipeMenuBridge) {
                menuBridge.closeMenu()
                carTypeData.removeAt(menuBridge.adapterPosition)
                productList.removeAt(menuBridge.adapterPosition)
                adapterCar.notifyDataSetChanged()
            }

        })
        rv.adapter = adapterCar

        ll_sourse.setOnClickListener(this)
        ll_age.setOnClickListener(this)
        ll_birth.setOnClickListener(this)
        ll_buy_date.setOnClickListener(this)
        ll_address.setOnClickListener(this)
        sex.setOnClickListener(this)
        add.setOnClickListener(this)
        ll_reception_time.setOnClickListener(this)
        save.setOnClickListener(this)
        ll_intention_status.setOnClickListener(this)
        ll_inviter.setOnClickListener(this)

        // Called last, so addressDialog already exists when the area response arrives.
        initData()
    }

    /**
     * Loads the areas once per screen. A null response leaves the dialog without data, and an
     * error only shows a toast.
     */
    private fun initData(){
        AreaApi.area(object : APIResponseListCallback<Area>(Area::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }

            override fun onResponse(response: ResponseListWrapper<Area>?, id: Int) {
                response?.let {
                    data.addAll(response.result)
                    addressDialog.setData(data)
                }
            }

        })
    }

    /**
     * Request codes 111, 222, 333 and 444 must match the branches in onActivityResult.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            //客户来源
            R.id.ll_sourse->{
                startActivityForResult(SourcesSelectActivity::class.java,111)
            }
            //意向状态
            R.id.ll_intention_status->{
                startActivityForResult(LevelSelectActivity::class.java,222)
            }

            //选择品牌
            R.id.add->{
                startActivityForResult(BrandListActivity::class.java,333)
            }

            // 选择邀请人
            R.id.ll_inviter->{
                var b = Bundle()
                b.putBoolean("isBack",true)
                startActivityForResult(MyDistributionActivity::class.java,444,b)
            }

            //选择日期
            R.id.ll_buy_date,R.id.ll_reception_time ->{
                // Both date rows share one picker. The callback checks the clicked view's id to
                // decide which label gets the date.
                datePickerDialog = DatePickerDialog(this)
                datePickerDialog.show()
                datePickerDialog.setOnDateSelectOnClickListener(object : DatePickerDialog.OnDateSelectOnClickListener{
                    override fun onOkClick(date: String?) {
                        if (v!!.id == R.id.ll_buy_date){
                            tv_buy_date.text = date
                        }else if (v.id == R.id.ll_reception_time){
                            reception_time.text = date
                        }
                    }

                })
            }


            //选择性别
            R.id.sex->{
                // Offers the two options each time. save later maps "男" to MALE and any other text
                // to FEMALE.
                stringPickerDialog = StringPickerDialog(this)
                val list = ArrayList<String>()
                list.add("男")
                list.add("女")
                stringPickerDialog.setData(list)
                stringPickerDialog.setListener(object : StringPickerDialog.OnClickListener{
                    override fun onOkClick(sex: String?, position: Int) {
                        this@CreateCustomActivity.sex.text = sex
                    }

                })
                stringPickerDialog.show()
            }

            //选择年龄
            R.id.ll_age->{
                agePickerDialog.show()
                // The default is set after show() and only when the label is not empty. In this
                // class the label is written only by the age picker, so its text is expected to
                // parse as an integer.
                if (tv_age.text.toString().length != 0){
                    agePickerDialog.setDefault(tv_age.text.toString().toInt())
                }
            }
            //选择出生日期
            R.id.ll_birth->{
                datePickerDialog = DatePickerDialog(this)
                datePickerDialog.setBirthDay(true)
                datePickerDialog.show()
                datePickerDialog.setOnDateSelectOnClickListener(object : DatePickerDialog.OnDateSelectOnClickListener{
                    override fun onOkClick(date: String?) {
                        tv_birth.text = date
                    }

                })
            }
            //弹出省市区选择框
            R.id.ll_address->{
                addressDialog.show()
            }

            //保存
            R.id.save->{
                save()
            }
        }
    }

    lateinit var adapterCar : CarSeriesAdapter
    var carTypeData = ArrayList<CarSeries>()

    /**
     * Every branch needs resultCode 11 and a non-null intent. Any other result changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 111) {
            if (resultCode == 11) {
                if (data != null) {
                    // The displayed text goes to tv_sourse, while the code that save actually
                    // sends goes to sourseData.
                    tv_sourse.text = data.getStringExtra("data")
                    sourseData = data.getStringExtra("dataEn")
                }
            }
        }

        if (requestCode == 222) {
            if (resultCode == 11) {
                if (data != null) {
                    intention_status.text = data.getStringExtra("data")
                    level = data.getStringExtra("dataEn")
                }
            }
        }

        if (requestCode == 333) {
            if (resultCode == 11) {
                if (data != null) {
                    // The return inside the inline forEach leaves onActivityResult itself, so a
                    // car whose id is already listed is dropped without a message. For example, if
                    // the list holds id 5 and id 5 is picked again, both lists stay the same. Only
                    // the later 444 check is skipped, and it could not match anyway.
                    var car = data.getSerializableExtra("data") as CarSeries
                    carTypeData.forEach {
                        if (it.id == car.id){

                            return
                        }
                    }
                    carTypeData.add(car)
                    productList.add(car.id)
                    adapterCar.notifyDataSetChanged()
                }
            }
        }

        if (requestCode == 444) {
            if (resultCode == 11) {
                if (data != null) {
                    // The userId becomes the submitted introducer, and the name is only shown.
                    var distribution = data.getSerializableExtra("data") as Distribution
                    introducer = distribution.userId.toString()
                    inviter.text = distribution.userName
                }
            }
        }
    }

    /**
     * Checks the required fields in a fixed order and shows only the first failure. Optional
     * fields such as IDcard, birth date and the QQ, WeChat and email numbers are sent as typed,
     * even when empty. The source and status checks look at the labels. Each label is set in the
     * same branch as its hidden value, so a non-empty label means that value was set.
     */
    private fun save(){
        if (name.text.toString().length == 0){
            showToast("客户姓名不能为空")

        }else if (sex.text.toString().length == 0){
            showToast("客户性别不能为空")

        }else if (phone.text.toString().length == 0){
            showToast("手机号码不能为空")

        }else if (tv_sourse.text.toString().length == 0){
            showToast("来源不能为空")

        }else if (address.text.toString().length == 0){
            showToast("省市区不能为空")

        }else if (reception_time.text.toString().length == 0){
            showToast("接待时间不能为空")

        }else if (intention_status.text.toString().length == 0){
            showToast("意向状态不能为空")

        }else if (productList.isEmpty()){
            showToast("意向车型不能为空")

        }else{
            var gender = if (sex.text.toString() == "男") "MALE" else "FEMALE"
            // An empty age field is sent as 0.
            var age = 0
            if (tv_age.text.toString().length != 0){
                age = tv_age.text.toString().toInt()
            }
            // The arguments are positional and must keep the order of createCustomer's parameters.
            // productList carries the chosen car ids.
            CustomerApi.createCustomer(name.text.toString(),gender,phone.text.toString(),IDcard.text.toString(),age,tv_birth.text.toString(),sourseData
            ,car_type.text.toString(),tv_buy_date.text.toString(),areaId,address_detail.text.toString(),qq_num.text.toString(),wx_num.text.toString(),email.text.toString(),productList,reception_time.text.toString(),
            level,introducer,notice.text.toString(),object : APIResponseProgressCallback<String>(this,String::class.java){
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    showToast("创建失败")

                }

                // Code 200 returns result 11 to the caller, the same success code this screen
                // expects from its own child screens, and then closes the screen. Code 10000 means
                // the phone number is already registered. Any other code or a null response counts
                // as a failure.
                override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                    if (response != null){
                        if (response.code == 200){
                            showToast("创建成功")
                            setResult(11)
                            finish()
                        }else if (response.code == 10000){
                            showToast("该手机号码已经注册")
                        }else{
                            showToast("创建失败")
                        }
                    }else{
                        showToast("创建失败")
                    }
                }

            })
        }
    }
}
