/*
 * Lists stock vehicles that match the order whose id comes in the bundle as orderId, and lets the
 * user attach one to that order. loadInventory fills the shared data list once and sets the empty
 * view and a count tip. Tapping a vehicle from the user's own shop asks for confirmation, then
 * calls OrderApi.peiche. A vehicle from another shop opens ApplyDeploymentActivity instead, and
 * this screen closes when that activity returns the expected result.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.raldator.aiche_fenxiao.App
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.InventoryAdpter
import com.raldator.aiche_fenxiao.api.InventoryApi
import com.raldator.aiche_fenxiao.api.OrderApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Inventory
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.APIResponseProgressListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.dialog.SelectDialog
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import okhttp3.Call

class PeiCheActivity : BaseBlackActivity(), MultiItemTypeAdapter.OnItemClickListener {
    override fun getContentView(): Int = R.layout.activity_pei_che

    lateinit var adapter: InventoryAdpter
    /**
     * The adapter shares this list, which is filled in place; click positions index into it.
     */
    var data= ArrayList<Inventory>()

    override fun initView() {
        setBack()
        setTitle("关联车辆")
        adapter= InventoryAdpter(this,data)
        adapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv).adapter=adapter
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(RecycleViewDivider(this))
        findViewById<RecyclerView>(R.id.rv).layoutManager=LinearLayoutManager(this)
        loadInventory()
    }

    /**
     * 获取库存车辆
     */
    private fun loadInventory() {
        // Filters by withTheCar and the order id and sends the current page and size. Each
        // response replaces the whole list instead of adding to it. A missing orderId is read as
        // 0, the Bundle.getInt default.
        InventoryApi.inventoryList("","withTheCar","","","",bundle.getInt("orderId").toString(),page,size,object : APIResponseProgressListResultCallback<Inventory>(this@PeiCheActivity,Inventory::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int) {
                showToast("网络错误")
            }

            override fun onResponse(response: ResponseLisrResultWrapper<Inventory>?, id: Int) {
                if (response?.code==200) {
                    data.clear()
                    data.addAll(response.result.rows)
                    adapter.notifyDataSetChanged()


                    if (data.isEmpty()) findViewById<RelativeLayout>(R.id.empty_view).visibility=View.VISIBLE
                    else findViewById<RelativeLayout>(R.id.empty_view).visibility=View.GONE


                    // The tip shows the server's total, which can be larger than the number of
                    // rows loaded into the list.
                    if (response.result.total>0) {
                        findViewById<TextView>(R.id.tip).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.tip).text="以下为符合订单信息的库存车辆,共${response.result.total}辆车"
                    } else {
                        findViewById<TextView>(R.id.tip).visibility=View.GONE
                    }
                }
            }
        })
    }


    /**
     * Returning true marks long presses as handled, so they do nothing else.
     */
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean =true

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        val car = data.get(position)
        if (car.shopId == App.data.userInfo.shopId) {
            val tipDialog = SelectDialog(this)
            // The OK button sets this flag and the dismiss listener reads it, so the request goes
            // out only after the dialog closes. Cancelling or closing the dialog any other way
            // sends nothing.
            var isOk=false
            tipDialog.content="是否将该车与订单关联？"
            tipDialog.setListener(object:SelectDialog.OnMenuItemClickListener{
                override fun onOkClick() {
                    isOk=true
                }

                override fun onCancelClick() {

                }
            })
            tipDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    if (isOk) {
                        OrderApi.peiche(bundle.getInt("orderId"), data.get(position).vehicleId,object:APIResponseProgressCallback<String>(this@PeiCheActivity,String::class.java){
                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                showToast("配车失败")
                            }

                            override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                                if (response != null) {
                                    if (response.code==200) {
                                        showToast("配车成功")
                                        // Other screens that listen for this action can reload the
                                        // order before this one closes.
                                        sendBroadcast(Intent().setAction("com.aichezaixian.refresh_order"))
                                        finish()
                                    } else {
                                        showToast("配车失败")
                                    }
                                }
                            }
                        })
                    }
                }
            })
            tipDialog.show()
        } else {

            val b=Bundle()
            b.putSerializable("data",data[position])
            b.putString("orderId", bundle.getInt("orderId").toString())
            // onActivityResult checks for request code 111. The order id goes out as a string
            // here, although it is stored as an Int.
            startActivityForResult(ApplyDeploymentActivity::class.java, 111,b)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The screen closes only when both codes match; any other result keeps the list open.
        if (requestCode==111&&resultCode==11) {
            finish()
        }
    }
}
