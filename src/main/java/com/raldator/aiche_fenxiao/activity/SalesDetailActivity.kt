/*
 * Shows a year's sales as a collapsible list: one title row per entry returned by the sale
 * request, labeled by month number, with that entry's orders listed under it when expanded.
 * initData fetches the entries into datas and marks every index collapsed in menuList, then
 * rebuildRows flattens datas into data, the list the adapter renders. Tapping a title flips its
 * flag and runs rebuildRows again, so data is always regenerated from datas rather than edited row
 * by row. menuList lives in a nested object, so its flags are shared by every instance of this
 * activity.
 */
package com.raldator.aiche_fenxiao.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.SaleInfo
import com.raldator.aiche_fenxiao.bean.SaleInfoMenu
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.delegate.SalesSubTitleDelegate
import com.raldator.aiche_fenxiao.delegate.SalesTitleDelegate
import com.raldator.aiche_fenxiao.util.DateUtil
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_sales_detail.*

import okhttp3.Call

class SalesDetailActivity : BaseBlackActivity(), MultiItemTypeAdapter.OnItemClickListener
{

    // Set in initView before initData runs, which is required because rebuildRows calls
    // notifyDataSetChanged on it.
    lateinit var adapter: MultiItemTypeAdapter<SaleInfoMenu>

    // Flat rows the adapter displays; the adapter holds this same list, so it is cleared and
    // refilled rather than replaced.
    var data = ArrayList<SaleInfoMenu>()
    // Raw entries from the sale request; entry i is shown under the title "(i+1)月份".
    var datas = ArrayList<SaleInfo>()

    var titleStr = ""

    object staticData
    {
        // Key is the entry index as a string, and true means expanded; lookups use !!, so every
        // index of datas needs a key before rebuildRows or onItemClick reads it.
        var menuList = HashMap<String, Boolean>()
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean
    {
        return true
    }

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int)
    {
        val d = data[position]
        // Only title rows toggle; order rows ignore taps.
        if (d.isTitle)
        {
            // menuList is keyed by month index, so count the month titles before this row
            val month = data.subList(0, position).count { it.isTitle }.toString()
            // Example: rows [1月份, order, order, 2月份]; tapping position 3 counts one title before
            // it, so key "1" (the second month) flips.
            staticData.menuList[month] = !staticData.menuList[month]!!

            rebuildRows()
        }
    }

    override fun getContentView(): Int
    {
        return R.layout.activity_sales_detail
    }

    override fun initView()
    {
        titleStr = bundle.getString("title")
        setBack()
        setTitle(titleStr)

        adapter = MultiItemTypeAdapter(this, data)
        adapter.setOnItemClickListener(this)
        adapter.addItemViewDelegate(SalesTitleDelegate())
        adapter.addItemViewDelegate(SalesSubTitleDelegate(this))

        rv.adapter = adapter

        rv.addItemDecoration(RecycleViewDivider(this))
        rv.layoutManager = LinearLayoutManager(this)

        initData()
    }

    private fun initData()
    {
        // Requests the current year, formatted as four digits.
        UserApi.sale(DateUtil.getDateFormat(System.currentTimeMillis(), "yyyy"), object : APIResponseListCallback<SaleInfo>(SaleInfo::class.java)
        {
            override fun onError(call: Call?, e: Exception?, id: Int)
            {
                // On failure data stays empty and only a toast is shown.
                showToast("网络错误")
            }

            override fun onResponse(response: ResponseListWrapper<SaleInfo>?, id: Int)
            {
                if (response != null)
                {
                    val code = response.code
                    if (code != null)
                    {
                        if (code == 200) // 请求成功
                        {
                            // After appending, every index is reset to false, so all months start
                            // collapsed.
                            this@SalesDetailActivity.datas.addAll(response.result!!)
                            var i = 0
                            val size = this@SalesDetailActivity.datas.size
                            while (i < size)
                            {
                                staticData.menuList[i.toString()] = false
                                i++
                            }

                            rebuildRows()

                        }
                    }
                }
            }
        })

    }

    private fun rebuildRows()
    {
        var i = 0
        data.clear()
        val size = datas.size
        while (i < size)
        {
            val d = datas[i]
            val saleInfoMenu = SaleInfoMenu()
            saleInfoMenu.isTitle = true
            saleInfoMenu.title = "${i+1}月份"
            data.add(saleInfoMenu)
            // Orders are added only when this month is expanded.
            if (staticData.menuList[i.toString()]!!)
            {
                // A month with null orders keeps its title but shows nothing when expanded.
                if (d.orders != null)
                {
                    for (performance in d.orders)
                    {
                        val orderRow = SaleInfoMenu()
                        orderRow.isTitle = false
                        orderRow.performance = performance
                        data.add(orderRow)
                    }
                }
            }
            i++
        }
        adapter.notifyDataSetChanged()
    }
}
