package notification;

import com.syreren.adWhack.HomeScreen_WithoutScrollView;
import android.content.DialogInterface;

class WithoutScrollNoopClickListener implements DialogInterface.OnClickListener{	
	final HomeScreen_WithoutScrollView screen;

	WithoutScrollNoopClickListener(HomeScreen_WithoutScrollView s){
		screen = s;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		
	}
}
