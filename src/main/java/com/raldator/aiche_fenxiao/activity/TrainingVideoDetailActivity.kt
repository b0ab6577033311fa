/*
 * Shows a Train as the text detail screen does and also plays its video in a JCVideoPlayer, with a
 * "答题" action that forwards the bundle to AnswerQuestionActivity. Back presses go to the player
 * first, and pausing releases playback.
 */
package com.raldator.aiche_fenxiao.activity

import android.view.View

import com.raldator.aiche_fenxiao.R
import com.raldator.aiche_fenxiao.base.BaseBlackActivity
import com.raldator.aiche_fenxiao.bean.Train
import com.raldator.aiche_fenxiao.util.DateUtil

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer

import kotlinx.android.synthetic.main.activity_training_video_detail.*

class TrainingVideoDetailActivity : BaseBlackActivity() {


    override fun getContentView(): Int {
        return R.layout.activity_training_video_detail
    }


    override fun initView() {
        var data = bundle.getSerializable("data") as Train
        setBack()
        setTitle("培训详情")
        setRightTxt("答题", object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(AnswerQuestionActivity::class.java, bundle)
            }

        })
        setRightColor(R.color.app_color)

        name.text = data.title
        time.text = DateUtil.timeFormatDateAndTime(data.createAt)
        content.text = data.content


        video.setUp(data.video, JCVideoPlayer.SCREEN_LAYOUT_LIST, "")

    }


    override fun onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }


    override fun onPause() {
        // Releasing on pause stops playback once the screen is left or covered.
        JCVideoPlayer.releaseAllVideos()
        super.onPause()
    }


}
