/*
 * Shows one customer's detail page: a header with name, region and mobile, followed by four tabbed
 * fragments that each get the same bundle. The header buttons open the transfer screen and the
 * edit screen, passing that bundle along. A broadcast receiver is registered in initView and
 * unregistered in onDestroy. A transfer broadcast closes the page, and an edit broadcast rewrites
 * the header name and address in place.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.Fragment
import android.view.View

import com.bumptech.glide.Glide
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.FragmentAdapter
import com.raldator.aiche_fenxiao.base.BaseWhiteActivity
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.fragment.CustomerInfoFragment
import com.raldator.aiche_fenxiao.fragment.HistoryFollowFragment
import com.raldator.aiche_fenxiao.fragment.MissionFragment
import com.raldator.aiche_fenxiao.fragment.ReservationHistoryFragment

import kotlinx.android.synthetic.main.activity_custom_detail.*

class CustomDetailActivity : BaseWhiteActivity() {

    // Assigned at the start of initView. The receiver reads its mobile when it rebuilds the
    // address line.
    lateinit var customer: Customer

    override fun getContentView(): Int = R.layout.activity_custom_detail

    override fun initView() {

        customer = bundle.getSerializable("data") as Customer

        setBack()
        // The colleague screen gets the same bundle. After a transfer, the transfer_customer
        // broadcast closes this page.
        setRightTxt("转交客户", View.OnClickListener {
            startActivity(ColleagueActivity::class.java, bundle)
        })

        ll_userinfo.setOnClickListener {
            // Changes made in the edit screen come back through the edit_customer broadcast, which
            // updates the header.
            startActivityForResult(EditCustomerInfoActivity::class.java, 111, bundle)
        }

        // Tab titles and lableStr follow titles' order, which must match the fragment order in
        // initFragment.
        for (s in titles) {
            tab_layout.addTab(tab_layout.newTab().setText(s))
            lableStr.add(s)
        }

        name.setText(customer.customerName)
        val province = customer.province
        val city = customer.city
        // If either region part is missing, only the mobile is shown. Otherwise the line reads
        // "province/city", then five spaces, then the mobile.
        if (province.isNullOrEmpty() || city.isNullOrEmpty()) {
            address.setText("" + customer.mobile)
        } else {
            address.setText("$province/$city     ${customer.mobile}")
        }


        // If the avatar fails to load, R.mipmap.avatar is shown instead.
        Glide.with(this).load(customer.avatar)
                .error(R.mipmap.avatar)
                .into(avatar)
        initFragment()

        val filter = IntentFilter()
        filter.addAction("com.aichezaixian.transfer_customer")
        filter.addAction("com.aichezaixian.edit_customer")
        // This registration is paired with the unregister in onDestroy.
        this.registerReceiver(reciever, filter)
    }

    var reciever: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "com.aichezaixian.transfer_customer" ->
                        finish()
                    "com.aichezaixian.edit_customer" -> {
                        // The name is replaced even when the extra is null.
                        val username = intent.getStringExtra("username")
                        name.setText(username)
                        val addressExtra = intent.getStringExtra("address")
                        if (addressExtra != null) {
                            // An address such as "A-B-C" splits into three parts, and the line
                            // becomes "A/B", five spaces, then the mobile. Any part after the
                            // second is dropped.
                            val parts = addressExtra.split("-")
                            // With fewer than two parts, the current address line is kept.
                            if (parts.size >= 2) {
                                address.setText(parts[0] + "/" + parts[1] + "     " + customer.mobile)
                            }
                        }
                    }
                }
            }
        }

    }

    // Property initializers run when the object is built, so titles is already filled when
    // initView loops over it.
    private val titles: Array<String> = arrayOf("历史跟进", "详细资料", "任务", "咨询历史")
    private val lableStr: ArrayList<String> = ArrayList()
    private val fragments: ArrayList<Fragment> = ArrayList()
    // All four fragments share one bundle instance as their arguments.
    private fun initFragment() {
        val historyFollowFragment = HistoryFollowFragment()
        historyFollowFragment.arguments = bundle
        fragments.add(historyFollowFragment)
        val customerInfoFragment = CustomerInfoFragment()
        customerInfoFragment.arguments = bundle
        fragments.add(customerInfoFragment)
        val missionFragment = MissionFragment()
        missionFragment.arguments = bundle
        fragments.add(missionFragment)
        val reservationHistoryFragment = ReservationHistoryFragment()
        reservationHistoryFragment.arguments = bundle
        fragments.add(reservationHistoryFragment)

        // lableStr was already filled in initView, so the adapter gets its page titles in tab
        // order.
        val adapter = FragmentAdapter(this.supportFragmentManager, fragments, lableStr)
        view_pager.setAdapter(adapter)
        // A limit of 3 on each side of the current page keeps all four pages alive together.
        view_pager.setOffscreenPageLimit(3)
        tab_layout.setupWithViewPager(view_pager)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.unregisterReceiver(reciever)
    }

}
