package com.syreren.adWhack;

import android.util.Log;

import notification.AppSettings;

import com.syreren.adWhack.DemographicCountListener;

class PixelCountListener implements DemographicCountListener
{
    final Activity_Start activity;

    PixelCountListener(Activity_Start activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCountReceived(int count)
    {
        if (count > 3)
        {
            Log.d("asdfPixel", "count: " + count);
            if(!(AppGlobals.preferenceHelper.isInstalled()) && !(AppGlobals.preferenceHelper.isRegistered()) && AppGlobals.preferenceHelper.getPixelCheck())
            {
                Log.d("asdfPixel", "first if condition");
                if(AppSettings.EncryptionUtil.isNetworkAvailable(activity.getBaseContext()))
                {
                    Log.d("asdfPixel", "second if condition");
                    CallbackTrackTask callbackTrackTask = new CallbackTrackTask();
                    callbackTrackTask.execute(activity.getBaseContext());
                    DemoTrackTask demoTrackTask = new DemoTrackTask();
                    demoTrackTask.execute(activity.getBaseContext(), "ADTP");
                    DeviceReportTask deviceReportTask = new DeviceReportTask();
                    deviceReportTask.execute(activity.getBaseContext());
                }
            }

            AppGlobals.preferenceHelper.setInstalled(true);
        }
    }
}
