/*
 * Calls the training endpoints: listing trainings by page, fetching one training's exercises and
 * posting a result. Each call builds one OkHttpUtils request and delivers the outcome only through
 * the caller's callback.
 */
package com.raldator.aiche_fenxiao.api

import com.raldator.aiche_fenxiao.bean.Question
import com.raldator.aiche_fenxiao.bean.Train
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.zhy.http.okhttp.OkHttpUtils

/**
 * 培训
 */
object TrainApi{
    fun trainList(page:Int,size:Int,callback: APIResponseListResultCallback<Train>){
        OkHttpUtils.get().url("http://api.example/training/all")
                .addParams("page",page.toString())
                .addParams("size",size.toString())
                .build().execute(callback)
    }

    /**
     * Paging is fixed at page 0 with size 100 instead of coming from the caller, so only one
     * request is made per training.
     */
    fun trainQuestionList(trainingId:Int,callback: APIResponseListCallback<Question>){
        OkHttpUtils.get().url("http://api.example/training/exercise")
                .addParams("trainingId",trainingId.toString())
                .addParams("page","0")
                .addParams("size","100")
                .build().execute(callback)
    }

    /**
     * Both ids and passRate are sent as whole-number form fields.
     */
    fun save(trainingId:Int,passRate:Int,callback: APIResponseCallback<String>){
        OkHttpUtils.post().url("http://api.example/training/save")
                .addParams("trainingId",trainingId.toString())
                .addParams("passRate",passRate.toString())
                .build().execute(callback)
    }


}
