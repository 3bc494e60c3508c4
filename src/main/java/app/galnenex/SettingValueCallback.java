/*
 * Opens a sub-page of the live settings dialog when an entry on its main page is chosen, by
 * matching the chosen text against the localized Source, Subtitles language and Display mode
 * strings. Each page builder collects its rows and inflates its page once, keeping it on the
 * dialog. It then replaces the rows in the dialog's adapter, tells the dialog which ViewState
 * shows and focuses the selected row. Text that matches no known setting opens nothing.
 */
package app.galnenex;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.GridUtils;
import com.pptv.android.tv.R;

import databinding.LayoutLiveSettingContainerBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.Menu;
import org.bitspark.android.beans.Source;
import org.bitspark.android.beans.SubtitleMenu;

import app.store.ChannelStore;

public final class SettingValueCallback implements Function1 {
    public final int kind;
    public final Object host;

    public SettingValueCallback(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    // kind 0: opens the page of the setting chosen on the main page
    @Override
    public final Object invoke(Object arg) {
        // Only kind 0 does any work; every kind returns Unit.
        switch (this.kind) {
            case 0:
                String name = (String) arg;
                PlayerSettingsController controller = (PlayerSettingsController) this.host;
                Spark spark = controller.player;
                LiveSettingsDialog dialog = controller.getHolder().getSettingsDialog();
                LayoutInflater inflater = LayoutInflater.from(dialog.activity);
                FrameLayout container = ((LayoutLiveSettingContainerBinding) dialog.binding).container;
                // The match is by localized text, so the main page's entries must come from these
                // same string resources.
                if (name.equals(spark.getString(R.string.Source))) {
                    showSources(dialog, spark, name, inflater, container);
                } else if (name.equals(spark.getString(R.string.Subtitles_Language))) {
                    showSubtitles(dialog, spark, name, inflater, container);
                } else if (name.equals(spark.getString(R.string.Display_mode))) {
                    showDisplayModes(dialog, name, inflater, container);
                }
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    // the current channel's sources, the playing one selected
    private static void showSources(LiveSettingsDialog dialog, Spark spark, String name, LayoutInflater inflater, FrameLayout container) {
        ArrayList sources = new ArrayList();
        // Stays 0 when nothing from this channel is playing, so the first source gets the focus.
        // If two addresses match, the later one wins.
        int selected = 0;
        ChannelBean channel = ChannelStore.getInstance().currentChannel;
        // No current channel, or a channel without sources, leaves an empty list, and the page
        // still opens.
        if (channel != null && channel.getSources() != null) {
            List list = channel.getSources();
            for (int i = 0; i < list.size(); i++) {
                String address = ((ChannelBean.SourcesBean) list.get(i)).getAddress();
                boolean playing = address != null && address.equals(spark.playUrl);
                if (playing) {
                    selected = i;
                }
                // Each row is named by the setting's title plus a 1-based number, so the third
                // source reads name + " 3".
                sources.add(new Source(name + " " + (i + 1), playing));
            }
        }
        // This runs on the first opening only; later openings reuse the bound page and its click
        // handler.
        if (dialog.settingsView == null) {
            dialog.settingsView = DataBindingUtil.inflate(inflater, R.layout.settings_page, container, false);
            dialog.settingsView.itemList.setAdapter(dialog.sourceRow);
            dialog.sourcePresenter.onItemClick = new SettingsEventDispatcher(dialog, 1);
        }
        dialog.settingsView.titleView.setText(name);
        GridUtils.replaceItems(dialog.sourceAdapter, sources);
        dialog.showView(dialog.settingsView.getRoot(), ViewState.SOURCE);
        GridUtils.selectAndFocus(dialog.settingsView.itemList, selected);
    }

    // the live subtitle tracks, then the subtitle position (top or bottom)
    private static void showSubtitles(LiveSettingsDialog dialog, Spark spark, String name, LayoutInflater inflater, FrameLayout container) {
        List subtitles = spark.menuState.liveSubtitleMenus;
        int position = spark.playerState.position;
        // The rows are the subtitle tracks, then one heading string, then the position options.
        // With 3 tracks the heading sits at 3 and the options start at 4.
        ArrayList rows = new ArrayList(subtitles);
        rows.add(spark.getString(R.string.subtitle_position));
        // Marks only the option at the player's current position; a position outside the list
        // marks none.
        for (int i = 0; i < dialog.positionOptions.size(); i++) {
            ((Menu) dialog.positionOptions.get(i)).setSelected(i == position);
        }
        rows.addAll(dialog.positionOptions);
        // The fallback is the current position option: with 3 tracks and position 1 this gives 3 +
        // 1 + 1 = 5. A selected track found below replaces it.
        int selected = subtitles.size() + 1 + position;
        for (int i = 0; i < subtitles.size(); i++) {
            if (((SubtitleMenu) subtitles.get(i)).isSelected()) {
                selected = i;
                break;
            }
        }
        // One page and one adapter serve both tracks and positions, so two click handlers are set:
        // dispatcher 3 for track rows and dispatcher 4 for position rows.
        if (dialog.containerView == null) {
            dialog.containerView = DataBindingUtil.inflate(inflater, R.layout.container_page, container, false);
            dialog.containerView.itemList.setAdapter(dialog.rowItem);
            dialog.subtitlePresenter.onItemClick = new SettingsEventDispatcher(dialog, 3);
            dialog.displayPresenter.onItemClick = new SettingsEventDispatcher(dialog, 4);
        }
        dialog.containerView.titleView.setText(name);
        GridUtils.replaceItems(dialog.rowAdapter, rows);
        dialog.showView(dialog.containerView.getRoot(), ViewState.SUBTITLE);
        GridUtils.selectAndFocus(dialog.containerView.itemList, selected);
    }

    // original or full screen
    private static void showDisplayModes(LiveSettingsDialog dialog, String name, LayoutInflater inflater, FrameLayout container) {
        // resizeOptions is shown as it stands. Its own selected flags decide the focused row, the
        // last selected one wins, and the focus falls on 0 if none is selected.
        ArrayList options = dialog.resizeOptions;
        int selected = 0;
        for (int i = 0; i < options.size(); i++) {
            if (((Menu) options.get(i)).isSelected()) {
                selected = i;
            }
        }
        if (dialog.optionsView == null) {
            dialog.optionsView = DataBindingUtil.inflate(inflater, R.layout.options_page, container, false);
            dialog.optionsView.itemList.setAdapter(dialog.menuRow);
            dialog.menuPresenter.onItemClick = new SettingsEventDispatcher(dialog, 0);
        }
        dialog.optionsView.titleView.setText(name);
        GridUtils.replaceItems(dialog.menuAdapter, options);
        dialog.showView(dialog.optionsView.getRoot(), ViewState.DISPLAY);
        GridUtils.selectAndFocus(dialog.optionsView.itemList, selected);
    }
}
