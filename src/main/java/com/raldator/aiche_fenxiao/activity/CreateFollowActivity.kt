/*
 * Creates a follow-up record for the Customer passed in the bundle under "data". Tapping the level
 * row opens LevelSelectActivity for a result, and onActivityResult shows the chosen label and
 * keeps its code in level. Saving is blocked until a label is shown. Then CustomerApi.createFollow
 * sends the content text, customer id and level code, and a 200 response broadcasts a customer
 * refresh and closes the screen.
 */
package com.raldator.aiche_fenxiao.activity

import android.content.Intent
import android.view.View
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.api.CustomerApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Customer
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import kotlinx.android.synthetic.main.activity_create_follow.*
import okhttp3.Call

class CreateFollowActivity: BaseBlackActivity(){

    /**
     * The level code sent to the server, kept apart from the label on screen; it stays empty until
     * a level is picked.
     */
    var level:String = "";
    override fun getContentView(): Int {
       return R.layout.activity_create_follow;
    }

    override fun initView() {
        var customer = bundle.getSerializable("data") as Customer
        setBack()
        setTitle("新建跟进")
        ll_level.setOnClickListener(View.OnClickListener {
            startActivityForResult(LevelSelectActivity::class.java, 111)
        })
        save.setOnClickListener(View.OnClickListener {
            val levelLabel = tv_level.text.toString()
            // The label is checked, not level, because onActivityResult sets both together.
            if (levelLabel.isEmpty()) {
                showToast("尚未选择跟进等级")
            } else {
                CustomerApi.createFollow(content.text.toString(), customer.customerId, this.level, object : APIResponseProgressCallback<String>(this@CreateFollowActivity, String::class.java) {
                    override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                        if (response != null) {
                            if (response.code == 200) {
                                showToast("创建跟进成功")
                                sendBroadcast(Intent().setAction("com.aichezaixian.refresh_customer"))
                                finish()
                            } else {
                                showToast("创建跟进失败")
                            }
                        } else {
                            showToast("创建跟进失败")
                        }
                    }
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                        showToast("创建跟进失败")
                    }
                })
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 111 must match the request code used above, and 11 the result code the picker returns;
        // any other result leaves the earlier choice unchanged.
        if (requestCode == 111 && resultCode == 11 && data != null) {
            tv_level.text = data.getStringExtra("data")
            level = data.getStringExtra("dataEn")
        }
    }

}
