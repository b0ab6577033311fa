/*
 * Customer list screen with two dropdown filters, level and time, over a list fragment placed in
 * fl_fragment. Picking an entry from either popup stores it in levelSelect or timeSelect, updates
 * its label, swaps the tip icon for a delete icon and re-queries the fragment with both current
 * filters and an empty keyword. A delete icon clears its own filter and re-queries with the filter
 * that remains. The list is first loaded when the window first gains focus, and it reloads
 * whenever any started activity returns a result.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.contact.StaticData
import com.raldator.aiche_fenxiao.fragment.CustomerListDataFragment
import com.raldator.aiche_fenxiao.util.FragmentUtil
import com.raldator.aiche_fenxiao.view.ListPopupwindow

import jmy.mylibrary.listener.OnItemClickListener

import kotlinx.android.synthetic.main.activity_custom_list.*

import java.util.ArrayList

class CustomListActivity : BaseBlackActivity() {

    /**
     * Filled from StaticData in initView; a popup position indexes straight into this list, so the
     * popup and the label always show the same entry.
     */
    val levelData=ArrayList<String>()
    /**
     * Assigned near the end of initView, but the handlers registered before that line only read it
     * when they fire, after initView has finished.
     */
    lateinit var fragment: CustomerListDataFragment
    val timeData=ArrayList<String>()

    /**
     * An empty string means no filter. Both values go into every searchData call, so changing one
     * filter keeps the other in force.
     */
    var levelSelect=""
    var timeSelect=""
    /**
     * Set once after the first load so that later focus changes, such as a popup closing, do not
     * reload the list.
     */
    var isInit=false
    override fun getContentView(): Int {
        return R.layout.activity_custom_list
    }

    override fun initView() {
        setBack()
        setTitle("客户")
        levelData.addAll(StaticData.levelData)
        timeData.addAll(StaticData.timeData)
        // Request code 111 is not checked later; onActivityResult reloads for any result.
        setRightImg(R.mipmap.add_red, object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivityForResult(CreateCustomActivity::class.java,111)
            }
        })
        ll_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(CustomSearchActivity::class.java)
            }
        })
        ll_level.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new popup is built on each tap, filled from the same static level list.
                val pop = ListPopupwindow(this@CustomListActivity)
              pop.setData(levelData)
                pop.setListener(object : OnItemClickListener {
                    // For example, picking position 1 sets levelSelect to levelData[1], shows it
                    // in tv_level, hides tip_level, shows delete, then searches with that level,
                    // the current timeSelect and no keyword.
                    override fun onItemClick(view: View?, position: Int) {
                        tv_level.setText(levelData[position])
                        levelSelect=levelData[position]
                        tip_level.visibility=View.GONE
                        delete.visibility=View.VISIBLE
                        fragment.searchData(levelSelect,timeSelect,"")
                    }
                })
                pop.showAsDropDown(ll_level, 0, 10)
            }
        })

        ll_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val pop = ListPopupwindow(this@CustomListActivity)
              pop.setData(timeData)
                pop.setListener(object : OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        tv_time.setText(timeData[position])
                        timeSelect=timeData[position]
                        tip_time.visibility=View.GONE
                        delete1.visibility=View.VISIBLE
                        fragment.searchData(levelSelect,timeSelect,"")
                    }
                })
                pop.showAsDropDown(ll_time, 0, 10)
            }
        })

        // Puts the default label back, restores the tip icon, clears the level filter and searches
        // again with only timeSelect applied.
        delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_level.setText("意向")
                delete.visibility=View.GONE
                tip_level.visibility=View.VISIBLE
                levelSelect=""
                fragment.searchData(levelSelect,timeSelect,"")

            }
        })
        delete1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_time.setText("时间")
                delete1.visibility=View.GONE
                tip_time.visibility=View.VISIBLE
                timeSelect=""
                fragment.searchData(levelSelect,timeSelect,"")
            }
        })
     // Placeholder text only; tapping ll_search opens CustomSearchActivity rather than editing
     // here.
     tv_search.setText("客户姓名/手机号码")
        fragment=CustomerListDataFragment()
        FragmentUtil.showFragment(this,R.id.fl_fragment,fragment)

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // load the list only the first time the window gains focus
        if (hasFocus&&!isInit){
            fragment.initData()
            isInit=true
        }
    }
    /**
     * Reloads for every request code and result code, including a cancelled result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment.initData()
    }
}
