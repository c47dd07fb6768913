/*
 * Text watcher that stops a number from starting with zero by clearing the field when it holds
 * exactly one character whose value is 0.
 */
package notification;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.syreren.adWhack.HomeScreen_WithoutScrollView;

class WithoutScrollZeroClearWatcher implements TextWatcher {

	final HomeScreen_WithoutScrollView screen;
	final EditText textField;

	WithoutScrollZeroClearWatcher(HomeScreen_WithoutScrollView s, EditText et){
		screen = s;
		textField = et;
	}

	public void afterTextChanged(Editable s) {
		if (!textField.getText().toString().equals("")){
			// The length check runs first, so only a lone "0" is cleared, while "05" or "10" stay
			// as typed.
			if (textField.getText().toString().length() == 1 && (Integer.valueOf(textField.getText().toString()) == 0)){	
				textField.setText("");
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
