/*
 * Watches a field on the scroll screen. After every edit it asks the owner to check the field's
 * value against the range 15 to 100.
 */
package com.syreren.adWhack;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class RangeTextWatcher implements TextWatcher
{
    final HomeScreen_WithScrollView owner;
    final EditText field;

    RangeTextWatcher(HomeScreen_WithScrollView owner, EditText field)
    {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // This runs on every change, including the intermediate text while a number is still being
        // typed.
        owner.isNumberInRange(15, 100, field);
    }
}
