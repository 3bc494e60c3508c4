/*
 * Drives sign-in, registration, update checks, service messages and log upload through a launched
 * app. The app talks either to the service Harness starts or to an HttpServer on a free loopback
 * port that gives every request the same answer. Each test begins at the account page through
 * started. Most checks wait on toasts, on static state in AuthManager, UpdateChecker, ConfigUtils
 * and PlayerFlags, or on views of the Spark activity. The After hook cancels requests still in
 * flight once each test ends.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pptv.android.tv.R;
import com.sun.net.httpserver.HttpServer;

import android.view.View;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;


import org.bitspark.android.Harness;
import org.bitspark.android.Spark;
import org.bitspark.android.utils.ConfigUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.player.PlayerConfig;
import app.player.PlayerFlags;
import service.ServiceStandIn;

/** The service calls of AuthManager, ServerCallback, UpdateChecker and MessageCallback, through the running app. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCallsTest {

    @After
    public void cancelRequests() {
        Harness.cancelRequests();
    }

    @Test
    public void signInRefusalsThenSuccessStartsTheLiveFlow() throws Exception {
        ServiceStandIn service = Harness.startService();
        try {
            Spark spark = started();
            refused(spark, "nobody", R.string.no_such_accout_err);
            // authInfo is static and holds the last answer's code: -11 for the unknown account
            // here, -10 for the wrong password below, and 0 after success.
            assertEquals(-11, AuthManager.authInfo.code);
            // the credentials posted stay out of the log file that the app uploads
            File log = new File(spark.getFilesDir(), "xlog/spark.log");
            // The whole log file is searched for the name, which refused also sent as the
            // password.
            assertFalse(new String(Files.readAllBytes(log.toPath())).contains("nobody"));
            // "family" has another password; the hidden keys make the app send the name as the password
            refused(spark, "family", R.string.password_err);
            assertEquals(-10, AuthManager.authInfo.code);
            // the account page's button signs in with its fields
            ((EditText) spark.findViewById(R.id.user_name)).setText("demo");
            ((EditText) spark.findViewById(R.id.user_password)).setText("demo");
            // A click rather than spark.signIn, so the sign-in reads the page's own fields.
            spark.findViewById(R.id.sign_in).performClick();
            // Waits for the whole flow within 10 s: a service token, a channel list and page 0
            // shown.
            assertTrue(Harness.waitFor(() -> AuthManager.authInfo.service != null
                    && AuthManager.authInfo.service.token != null && ChannelGroups.channels != null
                    && spark.viewPager.currentPage == 0, 10000));
            assertEquals(0, AuthManager.authInfo.code);
            // 15: the menu takes the account's services (no favourites tab), and the account page names the user
            assertEquals(View.GONE, spark.collectButton.getVisibility());
            assertEquals("demo", spark.userText.getText().toString());
        } finally {
            service.stop();
        }
    }

    @Test
    public void httpErrorRetriesTheConfiguredHostThenAsksForSignIn() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port. The handler counts requests and answers 500
        // with no body, since -1 means no response body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            calls.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            Harness.pointAt("http://127.0.0.1:" + server.getAddress().getPort());
            Spark spark = started();
            refused(spark, "demo", R.string.login_error_msg);
            // Two calls are made, the first request and one retry to the same configured host,
            // before the login error toast appears.
            assertEquals(2, calls.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void emptyRegistrationAnswerFails() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A 200 answer with an empty body, which registration must treat as a failure.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Harness.pointAt("http://127.0.0.1:" + server.getAddress().getPort());
            Spark spark = started();
            ShadowToast.reset();
            spark.findViewById(R.id.register).performClick();
            assertTrue(Harness.waitFor(() -> ShadowToast.shownToastCount() > 0, 5000));
            // Still reads 0 here, whereas registerButtonRegistersTheDevice expects 2 after a
            // successful registration.
            assertEquals(0, (int) ConfigUtils.getInt(0, PlayerConfig.TAG_PLAYER));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void keptSignInAnswerServesWhenTheServiceIsDown() throws Exception {
        ServiceStandIn service = Harness.startService();
        try {
            // updateInfo is static; clearing it lets the wait below tell this run's update answer
            // from an earlier one.
            UpdateChecker.updateInfo = null;
            Spark first = started();
            first.signIn("demo", "demo");
            // the sign-in flow has run to its end (the update answer)
            assertTrue(Harness.waitFor(() -> UpdateChecker.updateInfo != null, 10000));
        } finally {
            service.stop();
        }
        // a new start knows the service address only: the hidden keys let the answer's code overwrite the
        // stored sign-in type, so it asks for sign-in (10) and the account page signs in again
        Spark again = started();
        // The relaunch starts with no token. A fresh sign-in, made while the service is stopped,
        // still gets one within 5 s with code 0.
        assertNull(AuthManager.authInfo.service.token);
        again.signIn("demo", "demo");
        assertTrue(Harness.waitFor(() -> AuthManager.authInfo.service.token != null, 5000));
        assertEquals(0, AuthManager.authInfo.code);
    }

    @Test
    public void registerButtonRegistersTheDevice() throws Exception {
        ServiceStandIn service = Harness.startService();
        try {
            Spark spark = started();
            // a refused sign-in's answer holds no service addresses: the button registers at the configured one
            refused(spark, "nobody", R.string.no_such_accout_err);
            spark.findViewById(R.id.register).performClick();
            // Read right after the click, without waiting, and it must already be non-empty.
            String name = ConfigUtils.getString(PlayerConfig.TAG_UI, "");
            assertFalse(name.isEmpty());
            // 11 came: ServerCallback stored the registered sign-in type (its name itself is overwritten by the
            // empty password under the same hidden key) and the app asked for sign-in again
            assertTrue(Harness.waitFor(() -> ConfigUtils.getInt(0, PlayerConfig.TAG_PLAYER) == 2, 5000));
            // the service knows the device now: its account (no password) refuses the name as password
            refused(spark, name, R.string.password_err);
        } finally {
            service.stop();
        }
    }

    @Test
    public void updateAnswerIsShownAndAFailureLeavesTheVersion() throws Exception {
        ServiceStandIn service = Harness.startService();
        // Declared outside the try so that the second half can use the activity after the service
        // is stopped.
        Spark spark;
        try {
            UpdateChecker.updateInfo = null;
            spark = started();
            spark.signIn("demo", "demo");
            assertTrue(Harness.waitFor(() -> UpdateChecker.updateInfo != null, 10000));
            assertTrue(UpdateChecker.updateInfo.update);
            assertTrue(Harness.waitFor(() -> spark.settingText.getText().toString().endsWith("-> 1.1.0"), 2000));
            // the tip offers the new version and opens its details (update.json's description and address)
            assertEquals(View.VISIBLE, spark.tipView.getVisibility());
            spark.tipView.performClick();
            assertTrue(spark.tipDialog.isShowing());
            // The dialog must show the description and the download address joined by a newline.
            assertNotNull(Harness.find(spark.tipDialog.getWindow().getDecorView(),
                    "Faster channel switching; catch-up for more channels.\nhttps://downloads.example/tv-1.1.0.apk"));
        } finally {
            service.stop();
        }
        // In the second half the service is down. settingText is cleared and message 50 is sent;
        // the refilled text carries no arrow and updateInfo stays null, so a failed check leaves
        // the version as it was.
        UpdateChecker.updateInfo = null;
        spark.settingText.setText("");
        Spark.handler.sendEmptyMessage(50);
        assertTrue(Harness.waitFor(() -> spark.settingText.getText().length() > 0, 5000));
        assertFalse(spark.settingText.getText().toString().contains("->"));
        assertNull(UpdateChecker.updateInfo);
    }

    @Test
    public void messagesJoinedInThePopupFor20Seconds() throws Exception {
        ServiceStandIn service = Harness.startService();
        try {
            Spark spark = started();
            spark.signIn("demo", "demo");
            // The popup field is polled because the messages arrive with the sign-in flow, which
            // gets up to 10 s.
            assertTrue(Harness.waitFor(() -> spark.messagePopup.popup != null, 10000));
            PopupWindow popup = spark.messagePopup.popup;
            TextView body = popup.getContentView().findViewById(R.id.message_body);
            // Two messages, one per line, in this order.
            assertEquals("Maintenance on Sunday 02:00-03:00: some channels may pause.\n"
                    + "Welcome! Your subscription includes live TV and VOD.", body.getText().toString());
            assertTrue(popup.isShowing());
            // still shown at 19 s, gone at 20 s (the looper's clock also moves a frame's time with each frame drawn,
            // some 0.2 s between the popup's start and this test seeing it: 19.9 s would fail by chance)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
            assertTrue(popup.isShowing());
            // The extra second reaches 20 s, by which point the popup must already have been
            // dismissed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(popup.isShowing());
        } finally {
            service.stop();
        }
    }

    @Test
    public void logUploadNeedsTheLockAndGoesToTheHiddenAddress() throws Exception {
        Harness.pointAt("http://127.0.0.1:9");
        Spark spark = started();
        File log = new File(spark.getFilesDir(), "xlog/spark.log");
        // The line looked for is the log's absolute path after a colon and a space, ending in a
        // newline.
        String note = ": " + log.getAbsolutePath() + "\n";
        try {
            PlayerFlags.isLocked = false;
            refused(spark, "demo", R.string.login_error_msg);
            // While isLocked is false, the failed sign-in must leave no such line in the log.
            assertFalse(new String(Files.readAllBytes(log.toPath())).contains(note));
            // the failed sign-in uploads the log when locked; the upload's address is hidden (""), so the post
            // fails before it leaves the app and ServerCallback kind 2 drops the error
            PlayerFlags.isLocked = true;
            refused(spark, "demo", R.string.login_error_msg);
            assertTrue(new String(Files.readAllBytes(log.toPath())).contains(note));
            // the settings page sends it too, locking the log meanwhile: AuthManager.uploadLog, which sends only
            // while locked, names the file it sends (to android's log; the file is closed meanwhile)
            PlayerFlags.isLocked = false;
            ShadowLog.reset();
            spark.findViewById(R.id.send_log).performClick();
            // isLocked is false again as soon as performClick returns, so the lock is taken and
            // released within the click.
            assertFalse(PlayerFlags.isLocked);
            assertTrue(new String(Files.readAllBytes(log.toPath())).contains("log sent from the settings page"));
            // Android's log under AuthManager.TAG was reset just before the click, so a matching
            // line can only come from this send.
            assertTrue(ShadowLog.getLogsForTag(AuthManager.TAG).stream().anyMatch(line -> line.msg.equals(log.getAbsolutePath())));
        } finally {
            // Restored because isLocked is static and outlives the test.
            PlayerFlags.isLocked = false;
        }
    }

    /** Launches the app and waits for its first state: sign-in needed (10, the account page). */
    private static Spark started() {
        Spark spark = Harness.launch();
        // The current page is compared with PlayerConfig.ERROR_DECODE; the test fails after 5 s
        // without it.
        assertTrue(Harness.waitFor(() -> spark.viewPager.currentPage == PlayerConfig.ERROR_DECODE, 5000));
        return spark;
    }

    /** Signs in on the account page and waits for the refusal's toast. */
    private static void refused(Spark spark, String name, int message) {
        // Resetting first means an older toast with the same text can't satisfy the wait.
        ShadowToast.reset();
        spark.signIn(name, name);
        String text = spark.getString(message);
        // startsWith lets the toast carry more text after the message. String.valueOf turns a
        // missing toast into the text "null" instead of throwing, and the failure message names
        // the expected text.
        assertTrue(text, Harness.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text), 10000));
    }
}
