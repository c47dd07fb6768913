/*
 * Receives install referrer broadcasts, parses the referrer string for campaign parameters and
 * stores source, medium, keyword, content and name, joined by "*", in AppSettings.pendingText. The
 * intent is then passed on to the analytics CampaignTrackingReceiver, with or without extras. Any
 * exception is printed and swallowed.
 */
package com.syreren.adWhack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import notification.AppSettings;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.BufferedReader;

public class ReferrerCatcher extends BroadcastReceiver {

	/**
	 * Static, so the last parsed values outlive a single broadcast.
	 */
	private static String referrer = "";
	private static String campaignSource = "";
	private static String campaignMedium = "";
	private static String campaignKeyword = "";
	private static String campaignContent = "";
	private static String campaignName = "";

	String tag = "";
	BufferedReader reader = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				Log.d("REFERRER", "Referer is: " + referrer);
				referrer = extras.getString("referrer");
				if (referrer != null) {
					MapBuilder campaignTracker = new MapBuilder();
					// setCampaignParamsFromUrl fills keys such as "&cs" and "&cm" from the
					// referrer's parameters; with all five present, the stored text reads
					// "source*medium*keyword*content*name".
					campaignTracker.setCampaignParamsFromUrl(referrer);

					campaignSource = campaignTracker.get("&cs");
					campaignMedium = campaignTracker.get("&cm");
					campaignKeyword = campaignTracker.get("&ck");
					campaignContent = campaignTracker.get("&cc");
					campaignName = campaignTracker.get("&cn");

					AppSettings.pendingText = campaignSource
							+ "*" + campaignMedium
							+ "*" + campaignKeyword
							+ "*" + campaignContent
							+ "*" + campaignName;

					Log.d("debug", "" + campaignTracker.get("&cs"));
					Log.d("debug", "" + campaignTracker.get("&cm"));
					Log.d("debug", "" + campaignTracker.get("&ck"));

				}

			}

			new CampaignTrackingReceiver().onReceive(context, intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
