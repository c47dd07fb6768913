/*
 * Fetches a URL on a background thread and hands the first line of the response to onResponse on
 * the main thread, which subclasses override to use the text.
 */
package notification;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/*
A utility class that handles server responses.
 */
class UrlFetchTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetch((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onResponse((String) o);
    }

    /**
     * Does nothing by default, so a subclass must override it to receive the response.
     */
    protected void onResponse(String response) {

    }

    protected String fetch(String... urls) {
        StringBuilder sb = new StringBuilder();
        try {
            // Only the first URL passed to execute is fetched.
            URL url = new URL(urls[0]);
            Log.d("asdfU", "url: " + urls[0]);
            URLConnection conn = url.openConnection();

            conn.setDoOutput(true);

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            sb = new StringBuilder();
            try {
                // Only the first line is read, and an empty stream appends the text "null".
                sb.append(reader.readLine());
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // On any failure the builder stays empty, so an empty string is returned.
            e.printStackTrace();
        }
        Log.d("asdf", "response: " + sb.toString());
        return sb.toString();
    }

}
