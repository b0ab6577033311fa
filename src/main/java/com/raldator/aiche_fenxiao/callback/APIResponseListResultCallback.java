/*
 * Parses a paged response. Code and message come from the JSON body, and its result object
 * supplies page, size, total and a rows array that fastjson turns into a List of T. All of these
 * are packed into a ResponseLisrResultWrapper.Result.
 */
package com.raldator.aiche_fenxiao.callback;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/***************************************
 功能描述：接受列表，是result中嵌套rows形式的列表
 ****************************************/

public abstract class APIResponseListResultCallback<T> extends Callback<ResponseLisrResultWrapper<T>> {
    private Class<T> clazz;

    public APIResponseListResultCallback(Class<T> clazz) {
        this.clazz = clazz;

    }


    @Override
    public ResponseLisrResultWrapper<T> parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();

        ResponseLisrResultWrapper<T> responseWrapper = new ResponseLisrResultWrapper<>();
        // This HTTP status remains the code if the body is not JSON or has no code field.
        responseWrapper.setCode(response.code());

        try {
            // 用于兼容返回值不标准的情况
            JSONObject jsonObject = new JSONObject(body);
            responseWrapper.setMessage(jsonObject.getString("message"));
            responseWrapper.setCode(jsonObject.getInt("code"));
            try {
                //并不是所有的接口都有result
                JSONObject result = jsonObject.getJSONObject("result");
                ResponseLisrResultWrapper.Result<T> tResult = new ResponseLisrResultWrapper.Result<>();
                // Page, size, total and rows are all required: if any is missing, or page, size or
                // total cannot be read as an int, the whole result becomes null even when rows is
                // present.
                tResult.setPage(result.getInt("page"));
                tResult.setSize(result.getInt("size"));
                tResult.setTotal(result.getInt("total"));
                // 解析列表
                String rows = result.getString("rows");

                // For example, a result of {page:1,size:10,total:35,rows:[...]} gives a Result
                // with page 1, size 10, total 35 and the rows as T objects.
                List<T> list = JSON.parseArray(rows, clazz);

                tResult.setRows(list);
                responseWrapper.setResult(tResult);
            } catch (Exception e) {
                responseWrapper.setResult(null);
            }
        } catch (Exception e) {

        }
        return responseWrapper;
    }

    @Override
    public boolean validateReponse(Response response, int id) {
        return true;
    }

}
