/*
 * Dialog button listener that stores "1" under answer key 31 in the shared answers map, replacing
 * any earlier choice for that key.
 */
package notification;

import android.content.DialogInterface;

import com.syreren.adWhack.AppGlobals;

class ScrollViewOption1Listener implements DialogInterface.OnClickListener{

	final HomeScreen_WithScrollView screen;

	ScrollViewOption1Listener(HomeScreen_WithScrollView s){
		screen = s;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		AppGlobals.answers.put(31, "1");
	}
}
