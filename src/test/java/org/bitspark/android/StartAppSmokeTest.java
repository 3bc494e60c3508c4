package org.bitspark.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.player.PlayerConfig;

@RunWith(RobolectricTestRunner.class)
public class StartAppSmokeTest {
    @Test
    public void startsAndAsksForSignInWithoutAService() {
        Harness.pointAt("http://127.0.0.1:9");
        Spark spark = Harness.launch();
        Harness.waitFor(() -> false, 500);
        assertEquals(PlayerConfig.ERROR_DECODE, spark.viewPager.currentPage);
        System.out.println(Harness.screen(spark));
    }
}
