// Stand-in for OkGo's CacheMode: the two modes the app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Always ask the server; nothing is kept. */
    NO_CACHE,
    /** Ask the server and keep each good answer; when the request fails, answer from the kept one. */
    REQUEST_FAILED_READ_CACHE
}
