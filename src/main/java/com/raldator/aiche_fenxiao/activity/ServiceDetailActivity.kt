/*
 * Displays the extended-service amounts of one car order passed in the start bundle under
 * "carOrderDetail". Each amount goes into its own TextView through getStr, so a missing amount
 * shows as blank text instead of "null".
 */
package com.raldator.aiche_fenxiao.activity

import android.widget.TextView

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.CarOrderDetail

class ServiceDetailActivity:BaseBlackActivity()
{
    override fun getContentView(): Int
    {
        return R.layout.activity_service_detail
    }

    override fun initView()
    {
        // The cast fails if the extra is missing or is not a CarOrderDetail.
        val carOrderDetail = bundle.getSerializable("carOrderDetail") as CarOrderDetail

        setBack()
        setTitle("延伸服务")

        findViewById<TextView>(R.id.jiaoQiangXian).text = getStr(carOrderDetail.jiaoQiangXian)
        findViewById<TextView>(R.id.cheSunXian).text = getStr(carOrderDetail.cheSunXian)
        findViewById<TextView>(R.id.diSanZeRenXian).text = getStr(carOrderDetail.diSanZeRenXian)
        findViewById<TextView>(R.id.cheShangZuoWeiXian).text = getStr(carOrderDetail.cheShangZuoWeiXian)
        findViewById<TextView>(R.id.buJiMianPeiXian).text = getStr(carOrderDetail.buJiMianPeiXian)
        findViewById<TextView>(R.id.daoQiangXian).text = getStr(carOrderDetail.daoQiangXian)
        findViewById<TextView>(R.id.boLiXian).text = getStr(carOrderDetail.boLiXian)
        findViewById<TextView>(R.id.huaHenXian).text = getStr(carOrderDetail.huaHenXian)
        findViewById<TextView>(R.id.ziRanXian).text = getStr(carOrderDetail.ziRanXian)
        findViewById<TextView>(R.id.gouZhiShuiYuJi).text = getStr(carOrderDetail.gouZhiShuiYuJi)
        findViewById<TextView>(R.id.cheChuanShui).text = getStr(carOrderDetail.cheChuanShui)
        findViewById<TextView>(R.id.shangPaiFeiYong).text = getStr(carOrderDetail.shangPaiFeiYong)
    }

    /**
     * Uses Double.toString, so 1500.0 shows as "1500.0", while null gives "".
     */
    private fun getStr(amount: Double?): String?
    {
        return if (amount != null){amount.toString()}else {""}
    }
}
