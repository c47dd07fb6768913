package com.syreren.adWhack;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import notification.AppSettings;

import java.io.File;

class DemoDialogClickListener implements DialogInterface.OnClickListener
{
    final HomeScreen_WithoutScrollView owner;

    DemoDialogClickListener(HomeScreen_WithoutScrollView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AppGlobals.stepPages.remove(AppGlobals.stepCount);
        if (!(AppGlobals.stepCount.equals(1)))
        {
            String demostring = owner.readSavedData();
            if (!demostring.equals(""))
            {
                String[] demostring1 = demostring.split("!");
                int l = demostring1.length - 1;
                String demoText1 = "";
                Log.d("Demotext1", demoText1);
                String demoText2 = "";
                for (int i = 0; i < demostring1.length - 2; i++)
                {
                    if (i != demostring1.length - 2)
                    {
                        demoText1 = demostring1[i].toString() + '!';
                        demoText2 += demoText1;
                    }
                }
                Log.d("no of seperator", String.valueOf(l));
                Log.d("Demotext2", demoText2);
                AppGlobals.outputFileName = "40_" + AppGlobals.getDeviceIdFrom(owner.getBaseContext()) + "_" + AppSettings.EncryptionUtil.getTodayStamp() + AppGlobals.txtExtension;
                File f = new File(Environment.getExternalStorageDirectory() + "/" + AppSettings.appFolderPath);
                File file = new File(f, AppGlobals.outputFileName);
                file.delete();
                AppSettings.StorageUtil.writeTextFile(AppGlobals.outputFileName, demoText2);
            }
            AppGlobals.stepCount -= 2;
            owner.finish();
            Intent i = new Intent(owner.getBaseContext(), HomeScreen_WithoutScrollView.class);
            owner.startActivity(i);
        }
        else
        {
            File f = new File(Environment.getExternalStorageDirectory() + "/" + AppSettings.appFolderPath);
            File file = new File(f, AppGlobals.outputFileName);
            file.delete();
            AppGlobals.stepCount--;
            owner.finish();
            Intent i = new Intent(owner.getBaseContext(), Activity_WelcomeScreen.class);
            owner.startActivity(i);
        }
    }
}
