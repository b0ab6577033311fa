/*
 * Runs a quiz for the Train passed under "data". initView sets up the question list and the submit
 * action, then initData loads the questions for `train.id` into the shared `data` list. On submit,
 * every question must have a non-empty selection. The share of selections that equal
 * `correctAnswer` is then sent with TrainApi.save. On code 200 that rate goes to
 * AnswerReasultActivity and this screen closes.
 */
package com.raldator.aiche_fenxiao.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.adapter.QuestionListAdapter
import com.raldator.aiche_fenxiao.api.TrainApi
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Question
import com.raldator.aiche_fenxiao.bean.Train
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.APIResponseProgressCallback
import com.raldator.aiche_fenxiao.callback.ResponseListWrapper
import com.raldator.aiche_fenxiao.callback.ResponseWrapper
import com.raldator.aiche_fenxiao.view.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_answer_question.*
import okhttp3.Call

class AnswerQuestionActivity : BaseBlackActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_answer_question
    }

    override fun initView() {
        // The cast throws if the bundle holds no Train under "data".
        var train = bundle.getSerializable("data") as Train
        setBack()
        setTitle("答题卡")
        setRightTxt("提交", object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With no questions loaded, submit does nothing, which also keeps the division
                // below from dividing by zero.
                if (data.size == 0) return
                var rightCount: Int = 0
                data.forEach{
                    if (it.select == null || it.select?.length == 0) {
                        showToast("请完成所有题目后再提交")
                        // forEach is inline, so this return leaves onClick itself: the first
                        // unanswered question stops the whole submit and no request is sent.
                        return
                    }
                    // A question counts as correct only when the selected string is exactly equal
                    // to `correctAnswer`.
                    if (it.select == it.correctAnswer) {
                        rightCount += 1
                    }
                }
                // Share of correctly answered questions, in percent
                var passRate = rightCount * 100 / data.size

                // passRate is an integer percentage rounded down, so 2 correct out of 3 gives 200
                // / 3 = 66. It is sent with the train id.
                TrainApi.save(train.id, passRate, object : APIResponseProgressCallback<String>(
                    this@AnswerQuestionActivity,
                    String::class.java
                ) {
                    override fun onError(call: Call?, e: Exception?, id: Int) {
                    }

                    override fun onResponse(response: ResponseWrapper<String>?, id: Int) {
                        if(response==null) return
                        if(response.code!=200){
                            showToast("提交失败")
                        }else{
                            var b = Bundle()
                            // AnswerReasultActivity reads this value under the key "passRate".
                            b.putInt("passRate", passRate)
                            startActivity(AnswerReasultActivity::class.java, b)
                            // Finishing here means Back from the result screen does not return to
                            // a quiz that was already submitted.
                            finish()
                        }
                    }

                })
            }
        })
        setRightColor(R.color.app_color)

        adapter = QuestionListAdapter(this, data)
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(
            RecycleViewDivider(
                this
            )
        )
        // The load starts only after `adapter` is assigned, because the response handler uses it.
        initData(train)

    }

    private fun initData(train: Train) {
        TrainApi.trainQuestionList(train.id, object :APIResponseListCallback<Question>(Question::class.java){
            override fun onResponse(response: ResponseListWrapper<Question>?, id: Int) {
                if (response == null) return
                if (response.code == 200) {
                    // Questions are appended, so loading again would duplicate them and change the
                    // size used in passRate.
                    data.addAll(response.result)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onError(call: Call?, e: Exception?, id: Int) {
            }
        })
    }

    lateinit var adapter: QuestionListAdapter
    var data: ArrayList<Question> = ArrayList()
}
