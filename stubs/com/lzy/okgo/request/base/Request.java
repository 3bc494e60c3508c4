// Stand-in for OkGo's request base: collects the chained settings, hands the call to OkHttp and reports to the
// callback on the main looper; with REQUEST_FAILED_READ_CACHE a failed call answers from the kept answer.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private String cacheKey;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** A header with an empty name or no value is skipped. */
    public R headers(String key, String value) {
        if (key != null && !key.isEmpty() && value != null) headers.put(key, value);
        return self();
    }

    public R removeHeader(String key) {
        headers.remove(key);
        return self();
    }

    public R params(HttpParams params) {
        this.params.entries.addAll(params.entries);
        return self();
    }

    /** Every value is kept, also under a key already given (the app's keys are all the same). */
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value);
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /** How long a kept answer may be used, in milliseconds; negative: always. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    /** The method and body for the given address. */
    protected abstract okhttp3.Request.Builder generateRequest(HttpUrl httpUrl);

    /**
     * Reports no onStart before the call nor onFinish after it, unlike OkGo's callbacks.
     */
    public void execute(AbsCallback<T> callback) {
        OkGo okGo = OkGo.getInstance();
        // Without cacheKey the key is the bare url; OkGo's default key also includes the params.
        String key = cacheKey != null ? cacheKey : url;
        Call call;
        try {
            okhttp3.Request.Builder builder = generateRequest(HttpUrl.get(url)).tag(tag);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            call = okGo.getOkHttpClient().newCall(builder.build());
        } catch (RuntimeException e) {
            okGo.getOkHttpClient().dispatcher().executorService().execute(
                    () -> fail(callback, key, Response.error(null, -1, e.toString(), null, e)));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) fail(callback, key, Response.error(null, -1, e.toString(), null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response answer) {
                try (okhttp3.Response raw = answer) {
                    if (!raw.isSuccessful()) {
                        T body = callback.convertResponse(raw.code(), raw.body());
                        fail(callback, key, Response.error(body, raw.code(), raw.message(), raw.headers(),
                                new IOException("HTTP " + raw.code() + " " + raw.message())));
                        return;
                    }
                    ResponseBody body = raw.body();
                    if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                        MediaType type = body.contentType();
                        byte[] bytes = body.bytes();
                        keep(key, new CacheEntity(System.currentTimeMillis(), raw.code(), raw.message(), raw.headers(), bytes));
                        body = ResponseBody.create(type, bytes);
                    }
                    Response<T> response = Response.success(callback.convertResponse(raw.code(), body), raw.code(), raw.message(), raw.headers());
                    if (!call.isCanceled()) deliver(() -> callback.onSuccess(response));
                } catch (IOException | RuntimeException e) {
                    fail(callback, key, Response.error(null, answer.code(), answer.message(), answer.headers(), e));
                }
            }
        });
    }

    private void keep(String key, CacheEntity entity) {
        try {
            entity.write(key);
        } catch (IOException | RuntimeException e) {
            android.util.Log.w("OkGo", "cannot keep the answer for " + key, e);
        }
    }

    private void fail(AbsCallback<T> callback, String key, Response<T> error) {
        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
            try {
                CacheEntity kept = CacheEntity.read(key);
                if (kept != null && kept.isFresh(cacheTime)) {
                    T body = callback.convertResponse(kept.code, ResponseBody.create(null, kept.body));
                    Response<T> cached = Response.success(body, kept.code, kept.message, kept.headers);
                    deliver(() -> callback.onCacheSuccess(cached));
                    return;
                }
            } catch (IOException | RuntimeException e) {
                android.util.Log.w("OkGo", "cannot read the answer kept for " + key, e);
            }
        }
        deliver(() -> callback.onError(error));
    }

    private static void deliver(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }
}
