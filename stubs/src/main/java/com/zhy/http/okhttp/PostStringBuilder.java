// Stand-in for com.zhy okhttputils: POST builder sending a string body of the given media type.
package com.zhy.http.okhttp;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder {

    private String url;
    private String content;
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        MediaType type = mediaType != null ? mediaType : MediaType.parse("text/plain;charset=utf-8");
        // Null content is sent as an empty string in this stub; okhttputils throws for it.
        RequestBody body = RequestBody.create(type, content != null ? content : "");
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
