/*
 * Input filter that drops an inserted chunk by returning "" unless the whole chunk matches the
 * pattern. The pattern is tested against the inserted text only, not the full field content.
 */
package notification;

import android.text.InputFilter;
import android.text.Spanned;

class ScrollViewRegexFilter implements InputFilter {

	final HomeScreen_WithScrollView screen;
	final String pattern;	
	
	ScrollViewRegexFilter(HomeScreen_WithScrollView s, String p){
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
