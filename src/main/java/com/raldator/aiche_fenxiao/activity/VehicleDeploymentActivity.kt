/*
 * Shows a vehicle list in a VehicleDeploymentDataFragment and filters it by brand and by city. The
 * current filters are kept in brandId and areaId. Choosing a brand (via an activity result),
 * choosing an area (in the address dialog) or clearing either filter calls fragment.searchData
 * with an empty keyword and both current ids. The area list for the dialog is loaded in the
 * background. The fragment's first load waits until the window first gains focus.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.AreaApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Area
import com.raldator.aiche_fenxiao.bean.Brand
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.dialog.AddressSelectDialog
import com.raldator.aiche_fenxiao.fragment.VehicleDeploymentDataFragment
import com.raldator.aiche_fenxiao.util.FragmentUtil

import okhttp3.Call

class VehicleDeploymentActivity : BaseBlackActivity() {
    override fun getContentView(): Int = R.layout.activity_inventory_query

    override fun initView() {
        setBack()
        setTitle("车辆调配")
        setRightTxt("调配记录", object : View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(VehicleDeploymentRecordActivity::class.java)
            }
        })
        findViewById<LinearLayout>(R.id.ll_screen).visibility = View.VISIBLE
        setRightColor(R.color.app_color)
        findViewById<LinearLayout>(R.id.ll_search).setOnClickListener {
            startActivity(VehicleDeploymentSearchActivity::class.java)
        }

        findViewById<LinearLayout>(R.id.ll_brand).setOnClickListener {
            // Request code 111 is checked again in onActivityResult, together with result code 11.
            startActivityForResult(BrandSelectListActivity::class.java, 111)
        }

        findViewById<LinearLayout>(R.id.ll_city).setOnClickListener{
            addressDialog.show()
        }

        (findViewById<ImageView>(R.id.delete)).setOnClickListener{
            (findViewById<TextView>(R.id.brand)).text = "品牌"
            (findViewById<ImageView>(R.id.delete)).visibility = View.GONE
            (findViewById<ImageView>(R.id.brand_picker)).visibility = View.VISIBLE
            // Clearing the brand sends an empty brand id but keeps the current area filter.
            brandId = ""
            fragment.searchData("", brandId, areaId)
        }

        (findViewById<ImageView>(R.id.delete1)).setOnClickListener{
            (findViewById<TextView>(R.id.city)).text = "城市"
            (findViewById<ImageView>(R.id.delete1)).visibility = View.GONE
            (findViewById<ImageView>(R.id.city_picker)).visibility = View.VISIBLE
            areaId = ""
            fragment.searchData("", brandId, areaId)
        }

        // Every listener above reads this lateinit field, so it must be set before any of them can
        // fire.
        fragment = VehicleDeploymentDataFragment()
        FragmentUtil.showFragment(this, R.id.f_f, fragment)
        initData()
        addressDialog = AddressSelectDialog(this)
        addressDialog.setListener(object : AddressSelectDialog.OnClickListener {
            override fun onOkClick(pro: String, city: String, area: String, id: Int)
            {
                (findViewById<TextView>(R.id.city)).text = area
                // The dialog's numeric id is stored as text, so id 310 becomes "310".
                areaId = id.toString()
                (findViewById<ImageView>(R.id.delete1)).visibility = View.VISIBLE
                (findViewById<ImageView>(R.id.city_picker)).visibility = View.GONE
                fragment.searchData("", brandId, areaId)
            }
        })
    }

    lateinit var addressDialog: AddressSelectDialog

    private fun initData() {
        AreaApi.area(object : APIResponseListCallback<Area>(Area::class.java) {
            // Errors are ignored, so after a failed request the dialog keeps the areas it already
            // has (none on the first load).
            override fun onError(call: Call?, e: Exception?, id: Int) = Unit

            override fun onResponse(response: ResponseListWrapper<Area>?, id: Int) {
                if(response !=null)
                {
                    // Areas are added to the existing list, not put in its place, so each response
                    // adds to what is already there.
                    data.addAll(response.result)
                    addressDialog.setData(data)
                }
            }
        })
    }

    var data = arrayListOf<Area>()
    lateinit var fragment: VehicleDeploymentDataFragment
    /**
     * Set once the fragment's first load has run, so later focus changes do not load it again.
     */
    var isInit = false
    var brandId = ""
    var areaId = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is used only if both codes match and an intent came back. Anything else, such
        // as leaving the picker without choosing, changes nothing.
        if (requestCode == 111 && resultCode == 11 && data != null) {
            // The picker sends the chosen Brand under the "data" extra.
            var brand = data.getSerializableExtra("data") as Brand
            brandId = brand.id.toString()
            fragment.searchData("", brandId, areaId)
            (findViewById<TextView>(R.id.brand)).text = brand.name
            (findViewById<ImageView>(R.id.delete)).visibility = View.VISIBLE
            (findViewById<ImageView>(R.id.brand_picker)).visibility = View.GONE
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // This callback runs every time the window gains or loses focus. The flag makes sure
        // fragment.initData runs only on the first gain of focus.
        if (hasFocus && !isInit) {
            fragment.initData()
            isInit = true
        }
    }
}
