/*
 * Dialog button listener with an empty onClick, so pressing the button only triggers the dialog's
 * default dismissal.
 */
package notification;

import android.content.DialogInterface;

class ScrollViewNoopClickListener implements DialogInterface.OnClickListener{
	final HomeScreen_WithScrollView screen;

	ScrollViewNoopClickListener(HomeScreen_WithScrollView s){
		screen = s;
	}	
	public void onClick(DialogInterface dialog, int whichButton) {
					
	}
}
