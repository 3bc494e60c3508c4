/*
 * Builds the side panel that shows live playback settings. The constructor inflates a container
 * layout and places it in a Dialog that sits at the end edge with a transparent background. It
 * also prepares the leanback adapters for the source, setting and menu lists, plus a row adapter
 * that picks a presenter by item class. showMainSettings inflates the main page on its first call
 * only, wires its list to settingRow and to the focus and click handlers, puts it into the
 * container through showView, and restores focus at selectedIndex. The public callback fields are
 * assigned from outside and read by SettingsEventDispatcher when an item is clicked.
 */
package app.galnenex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GridUtils;
import com.pptv.android.tv.R;

import databinding.ContainerPageBinding;
import databinding.LayoutLiveSettingContainerBinding;
import databinding.OptionsPageBinding;
import databinding.SettingsPageBinding;
import databinding.ViewLiveSettingMainBinding;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.SubtitleMenu;

import strings.StringDecoder;

import widget.DialogKeyListener;

public final class LiveSettingsDialog {
    public final Activity activity;
    public final ViewDataBinding binding;
    public ContainerPageBinding containerView;
    public LazyFactory dismissAction;
    /**
     * Not final, so getDialog guards reads of it. The constructor always assigns it, and
     * LiveSettingsManager checks it for null before calling getDialog.
     */
    public Dialog dialog;
    /**
     * Applied to the window in the constructor: the width wraps the panel content and the height
     * fills the parent, so the panel runs the full height at the end edge.
     */
    public final int layoutHeight;
    public final int layoutWidth;
    public ViewLiveSettingMainBinding mainView;
    /**
     * The callback fields stay null until the owner assigns them. Each SettingsEventDispatcher
     * branch checks for null and skips the call, so an unset callback makes the matching click do
     * nothing.
     */
    public SettingAction onDisplayModeSelected;
    public SettingAction onMenuSelected;
    public SettingAction onSettingChanged;
    public SelectionCallback onSourceSelected;
    public SelectionCallback onSubtitleSelected;
    public OptionsPageBinding optionsView;
    public final ArrayObjectAdapter rowAdapter;
    public final ItemBridgeAdapter rowItem;
    /**
     * Index into settings of the last focused row. SettingSelectionHandler writes it, using 0 when
     * the row is not found, and showMainSettings reads it to put focus back on that row.
     */
    public int selectedIndex;
    public final SettingsPresenter sourcePresenter;
    public final ArrayObjectAdapter sourceAdapter;
    public final ItemBridgeAdapter sourceRow;
    public SettingsPageBinding settingsView;
    public final SettingsPresenter settingPresenter;
    public final ArrayObjectAdapter settingAdapter;
    public final ItemBridgeAdapter settingRow;
    /**
     * SettingSelectionHandler searches this list with indexOf, so it must hold the same
     * SettingBean objects that are bound in the list. Otherwise focus tracking falls back to index
     * 0.
     */
    public final ArrayList settings;
    public final SettingsPresenter menuPresenter;
    public final ArrayObjectAdapter menuAdapter;
    public final ItemBridgeAdapter menuRow;
    public final SettingsPresenter subtitlePresenter;
    public final SettingsPresenter displayPresenter;
    /**
     * Holds two entries: the original entry, built with true, and the full screen entry, built
     * with false. SettingsEventDispatcher kind 0 rewrites their selected flags on each click.
     */
    public final ArrayList resizeOptions;
    /**
     * Holds the Top and Bottom entries, both built with false.
     */
    public final ArrayList positionOptions;
    public ViewState viewState;

    public LiveSettingsDialog(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        StringDecoder.decode("", "");
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity = activity;
        this.layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        // Inflated without a parent because the root becomes the dialog's content view just below.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.layout_live_setting_container, null, false);
        Intrinsics.checkNotNullExpressionValue(inflate, StringDecoder.decode("", ""));
        this.binding = inflate;
        String rootName = StringDecoder.decode("", "");
        View root = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, rootName);
        StringDecoder.decode("", "");
        Dialog dialog = new Dialog(this.activity);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // getWindow may return null. In that case none of the size, gravity or flag setup runs,
        // and the dialog keeps its default window attributes.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(this.layoutWidth, this.layoutHeight);
            window.setGravity(Gravity.END);
            // FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach the activity behind it.
            // Clearing FLAG_NOT_FOCUSABLE keeps the dialog able to take key focus.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        dialog.setOnKeyListener(new DialogKeyListener(this, dialog));
        StringDecoder.decode("", "");
        this.dialog = dialog;
        // The presenter kind chooses the item layout in SettingsPresenter.onCreateViewHolder: 2
        // gives source_item, 1 gives setting_item and 0 gives menu_item.
        this.sourcePresenter = new SettingsPresenter(2);
        this.sourceAdapter = new ArrayObjectAdapter(this.sourcePresenter);
        this.sourceRow = new ItemBridgeAdapter(this.sourceAdapter);
        this.settingPresenter = new SettingsPresenter(1);
        this.settingAdapter = new ArrayObjectAdapter(this.settingPresenter);
        this.settingRow = new ItemBridgeAdapter(this.settingAdapter);
        this.menuPresenter = new SettingsPresenter(0);
        this.menuAdapter = new ArrayObjectAdapter(this.menuPresenter);
        this.menuRow = new ItemBridgeAdapter(this.menuAdapter);
        // Kind 5 falls to display_item. The selector below sends String items to that presenter,
        // SubtitleMenu items to kind 4 (subtitle_item) and Menu items to kind 3 (menu_item).
        SettingsPresenter stringPresenter = new SettingsPresenter(5);
        this.subtitlePresenter = new SettingsPresenter(4);
        this.displayPresenter = new SettingsPresenter(3);
        ClassPresenterSelector selector = new ClassPresenterSelector();
        selector.addClassPresenter(String.class, stringPresenter);
        selector.addClassPresenter(SubtitleMenu.class, this.subtitlePresenter);
        selector.addClassPresenter(Menu.class, this.displayPresenter);
        this.rowAdapter = new ArrayObjectAdapter(selector);
        this.rowItem = new ItemBridgeAdapter(this.rowAdapter);
        this.settings = new ArrayList<>();
        String string = activity.getString(R.string.original);
        Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode("", ""));
        Menu menu = new Menu(string, true);
        String string1 = activity.getString(R.string.full_screen);
        Intrinsics.checkNotNullExpressionValue(string1, StringDecoder.decode("", ""));
        Menu[] menus = {menu, new Menu(string1, false)};
        this.resizeOptions = new ArrayList<>(Arrays.asList(menus));
        String string2 = activity.getString(R.string.Top);
        Intrinsics.checkNotNullExpressionValue(string2, StringDecoder.decode("", ""));
        Menu menu1 = new Menu(string2, false);
        String string3 = activity.getString(R.string.Bottom);
        Intrinsics.checkNotNullExpressionValue(string3, StringDecoder.decode("", ""));
        Menu[] menus1 = {menu1, new Menu(string3, false)};
        this.positionOptions = new ArrayList<>(Arrays.asList(menus1));
        // The dialog starts on the main page. showView updates this value whenever the container
        // content is swapped.
        this.viewState = ViewState.MAIN;
        this.dismissAction = new LazyFactory(1, this);
    }

    /**
     * The first call inflates the main page and wires its handlers. Later calls reuse that binding
     * and only swap the page back in and refocus.
     */
    public final void showMainSettings() {
        if (this.mainView == null) {
            Context context = this.activity;
            LayoutInflater inflater = LayoutInflater.from(context);
            FrameLayout container = ((LayoutLiveSettingContainerBinding) this.binding).container;
            // Inflated with the container as parent so layout params resolve correctly, but not
            // attached, because showView adds it.
            this.mainView = DataBindingUtil.inflate(inflater, R.layout.view_live_setting_main, container, false);
            // Typeface.createFromAsset throws if the asset cannot be loaded, and that would stop
            // the page setup before the list adapter is set.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), StringDecoder.decode("", ""));
            ViewLiveSettingMainBinding titleBinding = this.mainView;
            if (titleBinding != null) {
                TextView tvTitle = titleBinding.titleView;
                if (tvTitle != null) {
                    tvTitle.setTypeface(typeface);
                }
            }
            ViewLiveSettingMainBinding listBinding = this.mainView;
            if (listBinding != null) {
                RecyclerView rvSettingsList = listBinding.settingsList;
                if (rvSettingsList != null) {
                    rvSettingsList.setAdapter(this.settingRow);
                }
            }
            // Kind 2 forwards the clicked SettingBean's name to onSettingChanged. The presenter
            // captures this function when a row is bound, so it must be set before any setting
            // rows are bound.
            SettingsEventDispatcher dispatcher = new SettingsEventDispatcher(this, 2);
            SettingsPresenter settingsPresenter = this.settingPresenter;
            settingsPresenter.onItemClick = dispatcher;
            // Updates selectedIndex whenever a setting row's focus changes.
            settingsPresenter.selectionHandler = new SettingSelectionHandler(this);
        }
        ViewDataBinding binding2 = this.mainView;
        // mainView was assigned on this or an earlier call. The check throws only if the inflation
        // returned null.
        Intrinsics.checkNotNull(binding2);
        String rootName = StringDecoder.decode("", "");
        View root = binding2.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, rootName);
        showView(root, ViewState.MAIN);
        ViewLiveSettingMainBinding mainBinding = this.mainView;
        if (mainBinding != null) {
            VerticalGridView rvSettingsList = mainBinding.settingsList;
            if (rvSettingsList != null) {
                // Runs after showView so the list is attached before the saved row is selected and
                // focused. For example, selectedIndex 2 refocuses the third setting.
                GridUtils.selectAndFocus(rvSettingsList, this.selectedIndex);
            }
        }
    }

    /**
     * Removes every child first, so the container holds exactly the given page. viewState then
     * records which page that is.
     */
    public final void showView(View view, ViewState state) {
        ((LayoutLiveSettingContainerBinding) this.binding).container.removeAllViews();
        ((LayoutLiveSettingContainerBinding) this.binding).container.addView(view);
        this.viewState = state;
    }

    public final Dialog getDialog() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            return dialog2;
        }
        // This call always throws, so the throw below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException(StringDecoder.decode("", ""));
        throw null;
    }
}
