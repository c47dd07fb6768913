/*
 * Registers every recurring alarm of the app with AlarmManager, all as RTC_WAKEUP. There are four
 * Receiver_FileUploader broadcasts, two Service_Song_Zip "AdID" starts at the window's edges, and
 * a daily SendNotificationBroadcast. Each alarm has its own request code and FLAG_UPDATE_CURRENT,
 * so calling scheduleAll again replaces the alarms instead of adding copies. nextTime turns an
 * "HH:mm" string into the next future instant. scheduleFileUploads adds one-shot upload alarms,
 * one for each matching saved file.
 */
package com.syreren.adWhack;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import notification.AppSettings;
import notification.SendNotificationBroadcast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Sets the app's alarms: the uploads and status reports, the advertising id at the start and end
 * of the day's window, and the survey notification.
 */
public class NotificationScheduler {

	public void scheduleAll(Context context) {
		// The first demographic upload comes one minute from now and then repeats hourly, while
		// the others below fire daily from their next clock time.
		repeat(context, uploaderIntent(context, "Demographic"), AppSettings.requestCode101, System.currentTimeMillis() + 60000, AlarmManager.INTERVAL_HOUR);
		repeat(context, uploaderIntent(context, "status"), AppSettings.requestCode102, nextTime("09:00"), AlarmManager.INTERVAL_DAY);
		repeat(context, uploaderIntent(context, "prevdatecheck"), AppSettings.requestCode103, nextTime("08:00"), AlarmManager.INTERVAL_DAY);
		repeat(context, uploaderIntent(context, "currentdatecheck"), AppSettings.requestCode104, nextTime("21:00"), AlarmManager.INTERVAL_DAY);

		// One intent serves both window edges, and the request codes 105 and 106 keep the two
		// alarms from replacing each other.
		Intent adId = new Intent(context, Service_Song_Zip.class).putExtra("alarm_message", "AdID");
		alarms(context).setRepeating(AlarmManager.RTC_WAKEUP, nextTime(AppGlobals.windowStart), AlarmManager.INTERVAL_DAY,
				PendingIntent.getService(context, AppSettings.requestCode105, adId, PendingIntent.FLAG_UPDATE_CURRENT));
		alarms(context).setRepeating(AlarmManager.RTC_WAKEUP, nextTime(AppGlobals.windowEnd), AlarmManager.INTERVAL_DAY,
				PendingIntent.getService(context, AppSettings.requestCode106, adId, PendingIntent.FLAG_UPDATE_CURRENT));

		repeat(context, new Intent(context, SendNotificationBroadcast.class), AppSettings.requestCode107, nextTime("12:00"), AlarmManager.INTERVAL_DAY);
		// Cleared only after every alarm above is registered.
		AppSettings.alarmsPending = false;
	}

	static AlarmManager alarms(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	static Intent uploaderIntent(Context context, String message) {
		return new Intent(context, Receiver_FileUploader.class).putExtra("alarm_message", message);
	}

	static void repeat(Context context, Intent intent, int requestCode, long first, long interval) {
		// An alarm with the same request code and an equal intent replaces the earlier one instead
		// of being added beside it.
		alarms(context).setRepeating(AlarmManager.RTC_WAKEUP, first, interval,
				PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/** The next time of day "HH:mm" from now. */
	static long nextTime(String hhmm) {
		Calendar at = Calendar.getInstance();
		try {
			// If parsing fails, "at" keeps the current time, so the result is this minute, already
			// past, pushed to tomorrow.
			at.setTime(new SimpleDateFormat("HH:mm").parse(hhmm));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
		next.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
		next.set(Calendar.SECOND, 0);
		// A time equal to or before now moves to tomorrow. For example, "09:00" asked at 10:30
		// gives 09:00 the next day, and asked at 08:15 it gives 09:00 today.
		if (next.getTimeInMillis() <= System.currentTimeMillis()) {
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		return next.getTimeInMillis();
	}

	/**
	 * An upload alarm for each saved file of the app folder, from today or from earlier days, a
	 * minute apart.
	 */
	static void scheduleFileUploads(Context context, boolean today, int requestCode) {
		File[] files = new File(AppSettings.storageRoot + "/" + AppSettings.appFolderPath).listFiles();
		// listFiles returns null when the folder is missing or unreadable, and then nothing is
		// scheduled.
		if (files == null) {
			return;
		}
		String stamp = "_" + AppSettings.EncryptionUtil.getTodayStamp();
		long at = System.currentTimeMillis();
		for (File file : files) {
			// With today true, only names containing "_" plus today's stamp qualify, and with
			// false only those without it. Folders are skipped.
			if (file.isFile() && file.getName().contains(stamp) == today) {
				// Alarms are spaced one minute apart in folder order: the first file at now + 1
				// min, the second at now + 2 min.
				at += 60000;
				// The file's uri keeps each file's alarm apart.
				Intent intent = uploaderIntent(context, file.getName()).setData(Uri.fromFile(file));
				// These are one-shot alarms, unlike the repeating ones in scheduleAll.
				alarms(context).set(AlarmManager.RTC_WAKEUP, at,
						PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		}
	}
}
