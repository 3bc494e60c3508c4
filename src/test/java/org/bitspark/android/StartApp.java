package org.bitspark.android;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import service.ServiceStandIn;

/**
 * The start (README): the service stand-in, then Spark under Robolectric; prints what the screen shows
 * after start-up and after each key of -Dkeys (Android key names without KEYCODE_, or text:... to type).
 * Run only on demand: mvn -q test -Dtest=StartApp -Dkeys=...
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {
    @Test
    public void start() throws Exception {
        ServiceStandIn service = Harness.startService();
        try {
            Spark spark = Harness.launch();
            Harness.waitFor(() -> false, 1500);
            System.out.println("== started (service at " + service.baseUrl() + ")\n" + Harness.screen(spark));
            String keys = System.getProperty("keys", "");
            for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
                press(spark, key.trim());
                Harness.waitFor(() -> false, 1500);
                System.out.println("== after " + key + "\n" + Harness.screen(spark));
            }
        } finally {
            service.stop();
        }
    }

    private static void press(Spark spark, String key) {
        View focus = spark.getWindow().getDecorView().findFocus();
        if (key.startsWith("text:")) {
            if (focus instanceof EditText) {
                ((EditText) focus).setText(key.substring(5));
            }
            return;
        }
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        boolean handled = spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        spark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        Harness.waitFor(() -> false, 300);
        // the host moves the focus, as a device's window does with an unhandled D-pad key (a text field here
        // reports every D-pad key as handled, where a device's single-line field lets up and down through)
        if (direction != 0 && focus != null && (!handled || focus instanceof EditText)
                && focus == spark.getWindow().getDecorView().findFocus()) {
            View next = focus.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        } else if (!handled && (code == KeyEvent.KEYCODE_DPAD_CENTER || code == KeyEvent.KEYCODE_ENTER) && focus != null) {
            focus.performClick();
        }
    }
}
