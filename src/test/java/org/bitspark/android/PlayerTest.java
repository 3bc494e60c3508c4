/*
 * Signs in to ServiceStandIn before each test and points every channel source at one local
 * Matroska file built in memory, so sources differ only by their URI fragment. Tests start the
 * first episode of a series or a live channel through Spark's handler and menu state. They advance
 * the looper clock in 100 ms steps, with short real waits for the player's threads. They check the
 * position and duration texts, the move to the next episode on the exo player or on the
 * Robolectric-shadowed system player, cast requests, the stream engine's service and events, and
 * the VOD menu's entries. Static state on Spark, ChannelGroups and PrefStore is reset around each
 * test because it outlives the activity.
 */
package org.bitspark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.C;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.tvbus.engine.TVService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.binstream.libtvcar.Libtvcar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.channel.ChannelGroups;
import app.store.ChannelStore;
import org.bitspark.android.beans.ChannelBean;
import org.bitspark.android.utils.PrefStore;
import service.ServiceStandIn;
import strings.StringDecoder;

/** The player: live and VOD playback, the end of an episode, casting and the stream engine's events. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private ServiceStandIn service;
    private Spark spark;
    private String stream;

    @Before
    public void signIn() throws Exception {
        service = Harness.startService();
        // Clearing the static map makes the wait below see this sign-in's channel load rather than
        // a map left by an earlier test.
        ChannelGroups.channelsById = null;
        // Both PrefStore flags start false, so no cast state carries over from an earlier test.
        PrefStore.getInstance().connected = PrefStore.getInstance().castEnabled = false;
        spark = Harness.launch();
        spark.signIn("demo", "demo");
        assertTrue(Harness.waitFor(() -> ChannelGroups.channelsById != null, 10000));
        // the stand-in's addresses lead nowhere offline: every stream is a local one-minute file
        File file = File.createTempFile("stream", ".mkv");
        Files.write(file.toPath(), mkv());
        stream = Uri.fromFile(file).toString();
        for (Object channel : ChannelGroups.channels) {
            for (ChannelBean.SourcesBean source : ((ChannelBean) channel).getSources()) {
                // The fragment is the channel's initial name, a space and the source's subtitle,
                // as the expected URI for the first Harbor Lights episode shows. Every source gets
                // the same file.
                source.setAddress(stream + "#" + ((ChannelBean) channel).getName().getInit() + " " + source.getSubTitle());
            }
        }
    }

    @After
    public void stop() {
        Harness.cancelRequests();
        service.stop();
        // playerType and mediaPlayer are static, so they are put back before the next test's
        // activity.
        Spark.playerType = 1;
        Spark.mediaPlayer = null;
    }

    @Test
    public void vodShowsPositionAndDurationAndTheNextEpisodeFollows() {
        playEpisodeOne();
        // Twenty seconds of clock is 200 steps of 100 ms, each with a short real wait.
        advance(20000, () -> false);
        assertEquals("01:00", spark.durationText.getText().toString());
        // The text shows whole seconds, so a difference of up to two seconds from the player's
        // position is allowed.
        assertEquals(spark.exoPlayer.getCurrentPosition() / 1000.0, seconds(spark.positionText.getText()), 2);

        // at the end the next episode is chosen and handed to the player (80)
        ChannelBean.SourcesBean next = spark.menuState.sources.get(1);
        // Playback is 20 of 60 seconds in, so 45 more carry it past the end, where the second
        // source must become current.
        assertTrue(advance(45000, () -> spark.currentItem == next));
        assertSame(next, spark.menuState.currentSource);
    }

    @Test
    public void vodOnTheSystemPlayerShowsPositionAndDurationAndTheNextEpisodeFollows() throws Exception {
        // Decoder type 2 takes effect only once initPlayerSettings applies it, before the episode
        // is played.
        spark.playerSettings.decoderType.setValue(2);
        Spark.initPlayerSettings(spark);
        playEpisodeOne();
        String first = shadowOf(Spark.videoView).getVideoURIString();
        assertEquals(stream + "#Harbor Lights S1E01 Arrival", first);

        // the system player prepares the stream, plays half a minute of it and reports its buffer
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(first);
        mediaPlayer.prepare();
        shadowOf(Spark.videoView).getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(View.GONE, spark.loadingView.getVisibility());
        shadowOf(mediaPlayer).setCurrentPosition(30000);
        // The buffering listener is read from the MediaPlayer's own field because the app set it
        // on the player handed to onPrepared. Calling it refreshes the position, duration and
        // progress.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(mediaPlayer, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(mediaPlayer, 80);
        assertEquals("00:30", spark.positionText.getText().toString());
        assertEquals("01:00", spark.durationText.getText().toString());
        // 30000 of 60000 ms is half, shown as progress 50.
        assertEquals(50, spark.progressBar.getProgress());

        shadowOf(Spark.videoView).getOnCompletionListener().onCompletion(mediaPlayer);
        Harness.idle();
        assertSame(spark.menuState.sources.get(1), spark.currentItem);
    }

    @Test
    public void castRequestReachesTheReceiverWithTitleAndPosition() {
        PrefStore cast = PrefStore.getInstance();
        ChannelStore.getInstance().play(channel(101), Boolean.TRUE, 0, "CHANNELS");
        // One second of clock lets the live channel start before the cast button is pressed.
        advance(1000, () -> false);
        spark.findViewById(R.id.cast_button).performClick();
        Harness.idle();
        MediaLoadRequestData live = cast.session.lastLoadRequest;
        assertEquals("News 24", live.mediaInfo.metadata.getString(""));
        // A live request starts at time 0, and sending it pauses the local player.
        assertEquals(0, live.currentTime);
        assertFalse(spark.exoPlayer.getPlayWhenReady());

        playEpisodeOne();
        advance(20000, () -> false);
        spark.findViewById(R.id.cast_button).performClick();
        Harness.idle();
        MediaLoadRequestData vod = cast.session.lastLoadRequest;
        assertEquals("Harbor Lights S1E01 Arrival", Uri.parse(vod.mediaInfo.contentUrl).getFragment());
        assertFalse(spark.exoPlayer.getPlayWhenReady());
        // A VOD request carries the local position to within 100 ms, and its URI fragment names
        // the episode.
        assertEquals(spark.exoPlayer.getCurrentPosition(), vod.currentTime, 100);
    }

    @Test
    public void engineEventsReachTheActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // Launching starts TVService, the first service the application started.
        assertEquals(TVService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ChannelStore.getInstance().play(channel(101), Boolean.TRUE, 0, "CHANNELS");
        assertTrue(Spark.waitingForPrepare);
        // This is set while waitingForPrepare holds, so the idle below handles it when the
        // engine's events arrive.
        spark.pendingSid = 2; // a channel number typed while the engine prepares
        Harness.idle();
        assertFalse(Spark.waitingForPrepare);
        // the events carry no address: the channel's own plays
        assertEquals(stream + "#Sport One HD", spark.playUrl);
        assertEquals(0.9f, spark.overlayView.getAlpha(), 0.001f);
        // After the idle, channel 102 is current and the typed number has been used up, back to 0.
        assertEquals(102, ChannelStore.getInstance().currentChannel.getChid());
        assertEquals(0, spark.pendingSid);
        assertTrue(advance(5000, spark.exoPlayer::isPlaying));
        assertEquals(stream + "#Sport One HD", spark.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());

        // Releases are counted from their value before the message, so only the release caused by
        // this message is checked.
        int releases = Libtvcar.releases;
        Spark.handler.sendEmptyMessage(9990);
        Harness.idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(TVService.class.getName(), stopped.getComponent().getClassName());
        assertEquals(releases + 1, Libtvcar.releases);
    }

    @Test
    public void eachVodMenuEntryApplies() {
        playEpisodeOne();
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        advance(100, () -> false);
        choose("SUBTITLE", "fr");
        // The French track counts when a selected group's first format has language fr.
        assertTrue(spark.exoPlayer.getCurrentTracks().getGroups().stream()
                .anyMatch(group -> group.isSelected() && "fr".equals(group.getTrackFormat(0).language)));
        choose("SPEED", "1.5x");
        assertEquals(1.5f, spark.exoPlayer.getPlaybackParameters().speed, 0.001f);
        choose("QUALITY", "1080p");
        assertEquals(1080, qualityOverride());
        choose("QUALITY", spark.getString(com.pptv.android.tv.R.string.original));
        // Choosing the original quality removes the video override, so the sum falls back to 0.
        assertEquals(0, qualityOverride());
        choose("SOURCE", "S1E02 The Storm");
        assertSame(spark.menuState.sources.get(1), spark.currentItem);
    }

    /** The height of the video track a quality override asks for, 0 without one. */
    private int qualityOverride() {
        // Sums the first-format heights of all video overrides: one 1080p override gives 1080, and
        // none gives 0.
        return spark.trackSelector.getParameters().overrides.values().stream()
                .filter(o -> o.getType() == C.TRACK_TYPE_VIDEO).mapToInt(o -> o.mediaTrackGroup.getFormat(0).height).sum();
    }

    /** Clicks a VOD menu entry, then one of the options it lists. */
    private void choose(String entry, String option) {
        click(spark.vodMenuList, entry);
        click(spark.optionList, option);
    }

    private static void click(View root, String text) {
        View view = Harness.find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // 200 ms of clock lets the click's posted work and the player react before the next click.
        advance(200, () -> false);
    }


    private static int seconds(CharSequence time) {
        String[] parts = time.toString().split(":");
        // Minutes times 60 plus seconds: 01:00 gives 60 and 00:30 gives 30.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private ChannelBean channel(int chid) {
        // A chid absent from the map gives null.
        return (ChannelBean) ChannelGroups.channelsById.get(chid);
    }

    /** The series page's choice, the first episode of "Harbor Lights" (80), then its stream opened (81). */
    private void playEpisodeOne() {
        ChannelBean video = channel(2001);
        spark.menuState.setCurrentVideo(video);
        spark.menuState.playSource(0, video, spark.menuState.sources);
        Harness.idle();
        assertSame(spark.menuState.sources.get(0), spark.currentItem);
        // The wait ends early once playerType is 0 or the exo player reports an error.
        advance(5000, () -> Spark.playerType == 0 || spark.exoPlayer.getPlayerError() != null);
        Message open = Message.obtain(Spark.handler, 81);
        // The first source's address goes into the message's data under the key that StringDecoder
        // returns.
        open.getData().putString(StringDecoder.decode("", ""), spark.menuState.sources.get(0).getAddress());
        open.sendToTarget();
        Harness.idle();
        // Playback counts as started once the exo player plays, or at once when playerType is 0.
        advance(5000, () -> Spark.playerType == 0 || spark.exoPlayer.isPlaying());
    }

    /** Lets the clock run until the condition holds: the main looper in steps, with time for the player's threads. */
    private static boolean advance(long millis, BooleanSupplier condition) {
        for (long done = 0; done < millis && !condition.getAsBoolean(); done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // With a condition that is always false, waitFor sleeps once for 20 ms and returns,
            // which gives the player's threads real time between looper steps.
            Harness.waitFor(() -> false, 3);
        }
        return condition.getAsBoolean();
    }

    /** A one-minute Matroska stream: 720p and 1080p video, English and French subtitles, no frames. */
    private static byte[] mkv() {
        // Every number is written as a long or double literal, because cat casts any part that is
        // not a byte array, String or Double to Long, and an Integer would fail that cast.
        return cat(el(0x1A45DFA3, el(0x4282, "matroska")),
                el(0x18538067, el(0x1549A966, el(0x2AD7B1, 1000000L), el(0x4489, 60000.0)),
                        el(0x1654AE6B, track(1, 1, "V_MPEG2", "und", el(0xE0, el(0xB0, 1280L), el(0xBA, 720L))),
                                track(2, 1, "V_MPEG2", "und", el(0xE0, el(0xB0, 1920L), el(0xBA, 1080L))),
                                track(3, 17, "S_TEXT/UTF8", "eng"), track(4, 17, "S_TEXT/UTF8", "fre")),
                        el(0x1F43B675, el(0xE7, 0L))));
    }

    private static byte[] track(long number, long type, String codec, String language, Object... more) {
        // number is written into two elements. The elements in more come last, and an empty more
        // adds nothing, since cat of an empty array is empty.
        return el(0xAE, el(0xD7, number), el(0x73C5, number), el(0x83, type), el(0x86, codec), el(0x22B59C, language), cat(more));
    }

    /** An EBML element: its id, its size in eight bytes, then its content. */
    private static byte[] el(long id, Object... content) {
        byte[] body = cat(content);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes the id's bytes from high to low and skips only leading zero bytes: 0x4282 gives
        // 0x42 then 0x82, since write keeps the low eight bits of its argument.
        for (int shift = 24; shift >= 0; shift -= 8) {
            if ((id >> shift) != 0) {
                out.write((int) (id >> shift));
            }
        }
        // The size is the eight big-endian bytes of a long whose top byte is 0x01, the EBML marker
        // for an eight-byte size, with the body length in the lower bytes.
        out.writeBytes(cat(body.length | 0x0100000000000000L, body));
        return out.toByteArray();
    }

    private static byte[] cat(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            // A String is added as getBytes in the platform charset, and a Double as its eight
            // big-endian IEEE bytes.
            out.writeBytes(part instanceof byte[] ? (byte[]) part : part instanceof String ? ((String) part).getBytes()
                    : part instanceof Double ? ByteBuffer.allocate(8).putDouble((Double) part).array()
                    : ByteBuffer.allocate(8).putLong((Long) part).array());
        }
        return out.toByteArray();
    }
}
