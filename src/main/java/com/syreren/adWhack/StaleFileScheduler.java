/*
 * Delegates to NotificationScheduler.scheduleFileUploads with today set to false under
 * AppSettings.requestCode108.
 */
package com.syreren.adWhack;

import android.content.Context;

import notification.AppSettings;

/**
 * Schedules the upload of each saved file from an earlier day.
 */
public class StaleFileScheduler {
	public void scheduleUploads(Context context) {
		NotificationScheduler.scheduleFileUploads(context, false, AppSettings.requestCode108);
	}
}
