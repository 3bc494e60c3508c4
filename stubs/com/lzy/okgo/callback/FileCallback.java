// Stand-in for OkGo's FileCallback: a 2xx answer's body is saved to folder/fileName.
package com.lzy.okgo.callback;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

public abstract class FileCallback extends AbsCallback<File> {
    private final String folder;
    private final String fileName;

    /**
     * A null folder or name gets no default here, unlike OkGo's FileCallback.
     */
    public FileCallback(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(int code, ResponseBody body) throws IOException {
        if (code < 200 || code >= 300) return null;
        File file = new File(folder, fileName);
        file.getParentFile().mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(body.source());
        }
        return file;
    }
}
