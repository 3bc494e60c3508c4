/*
 * Adapter for a list of Menu entries, each row showing the menu name in item_live_source.
 * Selection comes from each Menu's own isSelected flag rather than an adapter index, and sets both
 * the row's selected state and bold text.
 */
package app.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.mediarouter.app.MenuClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.pptv.android.tv.R;

import java.util.ArrayList;

import org.bitspark.android.beans.Menu;

import layouts.InflaterHelper;
import app.player.SparkEventHandler;

public final class MenuAdapter extends BaseGroupAdapter {
    /**
     * Raw list of Menu objects; no constructor sets it, so it must be assigned before getItemCount
     * runs.
     */
    public ArrayList menus;
    public SparkEventHandler itemClickListener;

    @Override
    public final int getItemCount() {
        return this.menus.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MenuViewHolder holder = (MenuViewHolder) viewHolder;
        holder.itemView.setOnFocusChangeListener(new ItemFocusListener(this));
        Menu menu = (Menu) this.menus.get(i);
        holder.title.setText(menu.getName());
        holder.itemView.setSelected(menu.isSelected());
        // The typeface is set in both branches, so a recycled row that was bold goes back to
        // normal.
        if (menu.isSelected()) {
            holder.title.setTypeface(null, Typeface.BOLD);
        } else {
            holder.title.setTypeface(null, Typeface.NORMAL);
        }
        holder.itemView.setOnClickListener(new MenuClickListener(this, 2, holder));
        holder.itemView.setOnKeyListener(new ItemKeyListener(0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = InflaterHelper.inflate(viewGroup, R.layout.item_live_source, viewGroup, false);
        MenuViewHolder viewHolder = new MenuViewHolder(view);
        viewHolder.title = (TextView) view.findViewById(R.id.tv);
        return viewHolder;
    }
}
