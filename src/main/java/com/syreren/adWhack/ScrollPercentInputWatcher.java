package com.syreren.adWhack;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ScrollPercentInputWatcher implements TextWatcher
{
    final HomeScreen_WithScrollView owner;
    final EditText field;

    ScrollPercentInputWatcher(HomeScreen_WithScrollView owner, EditText field)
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
        if (!((field.getText().toString()).equals("")) && (!field.getText().toString().endsWith(".")))
        {
            if (Double.parseDouble(field.getText().toString()) > 100)
            {
                String editFieldString = field.getText().toString();
                editFieldString = editFieldString.substring(0, (field.getText().length() - 1));
                field.setText(editFieldString);
            }
        }
    }
}
