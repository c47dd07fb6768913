/*
 * Shows the main layout without a title bar, requesting that feature before the content is set, as
 * Android requires.
 */
package com.syreren.adWhack;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class Notification_activity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

}
