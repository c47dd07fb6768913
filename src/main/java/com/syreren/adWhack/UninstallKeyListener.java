package com.syreren.adWhack;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

class UninstallKeyListener implements DialogInterface.OnKeyListener
{
    final HomeScreen_WithScrollView owner;

    UninstallKeyListener(HomeScreen_WithScrollView owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + AppGlobals.preferenceHelper.getStoredPackageName()));
            owner.startActivity(intent);
            owner.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return true;
    }
}
