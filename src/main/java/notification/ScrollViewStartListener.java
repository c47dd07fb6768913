/*
 * Dialog button listener that finishes the scroll-view screen and then opens the start activity;
 * the activity can still be launched from the finishing screen.
 */
package notification;

import android.content.DialogInterface;
import android.content.Intent;

import com.syreren.adWhack.Activity_Start;

class ScrollViewStartListener implements DialogInterface.OnClickListener{

	final HomeScreen_WithScrollView screen;

	ScrollViewStartListener(HomeScreen_WithScrollView s){
		screen = s;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		screen.finish();
		Intent in = new Intent(screen.getBaseContext(), Activity_Start.class);
		screen.startActivity(in);
	}

}
