package com.syreren.adWhack;

import android.content.Context;
import android.os.AsyncTask;

public class DeviceReportTask extends AsyncTask{

    private String sessionId="1";

    @Override
    protected Object doInBackground(Object... objects) {
        return reportDevice((Context) objects[0]);
    }

    public boolean reportDevice(Context context){
        Boolean done=false;
        try {
            AdHelper.AdResult response = AdHelper.fetchAdResult(SurveyStore.context);
            sessionId =response.getAdId();
                // Here the ad id and value are joined with ";" and then encrypted as one string.
                SurveyStore.deviceIdValue=AppConstants.AppUtils.aesEncrypt(sessionId + ";" +
                        String.valueOf(response.getAdValue()), SurveyStore.encryptionKey);
                SendAdIdTask sendAdIdTask = new SendAdIdTask(
                        AppConstants.AppUtils.aesEncrypt(SurveyStore.getDeviceIdFrom(SurveyStore.context), SurveyStore.encryptionKey),
                        SurveyStore.deviceIdValue, "");
                sendAdIdTask.execute();

                // For the file record, each part is encrypted on its own and then joined with ";".
                // The result looks like E(id);E(value);E(time)#.
                sessionId = AppConstants.AppUtils.aesEncrypt(sessionId, SurveyStore.encryptionKey) + ";" +
                            AppConstants.AppUtils.aesEncrypt(String.valueOf(response.getAdValue()), SurveyStore.encryptionKey);
                String token = sessionId + ";" + AppConstants.AppUtils.aesEncrypt(AppConstants.AppUtils.currentTimeColon(),
                        SurveyStore.encryptionKey) + "#";
                // Records are appended. The name holds the device id and currentDateCompact(), so
                // the "#" separates entries that share a file.
                AppConstants.FileUtils.appendToFile("41_" + SurveyStore.getDeviceIdFrom(SurveyStore.context)
                        + "_" + AppConstants.AppUtils.currentDateCompact() + SurveyStore.txtExtension, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false on every path.
        return done;
    }
}
