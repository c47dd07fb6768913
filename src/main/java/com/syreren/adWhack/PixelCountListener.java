package com.syreren.adWhack;

import android.util.Log;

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
            if(!(Globals.preferenceHelper.isInstalled()) && !(Globals.preferenceHelper.isRegistered()) && Globals.preferenceHelper.getPixelCheck())
            {
                Log.d("asdfPixel", "first if condition");
                if(AppUtils.cipher2.isNetworkAvailable(activity.getBaseContext()))
                {
                    Log.d("asdfPixel", "second if condition");
                    FirstPixelTask hit = new FirstPixelTask();
                    hit.execute(activity.getBaseContext());
                    AdTypePixelTask adtp = new AdTypePixelTask();
                    adtp.execute(activity.getBaseContext(), "ADTP");
                    ThirdPixelTask hit2 = new ThirdPixelTask();
                    hit2.execute(activity.getBaseContext());
                }
            }

            Globals.preferenceHelper.setInstalled(true);
        }
    }
}
