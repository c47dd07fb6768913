package com.syreren.adWhack;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallClickListener implements DialogInterface.OnClickListener
{
    final HomeScreen_WithScrollView owner;

    UninstallClickListener(HomeScreen_WithScrollView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + AppGlobals.preferenceHelper.getStoredPackageName()));
        owner.startActivity(intent);
        owner.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
