/*
 * Text watcher that, after each edit, has the screen check the field against the fixed range 15 to
 * 100 through checkAgeRange. Other bounds need a different watcher.
 */
package notification;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ScrollViewRangeWatcher implements TextWatcher {

	final HomeScreen_WithScrollView screen;
	final EditText textField;

	ScrollViewRangeWatcher(HomeScreen_WithScrollView s, EditText et){
		screen = s;
		textField = et;
	}

    public void afterTextChanged(Editable s) {
		screen.checkAgeRange(15,100, textField);


	}

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	
    }
}
