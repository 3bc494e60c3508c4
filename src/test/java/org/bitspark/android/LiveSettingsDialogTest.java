/*
 * Drives Spark's live settings dialog while no service answers the app. Each choice opens the
 * dialog from the settings button, clicks a setting's label, then an option's label, and checks
 * that the dialog closed. The test checks the player view's resize mode after each of two display
 * modes. It also checks that choosing a subtitle position updates the player state, its flow and
 * the value kept in ConfigUtils.
 */
package org.bitspark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.pptv.android.tv.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.bitspark.android.utils.ConfigUtils;

/** The live settings dialog, opened with the player's settings button. */
@RunWith(RobolectricTestRunner.class)
public class LiveSettingsDialogTest {
    private Spark spark;

    @Test
    public void displayModeChangesTheResizeModeAndTheSubtitlePositionIsSaved() {
        Harness.pointAt("http://127.0.0.1:9");
        spark = Harness.launch();

        choose(R.string.Display_mode, spark.getString(R.string.full_screen));
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, spark.playerView.getResizeMode());
        choose(R.string.Display_mode, spark.getString(R.string.original));
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT, spark.playerView.getResizeMode());

        // The stored value is still the default -1 before the choice, so the 1 read afterwards can
        // only come from the choice.
        assertEquals(-1, (int) ConfigUtils.getInt(-1, ""));
        choose(R.string.Subtitles_Language, spark.getString(R.string.Bottom));
        assertEquals(1, spark.playerState.position);
        assertEquals(1, (int) ConfigUtils.getInt(-1, ""));
        assertEquals(spark.getString(R.string.Bottom), spark.playerState.positionFlow.getValue());
    }

    /** Opens the dialog, picks a setting on its main page, then an option on that setting's page. */
    private void choose(int setting, String option) {
        spark.settingsButton.performClick();
        // Runs 100 ms of looper time so the click's posted work builds and shows the dialog before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = spark.settingsController.getHolder().getSettingsDialog().getDialog();
        click(dialog.getWindow().getDecorView(), spark.getString(setting));
        click(dialog.getWindow().getDecorView(), option);
        assertFalse(dialog.isShowing());
    }

    private static void click(View root, String text) {
        View view = Harness.find(root, text);
        // Climbs from the label to the nearest ancestor that has a click listener, which is the
        // view that acts on the choice.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

}
