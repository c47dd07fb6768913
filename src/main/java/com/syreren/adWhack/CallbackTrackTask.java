/*
 * Reports install-campaign data to the callback page. The fields come from
 * AppSettings.pendingText, and the device id is added from AppGlobals. The values travel in the
 * query string of a single request, and the reply is read and logged. It runs on a background
 * thread through doInBackground, whose first argument must be a Context.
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

public class CallbackTrackTask extends AsyncTask {

    String utmSource="";
    String utmKeyword="";
    String utmMedium="";
    String imei="";
    String utmContent="";
    String utmCampaign="";

    @Override
    protected Object doInBackground(Object... objects) {
        return trackCallback((Context) objects[0]);
    }

    public boolean trackCallback(Context context){
        BufferedReader reader = null;
        try {
            // pendingText is split on '*' and the pieces are read by position: 0 source, 1 medium,
            // 2 keyword, 3 content, 4 campaign. For example "a*b*c*d*e" gives keyword "c" and
            // medium "b". With fewer than five pieces an index exception is thrown and caught
            // below.
            utmSource = URLEncoder.encode(AppSettings.pendingText.split("\\*")[0], "utf-8");
            utmKeyword = URLEncoder.encode(AppSettings.pendingText.split("\\*")[2], "utf-8");
            utmMedium = URLEncoder.encode(AppSettings.pendingText.split("\\*")[1], "utf-8");
            utmContent = URLEncoder.encode(AppSettings.pendingText.split("\\*")[3], "utf-8");
            utmCampaign = URLEncoder.encode(AppSettings.pendingText.split("\\*")[4], "utf-8");
            // Unlike the utm values, the device id is put into the URL without URL-encoding.
            imei= AppGlobals.getDeviceIdFrom(context);

            // Defined URL  where to send data
            URL url = new URL(AppSettings.serverUrl + "/Phoenix/callbackurlphoenix.aspx?utm_source=" + utmSource + "&utm_keyword=" + utmKeyword +
                    "&utm_medium=" + utmMedium + "&utm_content=" + utmContent + "&utm_compaign=" + utmCampaign + "&imei=" + imei);
            Log.d("URL", url.toString());

            // Open the connection
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);

            // Get the server response
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // Read Server Response
            while((line = reader.readLine()) != null)
            {
                // Append server response in string
                sb.append(line + "\n");
            }

            String text = sb.toString();
            Log.d("Text", text);
            // Both this line and the one after the catch return true, so the result is true
            // whether or not the request succeeded.
            return true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            try
            {
                // If an exception happened before the reader was assigned, reader is null. The
                // resulting NullPointerException is caught and printed here.
                reader.close();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }
}
