/*
 * Turns an HTTP response into a ResponseWrapper holding a code, a message and a result of type T
 * that fastjson builds from the body's result field.
 */
package com.raldator.aiche_fenxiao.callback;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class APIResponseCallback<T> extends Callback<ResponseWrapper<T>> {

    private Class<T> clazz;

    public APIResponseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public ResponseWrapper<T> parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();
        ResponseWrapper<T> responseWrapper = new ResponseWrapper<>();
        // Set first so the HTTP status survives when the body is not JSON or lacks code or
        // message.
        responseWrapper.setCode(response.code());
        try {
            // 用于兼容返回值不标准的情况
            JSONObject jsonObject = new JSONObject(body);
            responseWrapper.setMessage(jsonObject.getString("message"));
            responseWrapper.setCode(jsonObject.getInt("code"));
            try {
                // 并不是所有的接口都有result
                String result = jsonObject.getString("result");
                T object = JSON.parseObject(result, clazz);
                responseWrapper.setResult(object);
            } catch (Exception e) {
                // A result that is missing or cannot be parsed lands here, so code and message
                // keep their JSON values and the result is null.
                responseWrapper.setResult(null);
            }
        } catch (Exception e) {
        }
        return responseWrapper;
    }

    @Override
    public boolean validateReponse(Response response, int id) {
        // Always true, so this check rejects no response.
        return true;
    }

}
