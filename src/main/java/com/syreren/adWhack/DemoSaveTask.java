/*
 * Sends a demo response to the save page together with the encrypted device id, both as query
 * parameters. It runs in the background through doInBackground, which expects a Context and the
 * response string.
 */
package com.syreren.adWhack;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import notification.AppSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DemoSaveTask extends AsyncTask {

    String response ="";
    String imei ="";
    String version ="1";

    @Override
    protected Object doInBackground(Object... objects) {
        return saveDemoResponse((Context) objects[0], (String) objects[1]);
    }

    public boolean saveDemoResponse(Context context,String response){
        BufferedReader reader = null;
        try {
            // The device id is AES-encrypted with AppGlobals.encryptionKey first, then URL-encoded
            // so the ciphertext is safe in a query string.
            imei = URLEncoder.encode(AppSettings.EncryptionUtil.encryptAes(AppGlobals.getDeviceIdFrom(context),
                    AppGlobals.encryptionKey), "utf-8");
            this.response = URLEncoder.encode(response, "utf-8");

            // Defined URL  where to send data
            URL url = new URL(AppSettings.serverUrl + "/Phoenix/SaveDemo.aspx?imei=" + imei + "&" +
                    "resp_demo=" + this.response);
            Log.d("URL", url.toString());

            // Open the connection
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);


            // Get the server response
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            try {
                // reader is null when the failure came before it was assigned. That
                // NullPointerException is caught here.
                reader.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }
}
