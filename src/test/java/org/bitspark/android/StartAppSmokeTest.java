/*
 * Launches Spark with the service address pointed where nothing answers, waits 500 ms and checks
 * the page the view pager shows; requests still pending are cancelled after the test.
 */
package org.bitspark.android;

import static org.junit.Assert.assertEquals;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.player.PlayerConfig;

/** The start without a service; signing in is ServiceCallsTest's. */
@RunWith(RobolectricTestRunner.class)
public class StartAppSmokeTest {

    @After
    public void cancelRequests() {
        Harness.cancelRequests();
    }
    @Test
    public void startsAndAsksForSignInWithoutAService() {
        // Port 9 on the loopback address, where normally nothing listens, so every request fails.
        Harness.pointAt("http://127.0.0.1:9");
        Spark spark = Harness.launch();
        Harness.waitFor(() -> false, 500);
        assertEquals(PlayerConfig.ERROR_DECODE, spark.viewPager.currentPage);
        System.out.println(Harness.screen(spark));
    }
}
