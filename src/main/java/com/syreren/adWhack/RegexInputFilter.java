package com.syreren.adWhack;

import android.text.InputFilter;
import android.text.Spanned;

class RegexInputFilter implements InputFilter
{
    final HomeScreen_WithoutScrollView owner;
    final String pattern;

    RegexInputFilter(HomeScreen_WithoutScrollView owner, String regex)
    {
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
        return src;
    }
}
