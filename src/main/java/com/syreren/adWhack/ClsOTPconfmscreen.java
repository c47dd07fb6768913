/*
 * Registration screen for the OTP. Another component can reach the live instance through
 * getInstance and push a code into the field with showMessageOnUi. Confirming a non-blank code
 * marks the device registered in preferences, sends RegistrationPingTask and returns to
 * Activity_Start.
 */
package com.syreren.adWhack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

/**
 * Takes the OTP that the panel sends by SMS; confirming it registers the device.
 */
public class ClsOTPconfmscreen extends Activity {

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no screen is
	 * alive.
	 */
	private static ClsOTPconfmscreen instance;
	EditText otpInput;

	public static ClsOTPconfmscreen getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otpscreen);
		otpInput = (EditText) findViewById(R.id.otpInput);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced this one, and only the current owner clears
		// the field.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void showMessageOnUi(final String otp) {
		// Callers may be on a background thread, so the text is set on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				otpInput.setText(otp);
			}
		});
	}

	public void btnConfirm_Click(View v) {
		// Only emptiness after trimming is checked here, and whitespace alone shows the error.
		if (otpInput.getText().toString().trim().equals("")) {
			otpInput.setError("Please enter the OTP");
			return;
		}
		AppGlobals.preferenceHelper.setRegistered(true);
		new RegistrationPingTask().execute(getApplicationContext());
		finish();
		startActivity(new Intent(this, Activity_Start.class));
	}
}
