// Stand-in for OkGo's PostRequest: the params as a form, or the file given to upFile as the body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class PostRequest<T> extends Request<T, PostRequest<T>> {
    private File file;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upFile(File file) {
        this.file = file;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(HttpUrl httpUrl) {
        RequestBody body;
        if (file != null) {
            // Always sent as application/octet-stream; OkGo's upFile guesses the type from the
            // file name.
            body = RequestBody.create(MediaType.get("application/octet-stream"), file);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] entry : params.entries) {
                form.add(entry[0], entry[1]);
            }
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(httpUrl).post(body);
    }
}
