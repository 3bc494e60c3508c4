/*
 * Binds a Menu's name to a row. setItem stores the item, marks it dirty and runs the bindings at
 * once.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pptv.android.tv.R;

import org.bitspark.android.beans.Menu;

public class MenuItemBinding extends ViewDataBinding {
    public final TextView nameView;
    public Menu item;

    public MenuItemBinding(View root) {
        super(root);
        this.nameView = root.findViewById(R.id.name_view);
    }

    public void setItem(Menu item) {
        this.item = item;
        // The dirty bit is set under the binding's lock. executePendingBindings then runs
        // executeBindings right away instead of waiting for the next frame.
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        executePendingBindings();
    }

    @Override
    protected void executeBindings(long flags) {
        Menu item = this.item;
        String name = null;
        // A null item shows an empty name.
        if (item != null) {
            name = item.getName();
        }
        this.nameView.setText(name);
    }
}
