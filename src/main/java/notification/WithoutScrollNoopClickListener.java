/*
 * Dialog button listener for the non-scrolling screen with an empty onClick, so pressing the
 * button only triggers the dialog's default dismissal.
 */
package notification;

import android.content.DialogInterface;

import com.syreren.adWhack.HomeScreen_WithoutScrollView;

class WithoutScrollNoopClickListener implements DialogInterface.OnClickListener{	
	final HomeScreen_WithoutScrollView screen;

	WithoutScrollNoopClickListener(HomeScreen_WithoutScrollView s){
		screen = s;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		
	}
}
