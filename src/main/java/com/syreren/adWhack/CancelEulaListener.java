/*
 * The Cancel button of the licence dialog finishes the activity that showed it. The version key
 * stays unset, so the dialog shows again next time.
 */
package com.syreren.adWhack;

import android.content.DialogInterface;

class CancelEulaListener implements DialogInterface.OnClickListener {
    final EulaDialog dialog;
    CancelEulaListener(EulaDialog eulaDialog){
        this.dialog=eulaDialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.activity.finish();
    }
}
