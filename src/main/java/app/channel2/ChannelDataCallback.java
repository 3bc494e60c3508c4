package app.channel2;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mars.xlog.Log;

import strings.StringDecoder;

import java.util.List;
import java.util.Objects;

import org.bitspark.android.beans.EventBean;

public final class ChannelDataCallback extends StringCallback {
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
                if (events.isEmpty()) {
                    return;
                }
                java.util.concurrent.atomic.AtomicInteger loadedCount = new java.util.concurrent.atomic.AtomicInteger(0);
                int totalItems = events.size();
                java.util.ArrayList<EventBean> validEvents = new java.util.ArrayList<>(totalItems);
                StringDecoder.decode("", "");

                // Preload every event image; the counter hands the events over once all loads have finished
                for (EventBean event : events) {
                    FragmentActivity activity = host.h();
                    com.bumptech.glide.l_2 request = ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.b(activity)
                            .c(activity).o(event.image).d(x2.k_2.c))
                            .x(new ImageLoadCounter(host, loadedCount, totalItems, validEvents, event));
                    request.C(new o3.f(request.v), request);
                }
                break;
            default:
                String body = (String) response.body();

                p8.c_2 source = new p8.c_2(new androidx.media3.common.x_2(15, body));
                
                // Cancel any previous subscription
                o8.a_2 prev = this.owner.disposable;
                if (prev != null && !prev.g()) {
                    m8.a_2.b(prev);
                }
                
                q8.h_2 scheduler = u8.e_2.a;
                Objects.requireNonNull(scheduler, "scheduler is null");
                n5.d subscribed = new p8.g_2(source, scheduler);
                i8.f observeScheduler = h8.b_2.a;
                if (observeScheduler == null) {
                    throw new NullPointerException("scheduler == null");
                }
                n5.d channelDataFlowable = subscribed.n(observeScheduler);
                
                androidx.media3.common.x_2 consumer = new androidx.media3.common.x_2(16, this);
                o8.a_2 disposable = new o8.a_2(consumer);
                channelDataFlowable.B(disposable);
                
                // Store disposable for later cancellation if needed
                this.owner.disposable = disposable;
        }
    }

    @Override
    public void onCacheSuccess(Response response) {
        switch (mode) {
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
