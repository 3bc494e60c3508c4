// Stand-in for OkGo's HttpParams: the form fields in the order they were put; a repeated key keeps every value.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.List;

public final class HttpParams {
    public final List<String[]> entries = new ArrayList<>();

    public void put(String key, String value) {
        entries.add(new String[]{key, value == null ? "" : value});
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }
}
