/*
 * Shared helpers for the Robolectric tests. They start ServiceStandIn on a fresh copy of
 * stubs/service/data and store its address in the app's service preference. They launch Spark,
 * pump the main looper until a condition holds, cancel OkGo's HTTP calls between tests, and find
 * or list the texts that views show. The preference is what launch reads, so startService or
 * pointAt comes before launch. waitFor and idle run the work that network answers and handlers
 * post to the main looper.
 */
package org.bitspark.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import service.ServiceStandIn;

/** Test host: the service stand-in on a copy of its data, the activity, and the main looper run until a condition. */
public final class Harness {
    private Harness() {
    }

    public static ServiceStandIn startService() throws IOException {
        // Each start works on its own temporary copy, so whatever the service writes never reaches
        // the stub data or a later test's copy.
        Path data = Files.createTempDirectory("service");
        Path from = new File("stubs/service/data").toPath();
        // Files.walk yields a directory before its contents, so each directory already exists when
        // its files are copied in.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        ServiceStandIn service = ServiceStandIn.start(data.toFile(), 0);
        pointAt(service.baseUrl());
        return service;
    }

    /** What a start does: the app's service setting names the given base. */
    public static void pointAt(String base) {
        // commit writes synchronously, so the setting is stored before the activity that reads it
        // is launched.
        RuntimeEnvironment.getApplication().getSharedPreferences(Spark.SERVICE_PREFS, 0).edit()
                .putString(Spark.SERVICE_URL, base).commit();
    }

    public static Spark launch() {
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(Spark.class).setup().get();
    }

    /** Runs the main looper (and lets the network threads answer) until the condition holds; false on timeout. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // Real time bounds the loop while the looper is idled on every pass. The 20 ms sleeps give
        // network threads time to post their answers. The check after the deadline catches an
        // answer that arrived during the last sleep.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller still sees it.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Requests of an app still running must not answer into the next test's app. */
    public static void cancelRequests() {
        okhttp3.OkHttpClient client = com.lzy.okgo.OkGo.getInstance().getOkHttpClient();
        client.dispatcher().cancelAll();
        // Calls already running end asynchronously after cancelAll, so this waits up to two
        // seconds for the running count to reach zero.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0, 2000);
    }

    /** The view showing exactly this text, under the given one. */
    public static View find(View view, String text) {
        // Searches depth-first in child order, so the first exact match wins, and returns null
        // when nothing under the view matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows (views that are shown and not empty), one per line, then the focused view. */
    public static String screen(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    /** The same for one window, by its root view. */
    public static String screen(View root) {
        StringBuilder out = new StringBuilder();
        texts(root, out);
        View focus = root.findFocus();
        out.append("focus: ").append(focus == null ? "none" : describe(focus)).append('\n');
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so a hidden group skips its
        // whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String describe(View view) {
        // A view without an id gets an empty id part: a TextView with no id showing News is
        // described as TextView, two spaces, then the quoted text.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + " " + id + text;
    }
}
