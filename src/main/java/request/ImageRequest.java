/*
 * Wraps a Glide RequestBuilder. transform applies the given downsample strategy and then the
 * bitmap transformation to that builder, and casts the result back to RequestBuilder, so a single
 * call sets both the scaling and the shaping.
 */
package request;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/** A glide image request that is scaled with a downsample strategy and shaped by a transformation. */
public final class ImageRequest {
    public final RequestBuilder builder;

    public ImageRequest(RequestBuilder builder) {
        this.builder = builder;
    }

    public final RequestBuilder transform(DownsampleStrategy strategy, Transformation<Bitmap> transformation) {
        return (RequestBuilder) builder.downsample(strategy).transform(transformation);
    }
}
