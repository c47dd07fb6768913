/*
 * Works like PatternInputFilter but also caps the field at maxLength. The regex check runs first,
 * and only text that passes reaches LengthFilter.
 */
package com.syreren.adWhack;

import android.text.InputFilter;
import android.text.Spanned;

class PatternLengthFilter extends InputFilter.LengthFilter
{
    final HomeScreen_WithScrollView owner;
    final String pattern;

    PatternLengthFilter(HomeScreen_WithScrollView owner, int maxLength, String regex)
    {
        super(maxLength);
        this.owner = owner;
        this.pattern = regex;
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend)
    {
        if (!(src.equals("")))
        {
            if (!(src.toString().matches(pattern)))
            {
                src = "";
                return src;
            }
        }
        // LengthFilter trims the accepted text to what still fits. For example, with maxLength 3
        // and "12" present, inserting "34" keeps only "3".
        return super.filter(src, start, end, dst, dstart, dend);
    }
}
