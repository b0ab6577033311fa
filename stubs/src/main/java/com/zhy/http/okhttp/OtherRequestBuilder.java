// Stand-in for com.zhy okhttputils: PUT / DELETE builder carrying an optional RequestBody.
package com.zhy.http.okhttp;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OtherRequestBuilder {

    private final String method;
    private String url;
    private RequestBody requestBody;

    OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public RequestCall build() {
        RequestBody body = requestBody;
        // A PUT without a body is sent with an empty one here; okhttputils throws instead.
        if (body == null && "PUT".equals(method)) {
            body = RequestBody.create(null, new byte[0]);
        }
        return new RequestCall(new Request.Builder().url(url).method(method, body).build());
    }
}
