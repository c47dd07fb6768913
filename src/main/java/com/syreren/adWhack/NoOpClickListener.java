package com.syreren.adWhack;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
    final HomeScreen_WithoutScrollView owner;

    NoOpClickListener(HomeScreen_WithoutScrollView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
