/*
 * Serves as a leanback presenter whose kind fixes both the row layout and how an item is bound.
 * Kinds 0 and 3 use menu_item with a Menu, 1 setting_item with a SettingBean, 2 source_item with a
 * Source, 4 subtitle_item with a SubtitleMenu, and any other kind display_item with a String. Each
 * bind pushes the item into the data binding, sets the row's selected state where the item has
 * one, and attaches click and key listeners. Setting rows also get a focus listener. onItemClick
 * is captured at bind time, while selectionHandler is read on each focus change.
 */
package app.galnenex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.leanback.widget.Presenter;

import com.pptv.android.tv.R;
import com.youth.banner.adapter.FunctionClickListener;

import databinding.DisplayItemBinding;
import databinding.MenuItemBinding;
import databinding.SettingItemBinding;
import databinding.SourceItemBinding;
import databinding.SubtitleItemBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SettingBean;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;

import widget.BindingViewHolder;
import widget.ItemKeyListener;

public final class SettingsPresenter extends Presenter {
    public final int kind;
    /**
     * Read when a row is bound and wrapped into that row's click listener. Rows bound before this
     * is assigned keep whatever value it had at that moment.
     */
    public Function1 onItemClick;
    public SettingSelectionHandler selectionHandler;

    public SettingsPresenter(int i) {
        this.kind = i;
    }

    /**
     * Wraps the function and the item in a FunctionClickListener, replacing any click listener
     * left on a recycled view.
     */
    public static void setOnItemClick(View view, Object obj, Function1 function1) {
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
        view.setOnClickListener(new FunctionClickListener(function1, 1, obj));
    }

    /**
     * Replaces any key listener left on a recycled view with one tied to this item.
     */
    public static void setOnItemKey(View view, Object obj) {
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
        view.setOnKeyListener(new ItemKeyListener(obj));
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // For example, kind 3 inflates menu_item and kind 5 falls through to display_item.
        int layoutId;
        switch (this.kind) {
            case 0:
            case 3:
                layoutId = R.layout.menu_item;
                break;
            case 1:
                layoutId = R.layout.setting_item;
                break;
            case 2:
                layoutId = R.layout.source_item;
                break;
            case 4:
                layoutId = R.layout.subtitle_item;
                break;
            default:
                layoutId = R.layout.display_item;
                break;
        }
        // Inflated with the parent for layout params but not attached, because the list attaches
        // the view itself.
        return new BindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The cast assumes the holder came from onCreateViewHolder, which always returns a
        // BindingViewHolder.
        onBindViewHolder((BindingViewHolder) viewHolder, item);
    }

    /**
     * Works depth first and does nothing for null or views without transient state. The child loop
     * stops as soon as the parent no longer has transient state, so it may skip the remaining
     * children.
     */
    public static void cancelAnimations(View view) {
        if (view != null && view.hasTransientState()) {
            view.animate().cancel();
            if (view instanceof ViewGroup) {
                ViewGroup group2 = (ViewGroup) view;
                int count = group2.getChildCount();
                for (int i = 0; view.hasTransientState() && i < count; i++) {
                    cancelAnimations(group2.getChildAt(i));
                }
            }
        }
    }

    private final void bindSetting(BindingViewHolder viewHolder, Object item) {
        SettingBean setting = (SettingBean) item;
        Intrinsics.checkNotNullParameter(viewHolder, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(setting, StringDecoder.decode("", ""));
        SettingItemBinding settingBinding = (SettingItemBinding) viewHolder.binding;
        settingBinding.item = setting;
        // Marks the item field dirty under the binding's lock, the same way a generated setter
        // would. executePendingBindings then applies it at once, so the row shows the new item
        // before its listeners are attached.
        synchronized (settingBinding) {
            settingBinding.dirtyFlags |= 1L;
        }
        settingBinding.invalidateAll();
        settingBinding.executePendingBindings();
        View view = ((SettingItemBinding) viewHolder.binding).getRoot();
        Intrinsics.checkNotNullExpressionValue(view, StringDecoder.decode("", ""));
        setOnItemClick(view, setting, this.onItemClick);
        View view2 = ((SettingItemBinding) viewHolder.binding).getRoot();
        Intrinsics.checkNotNullExpressionValue(view2, StringDecoder.decode("", ""));
        setOnItemKey(view2, setting);
        ((SettingItemBinding) viewHolder.binding).getRoot().setOnFocusChangeListener(new SettingFocusListener(this, viewHolder, setting));
    }

    private final void bindSource(BindingViewHolder viewHolder, Object item) {
        Source source = (Source) item;
        Intrinsics.checkNotNullParameter(viewHolder, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(source, StringDecoder.decode("", ""));
        SourceItemBinding sourceBinding = (SourceItemBinding) viewHolder.binding;
        sourceBinding.item = source;
        synchronized (sourceBinding) {
            sourceBinding.dirtyFlags |= 1L;
        }
        sourceBinding.invalidateAll();
        sourceBinding.executePendingBindings();
        ((SourceItemBinding) viewHolder.binding).getRoot().setSelected(source.isSelected());
        View view = ((SourceItemBinding) viewHolder.binding).getRoot();
        Intrinsics.checkNotNullExpressionValue(view, StringDecoder.decode("", ""));
        setOnItemClick(view, source, this.onItemClick);
        View view2 = ((SourceItemBinding) viewHolder.binding).getRoot();
        Intrinsics.checkNotNullExpressionValue(view2, StringDecoder.decode("", ""));
        setOnItemKey(view2, source);
    }

    private final void bindSubtitle(BindingViewHolder viewHolder, Object item) {
        SubtitleMenu subtitle = (SubtitleMenu) item;
        Intrinsics.checkNotNullParameter(viewHolder, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(subtitle, StringDecoder.decode("", ""));
        SubtitleItemBinding subtitleBinding = (SubtitleItemBinding) viewHolder.binding;
        subtitleBinding.item = subtitle;
        synchronized (subtitleBinding) {
            subtitleBinding.dirtyFlags |= 1L;
        }
        subtitleBinding.invalidateAll();
        subtitleBinding.executePendingBindings();
        ((SubtitleItemBinding) viewHolder.binding).getRoot().setSelected(subtitle.isSelected());
        View view = ((SubtitleItemBinding) viewHolder.binding).getRoot();
        Intrinsics.checkNotNullExpressionValue(view, StringDecoder.decode("", ""));
        setOnItemClick(view, subtitle, this.onItemClick);
        View view2 = ((SubtitleItemBinding) viewHolder.binding).getRoot();
        Intrinsics.checkNotNullExpressionValue(view2, StringDecoder.decode("", ""));
        setOnItemKey(view2, subtitle);
    }

    public final void onBindViewHolder(BindingViewHolder viewHolder, Object item) {
        switch (this.kind) {
            case 0:
                Menu menu = (Menu) item;
                Intrinsics.checkNotNullParameter(viewHolder, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(menu, StringDecoder.decode("", ""));
                MenuItemBinding menuBinding = (MenuItemBinding) viewHolder.binding;
                // Menu rows use the binding's setItem setter instead of writing the field and
                // dirty flags directly.
                menuBinding.setItem(menu);
                boolean selected = menu.isSelected();
                View view = menuBinding.getRoot();
                view.setSelected(selected);
                Intrinsics.checkNotNullExpressionValue(view, StringDecoder.decode("", ""));
                setOnItemClick(view, menu, this.onItemClick);
                Intrinsics.checkNotNullExpressionValue(view, StringDecoder.decode("", ""));
                setOnItemKey(view, menu);
                return;
            case 1:
                bindSetting(viewHolder, item);
                return;
            case 2:
                bindSource(viewHolder, item);
                return;
            // The binding is the same as kind 0. The two kinds only differ in the onItemClick
            // function each presenter is given.
            case 3:
                Menu menu2 = (Menu) item;
                Intrinsics.checkNotNullParameter(viewHolder, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(menu2, StringDecoder.decode("", ""));
                MenuItemBinding menuBinding2 = (MenuItemBinding) viewHolder.binding;
                menuBinding2.setItem(menu2);
                boolean selected2 = menu2.isSelected();
                View view2 = menuBinding2.getRoot();
                view2.setSelected(selected2);
                Intrinsics.checkNotNullExpressionValue(view2, StringDecoder.decode("", ""));
                setOnItemClick(view2, menu2, this.onItemClick);
                Intrinsics.checkNotNullExpressionValue(view2, StringDecoder.decode("", ""));
                setOnItemKey(view2, menu2);
                return;
            case 4:
                bindSubtitle(viewHolder, item);
                return;
            default:
                // The default kind requires String items, and anything else fails with
                // ClassCastException.
                String item2 = (String) item;
                Intrinsics.checkNotNullParameter(viewHolder, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(item2, StringDecoder.decode("", ""));
                DisplayItemBinding displayBinding = (DisplayItemBinding) viewHolder.binding;
                displayBinding.item = item2;
                synchronized (displayBinding) {
                    displayBinding.dirtyFlags |= 1L;
                }
                displayBinding.invalidateAll();
                displayBinding.executePendingBindings();
                View view3 = ((DisplayItemBinding) viewHolder.binding).getRoot();
                Intrinsics.checkNotNullExpressionValue(view3, StringDecoder.decode("", ""));
                setOnItemClick(view3, item2, this.onItemClick);
                View view4 = ((DisplayItemBinding) viewHolder.binding).getRoot();
                Intrinsics.checkNotNullExpressionValue(view4, StringDecoder.decode("", ""));
                setOnItemKey(view4, item2);
                return;
        }
    }
}
