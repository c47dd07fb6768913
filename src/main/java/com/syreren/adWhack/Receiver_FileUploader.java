/*
 * Handles alarm broadcasts by the string in the "alarm_message" extra and does nothing while
 * AppSettings.alarmsPending is set. The signal is matched without regard to case: "Demographic"
 * starts a folder upload, "status" submits the encrypted device id, the two date checks run upload
 * schedulers, and any other text goes to FileUploadTask. Network checks guard only the folder and
 * file uploads.
 */
package com.syreren.adWhack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import notification.AppSettings;

public class Receiver_FileUploader extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The global context is set first because the status branch reads it through
		// AppGlobals.context.
		AppGlobals.context = context;
		Log.d("Inside receiver", String.valueOf(AppSettings.alarmsPending));
		if (!AppSettings.alarmsPending) {
			try {
				String notificationSignal = intent
						.getStringExtra("alarm_message");

				Log.d("Inside receiver", notificationSignal);

				if (notificationSignal.equalsIgnoreCase("Demographic")) {
					if (AppSettings.EncryptionUtil.isNetworkAvailable(context)) {
						new AppSettings.FolderUploadTask().execute(context);
					}
				}
				else if (notificationSignal.equalsIgnoreCase("status")) {
					new AdIdSubmitTask(AppSettings.EncryptionUtil.encryptAes(
							AppGlobals.getDeviceIdFrom(AppGlobals.context),
							AppGlobals.encryptionKey), "1", "3").execute();
				}
				// Any other signal is passed as the file argument to FileUploadTask when a network
				// is available.
				else if (notificationSignal.equalsIgnoreCase("prevdatecheck")) {
					new StaleFileScheduler().scheduleUploads(context);
				} else if (notificationSignal
						.equalsIgnoreCase("currentdatecheck")) {
					new MorningUploadScheduler().scheduleUploads(context);
				} else {
					if (AppSettings.EncryptionUtil.isNetworkAvailable(context)) {
						new AppSettings.FileUploadTask().execute(context,
								notificationSignal);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
