package com.syreren.adWhack;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConsumeKeyListener implements DialogInterface.OnKeyListener
{
    final HomeScreen_WithScrollView owner;

    ConsumeKeyListener(HomeScreen_WithScrollView owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2)
    {
        return true;
    }
}
