/*
 * Shows player options as text rows with one marked, and reports clicks to an ItemSelectListener.
 * The list is replaced through setItems and redrawn whole. The marked row follows
 * selectedPosition, which the caller sets and then notifies.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.beans.SpeedBean;
import org.bitspark.android.beans.SubtitleMenu;

import listeners.ItemSelectListener;

/** The player menu's option list (subtitles, audio, quality, speed): one row per option, the chosen one marked. */
public final class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList items = new ArrayList();
    /**
     * Defaults to 0, so the first option is marked until a caller sets another.
     */
    public int selectedPosition;
    public final ItemSelectListener listener;

    public OptionAdapter(ItemSelectListener listener) {
        this.listener = listener;
    }

    public final void setItems(List list) {
        // Passing the adapter's own list skips the clear, which would otherwise empty it before
        // copying. Either way all rows are redrawn.
        if (list != items) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        // A bare holder is enough because each bind looks its text view up by id.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        TextView text = holder.itemView.findViewById(R.id.option_text);
        if (item instanceof SubtitleMenu) {
            text.setText(((SubtitleMenu) item).getName());
        } else if (item instanceof SpeedBean) {
            text.setText(((SpeedBean) item).getName());
        } else {
            text.setText(String.valueOf(item));
        }
        // selectedPosition is read only at bind time, so after changing it the caller must notify
        // the affected rows for the mark to move.
        holder.itemView.setSelected(position == selectedPosition);
        // The position is read when the click happens, not when bound, so a row moved since
        // binding reports where it is now. It can be NO_POSITION (-1) for a row being removed.
        holder.itemView.setOnClickListener(v -> listener.onOptionSelected(holder.getBindingAdapterPosition(), v));
    }
}
