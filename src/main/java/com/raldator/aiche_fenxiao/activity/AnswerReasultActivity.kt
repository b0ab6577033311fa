/*
 * Shows the quiz result, reading the integer "passRate" that AnswerQuestionActivity puts in the
 * bundle.
 */
package com.raldator.aiche_fenxiao.activity

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import kotlinx.android.synthetic.main.activity_answer_reasult.*

class AnswerReasultActivity : BaseBlackActivity() {
    override fun initView() {
        setBack()
        setTitle("考试成绩")
        // Bundle.getInt returns 0 when the key is missing, so the text then reads 0%.
        passRate.text = "正确率" + bundle.getInt("passRate") + "%"
    }

    override fun getContentView(): Int {
        return R.layout.activity_answer_reasult
    }


}
