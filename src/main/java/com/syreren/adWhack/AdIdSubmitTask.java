/*
 * Sends one GET request to SaveAdId.aspx on the current AppSettings.serverUrl, with the imei, adid
 * and type query parameters, off the main thread. The result is true once the server's reply has
 * been read and false on any exception.
 */
package com.syreren.adWhack;

import android.os.AsyncTask;
import android.util.Log;

import notification.AppSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the encrypted device id, a value (the advertising id or a status) and a type or response
 * id to the server.
 */
public class AdIdSubmitTask extends AsyncTask<Void, Void, Boolean> {

    final String imei;
    final String value;
    final String type;

    public AdIdSubmitTask(String imei, String value, String type) {
        this.imei = imei;
        this.value = value;
        this.type = type;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Each value is URL-encoded as UTF-8, so a value containing "&" or "=" cannot split
            // into extra parameters, and a null value makes encode throw, which yields false.
            URL url = new URL(AppSettings.serverUrl + "/Phoenix/SaveAdId.aspx?imei=" + URLEncoder.encode(imei, "utf-8")
                    + "&adid=" + URLEncoder.encode(value, "utf-8") + "&type=" + URLEncoder.encode(type, "utf-8"));
            Log.d("URL", url.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Opening the input stream is what actually sends the request, and only the first line
            // of the reply is read and then thrown away.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            reader.readLine();
            reader.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
