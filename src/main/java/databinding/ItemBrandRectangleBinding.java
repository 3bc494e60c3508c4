/*
 * Base binding for the brand card. It keeps the root, the picture and the name views. The bound
 * BrandBean is read by the subclass when bindings run.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pptv.android.tv.R;

import org.bitspark.android.beans.BrandBean;

/** The binding of item_brand_rectangle: a brand card with its picture and name. */
public abstract class ItemBrandRectangleBinding extends ViewDataBinding {
    /**
     * The card's layout resource id, kept alongside the binding.
     */
    public static final int bindingFlag = R.layout.item_brand_rectangle;
    public final View root;
    public final ImageView imageView;
    public final TextView nameView;
    public BrandBean bean;

    protected ItemBrandRectangleBinding(View root) {
        super(root);
        this.root = root;
        this.imageView = root.findViewById(R.id.brand_image);
        this.nameView = root.findViewById(R.id.brand_name);
    }
}
