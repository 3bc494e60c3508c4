/*
 * Shared activity state held in a ViewModel. The LiveData fields carry values that observers react
 * to, while menus and pages read and write the plain lists and indexes directly. setCurrentVideo,
 * loadSeason and the play methods keep currentVideo, seasons, sources and currentSource
 * consistent. A play request leaves this class as message 80 on Spark's main handler.
 * setCurrentVideo must run first, because loadSeason and indexOfSource rely on currentVideo and
 * the lists it fills.
 */
package app.menu;

import android.os.Bundle;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import org.bitspark.android.Constants;
import org.bitspark.android.Spark;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.beans.EpgBeans;
import org.bitspark.android.beans.SeasonMenu;
import org.bitspark.android.beans.SpeedBean;
import org.bitspark.android.beans.SubtitleMenu;
import org.bitspark.android.beans.VodMenu;

import app.player.PlayType;
import strings.StringDecoder;

/**
 * The activity's shared state: the live channel and its programmes, the VOD item with its seasons and
 * sources, the player menu's lists and their selections, and the live subtitle position.
 */
public final class MenuState extends ViewModel {
    public final MutableLiveData<EpgBeans.EpgBean> currentEpg = new MutableLiveData<>();
    public final MutableLiveData<EpgBeans.EpgBean> nextEpg = new MutableLiveData<>();
    public final MutableLiveData<ChannelBean> currentChannel = new MutableLiveData<>();
    /** 1 while the VOD player menu is open, 0 once it closed. */
    public final MutableLiveData<Integer> menuShown = new MutableLiveData<>();
    /** Where the focus goes next: 0 the player (unless a tab keeps it), 1 the VOD player menu. */
    public final MutableLiveData<Integer> focusTarget = new MutableLiveData<>();
    /** A move off an edge of the VOD page: 1 left of the categories, 2 above the page, 3 back in the titles,
     * 5 left of the groups, 120 right of the categories. */
    public final MutableLiveData<Integer> navigation = new MutableLiveData<>();
    /** The engine's status line. */
    public final MutableLiveData<String> statusText = new MutableLiveData<>();
    /** The live subtitle position chosen in the settings dialog. */
    public final MutableLiveData<String> positionFlow = new MutableLiveData<>();
    public int position;

    public final ArrayList<ChannelBean> channelItems = new ArrayList<>();
    public final ArrayList<SubtitleMenu> subtitleMenus = new ArrayList<>();
    public final ArrayList<SubtitleMenu> audioMenus = new ArrayList<>();
    public final ArrayList<SubtitleMenu> liveSubtitleMenus = new ArrayList<>();
    public final ArrayList<SubtitleMenu> qualities = new ArrayList<>();
    public final ArrayList<SpeedBean> speeds = new ArrayList<>();
    public final ArrayList<SeasonMenu> seasons = new ArrayList<>();
    public final ArrayList<ChannelBean.SourcesBean> sources = new ArrayList<>();
    public final ArrayList<VodMenu> vodMenus = new ArrayList<>();
    public int subtitleIndex;
    public int audioIndex;
    public int qualityIndex;
    public int speedIndex;
    public int seasonIndex;
    public int menuIndex;
    public int selectedIndex;
    public boolean tracksPending = true;

    public ChannelBean currentVideo;
    public ChannelBean.SourcesBean currentSource;
    /**
     * Set to false by setCurrentVideo when the new video has no source to play.
     */
    public boolean canPlay = true;
    public boolean playRequested;
    public PlayType playMode = PlayType.CHANNEL;

    /** Makes a VOD item the current video: its seasons, the first season's sources, the first source. */
    public final void setCurrentVideo(ChannelBean video) {
        currentVideo = video;
        seasons.clear();
        // Seasons are numbered from 1, so a count of 3 gives seasons 1, 2 and 3 at indexes 0 to 2.
        // A count of 0 or less gives no seasons.
        int count = video.getSeasonCount();
        for (int i = 1; i <= count; i++) {
            seasons.add(new SeasonMenu(i));
        }
        seasonIndex = 0;
        loadSeason(0);
        // The current source resets to the first episode of the first season, which drops whatever
        // was chosen for the previous video.
        currentSource = sources.isEmpty() ? null : sources.get(0);
        canPlay = currentSource != null;
    }

    /**
     * Replaces sources with one season's episodes; index is a position in seasons, not a season
     * number.
     */
    public final void loadSeason(int index) {
        sources.clear();
        if (currentVideo == null) {
            return;
        }
        // With one season or none, the video's whole source list is used and index is ignored.
        // With more seasons, index must lie within seasons or get throws.
        if (seasons.size() <= 1) {
            sources.addAll(currentVideo.getSources());
        } else {
            sources.addAll(currentVideo.getSeasonSources(seasons.get(index).getSeason()));
        }
    }

    /**
     * Gives the position of currentSource in the loaded season, or fallback when it is null or
     * belongs to another season.
     */
    public final int indexOfSource(int fallback) {
        int index = sources.indexOf(currentSource);
        return index >= 0 ? index : fallback;
    }

    /** An episode chosen on the series page: it becomes the current source and is handed to the player (80). */
    public final void playSource(int position, ChannelBean channel, List items) {
        // Only currentVideo and currentSource change here; seasons and sources are left as they
        // are.
        currentVideo = channel;
        currentSource = (ChannelBean.SourcesBean) items.get(position);
        sendPlay();
    }

    /** The series page's play button: plays the current source, or the first one. */
    public final void handleClick() {
        // The fallback is the first source of the whole video, not of the loaded season. With no
        // sources, nothing is sent.
        if (currentSource == null && currentVideo != null && !currentVideo.getSources().isEmpty()) {
            currentSource = currentVideo.getSources().get(0);
        }
        if (currentSource != null) {
            sendPlay();
        }
    }

    private void sendPlay() {
        // Marks that a play was asked for; nothing in this class clears it.
        playRequested = true;
        String address = currentSource.getAddress();
        Bundle bundle = new Bundle();
        // Eight entries go into the bundle: the address, chid, level, name, source id as text,
        // subtitle, play mode name and the BSVOD video type.
        bundle.putString(StringDecoder.decode("", ""), address);
        bundle.putInt(StringDecoder.decode("", ""), currentVideo.getChid());
        bundle.putInt(StringDecoder.decode("", ""), currentVideo.getLevel());
        // getName() must not return null here, or this line throws.
        bundle.putString(StringDecoder.decode("", ""), currentVideo.getName().getInit());
        bundle.putString(StringDecoder.decode("", ""), String.valueOf(currentSource.getId()));
        bundle.putString(StringDecoder.decode("", ""), currentSource.getSubTitle());
        bundle.putString(StringDecoder.decode("", ""), playMode.name());
        bundle.putString(StringDecoder.decode("", ""), Constants.VIDEO_TYPE.BSVOD.name());
        // Message.obtain takes a pooled message aimed at the main handler with what set to 80, and
        // the bundle is attached before it is sent.
        Message message = Message.obtain(Spark.mainHandler, 80);
        message.setData(bundle);
        Spark.mainHandler.sendMessage(message);
    }

    /** True while the current video is adult content that has not been unlocked. */
    public final boolean isLocked() {
        // Level 18 and above counts as locked. Once Spark.parentalUnlocked is true, no video is
        // locked.
        return currentVideo != null && currentVideo.getLevel() >= 18 && !Spark.parentalUnlocked;
    }
}
