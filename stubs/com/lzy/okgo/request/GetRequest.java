// Stand-in for OkGo's GetRequest: the params go into the query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.HttpUrl;

public final class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(HttpUrl httpUrl) {
        HttpUrl.Builder query = httpUrl.newBuilder();
        for (String[] entry : params.entries) {
            query.addQueryParameter(entry[0], entry[1]);
        }
        return new okhttp3.Request.Builder().url(query.build()).get();
    }
}
