// Stand-in for OkGo's cache entry: the last good answer under a cache key, kept on disk in the app's
// cache folder so that it survives a restart.
package com.lzy.okgo.cache;

import com.lzy.okgo.OkGo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Headers;

public final class CacheEntity {
    public final long savedAt;
    public final int code;
    public final String message;
    public final Headers headers;
    public final byte[] body;

    public CacheEntity(long savedAt, int code, String message, Headers headers, byte[] body) {
        this.savedAt = savedAt;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
    }

    /** Whether the entry is still good after cacheTime milliseconds (negative: it never expires). */
    public boolean isFresh(long cacheTime) {
        return cacheTime < 0 || System.currentTimeMillis() - savedAt <= cacheTime;
    }

    /**
     * Writes one file per key in the cache folder; OkGo keeps its cache entries in a SQLite table
     * instead.
     */
    public void write(String key) throws IOException {
        File file = fileFor(key);
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeLong(savedAt);
            out.writeInt(code);
            out.writeUTF(message);
            out.writeUTF(headers.toString());
            out.writeInt(body.length);
            out.write(body);
        }
    }

    /** The entry kept under key, or null when there is none. */
    public static CacheEntity read(String key) throws IOException {
        File file = fileFor(key);
        if (!file.exists()) return null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            long savedAt = in.readLong();
            int code = in.readInt();
            String message = in.readUTF();
            Headers.Builder headers = new Headers.Builder();
            for (String line : in.readUTF().split("\n")) {
                if (!line.isEmpty()) headers.add(line);
            }
            byte[] body = new byte[in.readInt()];
            in.readFully(body);
            return new CacheEntity(savedAt, code, message, headers.build(), body);
        }
    }

    private static File fileFor(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            File folder = new File(OkGo.getInstance().getContext().getCacheDir(), "okgo");
            return new File(folder, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
