/*
 * Stand-in for Google Analytics v3 for Android's CampaignTrackingReceiver, which no registry here
 * serves. There is no analytics service to report to, so it takes the broadcast and does nothing.
 */
package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
