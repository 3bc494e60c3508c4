/*
 * Non-instantiable holder of one shared constant that names Glide's CENTER_OUTSIDE downsample
 * strategy.
 */
package transform;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/** How an image is scaled before it is cropped: CROP keeps it at least as large as the view. */
public final class ScaleStrategy {
    public static final DownsampleStrategy CROP = DownsampleStrategy.CENTER_OUTSIDE;

    private ScaleStrategy() {
    }
}
