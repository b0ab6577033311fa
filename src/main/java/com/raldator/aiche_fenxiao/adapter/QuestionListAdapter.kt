/*
 * Lists quiz questions, each with three answers labelled A, B and C. convert fills in the texts
 * and attaches click listeners that record the tapped letter in the select field of the item in
 * mDatas, the list held by CommonAdapter. A tap does not change the view itself.
 */
package com.raldator.aiche_fenxiao.adapter

import android.content.Context
import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.bean.Question
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import java.util.ArrayList

class QuestionListAdapter(context: Context, mData: ArrayList<Question>) : CommonAdapter<Question>(context, R.layout.item_question, mData){

    override fun convert(holder: ViewHolder, t: Question, position: Int) {

        holder.setText(R.id.question, t.question)
        holder.setText(R.id.answerA, "A." + t.answerA)
        holder.setText(R.id.answerB, "B." + t.answerB)
        holder.setText(R.id.answerC, "C." + t.answerC)

        // Each listener writes to mDatas at the position captured when the row was bound, so a tap
        // on answerB in row 2 sets mDatas[2].select to "B".
        holder.setOnClickListener(R.id.answerA, object : View.OnClickListener{
            override fun onClick(v: View?) {
                mDatas.get(position).select = "A"
            }
        })

        holder.setOnClickListener(R.id.answerB, object : View.OnClickListener{
            override fun onClick(v: View?) {
                mDatas.get(position).select = "B"
            }
        })

        holder.setOnClickListener(R.id.answerC, object : View.OnClickListener{
            override fun onClick(v: View?) {
                mDatas.get(position).select = "C"
            }
        })
    }
}
