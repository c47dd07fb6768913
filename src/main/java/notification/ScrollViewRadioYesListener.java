/*
 * Radio group listener that shows the screen's key-consuming dialog asking about SIMs in both
 * slots when the newly checked button reads "Yes", ignoring case. Any other choice does nothing.
 */
package notification;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class ScrollViewRadioYesListener implements RadioGroup.OnCheckedChangeListener{
	final HomeScreen_WithScrollView screen;

	ScrollViewRadioYesListener(HomeScreen_WithScrollView s){
		screen = s;
	}

	public void onCheckedChanged(RadioGroup rg, int idd) {

		RadioButton rb = (RadioButton)screen.findViewById(idd);
		String enteredText = rb.getText().toString();

			if (enteredText.equalsIgnoreCase("Yes")){
			String message = "Do you have sim in both the slots";

			screen.showDialogWithKeyListener(message);

		}



	}
}
