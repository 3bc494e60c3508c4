/*
 * Wraps Toast.makeText with the duration placed before the text. The toast comes back unshown, so
 * the caller must call show().
 */
package app.widget;

import android.content.Context;
import android.widget.Toast;

/** The app's toast: text with a duration (Toast.LENGTH_SHORT / LENGTH_LONG). */
public final class ToastHelper {

    public static Toast makeText(Context context, int duration, String text) {
        return Toast.makeText(context, text, duration);
    }
}
