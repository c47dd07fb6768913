/*
 * Broadcast receiver that reacts to any broadcast it gets. It records in the "surveyValues"
 * preferences that the app is being opened from a notification, then posts a survey notification.
 * Tapping the notification opens the welcome screen with its declared parent stack behind it, and
 * the notification clears itself.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.syreren.adWhack.Activity_WelcomeScreen;
import com.syreren.adWhack.R;

public class SendNotificationBroadcast extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
	    Log.d("Notification Receiver", "Notification receiver called"); 
		// this is called when the broadcast is received
		SharedPreferences settings = context.getSharedPreferences("surveyValues", 0);
		SharedPreferences.Editor editor = settings.edit();
		// The preferences were opened with mode 0, MODE_PRIVATE; commit writes synchronously, so
		// the flag is stored before the notification can be tapped.
		editor.putBoolean("callFromNotification", true);
		editor.commit();
		showSurveyNotification(context);
	}
	void showSurveyNotification(Context context) {
		   NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		   mBuilder.setContentText("Click to start the survey.");
		   mBuilder.setSmallIcon(R.drawable.ic_notification);
		   mBuilder.setContentTitle("New Survey Available!");
		   mBuilder.setAutoCancel(true);
		   mBuilder.setDefaults(Notification.DEFAULT_ALL);
		   Intent resultIntent = new Intent(context, Activity_WelcomeScreen.class);
		   
		   TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		   stackBuilder.addParentStack(Activity_WelcomeScreen.class);
		   // Adds the Intent to the top of the stack
		   stackBuilder.addNextIntent(resultIntent);
		   // Gets a PendingIntent containing the entire back stack
		   PendingIntent resultPendingIntent =
		           stackBuilder.getPendingIntent(
		               0,
		               PendingIntent.FLAG_UPDATE_CURRENT
		           );
		   // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes it on
		   // each broadcast instead of creating a new one.
		   mBuilder.setContentIntent(resultPendingIntent);
		   NotificationManager mNotificationManager =
		       (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		   // mId allows you to update the notification later on.
		   int mId = 1;
		   // The fixed id 1 replaces any survey notification still showing instead of adding
		   // another one.
		   mNotificationManager.notify(mId, mBuilder.build());
		}
}
