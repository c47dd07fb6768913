/*
 * Loads option, page and question data on a background thread through ApiClient, then hands all
 * three to the callback on the UI thread.
 */
package com.syreren.adWhack;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class DataLoadTask extends AsyncTask<String, Void, JSONObject[]> {

    interface DataCallback {
        void onDataLoaded(JSONObject optionData, JSONObject questionData, JSONObject pageData) throws IOException, JSONException;
    }

    DataCallback callback = null;
    /**
     * Each field stays null if its request is not reached or fails.
     */
    JSONObject questionData, optionData,pageData;

    DataLoadTask(DataCallback mCallBack){
        callback = mCallBack;
        Log.d("asdf", "initializing asynctask");
    }


    @Override
    protected JSONObject[] doInBackground(String... params) {
        ApiClient mClient = new ApiClient();
        Log.d("asdf","........");
        // The requests run in order: options, then page, then questions. An exception stops the
        // remaining requests, so later fields stay null while earlier ones keep their values.
        try {
            optionData = mClient.getOptionData();
            // params[0] is the page id, so execute must be given at least one string.
            pageData = mClient.getPageData(params[0]);
            questionData = mClient.getQuestionData();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("asdfe48",e.toString());
        }
        // The array order is option, question, page, which matches the index use and the argument
        // order of onDataLoaded.
        JSONObject[] obj={optionData, questionData, pageData};
        return obj;


    }

    @Override
    protected void onPostExecute(JSONObject[] result) {
        super.onPostExecute(result);
        try {
            // Failed requests, or an empty "Value" array in the option data, send nulls for all
            // three, even when the other two loaded. A missing "Value" throws JSONException, so
            // the callback is not called.
            if(result[0] != null && result[1] != null && result[2] != null
                    && result[0].getJSONArray("Value").length()>0) {
                // Exceptions thrown by the callback itself are caught and logged below, not passed
                // on.
                callback.onDataLoaded(result[0],result[1], result[2]);
            } else {
                callback.onDataLoaded(null,null, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("asdfe49", e.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("asdfe50", e.toString());
        }
    }
}
