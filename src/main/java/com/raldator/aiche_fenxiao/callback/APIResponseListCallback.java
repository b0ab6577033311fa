/*
 * Parses a response into a ResponseListWrapper: code and message come from the JSON body, and
 * fastjson's parseArray turns its result field into a List of T.
 */
package com.raldator.aiche_fenxiao.callback;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/***************************************
 功能描述：接受列表
 ****************************************/

public abstract class APIResponseListCallback<T> extends Callback<ResponseListWrapper<T>> {
    private Class<T> clazz;

    public APIResponseListCallback(Class<T> clazz) {
        this.clazz = clazz;

    }


    @Override
    public ResponseListWrapper<T> parseNetworkResponse(Response response, int id) throws Exception {

        ResponseListWrapper<T> responseListWrapper = new ResponseListWrapper<>();
        // The HTTP status goes in first, so a body that is not JSON still leaves that code in
        // place.
        responseListWrapper.setCode(response.code());

        String body = response.body().string();

        try {
            // 用于兼容返回值不标准的情况
            JSONObject jsonObject = new JSONObject(body);
            responseListWrapper.setMessage(jsonObject.getString("message"));
            responseListWrapper.setCode(jsonObject.getInt("code"));
            try {
                //并不是所有的接口都有result
                String data = jsonObject.getString("result");
                List<T> list = JSON.parseArray(data, clazz);
                responseListWrapper.setResult(list);
            } catch (Exception e) {
                // A result that is missing or is not a JSON array ends here with a null list,
                // while code and message keep their JSON values.
                responseListWrapper.setResult(null);
            }
        } catch (Exception e) {

        }

        return responseListWrapper;
    }

    @Override
    public boolean validateReponse(Response response, int id) {
        // Always true, so this check rejects no response.
        return true;
    }

}
