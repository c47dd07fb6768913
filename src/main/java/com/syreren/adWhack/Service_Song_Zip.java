package com.syreren.adWhack;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import notification.AppSettings;

import ads.AdResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Service_Song_Zip extends Service {

    String adId="";
	 String alarmMessage="";
	public Service_Song_Zip() {
	}
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
    
    
    @Override
    public void onCreate() {
       
    }
    @Override
    public void onDestroy() {
    
       super.onDestroy();
    }
    @Override
    @SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startid) { 
    	AppGlobals.context=getBaseContext();
    	AppSettings.appContext=getBaseContext();
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date windowStartTime = null;
        Date windowEndTime = null;
        Date currentTime=null;

        try {
            currentTime = sdf.parse(sdf.format(new Date()));
            windowStartTime = sdf.parse(AppGlobals.windowStart);
            windowEndTime = sdf.parse(AppGlobals.windowEnd);
            Log.d("current time", String.valueOf(currentTime));
            Log.d("ad time formatted", String.valueOf(windowStartTime));

            if (currentTime.equals(windowStartTime)) {

                alarmMessage = intent.getStringExtra("alarm_message");

                Log.d("Alarm Message",alarmMessage);
                if(alarmMessage.equalsIgnoreCase("AdID")) {
                    Thread thread=new Thread(new ZipRunnableFirst(Service_Song_Zip.this));
                    thread.start();
                }
            }
            else if (currentTime.equals(windowEndTime))
            {

                // if the ad id was already captured at the first alarm, only reset the flag; otherwise capture it now
                // need to check this condition inorder to find that alarm is set for second time or not



                Log.d("status of boolean variable",String.valueOf(AppGlobals.preferenceHelper.isAdIdCaptured()));

                if (AppGlobals.preferenceHelper.isAdIdCaptured())
                {
                    AppGlobals.preferenceHelper.setAdIdCaptured(false);

                }
                else
                {

                    alarmMessage = intent.getStringExtra("alarm_message");

                    if(alarmMessage.equalsIgnoreCase("AdID")) {
                        Thread thread=new Thread(new ZipRunnableSecond(Service_Song_Zip.this));
                        thread.start();
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
    



    final void handleAdResult(AdResult ad, int window) {

        try {
            Log.d("Service","Inside finished");

            if (ad != null) {
                Log.d("Service","Inside finished1");
                adId = ad.getAdId();
                adId = AppSettings.EncryptionUtil.encryptAes(adId + ";" + String.valueOf(ad.getValue()), AppGlobals.encryptionKey);
                Log.d("AdId", adId);


             if(AppSettings.EncryptionUtil.isNetworkAvailable(getBaseContext())) {

                 AdIdSubmitTask adIdSubmitTask=new AdIdSubmitTask(AppSettings.EncryptionUtil.encryptAes(AppGlobals.getDeviceIdFrom(AppGlobals.context),AppGlobals.encryptionKey),adId,"0");
                 adIdSubmitTask.execute();
             }

                if (window==1)
                {
                    AppGlobals.preferenceHelper.setAdIdCaptured(true);
                    Log.d("status of boolean variable in finished",String.valueOf(AppGlobals.preferenceHelper.isAdIdCaptured()));

                }
                else if (window==2)
                {
                    AppGlobals.preferenceHelper.setAdIdCaptured(false);

                }
            }
        } catch (Exception e) {

        }
    }

	@Override
	public boolean onUnbind(Intent intent) 
	{
		stopSelf();
		return super.onUnbind(intent);
	}
}
