// Stand-in for com.zhy okhttputils: request callback; the response is parsed off the main thread, results arrive on it.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Called on the calling thread before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Called on the main thread after onResponse or onError. */
    public void onAfter(int id) {
    }

    /** A false return reports the response through onError instead of parsing it. */
    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** Called on OkHttp's thread; an exception thrown here is reported through onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
