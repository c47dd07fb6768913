package com.syreren.adWhack;

import android.content.DialogInterface;

class OptionTwoClickListener implements DialogInterface.OnClickListener
{
    final HomeScreen_WithScrollView owner;

    OptionTwoClickListener(HomeScreen_WithScrollView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppGlobals.answers.put(31, "2");
    }
}
