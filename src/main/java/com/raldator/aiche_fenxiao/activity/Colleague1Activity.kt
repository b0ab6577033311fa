/*
 * Lets the user pick a salesperson from a list and returns that person to the caller with result
 * code 11 under the "data" extra. initData fetches grouped sellers from CustomerApi.sellers.
 * getData then flattens the groups into one list, tags each person with their group's code as a
 * letter, sorts the list with PinyinComparator and refreshes the adapter. A side bar of letters
 * scrolls to the first person whose letter matches the touched one.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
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

import kotlinx.android.synthetic.main.activity_colleague1.*

import okhttp3.Call

class Colleague1Activity : BaseBlackActivity(), MultiItemTypeAdapter.OnItemClickListener {
    lateinit var manager: LinearLayoutManager
    /**
     * Raw groups as returned by the server; they are kept so getData can flatten them.
     */
    private var datas = ArrayList<ColleagueGroup>()
    lateinit var adapter: ColleagueAdapter
    /**
     * The flattened, sorted list that the adapter shows. Both the click positions and the side-bar
     * lookup index into it.
     */
    private var data = ArrayList<Colleague>()
    override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
        val colleague = data.get(position)
        val intent = Intent()
        // The whole Colleague object is put in the extra, not just an id, so the caller can read
        // every field.
        intent.putExtra("data", colleague)
        setResult(11, intent)
        finish()
    }

    override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
        return true
    }

    override fun getContentView(): Int {
        return R.layout.activity_colleague1
    }

    override fun initView() {
        setBack()
        setTitle("销售人员列表")
        side.setTextView(text)
        side.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                // A linear scan that stops at the first match in list order. If no one has the
                // touched letter, the list does not scroll.
                for (i in data.indices) {
                    if (data.get(i).letter == s) {
                        manager.scrollToPositionWithOffset(i, 0)
                        manager.stackFromEnd = true
                        break
                    }
                }
            }
        })
        adapter = ColleagueAdapter(this, data)
        adapter.setOnItemClickListener(this)
        rv.adapter = adapter
        // The listener uses manager only when a letter is touched, which can happen only after
        // initView has finished assigning it.
        manager = LinearLayoutManager(this)
        rv.layoutManager = manager
        initData()
    }

    private fun initData() {
        CustomerApi.sellers(true,
                object : APIResponseListCallback<ColleagueGroup>(ColleagueGroup::class.java) {

                    override fun onResponse(response: ResponseListWrapper<ColleagueGroup>?, id: Int) {
                        // A null response, a non-200 code or an error (onError is empty) all leave
                        // the list empty without telling the user.
                        if (response == null) {
                            return
                        }
                        if (response.code == 200) {
                            datas.addAll(response.result)
                            getData()
                        }
                    }

                    override fun onError(call: Call?, e: Exception?, id: Int) {
                    }
                })
    }

    private fun getData() {
        for (group in datas) {
            for (colleague in group.employeeInfoOutputList) {
                // The group code becomes each member's letter, and the side bar compares touched
                // letters against it.
                colleague.letter = group.code
                data.add(colleague)
            }
        }
        // The sort runs on the combined list, so positions follow PinyinComparator order rather
        // than the order the groups arrived in.
        Collections.sort(data, PinyinComparator())
        adapter.notifyDataSetChanged()
    }
}
