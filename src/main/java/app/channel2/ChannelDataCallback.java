/*
 * Handles the responses of channel requests in one of two ways, picked by mode. In mode 0 the body
 * is parsed as a JSON array of events and each event's image is preloaded with Glide. One
 * ImageLoadCounter per event shares a counter and a result list, and the last one to finish hands
 * the loaded events to the HomeView. In any other mode the body feeds an RxJava stream that runs
 * on the io scheduler and is delivered on the main thread. Its Disposable is kept on the owner, so
 * a newer response cancels an older one. Errors are dropped.
 */
package app.channel2;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.PageAction;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.bitspark.android.beans.EventBean;

public final class ChannelDataCallback extends StringCallback {
    /**
     * Only 0 and 1 are told apart; in onSuccess mode 1 takes the default branch like any other
     * value.
     */
    public final int mode;
    public final HomeView owner;

    public ChannelDataCallback(HomeView owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onSuccess(Response response) {
        switch (mode) {
            case 0:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + response.body());
                List<EventBean> events;
                try {
                    // A malformed body throws here, and the catch turns it into null so the empty
                    // check below ends the call with nothing loaded.
                    events = JSON.parseArray((String) response.body(), EventBean.class);
                } catch (Exception e) {
                    Log.i(StringDecoder.decode("", ""), e.toString());
                    events = null;
                }

                if (events == null || events.isEmpty()) {
                    return;
                }

                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + events);

                HomeView host = owner;
                // Each finished load adds one to this counter, whether it succeeded or failed. The
                // load that brings it to totalItems triggers the hand-over; with 4 events that is
                // the fourth completion.
                AtomicInteger loadedCount = new AtomicInteger(0);
                int totalItems = events.size();
                // Only successful loads add to this list, so an event whose image fails is left
                // out of what the owner receives.
                ArrayList<EventBean> validEvents = new ArrayList<>(totalItems);
                StringDecoder.decode("", "");

                // Preload every event image; the counter hands the events over once all loads have finished
                for (EventBean event : events) {
                    // Assumes the view's context is a FragmentActivity; any other context makes
                    // this cast throw.
                    FragmentActivity activity = (FragmentActivity) host.getContext();
                    // DiskCacheStrategy.DATA keeps the fetched source data on disk, so a later
                    // display of the same image can be served from the disk cache.
                    RequestBuilder request = Glide.with(activity)
                            .load(event.image).diskCacheStrategy(DiskCacheStrategy.DATA)
                            .listener(new ImageLoadCounter(host, loadedCount, totalItems, validEvents, event));
                    request.preload();
                }
                break;
            default:
                String body = (String) response.body();

                Observable source = Observable.fromCallable(new PageAction(15, body));
                
                // Cancel any previous subscription
                Disposable prev = this.owner.disposable;
                // Disposing before subscribing leaves at most one live subscription, so a result
                // from an older response cannot arrive after a newer one.
                if (prev != null && !prev.isDisposed()) {
                    prev.dispose();
                }
                
                Scheduler scheduler = Schedulers.io();
                Objects.requireNonNull(scheduler, "scheduler is null");
                // The callable runs on the io pool, and its result is observed on the main thread
                // by the consumer built from this callback.
                Observable subscribed = source.subscribeOn(scheduler);
                Scheduler observeScheduler = AndroidSchedulers.mainThread();
                if (observeScheduler == null) {
                    throw new NullPointerException("scheduler == null");
                }
                Observable channelDataFlowable = subscribed.observeOn(observeScheduler);
                
                PageAction consumer = new PageAction(16, this);
                Disposable disposable = channelDataFlowable.subscribe(consumer);
                
                // Store disposable for later cancellation if needed
                this.owner.disposable = disposable;
        }
    }

    @Override
    public void onCacheSuccess(Response response) {
        switch (mode) {
            // Mode 1 only logs a cache hit and skips the default cache handling; every other mode
            // defers to the superclass.
            case 1:
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            default:
                super.onCacheSuccess(response);
                break;
        }
    }

    @Override
    public final void onError(Response response) {
        // Errors are ignored in every mode
    }
}
