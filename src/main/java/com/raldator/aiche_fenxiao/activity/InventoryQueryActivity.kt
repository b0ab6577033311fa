/*
 * Keeps a brand filter and an area filter and pushes both into an InventoryDataFragment through
 * searchData whenever either changes. The brand comes back from BrandSelectListActivity in
 * onActivityResult, and the area comes from an AddressSelectDialog filled by AreaApi.area. Each
 * delete icon resets its filter to an empty string and shows the picker icon again. Tapping the
 * search bar opens InventoryQuerySearchActivity instead. The first list load waits until the
 * window first gains focus.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.AreaApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Area
import com.raldator.aiche_fenxiao.bean.Brand
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.dialog.AddressSelectDialog
import com.raldator.aiche_fenxiao.fragment.InventoryDataFragment
import com.raldator.aiche_fenxiao.util.FragmentUtil
import kotlinx.android.synthetic.main.activity_inventory_query.*
import okhttp3.Call

class InventoryQueryActivity:BaseBlackActivity() {
    lateinit var fragment: InventoryDataFragment
    lateinit var addressDialog: AddressSelectDialog
    var isInit = false
    /**
     * An empty string means no brand filter; brandId and areaId are always sent together, so
     * clearing one keeps the other.
     */
    var brandId = ""
    var areaId = ""
    var data = arrayListOf<Area>()

    override fun getContentView(): Int {
        return R.layout.activity_inventory_query
    }

    override fun initView() {

        setBack()
        setTitle("库存查询")
        ll_screen.visibility = View.GONE
        ll_search.setOnClickListener {
            var b = Bundle()
            b.putInt("action",0)
            startActivity(InventoryQuerySearchActivity::class.java,b)
        }

        ll_brand.setOnClickListener {
            // Request code 111 is matched in onActivityResult, which also requires result code 11
            // from the brand list.
            startActivityForResult(BrandSelectListActivity::class.java,111)
        }

        ll_city.setOnClickListener {
            addressDialog.show()
        }

        delete.setOnClickListener {
            brand.text = "品牌"
            delete.visibility = View.GONE
            brand_picker.visibility = View.VISIBLE
            brandId = ""
            // The keyword is always empty on this screen, because searching by name happens in the
            // separate search screen.
            fragment.searchData("",brandId,areaId)
        }

        delete1.setOnClickListener {
            city.text = "城市"
            delete1.visibility = View.GONE
            city_picker.visibility = View.VISIBLE
            areaId = ""
            fragment.searchData("",brandId,areaId)
        }

        tv_search.text = "按车辆名称搜索"

        fragment = InventoryDataFragment()
        FragmentUtil.showFragment(this,R.id.f_f,fragment)

        initData()

        // addressDialog must be assigned before the AreaApi reply arrives, because onResponse
        // hands the area list straight to it.
        addressDialog = AddressSelectDialog(this)
        addressDialog.setListener(object : AddressSelectDialog.OnClickListener{
            override fun onOkClick(pro: String, city: String, area: String, id: Int) {
                // Only the area name is shown; pro and city are ignored, and id becomes the area
                // filter as a string.
                this@InventoryQueryActivity.city.text = area
                areaId = id.toString()

                delete1.visibility = View.VISIBLE
                city_picker.visibility = View.GONE
                fragment.searchData("",brandId,areaId)
            }
        })
    }

    private fun initData(){
        AreaApi.area(object :APIResponseListCallback<Area>(Area::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int) {

            }

            override fun onResponse(response: ResponseListWrapper<Area>?, id: Int) {
                if (response != null) {
                    // Results are appended, so data grows if this runs again; a null response
                    // leaves the dialog without data.
                    data.addAll(response.result)
                    addressDialog.setData(data)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == 11 && data != null){
            // The extra must be a Serializable Brand; its id becomes brandId and its name replaces
            // the "品牌" label.
            var brandData = data.getSerializableExtra("data") as Brand
            brandId = brandData.id.toString()
            fragment.searchData("",brandId,areaId)
            brand.text = brandData.name
            delete.visibility = View.VISIBLE
            brand_picker.visibility = View.GONE
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Load the list only once, the first time the window gains focus
        if (hasFocus && !isInit){
            fragment.initData()
            isInit = true
        }
    }
}
