/*
 * Fetches the page list and the changed URL data on a background thread through ApiClient, then
 * hands each result to its own callback method on the UI thread.
 */
package com.syreren.adWhack;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class PagesLoadTask extends AsyncTask<Void, Void, JSONObject[]> {

    interface PagesCallback {
        void onPagesLoaded(JSONObject pages) throws JSONException;
        void onUrlChangedLoaded(JSONObject urlChanged) throws JSONException;
    }

    PagesCallback callback = null;
    JSONObject pages, urlChanged;

    PagesLoadTask(PagesCallback mCallBack){
        callback = mCallBack;
        Log.d("asdf", "initializing asynctask");
    }

    @Override
    protected JSONObject[] doInBackground(Void... params) {
        ApiClient mClient = new ApiClient();
        Log.d("asdf","........");
        // getPages runs first. If it throws, getUrlChanged is never called and both results stay
        // null.
        try {
            pages = mClient.getPages();
            urlChanged = mClient.getUrlChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("asdfe45",e.toString());
        }
        // The array order is pages, then urlChanged, matching the indices read in onPostExecute.
        JSONObject[] obj={pages, urlChanged};
        return obj;
    }

    @Override
    protected void onPostExecute(JSONObject[] result) {
        super.onPostExecute(result);
        try {
            Log.d("asdf", "" + result[0]);
            // A failed request or an empty "Value" array is passed on as null. If the pages result
            // lacks "Value", the exception also skips onUrlChangedLoaded.
            if(result[0] != null && result[0].getJSONArray("Value").length()>0) {
                callback.onPagesLoaded(result[0]);
            } else {
                callback.onPagesLoaded(null);
            }
            // A missing "Value" here throws after onPagesLoaded was already called, so only the
            // second callback is skipped.
            if(result[1] != null && result[1].getJSONArray("Value").length()>0) {
                callback.onUrlChangedLoaded(result[1]);
            } else {
                callback.onUrlChangedLoaded(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("asdfe47", e.toString());
        }
    }
}
