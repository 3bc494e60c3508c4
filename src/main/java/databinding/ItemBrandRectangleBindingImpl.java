/*
 * Fills the brand card from the bound BrandBean. notifyChanged marks every binding dirty,
 * requestRebind runs pending bindings now, and executeBindings sets the name and loads the
 * picture.
 */
package databinding;

import android.view.View;

import com.bumptech.glide.Glide;

import org.bitspark.android.beans.BrandBean;

/** Sets the bound brand into the card: picture (cropped to fill) and name. */
public final class ItemBrandRectangleBindingImpl extends ItemBrandRectangleBinding {

    public ItemBrandRectangleBindingImpl(View root) {
        super(root);
    }

    /** The bound brand changed: everything is set again on the next rebind. */
    public final void notifyChanged() {
        invalidateAll();
    }

    /** Sets what changed into the views now. */
    public final void requestRebind() {
        executePendingBindings();
    }

    @Override
    protected void executeBindings(long flags) {
        BrandBean bean = this.bean;
        String name = null;
        String image = null;
        // With no bean, both values stay null, so the name is cleared and Glide gets a null
        // source.
        if (bean != null) {
            name = bean.getName();
            image = bean.getImage();
        }
        this.nameView.setText(name);
        Glide.with(this.imageView).load(image).centerCrop().into(this.imageView);
    }
}
