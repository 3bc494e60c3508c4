// Stand-in for OkGo's StringCallback: the answer's body as text.
package com.lzy.okgo.callback;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(int code, ResponseBody body) throws IOException {
        return body.string();
    }
}
