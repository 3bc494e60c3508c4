/*
 * Each method casts target to the type its kind expects, so an instance works only through the
 * method of its kind: call() parses, accept() delivers that result, and onMenuSelected() forwards
 * a position.
 */
package androidx.media3.common;

import com.alibaba.fastjson.JSON;
import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.bitspark.android.beans.BrandBean;

import app.adapter.SpinnerListener;
import app.channel2.AppFlags;
import app.channel2.ChannelDataCallback;
import strings.StringDecoder;

/**
 * Kind 15 (target: an answer's body): parses the brands of the home page.
 * Kind 16 (target: the ChannelDataCallback that asked): hands the parsed brands to its home page.
 * Kind 17 (target: the VOD page, AppFlags): a click on a title opens its series page.
 */
public final class PageAction implements Callable<Object>, Consumer<Object>, SpinnerListener {
    public final int kind;
    public final Object target;

    public PageAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object call() {
        List<BrandBean> brands;
        try {
            brands = JSON.parseArray((String) target, BrandBean.class);
        } catch (Exception e) {
            // Parse errors are logged and count as no brands.
            Log.i(StringDecoder.decode("", ""), e.toString());
            brands = null;
        }
        // A failed parse and a null result both become an empty list, so accept() never receives
        // null.
        return brands == null ? new ArrayList<BrandBean>() : brands;
    }

    @Override
    public void accept(Object brands) {
        ((ChannelDataCallback) target).owner.showBrands((List) brands);
    }

    @Override
    public void onMenuSelected(int position, Object item) {
        ((AppFlags) target).showDetail(position);
    }
}
