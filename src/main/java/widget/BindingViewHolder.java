/*
 * A leanback Presenter.ViewHolder whose view is the binding's root, and which keeps the binding
 * itself on the holder.
 */
package widget;

import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.Presenter;

public final class BindingViewHolder extends Presenter.ViewHolder {
    public final ViewDataBinding binding;

    public BindingViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
