package com.syreren.adWhack;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {
    int receivedCount = 0;
    private static final String TAG = SmsReceiver.class.getSimpleName();

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onReceive(Context context, Intent intent) {
        Log.d("asdfsms", "onreceive");
        //   Retrieve the sms message received
        Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                Object[] pdusObj = (Object[]) bundle.get("pdus");

                for (Object aPdusObj : pdusObj) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
                    String senderNum = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();

                    Log.e(TAG, "Received SMS, Sender: " + senderNum);


                    if (!senderNum.toLowerCase().contains("IMRBIN".toLowerCase()))
                        return;

                    AppGlobals.preferenceHelper.setRespId(String.valueOf(Integer.valueOf(extractCodeAfterDot(message)) / 8 - 3));
                    Log.d("RID",AppGlobals.preferenceHelper.getRespId());
                    String otp = extractOtp(message);
                    if (otp.isEmpty() || !otp.matches("[0-9]+"))
                        return;
                    Log.e(TAG, "OTP received");
                    ClsOTPconfmscreen.getInstance().showMessageOnUi(otp);
                }
            }
        }catch (Exception e){
            Log.e(TAG, "Exception: "+e.getMessage());
        }
    }

    private String extractCodeAfterDot(String smsMessage) {
        int startIndex = smsMessage.indexOf(".");
        String extractedCodeAfterDot = "";
        if (startIndex != -1){
            extractedCodeAfterDot = smsMessage.substring(startIndex + 1, smsMessage.length());
        }
        return extractedCodeAfterDot;
    }
    private String extractOtp(String otpText) {
        String result = "";
        int startIndex = otpText.indexOf(".");
        if (startIndex != -1){
            result = otpText.substring(startIndex - 4, (startIndex - 4) + 4);
        }
        return result;
    }
}
