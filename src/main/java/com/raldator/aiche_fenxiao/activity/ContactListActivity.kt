/*
 * Shows a contact directory grouped into collapsible department sections. initData fetches the
 * contacts and stores them in datas. It marks every department as collapsed in the staticData map,
 * then calls rebuildRows, which flattens datas into the adapter's row list. Tapping a department
 * row flips its flag, rebuilds the rows and swaps the arrow icon. staticData is a Kotlin object,
 * so there is one map per process, shared by every instance of this activity.
 */
package com.raldator.aiche_fenxiao.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.UserApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Contact
import com.raldator.aiche_fenxiao.bean.ContactItem
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.delegate.ContactSubTitleDelegate
import com.raldator.aiche_fenxiao.delegate.ContactTitleDelegate
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

import kotlinx.android.synthetic.main.activity_contact_list.*

import okhttp3.Call

class ContactListActivity : BaseBlackActivity(), MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Returning true consumes long presses, and nothing else is done with them.
     */
    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = true

    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder, position: Int) {
        // Only department rows react. Taps on seller rows are ignored.
        if (data[position].isTitle) {
            // close holds the flag from before the flip. true means the section was open and is
            // now closing, so the arrow points down; false means it is opening, so the arrow
            // points up.
            val close = staticData.menuList[data[position].title]
            staticData.menuList[data[position].title] = !close!!
            rebuildRows()
            if (close)
                holder.itemView.findViewById<ImageView>(R.id.indicator_icon).setImageResource(R.mipmap.ic_arrow_down)
            else
                holder.itemView.findViewById<ImageView>(R.id.indicator_icon).setImageResource(R.mipmap.ic_arrow_up)
        }
    }

    override fun getContentView(): Int = R.layout.activity_contact_list

    override fun initView() {
        setBack()
        setTitle("通讯录")

        // The adapter holds this same list object, which rebuildRows clears and refills in place.
        adapter = MultiItemTypeAdapter(this@ContactListActivity, data)
        adapter.setOnItemClickListener(this@ContactListActivity)
        adapter.addItemViewDelegate(ContactTitleDelegate())
        adapter.addItemViewDelegate(ContactSubTitleDelegate(this@ContactListActivity))
        rv.adapter = adapter
        rv.addItemDecoration(RecycleViewDivider(this@ContactListActivity))
        rv.layoutManager = LinearLayoutManager(this@ContactListActivity)

        initData()
    }

    lateinit var adapter : MultiItemTypeAdapter<ContactItem>
    var data : ArrayList<ContactItem> = arrayListOf()
    var datas : ArrayList<Contact> = arrayListOf()

    // Expanded state of each department, keyed by department name
    object staticData{
        var menuList = HashMap<String,Boolean>()
    }

    /**
     * Two departments, the first open with 3 sellers and the second closed, give 5 rows: title, 3
     * sellers, title.
     */
    private fun rebuildRows() {
        data.clear()
        datas.forEach {
            val contactItem = ContactItem()
            contactItem.isTitle = true
            contactItem.title = it.department
            data.add(contactItem)
            // Every department in datas needs an entry in menuList. initData sets these entries
            // before its first call here.
            if (staticData.menuList[it.department]!!) {
                it.sellerOutputList.forEach {
                    val contactSubItem = ContactItem()
                    contactSubItem.isTitle = false
                    contactSubItem.userInfo = it
                    data.add(contactSubItem)
                }
            }
        }

        adapter.notifyDataSetChanged()
        // adapter.datas is the data list. Every department adds a title row, so the empty view
        // shows only when there are no departments.
        if (adapter.datas.isEmpty())
            empty_view.visibility = View.VISIBLE
        else
            empty_view.visibility = View.GONE
    }

    private fun initData() {
        UserApi.contactList(object : APIResponseListCallback<Contact>(Contact::class.java) {

            override fun onResponse(response: ResponseListWrapper<Contact>?, id: Int) {
                if (response != null && response.code == 200) {
                    // Results are appended to datas. initView calls initData once.
                    datas.addAll(response.result)
                    datas.forEach {
                        // Every department starts collapsed, even one left open by an earlier
                        // instance through the shared map.
                        staticData.menuList[it.department] = false
                    }
                    rebuildRows()
                }
            }

            // On failure the list stays empty, and empty_view keeps the visibility set in the
            // layout.
            override fun onError(call: Call?, e: Exception?, id: Int) {
            }
        })
    }
}
