/*
 * Dialog key listener that returns true for every key, so the dialog consumes all key presses,
 * including back, and they cannot dismiss it.
 */
package notification;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ScrollViewKeyConsumeListener implements DialogInterface.OnKeyListener{

	final HomeScreen_WithScrollView screen;

	ScrollViewKeyConsumeListener(HomeScreen_WithScrollView s){
		screen = s;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}

}
