/*
 * Collects the advertising result, stores an encrypted form of it in AppGlobals and starts
 * AdIdSubmitTask to send it. It then writes an encrypted token to a dated text file named after
 * the device id. It reads everything from AppGlobals.context, not from the Context passed to
 * doInBackground.
 */
package com.syreren.adWhack;

import android.content.Context;
import android.os.AsyncTask;

import notification.AppSettings;
import ads.AdResult;

public class DeviceReportTask extends AsyncTask{

    /**
     * Holds the ad id first, then its encrypted pair. The start value "1" remains only if fetching
     * the ad result fails.
     */
    private String sessionId="1";

    @Override
    protected Object doInBackground(Object... objects) {
        return reportDevice((Context) objects[0]);
    }

    public boolean reportDevice(Context context){
        Boolean done=false;
        try {
            AdResult response = AdHelper.fetchAdResult(AppGlobals.context);
            sessionId =response.getAdId();
                // deviceIdValue must be set before AdIdSubmitTask is built, because it is passed
                // to the task as its second argument.
                AppGlobals.deviceIdValue=AppSettings.EncryptionUtil.encryptAes(sessionId + ";" +
                        String.valueOf(response.getValue()), AppGlobals.encryptionKey);
                AdIdSubmitTask sendAdIdTask = new AdIdSubmitTask(
                        AppSettings.EncryptionUtil.encryptAes(AppGlobals.getDeviceIdFrom(AppGlobals.context), AppGlobals.encryptionKey),
                        AppGlobals.deviceIdValue, "");
                sendAdIdTask.execute();

                // The ad id and the value are encrypted separately here and joined with ';'.
                // Above, they were joined first and then encrypted as one string.
                sessionId = AppSettings.EncryptionUtil.encryptAes(sessionId, AppGlobals.encryptionKey) + ";" +
                            AppSettings.EncryptionUtil.encryptAes(String.valueOf(response.getValue()), AppGlobals.encryptionKey);
                // The token is made of three encrypted parts joined by ';' and ending with '#',
                // the last part being the current time.
                String token = sessionId + ";" + AppSettings.EncryptionUtil.encryptAes(AppSettings.EncryptionUtil.currentTimeColon(),
                        AppGlobals.encryptionKey) + "#";
                // The file name is "41_", the device id, '_', today's stamp and the extension. For
                // example, device "abc" gives "41_abc_" + stamp + extension. Any exception leaves
                // done false.
                done = AppSettings.StorageUtil.writeTextFile("41_" + AppGlobals.getDeviceIdFrom(AppGlobals.context)
                        + "_" + AppSettings.EncryptionUtil.getTodayStamp() + AppGlobals.txtExtension, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True once the record is appended to the file.
        return done;
    }
}
