/*
 * Listens to one Glide preload and counts its end against a total shared with the other loads of
 * the same batch. A successful load adds its event to the shared results, while a failed load only
 * counts. The load that brings the counter to the total calls HomeView.onEventsLoaded with the
 * collected events. For example, with 3 loads and 1 failure the owner gets 2 events after the
 * third load ends.
 */
package app.channel2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import strings.StringDecoder;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.bitspark.android.beans.EventBean;

// Counts finished image loads; after the last one the loaded events are handed to the owner
public final class ImageLoadCounter implements RequestListener<Drawable> {
    public final AtomicInteger counter;
    public final int total;
    public final ArrayList<EventBean> results;
    public final HomeView owner;
    public final EventBean event;

    public ImageLoadCounter(HomeView host, AtomicInteger loadedCount, int totalItems, ArrayList<EventBean> validEvents, EventBean event) {
        this.owner =host;
        this.counter= loadedCount;
        this.total= totalItems;
        this.results =validEvents;
        this.event= event;
    }
    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        Objects.toString(model);
        results.add(event);
        // Only the completion that raises the count to total sees equality, so the batch is handed
        // over once.
        if (counter.incrementAndGet() == total) {
            HomeView.onEventsLoaded(owner, results);
        }
        // Returning false leaves Glide to deliver the resource to its target as usual.
        return false;
    }
    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        Objects.toString(model);
        StringDecoder.decode("", "");
        Objects.toString(error);
        // Failures must count too; otherwise a single broken image would keep the batch from ever
        // being handed over.
        if (counter.incrementAndGet() == total) {
            HomeView.onEventsLoaded(owner, results);
        }
        return false;
    }
}
