/*
 * Dialog button listener that records the screen's last field id as the last question id, finishes
 * the non-scrolling screen and opens the start activity.
 */
package notification;

import android.content.DialogInterface;
import android.content.Intent;

import com.syreren.adWhack.AppGlobals;
import com.syreren.adWhack.Activity_Start;
import com.syreren.adWhack.HomeScreen_WithoutScrollView;

class WithoutScrollSaveAndStartListener implements DialogInterface.OnClickListener{

	final HomeScreen_WithoutScrollView screen;

	WithoutScrollSaveAndStartListener(HomeScreen_WithoutScrollView s){
		screen = s;
	}

	/**
	 * fieldIds must not be empty, since an empty list makes get(-1) throw before the screen
	 * closes.
	 */
	public void onClick(DialogInterface dialog, int whichButton) {
		//Save first
		AppGlobals.lastQuestionId = screen.fieldIds.get(screen.fieldIds.size()-1);
		//Then Finish
		screen.finish();
		//And open the start screen.
		Intent in = new Intent(screen.getBaseContext(), Activity_Start.class);
		screen.startActivity(in);
	}
}
