/*
 * Groups the login and employee endpoints of the same API as stateless calls on the UserApi
 * singleton. Login posts credentials and expects a Token. The other calls fetch or update the
 * employee's profile, avatar, contacts, settings, sales figures, KPI and point history. Each
 * method builds one OkHttpUtils request and passes the caller's callback to execute, so results
 * arrive only through that callback.
 */
package com.raldator.aiche_fenxiao.api

import com.raldator.aiche_fenxiao.bean.Contact
import com.raldator.aiche_fenxiao.bean.Distribution
import com.raldator.aiche_fenxiao.bean.Goal
import com.raldator.aiche_fenxiao.bean.KPI
import com.raldator.aiche_fenxiao.bean.PerformanceResult
import com.raldator.aiche_fenxiao.bean.PointHistoryListItem
import com.raldator.aiche_fenxiao.bean.Royalty
import com.raldator.aiche_fenxiao.bean.SaleInfo
import com.raldator.aiche_fenxiao.bean.Setting
import com.raldator.aiche_fenxiao.bean.Token
import com.raldator.aiche_fenxiao.bean.UserInfo
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.zhy.http.okhttp.OkHttpUtils
import java.io.File

object UserApi {
    /**
     * Besides the credentials, the form always carries loginPlatform=android.
     */
    fun login(username:String,password:String,callBack: APIResponseCallback<Token>){
        OkHttpUtils.post().url("https://api.example/authenticate")
                .addParams("username",username)
                .addParams("password",password)
                .addParams("loginPlatform","android")
                .build().execute(callBack)
    }
    fun me(callBack: APIResponseCallback<UserInfo>){
        OkHttpUtils.get().url("http://api.example/employee/me").build().execute(callBack)
    }
    fun index(callBack: APIResponseCallback<UserInfo>){
        OkHttpUtils.get().url("http://api.example/index").build().execute(callBack)
    }
    /**
     * Uploads the avatar as a file part named avatarFile with an Accept: application/json header.
     * Unlike the order uploads, the part's file name is the full absolute path rather than the
     * base name.
     */
    fun avatar(file: File,callBack: APIResponseCallback<String>){
        OkHttpUtils.post().url("http://api.example/employee/avatar")
                .addHeader("Accept", "application/json")
                .addFile("avatarFile",file.absolutePath, file)
                .build().execute(callBack)
    }
    fun distributionList(callback: APIResponseListCallback<Distribution>){
        OkHttpUtils.get().url("http://api.example/employee/myDistribution").build().execute(callback)
    }

    fun contactList(callback: APIResponseListCallback<Contact>){
        OkHttpUtils.get().url("http://api.example/employee/addressBook").build().execute(callback)
    }

    /**
     * Sends the new and old passwords together as form fields in one request.
     */
    fun changePwd(oldPassword:String,newPassword:String,callback: APIResponseCallback<String>){
        OkHttpUtils.post().url("https://api.example/employee/me/password")
                .addParams("newPassword",newPassword)
                .addParams("oldPassword",oldPassword)
                .build().execute(callback)
    }

    fun sysSetting(callBack: APIResponseListCallback<Setting>){
        OkHttpUtils.get().url("http://api.example/systemSetting").build().execute(callBack)
    }

    fun performance(callBack: APIResponseCallback<PerformanceResult>){
        OkHttpUtils.get().url("http://api.example/employee/performance").build().execute(callBack)
    }

    /**
     * year is forwarded unchanged as a query parameter. sale, royalty and goal take the same
     * argument but expect a list, a single Royalty and a list respectively.
     */
    fun sale(year:String,callBack: APIResponseListCallback<SaleInfo>){
        OkHttpUtils.get().url("http://api.example/employee/sale")
                .addParams("year",year)
                .build()
                .execute(callBack)
    }

    fun royalty(year:String,callBack: APIResponseCallback<Royalty>){
        OkHttpUtils.get().url("http://api.example/employee/royalty")
                .addParams("year",year)
                .build()
                .execute(callBack)
    }

    fun goal(year:String,callBack: APIResponseListCallback<Goal>){
        OkHttpUtils.get().url("http://api.example/employee/goal")
                .addParams("year",year)
                .build()
                .execute(callBack)
    }

    /**
     * Queries a public path with the mobile number and expects a Boolean answer.
     */
    fun hasRegistered(mobile:String,callBack: APIResponseCallback<Boolean>){
        OkHttpUtils.get().url("http://api.example/public/hasRegistered")
                .addParams("mobile",mobile)
                .build()
                .execute(callBack)
    }

    /**
     * The id is placed directly into the URL path, so id "7" requests /kpi/7.
     */
    fun kpi(id:String,callBack: APIResponseCallback<KPI>){
        OkHttpUtils.get().url("http://api.example/kpi/${id}")
                .build().execute(callBack)
    }

    /**
     * Unlike the other paged calls, page and size arrive as strings and are forwarded without
     * conversion or checks.
     */
    fun point(page:String,size:String,callBack: APIResponseListResultCallback<PointHistoryListItem>){
        OkHttpUtils.get().url("http://api.example/point_histories")
                .addParams("page",page)
                .addParams("size",size).build()
                .execute(callBack)
    }
}
