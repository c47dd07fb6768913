/*
 * Shows the start screen and, on every launch, wires the app context into AppGlobals and
 * AppSettings before anything else runs. It then shows the agreement dialog, starts the
 * response-id task and reports the current step count. Alarms are set only when the agreement has
 * already been accepted, so a first launch sets none until a later launch or boot.
 */
package com.syreren.adWhack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import notification.AppSettings;

/**
 * The launcher: asks for the agreement, fetches the response id, reports the pages answered and
 * sets the alarms once the agreement is accepted.
 */
public class Activity_Start extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		// Both contexts must be set before the tasks and PreferenceHelper below run, because they
		// read these statics rather than this activity.
		AppGlobals.context = getApplicationContext();
		AppSettings.appContext = getApplicationContext();

		new EulaDialog(this).showEulaDialog();
		new ResponseIdTask().execute();
		new PixelCountListener(this).onCountReceived(AppGlobals.stepCount);

		if (AppGlobals.preferenceHelper.isEulaAccepted()) {
			new NotificationScheduler().scheduleAll(getApplicationContext());
		}
	}

	public void btnStart_Click(View v) {
		startActivity(new Intent(this, Activity_WelcomeScreen.class));
	}
}
