/*
 * Shows the licence dialog once per app version. The shown flag lives in the default shared
 * preferences under "eula_" plus the version code, and AcceptEulaListener sets it.
 * CancelEulaListener finishes the activity instead, leaving the flag unset.
 */
package com.syreren.adWhack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class EulaDialog {
    Activity activity;
    private String eulaPrefix = "eula_";

    public EulaDialog(Activity activity) {
        this.activity=activity;
    }

    /**
     * Returns null when the package is not found. The caller then fails on versionCode, which its
     * catch absorbs, so no dialog is shown.
     */
    private PackageInfo getPackageInfo()
    {
        PackageInfo pi = null;
        try {
            pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return pi;
    }

    public void showEulaDialog() {
        try {
            PackageInfo versionInfo = getPackageInfo();

            // The key includes the version code, for example versionCode 7 gives "eula_7", so each
            // new version shows the dialog again.
            final String eulaKey = eulaPrefix + versionInfo.versionCode;
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            boolean hasBeenShown = prefs.getBoolean(eulaKey, false);
            if (!hasBeenShown) {
                // Show the Eula
                String title = activity.getString(R.string.app_name) + " v" + versionInfo.versionName;

                //Includes the updates as well.
                String message = activity.getString(R.string.updates) + "\n\n" + activity.getString(R.string.eula);

                // The dialog stays cancelable, so pressing back dismisses it without either
                // listener running and the key stays false.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new AcceptEulaListener(this, prefs, eulaKey))
                        .setNegativeButton(android.R.string.cancel, new CancelEulaListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
