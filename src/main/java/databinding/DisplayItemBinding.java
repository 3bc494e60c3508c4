/*
 * Binds one string to a row's name view. executeBindings shows whatever item holds, so null clears
 * the text.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pptv.android.tv.R;

public class DisplayItemBinding extends ViewDataBinding {
    public final TextView nameView;
    public String item;

    public DisplayItemBinding(View root) {
        super(root);
        this.nameView = root.findViewById(R.id.name_view);
    }

    @Override
    protected void executeBindings(long flags) {
        this.nameView.setText(this.item);
    }
}
