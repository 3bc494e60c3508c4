package transform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/** Crops an image to fill its view, keeping the middle. */
public final class CropTransformation extends CenterCrop {
}
