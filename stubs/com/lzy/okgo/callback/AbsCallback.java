// Stand-in for OkGo's AbsCallback: what a request reports to, always on the main looper.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class AbsCallback<T> {

    /** Turns an HTTP answer's body into T (called off the main thread). */
    public abstract T convertResponse(int code, ResponseBody body) throws IOException;

    /** A 2xx answer. */
    public abstract void onSuccess(Response<T> response);

    /** A failed request: HTTP error, unusable URL or I/O failure. */
    public void onError(Response<T> response) {
        android.util.Log.w("OkGo", "request failed: " + response.code() + " " + response.message(), response.getException());
    }

    /** The kept answer, used because the request failed; by default handled like a fresh one. */
    public void onCacheSuccess(Response<T> response) {
        // Forwards to onSuccess, where OkGo's default onCacheSuccess does nothing.
        onSuccess(response);
    }
}
