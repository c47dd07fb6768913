/*
 * A dialog button listener bound to the scroll screen. Its click does no work beyond the dialog's
 * own dismissal.
 */
package com.syreren.adWhack;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final HomeScreen_WithScrollView owner;

    DismissDialogListener(HomeScreen_WithScrollView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
