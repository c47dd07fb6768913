/*
 * Keeps a numeric field at or below 100 by dropping the last character whenever the parsed value
 * is over 100. For example, "1000" falls back to "100". Text ending in "." is skipped so a decimal
 * point can be typed before its digits.
 */
package notification;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.syreren.adWhack.HomeScreen_WithoutScrollView;

class WithoutScrollMaxValueWatcher implements TextWatcher {

	final HomeScreen_WithoutScrollView screen;
	final EditText textField;

	WithoutScrollMaxValueWatcher(HomeScreen_WithoutScrollView s, EditText et){
		screen = s;
		textField = et;
	}

	public void afterTextChanged(Editable s) {
		if (!textField.getText().toString().equals(""))
        {
            if (!textField.getText().toString().endsWith("."))
            {
                if (Double.parseDouble(textField.getText().toString()) > 100)
                {
                    // setText fires this watcher again, and each pass trims one more character
                    // until the value is 100 or less.
                    String updatedString = textField.getText().toString().substring(0, textField.getText().length() - 1);
                    textField.setText(updatedString);
                }
            }
        }
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
