/*
 * An input filter that rejects any inserted text which does not fully match the regex. It checks
 * only the inserted piece, not the resulting field text, so with "[0-9]*", typing "a" is dropped
 * while "7" goes through.
 */
package com.syreren.adWhack;

import android.text.InputFilter;
import android.text.Spanned;

class PatternInputFilter implements InputFilter
{
    final HomeScreen_WithScrollView owner;
    final String pattern;

    PatternInputFilter(HomeScreen_WithScrollView owner, String regex)
    {
        this.owner = owner;
        this.pattern = regex;
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend)
    {
        // Empty input, such as a deletion, is always let through.
        if (!(src.equals("")))
        {
            if (!(src.toString().matches(pattern)))
            {
                // Returning "" discards the whole insertion.
                src = "";
                return src;
            }
        }
        return src;
    }
}
