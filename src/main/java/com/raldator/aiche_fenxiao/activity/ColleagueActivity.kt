/*
 * Lists the sellers from CustomerApi.sellers as one letter-indexed list, and on tap opens
 * TransferSubmitActivity with the chosen employeeId as transferId. initView wires the SideBar,
 * adapter and layout manager before calling initData, whose callback stores the groups in datas
 * and has getData flatten them into data, the list the adapter was built on. A receiver for the
 * transfer action lives from initView to onDestroy and closes the screen with RESULT_OK.
 */
package com.raldator.aiche_fenxiao.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.ColleagueAdapter
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Colleague
import com.raldator.aiche_fenxiao.bean.ColleagueGroup
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.util.PinyinComparator
import com.raldator.aiche_fenxiao.view.SideBar
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import java.util.Collections

import kotlinx.android.synthetic.main.activity_colleague.*

import okhttp3.Call

/**
 * desc   : 选择销售人员
 */
class ColleagueActivity : BaseBlackActivity(), MultiItemTypeAdapter.OnItemClickListener {
    /**
     * Flattened, sorted colleagues; this same instance is handed to ColleagueAdapter, so getData
     * mutates it in place and only has to notify.
     */
    private var data = ArrayList<Colleague>()
    private var datas = ArrayList<ColleagueGroup>()
    lateinit var adapter: ColleagueAdapter
    lateinit var manager: LinearLayoutManager

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = true

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        bundle.putInt("transferId", data[position].employeeId)
        startActivity(TransferSubmitActivity::class.java, bundle)
    }

    override fun getContentView(): Int = R.layout.activity_colleague

    override fun initView() {
        setBack()
        setTitle("销售人员列表")
        side.setTextView(text)
        side.setOnTouchingLetterChangedListener {
            // The scan runs in sorted order, so the first colleague with the touched letter wins.
            // For example, with letters [A, A, B, D], a touch on B scrolls index 2 to the top,
            // while a touch on C matches nothing and leaves the list where it is.
            for (index in data.indices) {
                if (data[index].letter == it) {
                    //第一个参数是位置，第二个参数是偏移量，从顶部的偏移量，如果需要置顶就写个 0 。
                    manager.scrollToPositionWithOffset(index, 0)
                    //这个方法是让 recyclerview 滚动到底部。
                    manager.stackFromEnd = true
                    return@setOnTouchingLetterChangedListener
                }
            }
        }
        // The adapter must exist before initData runs, because getData calls notifyDataSetChanged
        // on it.
        adapter = ColleagueAdapter(this, data)
        adapter.setOnItemClickListener(this)
        rv.adapter = adapter
        manager = LinearLayoutManager(this)
        rv.layoutManager = manager
        initData()
        val filter = IntentFilter()
        filter.addAction("com.aichezaixian.transfer_customer")
        registerReceiver(reciever, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(reciever)
    }

    var reciever = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun initData() {
        CustomerApi.sellers(false, object : APIResponseListCallback<ColleagueGroup>(ColleagueGroup::class.java) {
            override fun onResponse(response: ResponseListWrapper<ColleagueGroup>?, id: Int) {
                if (response != null) {
                    // Only a non-null response with code 200 fills the list; any other code leaves
                    // it empty with no message, while transport failures go to onError.
                    if (response.getCode() == 200) {
                        datas.addAll(response.result)
                        getData()
                    }
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }
        })
    }

    private fun getData() {
        for (group in datas) {
            // Each member is stamped with its group's code as its letter, which is what the
            // SideBar lookup matches against; a group whose employeeInfoOutputList is null throws
            // here.
            for (colleague in group.employeeInfoOutputList!!) {
                colleague.letter = group.code
                data.add(colleague)
            }
        }
        Collections.sort(data, PinyinComparator())
        adapter.notifyDataSetChanged()
    }
}
