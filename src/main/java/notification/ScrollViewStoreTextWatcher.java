/*
 * Text watcher that copies the field's full text into the screen's email field after every change,
 * so the screen always holds the latest entry, including an empty string when the field is
 * cleared.
 */
package notification;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ScrollViewStoreTextWatcher implements TextWatcher {
	
	final HomeScreen_WithScrollView screen;
	final EditText textField;
		
	ScrollViewStoreTextWatcher(HomeScreen_WithScrollView s, EditText et){
		screen = s;
		textField = et;
	}
	
    public void afterTextChanged(Editable s) {
	    screen.email = textField.getText().toString();
    }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	
    }
    
}
