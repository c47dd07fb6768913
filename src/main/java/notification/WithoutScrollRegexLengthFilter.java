/*
 * Puts a pattern check in front of a length limit. A chunk that does not fully match is dropped. A
 * matching chunk then goes through LengthFilter, which cuts the insertion so the field never
 * exceeds max characters.
 */
package notification;

import android.text.InputFilter;
import android.text.Spanned;

import com.syreren.adWhack.HomeScreen_WithoutScrollView;

class WithoutScrollRegexLengthFilter extends InputFilter.LengthFilter{

	final HomeScreen_WithoutScrollView screen;
	final String pattern;

	WithoutScrollRegexLengthFilter(HomeScreen_WithoutScrollView s, int max, String p){
		super(max);
		screen = s;
		pattern = p;
	}

	@Override
	public CharSequence filter(CharSequence s, 
			int start, 
			int end, 
			Spanned dest,
			int dstart, 
			int dend) {

		if (!s.equals("") && !s.toString().matches(pattern) ){
			return "";
		}
		return super.filter(s, start, end, dest, dstart, dend);
	}

}
