/*
 * Dialog button listener that stores "2" under answer key 31 in the shared answers map, replacing
 * any earlier choice for that key.
 */
package notification;

import android.content.DialogInterface;

import com.syreren.adWhack.AppGlobals;

class ScrollViewOption2Listener implements DialogInterface.OnClickListener{

	final HomeScreen_WithScrollView screen;

	ScrollViewOption2Listener(HomeScreen_WithScrollView s){
		screen = s;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		AppGlobals.answers.put(31, "2");
	}
}
