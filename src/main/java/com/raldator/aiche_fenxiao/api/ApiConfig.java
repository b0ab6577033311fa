/*
 * Configures the OkHttpClient that OkHttpUtils sends requests through and stores the Authorization
 * value those requests carry. init needs a Context and must run before requests go out. setToken
 * can run at any time afterward, because the header interceptor reads the static field on each
 * request rather than copying it when the client is built. A 401 response makes the interceptor
 * send a local FORCE_LOGOUT_ACTION broadcast for BaseActivity receivers, and the response is still
 * returned to the caller.
 */
package com.raldator.aiche_fenxiao.api;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.raldator.aiche_fenxiao.base.BaseActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 地址配置管理
 *
 */
public class ApiConfig {


    private static final String normal_host = "https://seller.vendor.example/";
    private static final String test_host = "https://app.vendor.example/seller/";

    /**
     * Static final, so every caller sees this one host for the whole run.
     */
    public static final String host = normal_host;

    /**
     * A new value from setToken reaches the very next request without rebuilding the client.
     */
    private static String mytoken = "";

    public static void init(Context context) {
        final LocalBroadcastManager mLocalBroadcastManager=LocalBroadcastManager.getInstance(context);

        // The logger's log method is empty, so BODY level reads each body but prints nothing.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Application interceptors run in the order they are added. Logging is first, so it sees
        // the request before the Authorization header is added.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(1000, TimeUnit.SECONDS)
                .readTimeout(1000, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("Authorization", mytoken)
                                .build();
                        Response response = chain.proceed(request);
                        // Only status 401 triggers the broadcast, and the response is returned
                        // either way.
                        if (response.code()==401){
                            Intent intent = new Intent();
                            intent.setAction(BaseActivity.FORCE_LOGOUT_ACTION);
                            mLocalBroadcastManager.sendBroadcast(intent);
                        }
                        return response;
                    }
                })
                .build();

        OkHttpUtils.initClient(okHttpClient);
    }

    public static void setToken(String token) {
        mytoken = token;
    }

    public static String getToken() {
        return mytoken;
    }

}
