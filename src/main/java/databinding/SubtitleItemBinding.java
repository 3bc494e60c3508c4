/*
 * Binds a SubtitleMenu's name to a row. executeBindings shows the item's name, or clears it when
 * item is null.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pptv.android.tv.R;

import org.bitspark.android.beans.SubtitleMenu;

public class SubtitleItemBinding extends ViewDataBinding {
    public final TextView nameView;
    public SubtitleMenu item;

    public SubtitleItemBinding(View root) {
        super(root);
        this.nameView = root.findViewById(R.id.name_view);
    }

    @Override
    protected void executeBindings(long flags) {
        SubtitleMenu item = this.item;
        String name = null;
        if (item != null) {
            name = item.getName();
        }
        this.nameView.setText(name);
    }
}
