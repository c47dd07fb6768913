package com.syreren.adWhack;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseIdTask extends AsyncTask<String, Integer, JSONObject> {
    JSONObject response;
    int responseId;

    @Override
    protected JSONObject doInBackground(String... params) {

        return fetchResponse(params);
    }

    @Override
    protected void onPostExecute(JSONObject json) {
        saveResponseId(json);
    }

    protected JSONObject fetchResponse(String... params) {
        ApiClient client=new ApiClient();
        try {
            response=client.getResponseId(AppGlobals.getDeviceId());
            Log.d("asdfU","IMEI: "+AppGlobals.getDeviceId());
        }catch (Exception e){
            e.printStackTrace();
        }
        return response;
    }
    protected void saveResponseId(JSONObject response){
        super.onPostExecute(response);
        // the request failed, nothing to store
        if (response == null) {
            return;
        }
        try {
            responseId=response.getJSONArray("Value").getJSONObject(0).getInt("Respid");
            SharedPreferences preferences=AppGlobals.context.getSharedPreferences("responseId",0);
            SharedPreferences.Editor editor=preferences.edit();
            editor.putInt("responseId",responseId);
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
