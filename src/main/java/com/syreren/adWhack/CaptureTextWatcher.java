/*
 * Copies the field's full text into the owner's emailAddress after every edit, so the owner always
 * holds the latest typed value.
 */
package com.syreren.adWhack;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CaptureTextWatcher implements TextWatcher
{
    final HomeScreen_WithScrollView owner;
    final EditText field;

    CaptureTextWatcher(HomeScreen_WithScrollView owner, EditText field)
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
        // Reading the field rather than the Editable gives the whole text, including after a paste
        // or a deletion.
        owner.emailAddress = field.getText().toString();
    }
}
