package org.bitspark.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.pptv.android.tv.R;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.player.PlayerConfig;
import service.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartAppSmokeTest {

    @After
    public void cancelRequests() {
        Harness.cancelRequests();
    }
    @Test
    public void startsAndAsksForSignInWithoutAService() {
        Harness.pointAt("http://127.0.0.1:9");
        Spark spark = Harness.launch();
        Harness.waitFor(() -> false, 500);
        assertEquals(PlayerConfig.ERROR_DECODE, spark.viewPager.currentPage);
        System.out.println(Harness.screen(spark));
    }

    @Test
    public void signsInOnTheAccountPageAndReachesHome() throws Exception {
        ServiceStandIn service = Harness.startService();
        try {
            Spark spark = Harness.launch();
            assertTrue(Harness.waitFor(() -> spark.viewPager.currentPage == PlayerConfig.ERROR_DECODE, 5000));
            ((EditText) spark.findViewById(R.id.user_name)).setText("demo");
            ((EditText) spark.findViewById(R.id.user_password)).setText("demo");
            spark.findViewById(R.id.sign_in).performClick();
            // 15: the menu takes the account's services (no favourites tab), and the account page names the user
            assertTrue(Harness.waitFor(() -> spark.collectButton.getVisibility() == View.GONE, 5000));
            assertEquals(View.VISIBLE, spark.homeLayout.getVisibility());
            assertEquals(View.VISIBLE, spark.vodButton.getVisibility());
            assertEquals("demo", spark.userText.getText().toString());
        } finally {
            service.stop();
        }
    }
}
