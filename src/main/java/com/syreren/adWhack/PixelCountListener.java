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
                    CallbackTrackTask hit = new CallbackTrackTask();
                    hit.execute(activity.getBaseContext());
                    DemoTrackTask adtp = new DemoTrackTask();
                    adtp.execute(activity.getBaseContext(), "ADTP");
                    DeviceReportTask hit2 = new DeviceReportTask();
                    hit2.execute(activity.getBaseContext());
                }
            }

            AppGlobals.preferenceHelper.setInstalled(true);
        }
    }
}
