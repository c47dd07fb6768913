/*
 * Fetches the advertising result and, when the network is available, starts AdIdSubmitTask. It
 * sends the encrypted device id, the encrypted ad id and a value derived from the stored response
 * id.
 */
package com.syreren.adWhack;

import android.content.Context;
import android.os.AsyncTask;

import notification.AppSettings;
import ads.AdResult;

public class RegistrationPingTask extends AsyncTask {

    String utmSource = "";
    String utmKeyword = "";
    String utmMedium = "";
    String utmContent = "";
    String utmCampaign = "";
    String imei = "";

    @Override
    protected Object doInBackground(Object... objects) {
        return sendIfRegistered((Context) objects[0]);
    }

    public boolean sendIfRegistered(Context context) {
        Boolean done = false;
        try {
            // The ad result is fetched before the network check, so it is fetched even when
            // offline.
            AdResult response = AdHelper.fetchAdResult(AppGlobals.context);

            if (AppSettings.EncryptionUtil.isNetworkAvailable(AppGlobals.context)) {
                // The stored id is parsed, increased by 3 and multiplied by 8, so "5" gives
                // (5+3)*8 = 64. A non-numeric id throws NumberFormatException, which is caught
                // below.
                String respId = String.valueOf((Integer.valueOf( AppGlobals.preferenceHelper.getRespId())+3)*8);
                AdIdSubmitTask sendAdIdTask = new AdIdSubmitTask(
                        AppSettings.EncryptionUtil.encryptAes(AppGlobals.getDeviceIdFrom(AppGlobals.context), AppGlobals.encryptionKey),
                        AppSettings.EncryptionUtil.encryptAes(response.getAdId(), AppGlobals.encryptionKey),
                        respId);
                sendAdIdTask.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // done is never reassigned, so this returns false in every case.
        return done;
    }
}
