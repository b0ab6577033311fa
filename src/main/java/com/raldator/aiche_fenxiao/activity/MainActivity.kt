/*
 * The sales app's home screen: on start it sends four independent requests (settings, the user's
 * permissions, the profile and system messages), whose callbacks fill App.data, the shared
 * menuItems list, userPermissions and the header views. The permission reply picks one of two
 * static menu sets, and only once that menu exists are badge counts fetched, again on each push
 * broadcast and on each resume. A one-time layout pass measures the height that drives the toolbar
 * fade while scrolling, and back must be pressed twice within two seconds to finish.
 */
package com.raldator.aiche_fenxiao.activity

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver

import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.App
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.MenuAdapter
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.api.MessageApi
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseWhiteActivity
import com.raldator.aiche_fenxiao.bean.Menu
import com.raldator.aiche_fenxiao.bean.Setting
import com.raldator.aiche_fenxiao.bean.SystemMessage
import com.raldator.aiche_fenxiao.bean.UserInfo
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.contact.StaticData
import com.raldator.aiche_fenxiao.dialog.QvCodeDialog
import com.raldator.aiche_fenxiao.push.PushHelper
import com.raldator.aiche_fenxiao.util.AccountUtil
import com.raldator.aiche_fenxiao.view.DividerGridItemDecoration
import com.raldator.aiche_fenxiao.view.ObservableScrollView
import com.raldator.aiche_fenxiao.view.VerticalTextview
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import jmy.mylibrary.utils.DensityUtil
import jmy.mylibrary.utils.StringUtil

import kotlinx.android.synthetic.main.activity_main.*

import okhttp3.Call

/**
 * The activity is its own listener for grid taps, header clicks and scroll changes, so those
 * events all land in the methods below.
 */
class MainActivity : BaseWhiteActivity(), MultiItemTypeAdapter.OnItemClickListener, View.OnClickListener,ObservableScrollView.ScrollViewListener{

    companion object {
        /**
         * Intent action the push receiver is registered for; any broadcast with this action
         * triggers a badge refresh.
         */
        val PUSH_ACTION = "com.raldator.aiche_fenxiao.BAIDU_PUSH_ACTION"
    }

    lateinit private var adapter: MenuAdapter
    /**
     * Filled only by setMenu, so it stays empty until the permission reply arrives, and callers
     * use a non-zero size to mean "menu loaded".
     */
    private var menuItems = ArrayList<Menu>() //选取数据data的门店角色的内容

    /**
     * Height of the measured view after its first layout; stays 0 until then and sets the scroll
     * distance over which the toolbar becomes opaque.
     */
    var imageHeight: Int = 0
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private var exitTime: Long = 0

    /**
     * Null until the me() reply carries permissions; updateMessageNumber reads it to decide
     * whether to fetch the unassigned-customer count.
     */
    private var userPermissions: List<String>? = null

    override fun getContentView(): Int = R.layout.activity_main

    override fun initView() {
        title = "销售管理系统"
        adapter = MenuAdapter(this, menuItems)
        adapter.setOnItemClickListener(this)
        rv_menu.adapter = adapter

        // Three columns, with vertical scrolling turned off so the grid never scrolls on its own.
        rv_menu.layoutManager = object :GridLayoutManager(this, 3){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The divider width of 1 dp is converted to pixels for the current screen density.
        rv_menu.addItemDecoration(DividerGridItemDecoration(this, R.color.info_divider, DensityUtil.dip2px(this, 1f)))

        initData()

        initEvent()

        initScroll()

        initBroadcastReceiver()

        // On API 23 and later, both storage permissions are requested together as soon as either
        // one is missing; the return only ends this check, since it is the last step of initView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val REQUEST_CODE_PERMISSIONS = 101
            var permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
            //验证是否许可权限
            for (permission in permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    requestPermissions(permissions, REQUEST_CODE_PERMISSIONS)
                    return
                }
            }
        }

    }

    private fun initScroll(){
        // The measured view has no height until layout has run, so the read is deferred to the
        // first global layout pass.
        var vto = view.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Removing the listener inside its own callback means the height is read once, not
                // on every later layout.
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                imageHeight = view.height

                // The scroll listener is attached only after imageHeight is set, so
                // onScrollChanged never works with the initial value of 0.
                scroll.setScrollViewListener(this@MainActivity)
            }
        })
    }

    private fun initData() {
        getIndex()
    }

    /**
     * Each request below handles its reply independently and none waits for another, so menu,
     * profile and ticker may fill in any order.
     */
    private fun getIndex() {
        UserApi.sysSetting(object : APIResponseListCallback<Setting>(Setting::class.java) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
            }

            override fun onResponse(response: ResponseListWrapper<Setting>?, id: Int) {
                if (null != response) {
                    if (null != response.code && 200 == response.code) {

                        // Only known keys are used: service_tel and point_threshold are copied
                        // into App.data, the storage-threshold key is matched but ignored, and any
                        // other key is skipped.
                        for (s in response.result) {

                            if (s.key == "service_tel") {
                                App.data.tel = s.value
                            } else if (s.key == "point_threshold") {
                                // A null or empty value becomes 0; any other value goes through
                                // toInt, which throws if it is not a plain integer.
                                App.data.point = if (s.value == null || s.value.length == 0) 0 else s.value.toInt()
                            } else if (s.key == "vehicle.in_storage_threshold") {

                            }
                        }

                    }

                }
            }

        })

        //角色权限
        UserApi.me(object : APIResponseCallback<UserInfo>(UserInfo::class.java) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                // On a failed request the user still gets the default menu set, built from
                // texts1/images1.
                setMenu(0)
            }

            override fun onResponse(response: ResponseWrapper<UserInfo>?, id: Int) {
                if (null != response) {
                    if (null == response.code || 200 != response.code) {
                        setMenu(0)
                    } else {
                        // When permissions is null, setMenu is never called. The menu then stays
                        // empty, and the menuItems.size guards keep the badge updates from running.
                        if (null != response.result.permissions) {
                            userPermissions = response.result.permissions
                            // With this permission the menu comes from texts/images, and
                            // updateMessageNumber later writes the unassigned-customer count onto
                            // the item at index 1 of that list.
                            if (response.result.permissions.contains("customer.assign")) {
                                setMenu(1)
                            } else {
                                setMenu(0)
                            }
                        }

                    }
                }
            }

        })


        // A failed or non-200 index ends the session. It logs out and opens LoginActivity, and
        // finish() keeps back from returning to this screen. A 401 has done so already through the
        // forced-logout broadcast, which left this screen finishing.
        UserApi.index(object : APIResponseProgressCallback<UserInfo>(this, UserInfo::class.java) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                AccountUtil.logout(this@MainActivity)
                startActivity(LoginActivity::class.java)
                finish()
            }

            override fun onResponse(response: ResponseWrapper<UserInfo>?, id: Int) {
                if (null == response || null == response.code || 200 != response.code) {
                    if (isFinishing) return
                    AccountUtil.logout(this@MainActivity)
                    startActivity(LoginActivity::class.java)
                    finish()
                } else {
                    // The profile is stored before setView, which reads it back from App.data;
                    // push is set up only after a successful profile reply.
                    App.data.userInfo = response.result

                    setView()

                    PushHelper.initPush(application)
                }
            }
        })

        // Message titles feed the vertical ticker; a non-200 reply leaves the ticker unset, and a
        // network error only shows a toast.
        MessageApi.systemMessage(page,size,object :APIResponseListResultCallback<SystemMessage>(SystemMessage::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }

            override fun onResponse(response: ResponseLisrResultWrapper<SystemMessage>, id: Int) {
                if (null != response.code && 200 == response.code) {

                    // The rows are kept in this local list, which the click listener holds on to,
                    // so a tapped ticker position maps back to its full message.
                    var data = ArrayList<SystemMessage>()
                    data.addAll(response.result.rows)

                    var list = ArrayList<String>()
                    for (d in data) {
                        list.add(d.title)
                    }
                    ad.setTextList(list)
                    // 设置切换时间
                    ad.animTime = 300
                    // 设置停留时间
                    ad.textStillTime = 3000
                    ad.setOnItemClickListener(object : VerticalTextview.OnItemClickListener {
                        override fun onItemClick(position: Int) {

                            var intent = Intent(this@MainActivity, MessageSystemActivity::class.java)
                            // Titles were added in the same order as data, so the ticker's
                            // position indexes the matching SystemMessage.
                            intent.putExtra("message", data.get(position))
                            startActivity(intent)
                        }
                    })
                    ad.startAutoScroll()

                }

            }
        })

    }

    /**
     * Type 1 builds from texts/images and any other value builds from texts1/images1; each pair is
     * walked by the text array's indices, so its image array must be at least as long. Items are
     * appended with a badge of 0, and the real counts are requested right after.
     */
    private fun setMenu(type: Int) {
        if (type == 1) {
            for (i in StaticData.texts.indices) {
                var m = Menu()
                m.textRs = StaticData.texts[i]
                m.imageRs = StaticData.images[i]
                m.msgNum = 0
                menuItems.add(m)
            }
            adapter.notifyDataSetChanged()
        } else {
            for (i in StaticData.texts1.indices) {
                var m = Menu()
                m.textRs = StaticData.texts1[i]
                m.imageRs = StaticData.images1[i]
                m.msgNum = 0
                menuItems.add(m)
            }
            adapter.notifyDataSetChanged()

        }
        updateMessageNumber()
    }

    private fun setView() {
        // setView also runs from onResume, and it fills the header only once a profile has been
        // stored.
        if (App.data.userInfoInitialized()) {
            var user = App.data.userInfo
            // For userName "Li" and position "Manager" this shows "Li/Manager"; a null or empty
            // position shows just "Li".
            name.text = if (user.position.isNullOrEmpty()) user.userName else user.userName + "/" + user.position
            Glide.with(this).load(user.avatar).error(R.mipmap.avatar).into(avatar)
            shop_name.text = user.shopName
            tv_performance.text = "¥" + StringUtil.getMillion(user.monthSales) + "万"
            tv_client.text = user.newCustomerCount.toString()
            tv_sale_num.text = user.newProductCount.toString()
        }
    }

    private fun initEvent() {
        qv_code.setOnClickListener(this)
        name.setOnClickListener(this)
        avatar.setOnClickListener(this)
        shop_name.setOnClickListener(this)
        ll_performance.setOnClickListener(this)
        ll_client.setOnClickListener(this)
        ll_sale_num.setOnClickListener(this)
        ll_userinfo.setOnClickListener(this)
        ad.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (null != v) {
            when (v.id) {
                R.id.qv_code -> {
                    QvCodeDialog(this).show()
                }
                // The whole user block and its name, avatar and shop name all open the same
                // profile screen.
                R.id.ll_userinfo, R.id.name, R.id.avatar, R.id.shop_name -> startActivity(UserInfoActivity::class.java)
                R.id.ad -> startActivity(AnnoucenmentListActivity::class.java)
                R.id.ll_performance -> startActivity(PerformanceActivity::class.java)
                R.id.ll_client -> startActivity(CustomListActivity::class.java)
                R.id.ll_sale_num -> startActivity(CarSaleActivity::class.java)
            }
        }
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        // Menu taps are matched by the item's displayed text, so StaticData labels must equal
        // these literals exactly; any other text does nothing.
        when (menuItems[position].textRs) {
            "车辆调配" -> startActivity(VehicleDeploymentActivity::class.java)
            "车辆销售" -> startActivity(CarSaleActivity::class.java)
            "库存查询" -> startActivity(InventoryQueryActivity::class.java)
            "销售计算器" -> startActivity(CalculatorActivity::class.java)
            "我的分销" -> startActivity(MyDistributionActivity::class.java)
            "通讯录" -> startActivity(ContactListActivity::class.java)
            "培训资料" -> startActivity(TrainingActivity::class.java)
            "我的积分" -> startActivity(MyPointActivity::class.java)
            "我的客户" -> startActivity(CustomListActivity::class.java)
            "待分配客户" -> startActivity(TobeTransferredCustomerListActivity::class.java)
            "消息中心" -> startActivity(MessageCenterActivity::class.java)
        }
    }

    /**
     * Returning true consumes the long press without any action.
     */
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) = true

    private fun initBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(PUSH_ACTION)
        // Registered here and unregistered in onDestroy, so the receiver is active for the whole
        // life of the screen.
        registerReceiver(pushMessageReceiver, intentFilter)
    }

    private val pushMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 菜单尚未加载时不更新角标
            if (menuItems.size != 0) {
                updateMessageNumber()
            }
        }
    }

    private fun updateMessageNumber() {
        // The result is parsed as a primitive int, the total unread count.
        MessageApi.messageCountAll(object : APIResponseCallback<Int>(Int::class.javaPrimitiveType) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                showLog(e?.message)
            }

            override fun onResponse(response: ResponseWrapper<Int>, id: Int) {
                if (null != response.code && 200 == response.code) {
                    // The total message count is written onto whatever item sits first in menuItems.
                    // Callers only reach this after setMenu has filled the list, so index 0
                    // exists.
                    menuItems[0].msgNum = response.result
                    adapter.notifyDataSetChanged()
                }
            }
        })

        // The second badge is fetched only when permissions were stored and include
        // customer.assign, which is also the case where setMenu built the texts/images set.
        userPermissions?.apply {
            if (contains("customer.assign")) {
                CustomerApi.unAssignedCustomerCount(object : APIResponseCallback<Int>(Int::class.javaPrimitiveType) {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        showLog(e?.message)
                    }

                    override fun onResponse(response: ResponseWrapper<Int>, id: Int) {
                        if (null != response.code && 200 == response.code) {
                            // This count goes onto the second menu item, so that set must keep the
                            // unassigned-customer entry at index 1.
                            menuItems[1].msgNum = response.result
                            adapter.notifyDataSetChanged()
                        }
                    }

                })
            }
        }
    }

    /**
     * Refreshes the header figures on every return to the screen; unlike the index call in
     * getIndex, it shows no progress and a failure here neither logs out nor closes the screen.
     */
    override fun onResume() {
        super.onResume()

        UserApi.index(object : APIResponseCallback<UserInfo>(UserInfo::class.java) {
            override fun onError(call: Call?, e: Exception?, id: Int) {
            }

            override fun onResponse(response: ResponseWrapper<UserInfo>?, id: Int) {
                if (null != response && null != response.code && 200 == response.code) {
                    App.data.userInfo = response.result
                    setView()
                }
            }
        })

        // Badges refresh only once a menu exists, since updateMessageNumber writes to indexes 0
        // and 1.
        if (menuItems.size != 0) {
            updateMessageNumber()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(pushMessageReceiver)
        if (ad != null)
            ad.stopAutoScroll()
    }

    override fun onScrollChanged(view: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
        // The alpha grows linearly with the scroll offset: with imageHeight 400 and y 100, scale
        // is 0.25 and alpha 63; at y 400 or more the toolbar is fully opaque, and at y 0 or less
        // it is transparent.
        if(y <= 0) {
            toolbar.setBackgroundColor(Color.parseColor("#00000000"))
        }else if (y > 0 && y <= imageHeight) {
            var scale = y.toFloat() / imageHeight
            var alpha = (255 * scale).toInt()
            toolbar.setBackgroundColor(Color.argb(alpha, 247, 58, 8 ))
        } else {
           toolbar.setBackgroundColor(Color.argb(255, 247, 58, 8 ))
        }
    }

    override fun onBackPressed() {
        // A second press within 2000 ms of the hint finishes the screen. A press at t shows the
        // hint, t+1500 finishes, and t+2500 shows the hint again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToast("再按一次退出程序")
            exitTime = System.currentTimeMillis()
        }else{
            finish()
        }
    }

}
