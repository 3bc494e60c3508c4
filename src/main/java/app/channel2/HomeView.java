/*
 * Builds the home page: it inflates the layout, sets up a horizontal brand list, and adds a row of
 * event pictures. load cancels requests tagged with this view, then asks for events and brands;
 * ChannelDataCallback kinds 0 and 1 carry the replies. onEventsLoaded and showBrands then fill the
 * page. Detaching from the window disposes the subscription and cancels the tagged requests, so no
 * reply updates a detached view.
 */
package app.channel2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.pptv.android.tv.R;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.EventBean;

import app.adapter.BrandAdapter;
import app.channel.AppConfig;
import app.channel.AuthManager;
import app.player.SparkEventHandler;
import diff.ItemDiffCallback;
import display.DisplayUtil;
import views.ViewUtil;

/**
 * The home page: the service's events (shown once all their pictures were loaded, 110) and the brands,
 * whose click opens their VOD page (131). {@code rootView} holds the loading text and the content.
 */
public class HomeView extends FrameLayout {
    public Disposable disposable;
    public final View rootView;
    public final View contentView;
    public final LinearLayout eventList;
    public final RecyclerView brandList;
    public final BrandAdapter brandAdapter;

    public HomeView(Context context) {
        this(context, null);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout is added to this FrameLayout and inflate returns this
        // view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_home, this, true);
        contentView = rootView.findViewById(R.id.home_content);
        eventList = rootView.findViewById(R.id.home_events);
        brandList = rootView.findViewById(R.id.home_brands);
        brandList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        brandAdapter = new BrandAdapter(new ItemDiffCallback(), 0);
        // The context must be the Spark activity, or this cast throws.
        brandAdapter.tag = new SparkEventHandler((Spark) context, 0);
        brandList.setAdapter(brandAdapter);
    }

    /** Asks the service for the events (their pictures are loaded first) and the brands. */
    public final void load() {
        // Cancels requests from any earlier load, so replies from two loads cannot overlap.
        OkGo.getInstance().cancelTag(this);
        OkGo.<String>get(AuthManager.getServiceUrl(AppConfig.API_URL_EVENT)).tag(this).execute(new ChannelDataCallback(this, 0));
        OkGo.<String>get(AuthManager.getServiceUrl(AppConfig.API_URL_VOD_SEARCH)).tag(this).execute(new ChannelDataCallback(this, 1));
    }

    public final void showContent() {
        contentView.setVisibility(View.VISIBLE);
    }

    public final void focusContent() {
        ViewUtil.requestFocus(contentView);
    }

    public final void showBrands(List brands) {
        brandAdapter.submitList(brands);
    }

    /** All event pictures were loaded (or failed): the events whose picture came are shown. */
    public static void onEventsLoaded(HomeView home, List<EventBean> events) {
        LinearLayout row = home.eventList;
        // Pictures from an earlier load are removed, so reloading does not duplicate events.
        row.removeAllViews();
        // Each picture is 320×180 dp with a 12 dp end margin, converted to pixels for this screen.
        int width = DisplayUtil.dpToPx(home.getContext(), 320);
        int height = DisplayUtil.dpToPx(home.getContext(), 180);
        int margin = DisplayUtil.dpToPx(home.getContext(), 12);
        for (EventBean event : events) {
            ImageView image = new ImageView(home.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(event.name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMarginEnd(margin);
            image.setFocusable(true);
            image.setOnClickListener(v -> Spark.openEvent(event));
            row.addView(image, params);
            // DATA caches the downloaded source data; each picture loads asynchronously into its
            // view.
            Glide.with(row).load(event.image).diskCacheStrategy(DiskCacheStrategy.DATA).into(image);
        }
        // Message 110 is sent only while Spark.homeLoaded is false.
        if (!Spark.homeLoaded) {
            Spark.handler.sendEmptyMessage(110);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposes only a subscription that exists and is not already disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        OkGo.getInstance().cancelTag(this);
        super.onDetachedFromWindow();
    }
}
