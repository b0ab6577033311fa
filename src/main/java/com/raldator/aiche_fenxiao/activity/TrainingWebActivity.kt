package com.raldator.aiche_fenxiao.activity

import android.view.View
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Train
import com.raldator.aiche_fenxiao.util.DateUtil
import kotlinx.android.synthetic.main.activity_training_web.*

/**
 * Training item of any type other than VIDEO or TEXT (ATTACHMENT in practice). Train carries no
 * attachment URL, so its title and date are shown above its content, which is shown as HTML.
 */
class TrainingWebActivity : BaseBlackActivity() {

    override fun getContentView(): Int = R.layout.activity_training_web

    override fun initView() {
        // Expects the Train under "data" from the list screen.
        val data = bundle.getSerializable("data") as Train
        setBack()
        setTitle("培训详情")
        setRightTxt("答题", View.OnClickListener {
            // Forwards the same bundle, so the answer screen gets the same "data" Train.
            startActivity(AnswerQuestionActivity::class.java, bundle)
        })
        setRightColor(R.color.app_color)
        name.text = data.title
        time.text = DateUtil.timeFormatDateAndTime(data.createAt)
        webView.loadDataWithBaseURL(null, data.content ?: "", "text/html", "utf-8", null)
    }
}
