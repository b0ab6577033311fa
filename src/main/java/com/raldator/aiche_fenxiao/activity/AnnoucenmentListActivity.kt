/*
 * Shows a list of announcements and opens one when tapped. initView builds the adapter over the
 * shared `data` list and sets up the RecyclerView. It then calls initData, which asks
 * AnnoucenmentApi.adList for announcements, appends the returned rows to `data` and refreshes the
 * adapter. A tap sends the chosen Announcement to AnnouncementDetailActivity, serialized under the
 * key "data".
 */
package com.raldator.aiche_fenxiao.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.AnnouncementAdapter
import com.raldator.aiche_fenxiao.api.AnnoucenmentApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Announcement
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.raldator.aiche_fenxiao.callback.ResponseLisrResultWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.layout_normal_rv.*
import okhttp3.Call

class AnnoucenmentListActivity : BaseBlackActivity() {
    override fun getContentView(): Int {
        return R.layout.layout_normal_rv
    }

    override fun initView() {
        setTitle("公告")
        setBack()
        // The adapter keeps a reference to `data`, so rows added later in initData appear after
        // notifyDataSetChanged without building a new adapter.
        adapter = AnnouncementAdapter(this, data)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                var bundle = Bundle()
                // "data" is the key AnnouncementDetailActivity reads, so the two must match, and
                // Announcement must be Serializable for putSerializable.
                bundle.putSerializable("data",data[position])
                startActivity(AnnouncementDetailActivity::class.java, bundle)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                // Returning true consumes the long press, so nothing further happens on it.
                return true
            }
        })
        rv.adapter = adapter
        rv.addItemDecoration(
                RecycleViewDivider(
                        this
                )
        )
        rv.layoutManager = LinearLayoutManager(this)
        // This call comes last because the response handler uses the lateinit `adapter`, which
        // must already be assigned.
        initData()
    }

    private fun initData() {
        AnnoucenmentApi.adList(object : APIResponseListResultCallback<Announcement>(Announcement::class.java){
            override fun onResponse(response: ResponseLisrResultWrapper<Announcement>?, id: Int) {
                // A null response or a code other than 200 leaves the list as it is, and so does
                // onError.
                if(response ==null) return
                if(response.code ==200){
                    // Rows are appended, so calling initData a second time would show every
                    // announcement twice.
                    data.addAll(response.result.rows)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
            }
        })
    }

    lateinit var adapter: AnnouncementAdapter
    var data: ArrayList<Announcement> = ArrayList()
}
