/*
 * Stores and reads serialized values, one file per key, each file starting with an expiry prefix
 * from DataUtils. All file access goes through methods synchronized on the store, including writes
 * from CacheWriter threads, so reads and writes of the same file never overlap. Expiry is enforced
 * only when an entry is read.
 */
package app.cache;

import com.tencent.mars.xlog.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.DataUtils;

/**
 * A file cache with expiry in a folder of the app's cache: one file per key, holding the expiry prefix
 * (DataUtils) and then the serialized value (or, from CacheWriter, plain text).
 */
public final class CacheStore {
    private static final String TAG = "CacheStore";

    public final FileCache fileCache;

    public CacheStore(File dir) {
        this.fileCache = new FileCache(dir);
    }

    /** The value stored under key, or null when it is missing, expired (then dropped) or not an object. */
    public synchronized Object get(String key) {
        // Keys map to files by String.hashCode, so each file's name is the key's hash in decimal.
        File file = fileCache.fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            // An expired file is deleted when it is read.
            if (DataUtils.isExpired(data)) {
                file.delete();
                return null;
            }
            // The object data begins after the prefix; contentStart gives that offset.
            int start = DataUtils.contentStart(data);
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data, start, data.length - start))) {
                return in.readObject();
            }
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            // Any read or decode failure, including a file holding plain text from CacheWriter,
            // gives null instead of an exception, and the file is kept.
            return null;
        }
    }

    /** Stores value under key for the given seconds. */
    public synchronized void put(String key, Serializable value, int seconds) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The prefix goes in as UTF-8 text ahead of the object stream header, which is what
            // get skips past.
            bytes.write(DataUtils.createPrefix(seconds).getBytes(StandardCharsets.UTF_8));
            // Closing the object stream flushes it into bytes before they are copied out below.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            // The file is written only after the whole value has serialized, so a serialization
            // failure leaves the old entry untouched.
            write(fileCache.fileFor(key), bytes.toByteArray());
        } catch (IOException e) {
            Log.i(TAG, "put " + key + ": " + e);
        }
    }

    public synchronized void remove(String key) {
        fileCache.fileFor(key).delete();
    }

    /**
     * Package-private so CacheWriter can use it, and synchronized on the store so those writes
     * take the same lock as get and put.
     */
    synchronized void write(File file, byte[] data) throws IOException {
        // FileOutputStream truncates the file, so an entry is always replaced whole.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /** The folder of the cache files. */
    public static final class FileCache {
        public final File dir;

        FileCache(File dir) {
            this.dir = dir;
            // Created at construction; an existing folder is fine and the result is not checked.
            dir.mkdirs();
        }

        public File fileFor(String key) {
            return new File(dir, String.valueOf(key.hashCode()));
        }
    }
}
