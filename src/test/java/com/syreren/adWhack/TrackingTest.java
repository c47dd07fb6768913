package com.syreren.adWhack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import notification.AppSettings;
import notification.SaveDemoTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import stubserver.SurveyStubServer.Request;

public class TrackingTest extends AppTestBase {

    @Test
    public void referrerCampaignIsReportedWithTheDeviceId() throws Exception {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer",
                "utm_source=google&utm_medium=cpc&utm_term=survey&utm_content=banner&utm_campaign=winter"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("google*cpc*survey*banner*winter", AppSettings.pendingText);

        new CallbackTrackTask().execute(app);
        waitFor(() -> !server.received("/Phoenix/callbackurlphoenix.aspx").isEmpty());
        Map<String, String> p = server.received("callbackurlphoenix.aspx").get(0).params;
        assertEquals("google", p.get("utm_source"));
        assertEquals("cpc", p.get("utm_medium"));
        assertEquals("survey", p.get("utm_keyword"));
        assertEquals("banner", p.get("utm_content"));
        assertEquals("winter", p.get("utm_compaign"));
        assertEquals(DEVICE_ID, p.get("imei"));
    }

    @Test
    public void pixelsFireAboveThreePages() throws Exception {
        AppGlobals.stepCount = 4;
        AppGlobals.preferenceHelper.setPixelCheck(true);
        Robolectric.buildActivity(Activity_Start.class).setup();

        waitFor(() -> !server.received("callbackurlphoenix.aspx").isEmpty()
                && !server.received("SaveAdId.aspx").isEmpty());
        // No referrer kept: CallbackTrackTask (run first) sends nothing; this is DemoTrackTask's call.
        assertEquals(1, server.received("callbackurlphoenix.aspx").size());
        Map<String, String> p = server.received("callbackurlphoenix.aspx").get(0).params;
        assertEquals("ADTP", p.get("utm_source"));
        assertEquals("ADDEMO", p.get("utm_medium"));
        assertEquals(DEVICE_ID, p.get("imei"));
        assertTrue(AppGlobals.preferenceHelper.isInstalled());
    }

    @Test
    public void noPixelsAtThreePagesOrOnceInstalled() throws Exception {
        AppGlobals.preferenceHelper.setPixelCheck(true);
        AppGlobals.stepCount = 3;
        Robolectric.buildActivity(Activity_Start.class).setup();
        assertFalse(AppGlobals.preferenceHelper.isInstalled());

        AppGlobals.preferenceHelper.setInstalled(true);
        AppGlobals.stepCount = 5;
        Robolectric.buildActivity(Activity_Start.class).setup();

        // Tasks run one after another: once this one is received, any pixel would have been.
        new DemoSaveTask().execute(app, "marker");
        waitFor(() -> !server.received("SaveDemo.aspx").isEmpty());
        assertTrue(server.received("callbackurlphoenix.aspx").isEmpty());
        assertTrue(server.received("SaveAdId.aspx").isEmpty());
    }

    @Test
    public void demoSavesReachTheServer() throws Exception {
        new DemoSaveTask().execute(app, "some demo text");
        new SaveDemoTask().execute(app, "other demo text");
        waitFor(() -> server.received("SaveDemo.aspx").size() == 2);
        String imei = AppSettings.EncryptionUtil.encryptAes(DEVICE_ID, AppGlobals.encryptionKey);
        String[] texts = {"some demo text", "other demo text"};
        for (int i = 0; i < 2; i++) {
            Request r = server.received("/Phoenix/SaveDemo.aspx").get(i);
            assertEquals(imei, r.params.get("imei"));
            assertEquals(texts[i], r.params.get("resp_demo"));
        }
        server.stop();
        assertFalse(new SaveDemoTask().sendDemoResponse(app, "lost"));
    }

    @Test
    public void notificationScreenShowsItsText() {
        Notification_activity screen = Robolectric.buildActivity(Notification_activity.class).setup().get();
        ViewGroup main = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) main.getChildAt(0);
        assertEquals("You have a new survey waiting.", text.getText().toString());
    }
}
