/*
 * Lets the user pick a car brand, then one of its series, then an item from CarTypeDialog, and
 * returns all three to the caller. initView wires two lists and the dialog, then initData fetches
 * brand groups, refills StaticData.brandData in place, flattens them into data and shows the first
 * brand's series. Tapping a brand records its index in adapter.select and reloads the series list.
 * Tapping a series stores it in carSerie and opens the dialog, whose callback reads both values
 * when finishing.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.BrandAdapter
import com.raldator.aiche_fenxiao.adapter.CarSeriesAdapter
import com.raldator.aiche_fenxiao.api.BrandApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Brand
import com.raldator.aiche_fenxiao.bean.BrandGroup
import com.raldator.aiche_fenxiao.bean.CarSeries
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.contact.StaticData
import com.raldator.aiche_fenxiao.dialog.CarTypeDialog
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.activity_brand_list.*
import okhttp3.Call

class BrandListActivity : BaseBlackActivity() {

    /**
     * Holds the list object StaticData.brandData referred to when the activity was built; initData
     * refills that object with clear and addAll, so fillBrandList sees the fetched groups through
     * this reference.
     */
    var responseData=StaticData.brandData
    var data =ArrayList<Brand>()
    lateinit var  adapter: BrandAdapter//品牌
    lateinit var  carSerie: CarSeries//已选车系
    lateinit var  adapterCar: CarSeriesAdapter//车系
    var carSeries=ArrayList<CarSeries>()//所有车系
    lateinit var dialog: CarTypeDialog

    override fun getContentView(): Int =R.layout.activity_brand_list

    override fun initView() {
        setBack()
        setTitle("车型选择")
        dialog= CarTypeDialog(this)
        dialog.setListener( object : CarTypeDialog.OnItemClickListener{
            override fun onItemClick(carSeries: CarSeries) {
                val intent= Intent()
                intent.putExtra("data",carSeries)
                // The brand comes from the index stored by the brand click handler, and carSerie
                // was set by the series click handler just before the dialog was shown, so it is
                // initialized by the time this runs.
                intent.putExtra("brand",data[adapter.select])
                intent.putExtra("carSerie",carSerie)
                // Callers must match result code 11 and the three keys data, brand and carSerie to
                // read the selection.
                setResult(11,intent)
                finish()
            }

        })

        adapter= BrandAdapter(this,data)
        adapter.setOnItemClickListener( object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return true
            }

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                adapter.select = position
                adapter.notifyDataSetChanged()
                // Replaces the series list on the right with the series of the tapped brand.
                getSeries(position)
            }
        })
        rv.adapter=adapter
        rv.layoutManager= LinearLayoutManager(this)
        rv.addItemDecoration(RecycleViewDivider(this))

        adapterCar= CarSeriesAdapter(this,carSeries)
        adapterCar.setOnItemClickListener( object : MultiItemTypeAdapter.OnItemClickListener{
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return true
            }

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // Assigned before show so the dialog callback can send it back; setData receives
                // the id of the tapped series.
                carSerie=carSeries[position]
                dialog.show()
                dialog.setData(carSeries[position].id)
            }

        })
        rv_chexi.adapter=adapterCar
        rv_chexi.layoutManager=LinearLayoutManager(this)
        rv_chexi.addItemDecoration(RecycleViewDivider(this,LinearLayoutManager.VERTICAL,1,R.color.app_bg_color))
        initData()
    }

    private fun initData() {

        BrandApi.brandCarList(object :APIResponseListCallback<BrandGroup>(BrandGroup::class.java){
            override fun onError(call: Call?, e: Exception?, id: Int) {
            }

            override fun onResponse(response: ResponseListWrapper<BrandGroup>?, id: Int) {
                if (response!=null)
                {
                    if (response.code==200)
                    {
                        // Refilled in place rather than reassigned, which keeps responseData
                        // pointing at the fresh contents.
                        StaticData.brandData.clear()
                        StaticData.brandData.addAll(response.result)
                        fillBrandList()
                        // Shows the series of the first brand in the flattened list.
                        getSeries(0)
                    }
                }
            }

        })

    }

    //主数据
    private fun fillBrandList() {
        // Flattens the groups into one brand list, stamping each brand with its group name; a
        // group named A with two brands adds two entries, both titled A. New entries are appended
        // to whatever data already holds.
        for (g in responseData)
        {
            for (b in g.brandList)
            {
                b.title=g.groupName
                data.add(b)
            }

        }
        adapter.notifyDataSetChanged()

    }
    //车系
    private fun getSeries(position: Int) {
        // Cleared and refilled in place because this instance is the one handed to
        // CarSeriesAdapter.
        carSeries.clear()
        for (m in data[position].carSeriesList)
        {
            carSeries.add(m)
        }
        adapterCar.notifyDataSetChanged()
    }


}
