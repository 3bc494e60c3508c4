package binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pptv.android.tv.R;

import databinding.ItemBrandRectangleBindingImpl;

/** Inflates a layout that has a binding and returns its binding (not attached to the parent). */
public final class BindingInflater {
    private BindingInflater() {
    }

    public static w0.e_2 inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (layoutId == R.layout.item_brand_rectangle) {
            return new ItemBrandRectangleBindingImpl(root);
        }
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }
}
