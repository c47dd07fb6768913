/*
 * Sends JSON requests to the server and parses the JSON replies. Each public getter builds a body
 * of the form {"interface":"RestAPI","method":name}, adding a nested "parameters" object when it
 * takes an argument. postRequest sends that body to the single handler URL, and readStream turns
 * the reply into a string that the getter then parses. toJsonValue converts argument values into
 * JSON-ready form before they go into "parameters". No state is shared between calls apart from
 * the URL fixed at construction.
 */
package com.syreren.adWhack;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import notification.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request goes to the one endpoint on AppSettings.serverUrl; only the JSON body changes.
 */
public class ApiClient {
    /**
     * Built once from AppSettings.serverUrl when the object is created, so a later change to
     * serverUrl only affects clients created afterwards.
     */
    private final String url;

    public ApiClient() {
        this.url = AppSettings.serverUrl + "/mobjson/Handler1.ashx";
    }

    /**
     * Reads the whole stream as UTF-8 in 4096-char chunks. It returns an empty string if the UTF-8
     * reader cannot be created.
     */
    private static String readStream(InputStream in) throws IOException {
        int len = 0;
        String response = "";
        StringBuilder total = new StringBuilder();
        try {
            InputStreamReader r =
                    new InputStreamReader(in, "UTF-8");
            char[] buff=new char[4096];
            // read returns -1 at end of stream, which ends the loop. A return of 0 appends
            // nothing.
            while (len!= -1) {
                len=r.read(buff);
                if(len>0){
                    total.append(buff, 0, len);
                }

            }
            response = total.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * POSTs the given text as the request body and returns the reply. A failing connection or a
     * non-success status raises IOException to the caller.
     */
    private String postRequest(String postParamsObj) throws IOException {

        URL urlObj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
        con.setRequestMethod("POST");
        // Only the connect phase is limited, to 60 seconds.
        con.setConnectTimeout(60000);
        con.setDoOutput(true);
        con.setDoInput(true);

        try {
            OutputStreamWriter out = new OutputStreamWriter(con.getOutputStream());
            out.write(postParamsObj);
            out.flush();
            out.close();

            // The writer is closed before the input stream is requested, so the whole body has
            // been sent before the reply is read.
            return readStream(con.getInputStream());
        } finally {
            // Runs on success and on exception, so the connection is released either way.
            con.disconnect();
        }
    }

    /**
     * Converts a value for a JSON body. Strings pass through, numbers become their decimal text,
     * dates become formatted text, and collections become arrays converted element by element. Any
     * other object becomes a JSONObject of its getters. A null value throws NullPointerException
     * at getClass().
     */
    private Object toJsonValue(Object value)  {
        if(value.getClass() == String.class)
            return value;

            // A number is sent as text, so 42 becomes "42" rather than a JSON number.
            if(Number.class.isInstance(value))
                return String.valueOf(value);

                // The pattern writes month/day/year, then hour:minute:second, using hh, the
                // 12-hour field.
                if(Date.class.isInstance(value))
                    return (new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", new Locale("en","USA"))).format((Date)value);

                    // Each element goes through toJsonValue again, so nested collections and
                    // objects are converted the same way.
                    if(Collection.class.isInstance(value)) {
                        Collection<?> col = (Collection<?>) value;
                        JSONArray result = new JSONArray();
                        for(Object o: col)
                            result.put(toJsonValue(o));
                            return result;
                    }

                        Map<String, Object> result = new HashMap<String, Object>();
                        JSONObject jObj = null;

                        // Only getters declared on the value's own class are used, and their
                        // modifiers must equal exactly PUBLIC, so static or final getters are
                        // excluded. The key is the name without "get", for example getTitle
                        // becomes "Title". If a getter throws, it is printed and that key is
                        // skipped. If no getter matches, the method returns null.
                        for(Method method: value.getClass().getMethods())
                            if(method.getDeclaringClass() == value.getClass() && method.getModifiers() == Modifier.PUBLIC
                               && method.getName().startsWith("get")){
                                String name = method.getName().substring(3);
                                try {
                                    result.put(name, toJsonValue(method.invoke(value, (Object[]) null)));
                                    // The JSONObject is rebuilt from the whole map after each
                                    // getter, so the last build holds every key collected so far.
                                    jObj = new JSONObject(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            return jObj;
    }

    /**
     * A reply that is not a JSON object throws JSONException from the constructor below. The same
     * holds for every getter here.
     */
    public JSONObject getQuestionData() throws IOException, JSONException {
        JSONObject data = new JSONObject();

        data.put("interface", "RestAPI");
        data.put("method", "getQuestionData");

        String response = postRequest(data.toString());
        return new JSONObject(response);
    }

    public JSONObject getOptionData() throws IOException, JSONException {
        JSONObject data = new JSONObject();

        data.put("interface", "RestAPI");
        data.put("method", "getOptionData");

        String response = postRequest(data.toString());
        return new JSONObject(response);
    }

    /**
     * The page id goes through toJsonValue, so a null id throws before any request is sent.
     */
    public JSONObject getPageData(String pageid) throws IOException, JSONException {
        JSONObject data = new JSONObject();
        JSONObject parameters = new JSONObject();

        data.put("interface", "RestAPI");
        data.put("method", "getPageData");
        parameters.put("pageid", toJsonValue(pageid));
        data.put("parameters", parameters);

        String response = postRequest(data.toString());
        return new JSONObject(response);
    }

    public JSONObject getPages() throws IOException, JSONException {
        JSONObject data = new JSONObject();

        data.put("interface", "RestAPI");
        data.put("method", "getPages");

        String response = postRequest(data.toString());
        return new JSONObject(response);
    }

    public JSONObject getUrlChanged() throws IOException, JSONException {
        JSONObject data = new JSONObject();

        data.put("interface", "RestAPI");
        data.put("method", "getUrlChanged");

        String response = postRequest(data.toString());
        return new JSONObject(response);
    }

    /**
     * Sends the given number under "imeiNo" inside "parameters".
     */
    public JSONObject getResponseId(String imeiNo) throws IOException, JSONException {
        JSONObject data = new JSONObject();
        JSONObject parameters = new JSONObject();

        data.put("interface", "RestAPI");
        data.put("method", "getResponseId");
        parameters.put("imeiNo", toJsonValue(imeiNo));
        data.put("parameters", parameters);

        String response = postRequest(data.toString());
        return new JSONObject(response);
    }


}
