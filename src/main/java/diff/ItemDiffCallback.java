/*
 * Tells DiffUtil how to compare brand lists. Identity goes by id. A same-id brand counts as
 * unchanged only when its name, image and tags are all equal.
 */
package diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import org.bitspark.android.beans.BrandBean;

/** Brands are the same item when their ids match, unchanged when name, picture and groups match too. */
public final class ItemDiffCallback extends DiffUtil.ItemCallback<BrandBean> {
    @Override
    public boolean areItemsTheSame(BrandBean oldItem, BrandBean newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(BrandBean oldItem, BrandBean newItem) {
        // Objects.equals treats two nulls as equal, so missing fields do not force a redraw.
        return Objects.equals(oldItem.getName(), newItem.getName())
                && Objects.equals(oldItem.getImage(), newItem.getImage())
                && Objects.equals(oldItem.getTags(), newItem.getTags());
    }
}
