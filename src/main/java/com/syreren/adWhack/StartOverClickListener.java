package com.syreren.adWhack;

import android.content.DialogInterface;
import android.content.Intent;

class StartOverClickListener implements DialogInterface.OnClickListener
{
    final HomeScreen_WithScrollView owner;

    StartOverClickListener(HomeScreen_WithScrollView owner)
    {
        this.owner = owner;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        owner.finish();
        Intent intent = new Intent(owner.getBaseContext(), Activity_Start.class);
        owner.startActivity(intent);
    }
}
