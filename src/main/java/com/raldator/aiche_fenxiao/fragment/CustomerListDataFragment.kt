/*
 * Shows a paged list of customers filtered by purpose level, time and a search string, and lets
 * each row open the detail, call, task, order and follow-up screens. The filter fields are shared
 * state read by getData, so initData and searchData set them, reset page to 0 and request a
 * REFRESH; pull-to-refresh and the three broadcasts also restart at page 0 but keep the current
 * filters, while load-more keeps page. Each successful response replaces or extends data, notifies
 * the adapter and advances page, then onAfter stops the matching indicator. The receiver
 * registered in initView is unregistered in onDestroy.
 */
package com.raldator.aiche_fenxiao.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.activity.CreateCarOrderActivity
import com.raldator.aiche_fenxiao.activity.CreateFollowActivity
import com.raldator.aiche_fenxiao.activity.CreateMissonActivity
import com.raldator.aiche_fenxiao.activity.CustomDetailActivity
import com.raldator.aiche_fenxiao.adapter.CustomerAdpter
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseFragment
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.dialog.SelectDialog
import com.raldator.aiche_fenxiao.util.CallPhoneUtil
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.layout_rv.*
import okhttp3.Call

class CustomerListDataFragment : BaseFragment() {

    /**
     * Set in initView and notified from getData's callback, so initView must run before a response
     * arrives.
     */
    lateinit var adapter: CustomerAdpter

    /**
     * Backing list handed to the adapter; it is changed in place so notifyDataSetChanged shows the
     * new rows.
     */
    var data = ArrayList<Customer>()

    /**
     * Filter values sent with every customerList request; initData resets them to empty strings.
     */
    var purposeLevel = ""
    var time = ""

    var inputSearch = ""
    lateinit var selectDialog: SelectDialog

    // Reloads the list when a customer is transferred, refreshed or edited elsewhere
    var reciever = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            page = 0
            getData(REFRESH)
        }
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // One dialog is reused for every phone tap.
        selectDialog = SelectDialog(activity)
        adapter = CustomerAdpter(context, data)
        // Positions are offset by one because of the list header
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

                val b = Bundle()
                b.putSerializable("data", data[position - 1])
                startActivity(CustomDetailActivity::class.java, b)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {

                return true
            }
        })
        adapter.listener = object : CustomerAdpter.OnMenuClickListener {
            override fun onPhoneClick(position: Int) {
                selectDialog.show()
                // Reassigned on each tap so that OK dials the number of the row tapped last.
                selectDialog.listener = object : SelectDialog.OnMenuItemClickListener {
                    override fun onOkClick() {
                        CallPhoneUtil.callPhone(getActivity(), data[position - 1].mobile)
                    }

                    override fun onCancelClick() {
                    }

                }
                // Shows the number to be called, in the red color resource.
                selectDialog.setContent(data[position - 1].mobile, R.color.red)
            }

            override fun onMissionClick(position: Int) {
                val b = Bundle()
                b.putSerializable("data", data[position - 1])
                startActivity(CreateMissonActivity::class.java, b)
            }

            override fun onCreateOrder(position: Int) {
                val b = Bundle()
                // The order screen receives the customer id as a separate int as well as the whole
                // customer.
                b.putInt("customerId", data[position - 1].customerId)
                b.putSerializable("data", data[position - 1])
                startActivity(CreateCarOrderActivity::class.java, b)
            }

            override fun onFollow(position: Int) {
                val b = Bundle()
                b.putSerializable("data", data[position - 1])
                startActivity(CreateFollowActivity::class.java, b)
            }

        }

        rv.adapter = adapter
        rv.addItemDecoration(RecycleViewDivider(context, 10f))
        rv.layoutManager = LinearLayoutManager(context)

        rv.setLoadingMoreProgressStyle(22)
        rv.emptyView = empty_view
        // Refresh restarts at page 0 and clears the list on success; load-more keeps page, so the
        // next page is appended.
        rv.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                page = 0
                getData(REFRESH)
            }

            override fun onLoadMore() {
                getData(LOADMORE)
            }
        })

        val filter = IntentFilter()
        filter.addAction("com.aichezaixian.transfer_customer")
        filter.addAction("com.aichezaixian.refresh_customer")
        filter.addAction("com.aichezaixian.edit_customer")
        // Registered on the host activity, so onDestroy unregisters it from that same activity.
        getActivity()!!.registerReceiver(reciever, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        getActivity()!!.unregisterReceiver(reciever)
    }

    fun initData() {
        purposeLevel = ""
        time = ""
        inputSearch = ""
        page = 0
        getData(REFRESH)
    }

    /**
     * For example, searchData("A", "", "Li") requests page 0 with purpose level A, no time and
     * search Li, and the list is replaced when the response arrives.
     */
    fun searchData(purposeLevel: String, time: String, inputSearch: String) {
        this.purposeLevel = purposeLevel
        this.time = time
        this.inputSearch = inputSearch
        page = 0
        getData(REFRESH)
    }

    /**
     * status decides only whether old rows are cleared and which indicator stops; the request
     * always uses the current filters, page and size.
     */
    private fun getData(status: Int) {
        CustomerApi.customerList(purposeLevel, time, inputSearch, page, size, object : APIResponseListResultCallback<Customer>(Customer::class.java) {
            override fun onResponse(response: ResponseLisrResultWrapper<Customer>?, id: Int) {
                response?.apply {
                    // A null response or a non-200 code leaves data and page as they were, so the
                    // next attempt asks for the same page.
                    if (code == 200) {
                        if (status == REFRESH) {
                            data.clear()
                        }

                        data.addAll(result.rows)
                        adapter.notifyDataSetChanged()
                        // page advances only after a successful load: a refresh sends page 0 and
                        // sets page to 1, so the next load-more asks for page 1.
                        page++
                    }
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
            }

            // Stops only the indicator that matches status, refresh or load-more, while the screen
            // still has its view.
            override fun onAfter(id: Int) {
                super.onAfter(id)

                if (status == REFRESH) {
                    rv?.refreshComplete()
                } else if (status == LOADMORE) {
                    rv?.loadMoreComplete()
                }
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_rv
    }
}
