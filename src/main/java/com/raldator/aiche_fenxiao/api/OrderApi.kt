/*
 * Wraps the order endpoints of one HTTP API as stateless methods on the OrderApi singleton. Each
 * method builds one OkHttpUtils request and hands it to execute with the caller's callback, so
 * results arrive only through that callback and nothing is returned. Most calls send form fields
 * or query parameters. The picture and completion calls attach files read from local paths,
 * createService posts a JSON body, and agree and refuse use PUT with a multipart body.
 */
package com.raldator.aiche_fenxiao.api

import com.raldator.aiche_fenxiao.bean.CarOrder
import com.raldator.aiche_fenxiao.bean.CarOrderDetail
import com.raldator.aiche_fenxiao.bean.QualityService
import com.raldator.aiche_fenxiao.callback.APIResponseCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListCallback
import com.raldator.aiche_fenxiao.callback.APIResponseListResultCallback
import com.zhy.http.okhttp.OkHttpUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder

object  OrderApi{

    /**
     * Posts every argument as a form field, with count fixed at "1". The callback is typed to an
     * Int result.
     */
    fun createOrder(orderId:Int?, buyerId:String, buyerName:String, mobile:String, carId:String,
                    neiSe:String, waiSe:String, otherConfig:String, priceTicket:String,
                    priceTicketDx:String, priceTicketNote:String, invoiceType:String, priceDeposit:String,
                    datePlanTrade:String, deliveryLocation:String,
                    extraServeId:String, point:String,callback: APIResponseCallback<Int>) {
        val builder = OkHttpUtils.post().url("http://api.example/order")
        builder.addParams("buyerId",buyerId)
                .addParams("buyerName",buyerName)
                .addParams("buyerPhone",mobile)
                .addParams("carId",carId)
                .addParams("neiSe",neiSe)
                .addParams("waiSe",waiSe)
                .addParams("otherConfig",otherConfig)
                .addParams("count","1")
                .addParams("priceTicket",priceTicket)
                .addParams("priceTicketDx",priceTicketDx)
                .addParams("priceTicketNote",priceTicketNote)
                .addParams("invoiceType",invoiceType)
                .addParams("priceDeposit",priceDeposit)
                .addParams("datePlanTrade",datePlanTrade)
                .addParams("deliveryLocation",deliveryLocation)
                .addParams("extraServeId",extraServeId)
                .addParams("point",point)

        // A null orderId leaves the field out entirely instead of sending an empty value.
        if(orderId != null){
            builder.addParams("orderId",orderId.toString())
        }

        builder.build().execute(callback)
    }

    /**
     * Only approach is always sent. Each nullable argument enters the form only when non-null, so
     * a null omits that key rather than sending it blank. The order id goes into the URL path.
     */
    fun selectPay(orderId:String, approach:String, priceFirst:String?, priceRetainage:String?, datePriceRetainage:String?,
                  priceCash:String?, stageTime:String?, priceStage:String?, comment:String?,callback: APIResponseCallback<String>){
        val map = hashMapOf<String,String>()
        map["approach"] = approach
        priceFirst?.let { map["priceFirst"] = it }
        priceRetainage?.let { map["priceRetainage"] = it }
        datePriceRetainage?.let { map["datePriceRetainage"] = it }
        priceCash?.let { map["priceCash"] = it }
        stageTime?.let { map["stageTime"] = it }
        priceStage?.let { map["priceStage"] = it }
        comment?.let { map["comment"] = it }

        OkHttpUtils.post().url("http://api.example/order/${orderId}/payment").params(map).build().execute(callback)
    }

    /**
     * Pictures to delete travel in the query string, while new pictures go up as file parts under
     * three field names, one part per path in contracts, cards and others. Each path becomes a
     * File, and its base name is used as the upload file name.
     */
    fun uploadPicture(orderId:String, contracts:List<String>, cards:List<String>, others:List<String>, deletePics:List<String>,callback: APIResponseCallback<String>){
        // Each entry appends deletePics=<value> followed by "&&", then the substring drops the
        // last two characters, so ["a","b"] yields "?deletePics=a&&deletePics=b". An empty list
        // leaves the query empty and the URL ends at /picture.
        var deletePicsQuery = ""
        if(deletePics.isNotEmpty()){
            deletePicsQuery += "?"
            deletePics.forEach{
                deletePicsQuery += "deletePics="+it+"&&"
            }

            deletePicsQuery = deletePicsQuery.substring(0,deletePicsQuery.length-2)
        }
        val builder = OkHttpUtils.post().url("http://api.example/order/${orderId}/picture${deletePicsQuery}")
        contracts.forEach {
            val f = File(it)
            builder.addFile("contracts",f.name,f)
        }
        cards.forEach {
            val f = File(it)
            builder.addFile("cards",f.name,f)
        }
        others.forEach {
            val f = File(it)
            builder.addFile("others",f.name,f)
        }
        builder.build().execute(callback)
    }

    fun createService(isSkip:Boolean,orderId:Int,jiaoQiangXian:String,cheSunXian:String,diSanZeRenXian:String,cheShangZuoWeiXian:String,buJiMianPeiXian:String,
                      daoQiangXian:String,boLiXian:String, huaHenXian:String,ziRanXian:String,gouZhiShuiYuJi:String,cheChuanShui:String,shangPaiFeiYong:String,callback: APIResponseCallback<String>){
        val map = hashMapOf<String,String>()
        // With isSkip true the body is only {"skip":"true"} and every other argument is ignored.
        // With false, the skip flag and all twelve service fields are sent.
        when(isSkip){
            true -> {
                map["skip"] = isSkip.toString()
            }
            false->{
                map["skip"] = isSkip.toString()
                map["jiaoQiangXian"] = jiaoQiangXian
                map["cheSunXian"] = cheSunXian
                map["diSanZeRenXian"] = diSanZeRenXian
                map["cheShangZuoWeiXian"] = cheShangZuoWeiXian
                map["buJiMianPeiXian"] = buJiMianPeiXian
                map["daoQiangXian"] = daoQiangXian
                map["boLiXian"] = boLiXian
                map["huaHenXian"] = huaHenXian
                map["ziRanXian"] = ziRanXian
                map["gouZhiShuiYuJi"] = gouZhiShuiYuJi
                map["cheChuanShui"] = cheChuanShui
                map["shangPaiFeiYong"] = shangPaiFeiYong
            }
        }

        // The map is serialized to a JSON object whose values are all strings, skip included, and
        // posted as the raw body with an application/json media type instead of form fields.
        val json = JSONObject(map)
        OkHttpUtils.postString().url("http://api.example/order/${orderId}/serve")
                .mediaType(MediaType.parse("application/json")).content(json.toString()).build().execute(callback)
    }

    fun serviceList(carId: Int, callback: APIResponseListCallback<QualityService>){
        OkHttpUtils.get()
                .url("http://api.example/order/fineServe")
                .addParams("carId",carId.toString())
                .build()
                .execute(callback)
    }
    /**
     * status, page and size go on the query string unchanged, with no bounds check.
     */
    fun orderList(status:String,page:Int,size:Int,callback: APIResponseListResultCallback<CarOrder>){
        OkHttpUtils.get()
                .url("http://api.example/order")
                .addParams("status",status)
                .addParams("page",page.toString())
                .addParams("size",size.toString())
                .build()
                .execute(callback);
    }

    fun orderDetail(orderId:Int,callback: APIResponseCallback<CarOrderDetail>){
        OkHttpUtils.get()
                .url("http://api.example/order/${orderId}")
                .build()
                .execute(callback)
    }

    /**
     * Sends a PUT whose multipart body holds a single refuseReason part with a fixed value; only
     * the order id in the path varies per call.
     */
    fun orderAgree(orderId: Int,callback: APIResponseCallback<String>){
        val requestBody = MultipartBody.Builder().addFormDataPart("refuseReason","ss").build()
        OkHttpUtils.put().url("http://api.example/order/${orderId}/agree")
                .requestBody(requestBody).build().execute(callback)
    }

    /**
     * The refusal text goes out twice: as a multipart refuseReason part and as a UTF-8 URL-encoded
     * query parameter. A reason such as "no stock" appears in the URL as no+stock.
     */
    fun orderRefuse(orderId: Int,content:String,callback: APIResponseCallback<String>){
        val requestBody = MultipartBody.Builder().addFormDataPart("refuseReason",content).build()
        OkHttpUtils.put().url("http://api.example/order/${orderId}/refuse?refuseReason="+URLEncoder.encode(content,"UTF-8"))
                .requestBody(requestBody).build().execute(callback)
    }

    /**
     * Links a vehicle to an order by posting both ids as form fields to a fixed URL rather than to
     * an order-specific path.
     */
    fun peiche(orderId:Int, vehicleId:Int, callback: APIResponseCallback<String>){
        OkHttpUtils.post().url("http://api.example/order/withTheCar")
                .addParams("orderId", orderId.toString())
                .addParams("vehicleId", vehicleId.toString())
                .build().execute(callback)
    }

    /**
     * Sends each decoration and order image path as a file part under its own field name, named by
     * the file's base name, plus priceServe as a plain field. An empty list simply adds no parts
     * for that field.
     */
    fun complete(orderId:String,decorationImages:List<String>,orderImages: List<String>,priceServe:String,callback: APIResponseCallback<String>){
        val builder = OkHttpUtils.post().url("http://api.example/order/${orderId}/complete")
        decorationImages.forEach {
            val f = File(it)
            builder.addFile("decorationImages",f.name,f)
        }
        orderImages.forEach {
            val f = File(it)
            builder.addFile("orderImages",f.name,f)
        }
        builder.addParams("priceServe",priceServe)


        builder.build().execute(callback)
    }

}
