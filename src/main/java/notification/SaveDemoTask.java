/*
 * Sends one demo answer to the server in a request whose query carries the device id and the
 * response text. The device id is AES-encrypted and Base64-encoded, and both values are
 * URL-encoded. doInBackground expects a Context in params[0] and the response string in params[1].
 * It returns true once the server's response stream opens; the response body is not read.
 */
package notification;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syreren.adWhack.AppGlobals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SaveDemoTask extends AsyncTask {
  String encodedResponse = "";
  String encodedImei = "";
  String status = "1";
  public boolean sendDemoResponse(Context cxt, String demoResponse)
  {
      BufferedReader reader = null;

      try
      {
          String deviceId = AppGlobals.getDeviceIdFrom(cxt);

          // Encryption comes before URL-encoding because the Base64 text can hold +, /, = and line
          // breaks that must be escaped in a query.
          encodedImei = URLEncoder.encode(AppSettings.EncryptionUtil.encryptAes(deviceId, AppGlobals.encryptionKey), "utf-8");

          encodedResponse = URLEncoder.encode(demoResponse, "utf-8");

          String urlString = AppSettings.serverUrl + "/Phoenix/SaveDemo.aspx?imei=" + encodedImei + "&resp_demo=" + encodedResponse;

          URL url = new URL(urlString);
          Log.d("URL", url.toString());
          HttpURLConnection c = (HttpURLConnection) url.openConnection();
          c.setDoOutput(true);

          //Now get the response
          reader = new BufferedReader(new InputStreamReader(c.getInputStream()));
      }
      catch (Exception ex)
      {
          ex.printStackTrace();
          return false;
      }
      finally
      {
          try
          {
              reader.close();
          }
          catch (Exception ex)
          {
              ex.printStackTrace();
          }
      }

      // A status of 400 or above makes getInputStream throw, which ends in the catch and returns
      // false, so reaching here means the server answered without an error status.
      return true;
  }

    @Override
    protected Object doInBackground(Object... params) {
        return sendDemoResponse((Context)params[0], (String)params[1]);
    }
}
