/*
 * Handles the OK button of the licence dialog built by EulaDialog. It marks the licence accepted
 * in the global preference helper, schedules notifications with the application context, stores
 * this version's key, then closes the dialog.
 */
package com.syreren.adWhack;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class AcceptEulaListener implements DialogInterface.OnClickListener {

    final EulaDialog owner;
    final SharedPreferences prefs;
    final String key;

    AcceptEulaListener(EulaDialog eulaDialog,SharedPreferences prefs,String key) {
        this.owner=eulaDialog;
        this.prefs=prefs;
        this.key=key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppGlobals.preferenceHelper.setEulaAccepted(true);
        new NotificationScheduler().scheduleAll(owner.activity.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        // Writing true under the version key makes later showEulaDialog calls for this version
        // skip the dialog. commit() writes synchronously before the dismiss.
        editor.putBoolean(key, true);
        editor.commit();
        dialog.dismiss();
    }
}
