/*
 * Starts the system uninstall screen for the package name stored in the preference helper. It then
 * finishes the welcome screen and kills this process.
 */
package com.syreren.adWhack;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallListener implements DialogInterface.OnClickListener {
    final Activity_WelcomeScreen screen;
    UninstallListener(Activity_WelcomeScreen screen){
        this.screen=screen;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent mIntent = new Intent(Intent.ACTION_DELETE);
        mIntent.setData(Uri.parse("package:" + AppGlobals.preferenceHelper.getStoredPackageName()));
        // The intent is started before the process is killed, so the request reaches the system
        // first.
        screen.startActivity(mIntent);
        screen.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
