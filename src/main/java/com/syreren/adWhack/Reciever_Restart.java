/*
 * After boot, restores scheduling when the EULA was accepted: it sets the pending, test-mode and
 * enabled flags and has NotificationScheduler set up every notification.
 */
package com.syreren.adWhack;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import notification.AppSettings;

public class Reciever_Restart extends BroadcastReceiver {

	String statusText = "";
	String detailText = "";
	String noteText = "";

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onReceive(Context context, Intent intent) {
		try {
			// Both global contexts are set before the preference helper or a scheduler runs.
			AppGlobals.context = context;
			AppSettings.appContext = context;

			String action = intent.getAction();

			// Only boot-completed schedules anything; a null action throws, and the catch absorbs
			// it.
			if (action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
				boolean eulaStatus = AppGlobals.preferenceHelper
						.isEulaAccepted();
				if (eulaStatus) {
					AppSettings.alarmsPending = true;
					AppSettings.isTestMode = false;
					AppGlobals.enabledFlag = true;
					scheduleRestart(context);
				}
			}

			if (action.equalsIgnoreCase(Intent.ACTION_SHUTDOWN)) {
				AppGlobals.preferenceHelper.isEulaAccepted();
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}

	private void scheduleRestart(Context context) {
		NotificationScheduler notificationScheduler = new NotificationScheduler();
		notificationScheduler.scheduleAll(context);
	}
}
