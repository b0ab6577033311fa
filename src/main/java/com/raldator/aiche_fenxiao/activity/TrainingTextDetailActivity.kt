/*
 * Shows the title, formatted creation time and text of the Train passed under "data", and offers a
 * "答题" action that opens AnswerQuestionActivity.
 */
package com.raldator.aiche_fenxiao.activity

import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Train
import com.raldator.aiche_fenxiao.util.DateUtil

import kotlinx.android.synthetic.main.activity_training_text_detail.*

class TrainingTextDetailActivity : BaseBlackActivity() {


    override fun getContentView(): Int {
        return R.layout.activity_training_text_detail
    }


    override fun initView() {
        // The unchecked cast throws if "data" is missing or is not a Train.
        var data= bundle.getSerializable("data") as Train
        setBack()
        setTitle("培训详情")
        setRightTxt("答题",object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Forwards the same bundle, so the question screen receives the same "data" Train.
                startActivity(AnswerQuestionActivity::class.java,bundle)
            }

        })
        setRightColor(R.color.app_color)
        name.text = data.title
        time.text = DateUtil.timeFormatDateAndTime(data.createAt)
        content.text = data.content

    }


}
