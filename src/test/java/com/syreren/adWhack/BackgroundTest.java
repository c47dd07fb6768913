package com.syreren.adWhack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import notification.AppSettings;
import notification.SendNotificationBroadcast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.SurveyStubServer.Request;

/**
 * Drives receivers, services and the notification directly and checks their effect through
 * Robolectric's shadows and the stub server's request log.
 */
public class BackgroundTest extends AppTestBase {

    /** The scheduled alarms' intents, as "Target:alarm_message". */
    List<String> alarms() {
        // Entries come from the shadow AlarmManager and include both one-shot and repeating
        // alarms.
        List<String> found = new ArrayList<String>();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            found.add(describe(shadowOf(alarm.operation).getSavedIntent()));
        }
        return found;
    }

    static String describe(Intent intent) {
        // The short class name is cut after its last dot. For example, the status alarm gives
        // "Receiver_FileUploader:status", and an intent without the extra gives
        // "SendNotificationBroadcast:null".
        String target = intent.getComponent().getShortClassName();
        return target.substring(target.lastIndexOf('.') + 1) + ":" + intent.getStringExtra("alarm_message");
    }

    void boot() {
        // Idling the looper after the broadcast lets the boot receiver run before the assertions.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void alarm(String message) {
        // The receiver is called directly with the same extra that scheduleAll puts on its
        // intents.
        new Receiver_FileUploader().onReceive(app, new Intent(app, Receiver_FileUploader.class)
                .putExtra("alarm_message", message));
    }

    File save(String name) throws Exception {
        // This goes through the app's own writer, so the file lands in appFolder.
        AppSettings.StorageUtil.writeTextFile(name, "answers of " + name);
        return new File(appFolder(), name);
    }

    @Test
    public void bootSetsTheAlarmsOnlyOnceTheAgreementIsAccepted() {
        boot();
        assertEquals(new ArrayList<String>(), alarms());

        AppGlobals.preferenceHelper.setEulaAccepted(true);
        boot();
        List<String> set = alarms();
        for (String expected : new String[] {"Receiver_FileUploader:Demographic", "Receiver_FileUploader:status",
                "Receiver_FileUploader:prevdatecheck", "Receiver_FileUploader:currentdatecheck",
                "Service_Song_Zip:AdID", "SendNotificationBroadcast:null"}) {
            assertTrue(expected + " in " + set, set.contains(expected));
        }
        assertEquals(7, set.size());
        assertFalse(AppSettings.alarmsPending);
    }

    @Test
    public void anUploadAlarmSendsTheFileAndMovesItToBackup() throws Exception {
        // The name carries a past date stamp, as the uploader expects.
        File saved = save("2_" + DEVICE_ID + "_01012020.txt");

        // The alarm for a file that does not exist comes first, and it must not add an upload, so
        // exactly one request is expected.
        alarm("no_such_file.txt");
        alarm(saved.getName());
        File backup = new File(appFolder(), "Backup/" + saved.getName());
        waitFor(() -> backup.isFile() && !server.received("UploadFile.aspx").isEmpty());
        assertFalse(saved.exists());
        List<Request> sent = server.received("UploadFile.aspx");
        assertEquals(1, sent.size());
        assertEquals(saved.getName(), sent.get(0).params.get("filename"));
        assertEquals("answers of " + saved.getName(), sent.get(0).body);
    }

    @Test
    public void theStatusAlarmReportsFromAFreshProcess() throws Exception {
        // A null context stands in for a process that no screen has started, and the receiver must
        // set the context itself.
        AppGlobals.context = null;
        alarm("status");
        waitFor(() -> !server.received("SaveAdId.aspx").isEmpty());
        Request sent = server.received("SaveAdId.aspx").get(0);
        // The status report sends adid "1" and type "3", while the AdID service test below expects
        // type "0".
        assertEquals("1", sent.params.get("adid"));
        assertEquals("3", sent.params.get("type"));
        assertEquals(AppSettings.EncryptionUtil.encryptAes(DEVICE_ID, AppGlobals.encryptionKey), sent.params.get("imei"));
    }

    @Test
    public void demographicUploadsTheWholeFolder() throws Exception {
        // Two files with different dates check that "Demographic" uploads everything in the folder
        // regardless of date.
        File first = save("1_" + DEVICE_ID + "_01012020.txt");
        File second = save("2_" + DEVICE_ID + "_02012020.txt");

        alarm("Demographic");
        waitFor(() -> server.received("UploadFile.aspx").size() == 2 && !first.exists() && !second.exists());
        assertTrue(new File(appFolder(), "Backup/" + first.getName()).isFile());
        assertTrue(new File(appFolder(), "Backup/" + second.getName()).isFile());
    }

    @Test
    public void dateChecksScheduleAnUploadForEachMatchingFile() throws Exception {
        String today = AppSettings.EncryptionUtil.getTodayStamp();
        save("1_" + DEVICE_ID + "_" + today + ".txt");
        save("2_" + DEVICE_ID + "_" + today + ".txt");
        save("3_" + DEVICE_ID + "_01012020.txt");

        // While alarmsPending is true, the date check must schedule nothing.
        AppSettings.alarmsPending = true;
        alarm("currentdatecheck");
        assertEquals(new ArrayList<String>(), alarms());

        AppSettings.alarmsPending = false;
        alarm("currentdatecheck");
        // Only the two files carrying today's stamp get an alarm.
        List<String> set = alarms();
        assertEquals(2, set.size());
        assertTrue(set.contains("Receiver_FileUploader:1_" + DEVICE_ID + "_" + today + ".txt"));
        assertTrue(set.contains("Receiver_FileUploader:2_" + DEVICE_ID + "_" + today + ".txt"));

        alarm("prevdatecheck");
        set = alarms();
        // The previous-date check adds the old file's alarm, and the two from before remain,
        // giving 3.
        assertEquals(3, set.size());
        assertTrue(set.contains("Receiver_FileUploader:3_" + DEVICE_ID + "_01012020.txt"));
    }

    @Test
    public void theAdIdAlarmReachesTheServer() throws Exception {
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        // The end of the window a minute later catches a minute that turns during the test.
        AppGlobals.windowStart = hhmm.format(new Date());
        AppGlobals.windowEnd = hhmm.format(new Date(System.currentTimeMillis() + 60000));
        try {
            Robolectric.buildService(Service_Song_Zip.class, new Intent(app, Service_Song_Zip.class)
                    .putExtra("alarm_message", "AdID")).create().startCommand(0, 1);

            waitFor(() -> !server.received("SaveAdId.aspx").isEmpty());
            Request sent = server.received("SaveAdId.aspx").get(0);
            assertEquals("0", sent.params.get("type"));
            assertEquals(AppSettings.EncryptionUtil.encryptAes(DEVICE_ID, AppGlobals.encryptionKey),
                    sent.params.get("imei"));
            assertFalse(sent.params.get("adid").isEmpty());
        } finally {
            // Restored in finally, because these statics would otherwise leak into later tests.
            AppGlobals.windowStart = "10:00";
            AppGlobals.windowEnd = "18:00";
        }
    }

    @Test
    public void theSurveyNotificationOpensTheWelcomeScreen() {
        // The broadcast is delivered straight to the receiver, not through AlarmManager.
        new SendNotificationBroadcast().onReceive(app, new Intent(app, SendNotificationBroadcast.class));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New Survey Available!", shadowOf(shown.get(0)).getContentTitle().toString());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Activity_WelcomeScreen.class.getName(), tap.getComponent().getClassName());
        // The flag tells Activity_WelcomeScreen that it was opened from the notification, so it
        // sets the contexts itself.
        assertTrue(app.getSharedPreferences("surveyValues", 0).getBoolean("callFromNotification", false));
    }
}
