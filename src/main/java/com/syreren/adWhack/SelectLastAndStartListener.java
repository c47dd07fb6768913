package com.syreren.adWhack;

import android.content.DialogInterface;
import android.content.Intent;

class SelectLastAndStartListener implements DialogInterface.OnClickListener
{
    final HomeScreen_WithoutScrollView owner;

    SelectLastAndStartListener(HomeScreen_WithoutScrollView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppGlobals.lastQuestionId = owner.fieldIds.get(owner.fieldIds.size() - 1);
        owner.finish();
        Intent i = new Intent(owner.getBaseContext(), Activity_Start.class);
        owner.startActivity(i);
    }
}
