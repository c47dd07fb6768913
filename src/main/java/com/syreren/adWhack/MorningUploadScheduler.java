/*
 * Delegates to NotificationScheduler.scheduleFileUploads with today set to true under
 * AppSettings.requestCode109.
 */
package com.syreren.adWhack;

import android.content.Context;

import notification.AppSettings;

/**
 * Schedules the upload of each file saved today.
 */
public class MorningUploadScheduler {
	public void scheduleUploads(Context context) {
		NotificationScheduler.scheduleFileUploads(context, true, AppSettings.requestCode109);
	}
}
