/*
 * Starts ServiceStandIn, launches Spark under Robolectric, then prints a text picture of every
 * shown window after start-up and after each key named in the keys property. windows() reads the
 * root views from Android's WindowManagerGlobal, and front() picks the topmost one that can take
 * the focus. Both press() and screen() go through front(), so the key and the "takes the keys"
 * marker always name the same window. press() sends the key to that window, then does the focus
 * move or click a window would do itself for a D-pad or Enter key that nobody handled. The service
 * is stopped in finally, even when a key throws.
 */
package org.bitspark.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import service.ServiceStandIn;

/**
 * The start (README): the service stand-in, then Spark under Robolectric; prints what the screen shows
 * after start-up and after each key of -Dkeys (Android key names without KEYCODE_, or text:... to type).
 * As on a device, each key goes to the window in front: a dialog or popup shown over the activity takes it.
 * Run only on demand: mvn -q test -Dtest=StartApp -Dkeys=...
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Started before anything else and stopped in the finally below, whatever happens to the
        // app.
        ServiceStandIn service = Harness.startService();
        try {
            Spark spark = Harness.launch();
            // The condition never holds, so this only lets 1500 ms of start-up work run before the
            // first screen is printed.
            Harness.waitFor(() -> false, 1500);
            System.out.println("== started (service at " + service.baseUrl() + ")\n" + screen(spark));
            String keys = System.getProperty("keys", "");
            // An empty property must give no keys, because "".split(",") yields one empty string,
            // which would be pressed as KEYCODE_; with -Dkeys=DPAD_DOWN,text:abc,ENTER the loop
            // presses three keys, each trimmed of spaces.
            for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
                press(spark, key.trim());
                Harness.waitFor(() -> false, 1500);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the app's own 1.5 s, as on a device
                System.out.println("== after " + key + "\n" + screen(spark));
            }
        } finally {
            service.stop();
        }
    }

    /** The windows shown, in the order they were added: the activity's, then those over it (dialogs, popups). */
    private static List<View> windows() {
        // WindowManagerGlobal is a hidden class, so it is loaded by name through the app's class
        // loader and its singleton is fetched by reflection; its mViews list holds the root view
        // of every window added and not yet removed.
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(Spark.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        // Copied, so that removeIf below leaves the framework's own list untouched.
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(global, "mViews"));
        // Windows still attached but not visible, such as a hidden dialog, are dropped, so they
        // are neither printed nor given keys.
        roots.removeIf(root -> !root.isShown());
        return roots;
    }

    /** The window that takes the keys, as on a device: the topmost one that can take the focus (a popup made
     *  without focus, as the messages popup is, lets them through to the window below). */
    private static View front(Spark spark) {
        List<View> windows = windows();
        // Walks down from the last window added, the one on top; with the activity and a popup
        // made with FLAG_NOT_FOCUSABLE, the popup is skipped and the activity's window is
        // returned.
        for (int i = windows.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams params = windows.get(i).getLayoutParams();
            // A root whose params are not WindowManager.LayoutParams is taken as able to take the
            // focus.
            if (!(params instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return windows.get(i);
            }
        }
        // Reached only when no shown window qualifies, for instance when mViews is empty.
        return spark.getWindow().getDecorView();
    }

    /** The activity's screen, then each window over it, the toast shown since the last screen, and a finish. */
    private static String screen(Spark spark) {
        StringBuilder out = new StringBuilder(Harness.screen(spark));
        View front = front(spark);
        for (View window : windows()) {
            if (window != spark.getWindow().getDecorView()) {
                out.append("-- window over it (").append(window.getClass().getSimpleName())
                        .append(window == front ? ", takes the keys" : "").append(")\n").append(Harness.screen(window));
            }
        }
        // Null when no toast has been shown since the last reset.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("-- toast: ").append(toast).append('\n');
            // Cleared so each toast is printed once, not again with every later screen.
            ShadowToast.reset();
        }
        if (spark.isFinishing()) {
            out.append("-- the app is finishing\n");
        }
        return out.toString();
    }

    private static void press(Spark spark, String key) {
        View window = front(spark);
        // Taken before the key is sent, so the check below can tell whether the app moved the
        // focus itself.
        View focus = window.findFocus();
        // A text: entry replaces the focused field's whole text with what follows the
        // five-character prefix; with no EditText focused, it is dropped without a message.
        if (key.startsWith("text:")) {
            if (focus instanceof EditText) {
                ((EditText) focus).setText(key.substring(5));
            }
            return;
        }
        // DPAD_DOWN becomes KEYCODE_DPAD_DOWN; a name Android does not know gives KEYCODE_UNKNOWN,
        // which is still sent.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        // Only the down event's result counts as handled; the up event is sent so the window sees
        // a whole press.
        boolean handled = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        // Lets the app's posted reactions to the key run before its focus is compared with the one
        // taken before.
        Harness.waitFor(() -> false, 300);
        // the host moves the focus, as a device's window does with an unhandled D-pad key (a text field here
        // reports every D-pad key as handled, where a device's single-line field lets up and down through)
        if (direction != 0 && focus != null && (!handled || focus instanceof EditText) && focus == window.findFocus()) {
            View next = focus.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        } else if (!handled && (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) && focus != null) {
            focus.performClick();
        }
    }
}
