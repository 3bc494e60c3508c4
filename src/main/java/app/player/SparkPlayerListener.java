/*
 * Reacts to the media3 player's events for the player screen and writes the results into its
 * shared state. State changes and errors update lastActiveTime and decide whether to chain to the
 * next item or finish playback. onTracksChanged builds the subtitle and audio menus, picks a
 * preferred entry and stores a TrackSelectionTask. onRenderedFirstFrame then applies that task
 * once. The tracksPending flag in the menu state lets the menu build run again on a later track
 * change while it stays true.
 */
package app.player;

import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import com.pptv.android.tv.R;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;

import org.bitspark.android.Constants.VIDEO_TYPE;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.beans.VodMenu;
import org.bitspark.android.utils.MenuUtils;

import app.store.ChannelStore;
import strings.StringDecoder;

/**
 * Player事件监听器
 */
public final class SparkPlayerListener implements Player.Listener {

    /**
     * Player screen whose fields, views and menu state every callback reads and writes; it is
     * shared, not owned.
     */
    public final Spark spark;

    public SparkPlayerListener(Spark spark) {
        this.spark = spark;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isPlaying);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + playbackState);
        // When a stream ends, a live stream only refreshes lastActiveTime. For the three on-demand
        // types, playback is reset, the player is stopped and the next item is tried.
        if (playbackState == Player.STATE_ENDED) {
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            spark.lastActiveTime = System.currentTimeMillis();
            if (spark.isLive()) {
                spark.lastActiveTime = System.currentTimeMillis();
            } else {
                if (spark.videoType == VIDEO_TYPE.BSPALYBACK || spark.videoType == VIDEO_TYPE.BSVOD || spark.videoType == VIDEO_TYPE.STATIC) {
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + spark.videoType);
                    spark.resetPlayback();
                    spark.player.stop();
                    spark.refreshVodState();
                    // If playNext starts another item, the method returns at once. This skips
                    // finishPlayback and the state refresh and loading-check steps below.
                    if (Spark.playNext(spark, spark.currentItem)) return;
                    spark.finishPlayback(true);
                }

            }
        }
        // For on-demand types the VOD state is refreshed on every state change, not only at the
        // end.
        if (spark.videoType == VIDEO_TYPE.BSPALYBACK || spark.videoType == VIDEO_TYPE.BSVOD || spark.videoType == VIDEO_TYPE.STATIC) {
            spark.refreshVodState();
        }
        if (spark.player.getPlayWhenReady()) {
            Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + spark.isLive() + StringDecoder.decode("", "") + spark.firstFrameRendered);
            // The loading check is scheduled with 5000 only for non-live playback that wants to
            // play, has not shown a first frame and is not in speed-adjust mode.
            // onRenderedFirstFrame sets firstFrameRendered, which stops later state changes from
            // scheduling it again.
            if (!spark.isLive() && !spark.firstFrameRendered && !Spark.speedAdjust) {
                spark.scheduleLoadingCheck(5000);
            }
        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {

    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + error);
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + Arrays.toString(error.getStackTrace()));
        // Falls back to 0 when no playback position has been recorded, so the log never reads a
        // null holder.
        long vodCurrentPosition = spark.playbackPosition != null ? spark.playbackPosition.position : 0;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + vodCurrentPosition);
        // Renderer errors show one fixed message with type 1. Any other type is handled below, by
        // video type.
        ExoPlaybackException exoPlaybackException = (ExoPlaybackException) error;
        if (exoPlaybackException.type == ExoPlaybackException.TYPE_RENDERER) {
            Spark.showMessage(1, StringDecoder.decode("", ""));
        } else {
            String message = error.toString();
            if (spark.videoType == VIDEO_TYPE.STATIC) {
                // For static media, the text after the last colon is kept. If that tail is shorter
                // than 20 characters, the text after the colon before it is kept instead. For
                // example, "X: Source error: 404" has the tail " 404", so it becomes "Source
                // error: 404".
                int index = message.lastIndexOf(':');
                if (index != -1) {
                    String tail = message.substring(index + 1);
                    if (tail.length() < 20) {
                        int i = message.substring(0, index).lastIndexOf(':');
                        if (i != -1) {
                            message = message.substring(i + 1).trim();
                        } else {
                            message = tail;
                        }
                    } else {
                        message = tail;
                    }
                }
                // Anything still longer than 20 characters is cut to its last 20, so the toast
                // stays short.
                if (message.length() > 20) {
                    message = message.substring(message.length() - 20);
                }
                Spark.showMessage(1, StringDecoder.decode("", "") + message);
            } else {
                // Other types show nothing and set lastActiveTime 4000 ahead of the current time.
                spark.lastActiveTime = System.currentTimeMillis() + 4000;
            }
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        long vodCurrentPosition = spark.playbackPosition != null ? spark.playbackPosition.position : 0;
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + vodCurrentPosition);
        // These flags tell onPlaybackStateChanged that a frame has shown, so the loading check
        // stops being scheduled.
        spark.firstFrameRendered = true;
        spark.lastActiveTime = System.currentTimeMillis();
        // In speed-adjust mode the speed is set to 0.9 as soon as the first frame renders.
        if (Spark.speedAdjust) spark.setPlaybackSpeed(0.9f);
        spark.loadingView.setVisibility(View.GONE);
        spark.updateInfoBar();
        // 应用待处理的字幕选择
        TrackSelectionTask task = spark.trackSelectionTask;
        // Mode 0 selects from the VOD subtitle list; any other mode selects from the live list.
        // Each path first resets the subtitle track, then selects by the stored index.
        if (task != null) {
            switch (task.mode) {
                case 0:
                    task.spark.resetSubtitleTrack();
                    task.spark.selectSubtitle(task.index, task.spark.menuState.subtitleMenus);
                    break;
                default:
                    task.spark.resetSubtitleTrack();
                    task.spark.selectSubtitle(task.index, task.spark.menuState.liveSubtitleMenus);
                    break;
            }
            // The task is cleared after use, so it runs at most once per build in onTracksChanged.
            spark.trackSelectionTask = null;
        }
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + shuffleModeEnabled);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + reason);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + spark.menuState.tracksPending + StringDecoder.decode("", "") + spark.isLive());
        // 第一次进入时 字幕和音轨需要处理  check if has tracks
        if (spark.menuState.tracksPending) {
            if (spark.isLive()) {
                // The do-while(false) loop is a block that break can leave early, skipping the
                // rest of the build when there is no channel or no track info.
                do {
                    // Live menus are rebuilt only for player type 1. For other types the list is
                    // left as it is, and the pending flag clears only if that list already has
                    // entries.
                    if (Spark.playerType == 1) {
                        final ChannelBean itemChannel = ChannelStore.getInstance().currentChannel;
                        if (itemChannel == null) {
                            break;
                        }
                        int chid = itemChannel.getChid();
                        // This is the language saved for the channel, looked up by its id as a
                        // string key. It may be absent, and then only the default language rule
                        // below applies.
                        String lang = (String) ChannelStore.getInstance().subtitleLanguages.get(String.valueOf(chid));    // 当前频道上次播放保存的语言
                        spark.menuState.liveSubtitleMenus.clear();
                        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = spark.trackSelector.getCurrentMappedTrackInfo();
                        if (mappedTrackInfo == null) {
                            break;
                        }
                        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                                Spark.collectTracks(i, mappedTrackInfo, spark.menuState.liveSubtitleMenus);
                            }
                        }
                        // A value of -1 means nothing has been chosen yet. A close entry is added
                        // only when real tracks were found, so with two tracks found, index 2 is
                        // close.
                        int id = -1;
                        if (!spark.menuState.liveSubtitleMenus.isEmpty()) {
                            String close = spark.getResources().getString(R.string.close);
                            SubtitleMenu closeMenu = new SubtitleMenu(close, close, 0, 0, 0, false);
                            spark.menuState.liveSubtitleMenus.add(closeMenu);
                            // A saved value equal to the close label selects the close entry and
                            // resets the subtitle track now. Otherwise the saved language is
                            // matched case-insensitively against each entry.
                            if (!TextUtils.isEmpty(lang)) {
                                if (lang.equals(closeMenu.getLanguage()) && lang.equals(spark.getString(R.string.close))) {
                                    spark.resetSubtitleTrack();
                                    id = spark.menuState.liveSubtitleMenus.size() - 1;
                                } else {
                                    for (int j = 0; j < spark.menuState.liveSubtitleMenus.size(); j++) {
                                        if (lang.equalsIgnoreCase(((SubtitleMenu) spark.menuState.liveSubtitleMenus.get(j)).getLanguage())) {
                                            id = j;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        /* If not matched, set default language */
                        if (!spark.menuState.liveSubtitleMenus.isEmpty() && id == -1) {
                            // If nothing matched, the default language is tried. An empty default
                            // picks the last entry, the close entry; otherwise indexOfLanguage
                            // decides the index.
                            lang = PlayerFlags.defaultSubtitleLanguage;
                            if (TextUtils.isEmpty(lang)) {
                                id = spark.menuState.liveSubtitleMenus.size() - 1;
                            } else {
                                // 从显示列表中匹配默认语言
                                id = MenuUtils.indexOfLanguage(spark.menuState.liveSubtitleMenus, lang);
                            }
                        }
                        // Exactly the entry at id is marked selected. With id -1, every entry is
                        // unmarked.
                        for (int i = 0; i < spark.menuState.liveSubtitleMenus.size(); i++) {
                            ((SubtitleMenu) spark.menuState.liveSubtitleMenus.get(i)).setSelected(i == id);
                        }
                        spark.menuState.subtitleIndex = id;
                        // The live choice is stored with mode 1 and applied after the first frame
                        // renders.
                        spark.trackSelectionTask = new TrackSelectionTask(spark, id, 1);
                    }
                    Log.i(spark.logTag, StringDecoder.decode("", "") + spark.menuState.liveSubtitleMenus.size());
                } while (false);
                // An empty live list keeps tracksPending true, so the build runs again on the next
                // track change.
                if (!spark.menuState.liveSubtitleMenus.isEmpty()) {
                    spark.menuState.tracksPending = false;
                }
            } else {
                // The flag is cleared up front, and the steps below set it back to true when
                // tracks are missing.
                spark.menuState.tracksPending = false;
                spark.menuState.subtitleMenus.clear();
                spark.menuState.audioMenus.clear();
                // Track menus are filled only for player type 1. Other types get empty lists and
                // both menu entries disabled.
                boolean hasTrack = Spark.playerType == 1;
                // 没有轨道信息时跳过菜单更新
                do {
                    boolean subtitleNull;
                    if (hasTrack) {
                        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = spark.trackSelector.getCurrentMappedTrackInfo();
                        // Without mapped track info, the build is marked pending again and
                        // skipped. updateTrackMenus still runs on the empty lists.
                        if (mappedTrackInfo == null) {
                            spark.menuState.tracksPending = true;
                            break;
                        }
                        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                            if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                                Spark.collectTracks(i, mappedTrackInfo, spark.menuState.subtitleMenus);
                            } else if (mappedTrackInfo.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                                Spark.collectTracks(i, mappedTrackInfo, spark.menuState.audioMenus);
                            }
                        }
                        // A close entry is added only when subtitles exist, so its index equals
                        // the number of real tracks.
                        subtitleNull = spark.menuState.subtitleMenus.isEmpty();
                        if (!subtitleNull) {
                            String close = spark.getResources().getString(R.string.close);
                            spark.menuState.subtitleMenus.add(new SubtitleMenu(close, close, 0, 0, 0, false));
                        }
                        spark.subtitleAdapter.setItems(spark.menuState.subtitleMenus);
                        spark.audioAdapter.setItems(spark.menuState.audioMenus);
                        // An empty default subtitle language selects the last entry, the close
                        // entry. With no subtitles at all, size 0 minus 1 gives -1.
                        String lang = PlayerFlags.defaultSubtitleLanguage;
                        int id;
                        if (TextUtils.isEmpty(lang)) {
                            id = spark.menuState.subtitleMenus.size() - 1;
                        } else {
                            id = MenuUtils.indexOfLanguage(spark.menuState.subtitleMenus, lang);
                        }
                        spark.menuState.subtitleIndex = id;
                        spark.subtitleAdapter.selectedPosition = id;
                        // The audio index comes only from the default audio language, with no
                        // close entry. Its result is stored in both the menu state and the
                        // adapter.
                        id = MenuUtils.indexOfLanguage(spark.menuState.audioMenus, PlayerFlags.defaultAudioLanguage);
                        spark.menuState.audioIndex = id;
                        spark.audioAdapter.selectedPosition = id;
                        // A subtitle task with mode 0 is queued only when subtitles exist, for
                        // onRenderedFirstFrame to apply.
                        if (!subtitleNull) spark.trackSelectionTask = new TrackSelectionTask(spark, spark.menuState.subtitleIndex, 0);
                    } else {
                        spark.subtitleAdapter.setItems(spark.menuState.subtitleMenus);
                        spark.audioAdapter.setItems(spark.menuState.audioMenus);
                        subtitleNull = false;
                    }
                    // With no subtitles the build stays pending. The subtitle item at index 2 and
                    // the audio item at index 1 are enabled only when their lists have entries and
                    // track info was used.
                    if (subtitleNull) spark.menuState.tracksPending = true;
                    ((VodMenu) spark.menuState.vodMenus.get(2)).setEnable(!subtitleNull && hasTrack);
                    ((VodMenu) spark.menuState.vodMenus.get(1)).setEnable(!spark.menuState.audioMenus.isEmpty() && hasTrack);
                    Log.i(spark.logTag, StringDecoder.decode("", "") + spark.menuState.subtitleMenus.size());
                    Log.i(spark.logTag, StringDecoder.decode("", "") + spark.menuState.audioMenus.size());
                } while (false);
                spark.updateTrackMenus();
                // Finding either audio or subtitle entries clears pending again. An audio-only
                // stream therefore does not retry the subtitle search.
                if (!spark.menuState.audioMenus.isEmpty() || !spark.menuState.subtitleMenus.isEmpty()) {
                    spark.menuState.tracksPending = false;
                }
            }
        }
    }
}
