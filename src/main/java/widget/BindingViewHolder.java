package widget;

import androidx.leanback.widget.Presenter;

public final class BindingViewHolder extends Presenter.ViewHolder {
    public final w0.e_2 binding;

    public BindingViewHolder(w0.e_2 binding) {
        super(binding.e);
        this.binding = binding;
    }
}
