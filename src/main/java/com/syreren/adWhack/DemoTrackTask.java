/*
 * Posts a demo event to the same callback page as CallbackTrackTask. Here the source is the given
 * demo name and the other fields are fixed constants instead of fields taken from pendingText. The
 * call runs in the background through doInBackground, which expects a Context and the demo string.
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

public class DemoTrackTask extends AsyncTask {

    String utmSource="";
    String utmKeyword="";
    String utmMedium="";
    String imei="";
    String utmContent="";
    String utmCampaign="";

    @Override
    protected Object doInBackground(Object... objects) {
        return trackDemo((Context) objects[0],(String) objects[1]);
    }

    public boolean trackDemo(Context context, String demo){
        BufferedReader reader = null;
        try {
            // The caller's demo value becomes utm_source, keyword is "0" and medium is "ADDEMO".
            utmSource = URLEncoder.encode(demo, "utf-8");
            utmKeyword = URLEncoder.encode("0", "utf-8");
            utmMedium = URLEncoder.encode("ADDEMO", "utf-8");
            utmContent = URLEncoder.encode("", "utf-8");
            utmCampaign = URLEncoder.encode("", "utf-8");
            // The device id is URL-encoded here, unlike in CallbackTrackTask.
            imei=URLEncoder.encode(AppGlobals.getDeviceIdFrom(context),"utf-8");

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
            // A failed request also reaches the final return true, so callers cannot tell success
            // from failure.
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
                // If the failure came before the reader was assigned, reader is null. The
                // NullPointerException is caught here.
                reader.close();
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }
}
