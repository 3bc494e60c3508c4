package com.bumptech.glide;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridView;

import java.util.List;

public final class c_2 {
    private c_2() {
    }

    public static void A(VerticalGridView grid, int index) {
        grid.setSelectedPosition(index);
        grid.requestFocus();
    }

    public static void E(ArrayObjectAdapter adapter, List items) {
        adapter.clear();
        adapter.addAll(0, items);
    }
}
