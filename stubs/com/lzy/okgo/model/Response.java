// Stand-in for OkGo's Response: the converted body with the HTTP code, message, headers and the failure, if any.
package com.lzy.okgo.model;

import okhttp3.Headers;

public final class Response<T> {
    private final T body;
    private final int code;
    private final String message;
    private final Headers headers;
    private final Throwable exception;

    private Response(T body, int code, String message, Headers headers, Throwable exception) {
        this.body = body;
        this.code = code;
        this.message = message;
        this.headers = headers == null ? Headers.of() : headers;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body, int code, String message, Headers headers) {
        return new Response<>(body, code, message, headers, null);
    }

    /** A failed request: code -1 when no HTTP answer came. */
    public static <T> Response<T> error(T body, int code, String message, Headers headers, Throwable exception) {
        return new Response<>(body, code, message, headers, exception);
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Headers headers() {
        return headers;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }
}
