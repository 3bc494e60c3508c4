/*
 * Reacts to a row gaining or losing focus in one of two ways, fixed by the constructor used. Kind
 * 3 only scales the view. The adapter form looks up the row's item at the time of the change to
 * decide its selected state.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.bitspark.android.beans.Menu;

/**
 * Focus of a list row. {@code (3)}: a VOD title cell grows while focused; {@code (MenuAdapter)}: a live source row
 * is marked while focused and keeps the mark afterwards only when it is the chosen source.
 */
public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final MenuAdapter adapter;

    public ItemFocusListener(int kind) {
        this.kind = kind;
        // Kind 3 never reads the adapter, which is why this form can leave it null.
        this.adapter = null;
    }

    public ItemFocusListener(MenuAdapter adapter) {
        // The adapter form always takes the default branch, since its kind is fixed at 0.
        this.kind = 0;
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 3: {
                float scale = hasFocus ? 1.1f : 1.0f;
                view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
                return;
            }
            default: {
                // The position is read from the parent at the moment of the change, so a recycled
                // row reports its current item. When the view has no adapter position, for example
                // during an update, the change is ignored.
                int position = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Example: a row losing focus stays marked if its Menu is the selected source, and
                // is cleared otherwise.
                view.setSelected(hasFocus || ((Menu) this.adapter.menus.get(position)).isSelected());
            }
        }
    }
}
