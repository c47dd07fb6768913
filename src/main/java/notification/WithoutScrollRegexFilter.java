/*
 * Input filter that drops an inserted chunk by returning "" unless the whole chunk matches the
 * pattern; accepted chunks pass unchanged. The pattern is tested against the inserted text only,
 * not the full field.
 */
package notification;

import android.text.InputFilter;
import android.text.Spanned;

import com.syreren.adWhack.HomeScreen_WithoutScrollView;

class WithoutScrollRegexFilter implements InputFilter {

	final HomeScreen_WithoutScrollView screen;
	final String pattern;	

	WithoutScrollRegexFilter(HomeScreen_WithoutScrollView s, String p){
		screen = s;
		pattern = p;

	}

	public CharSequence filter(CharSequence s, 
			int start, 
			int end, 
			Spanned dest,
			int dstart, 
			int dend) {

		if (!s.equals("") && !s.toString().matches(pattern) ){
			return "";
		}		
		return s;
	}

}
