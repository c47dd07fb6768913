/*
 * Handles the back button of a demo dialog on the scroll-view survey screen. First it removes the
 * current step's page entry. After the first step, it trims the "!"-separated saved answers,
 * rewrites the answer file with the shorter text and reopens the same screen two steps back. On
 * the first step it deletes the file and returns to the welcome screen. The file is deleted before
 * rewriting because writeTextFile only appends.
 */
package notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.syreren.adWhack.AppGlobals;
import com.syreren.adWhack.Activity_WelcomeScreen;

import java.io.File;

class ScrollViewDemoBackListener implements DialogInterface.OnClickListener{

	final HomeScreen_WithScrollView screen;

	ScrollViewDemoBackListener(HomeScreen_WithScrollView s){
		screen = s;
	}	

	public void onClick(DialogInterface dialog, int whichButton) {
		AppGlobals.stepPages.remove(AppGlobals.stepCount);
		// Delete the previous file to save the updated file with current error count

		if (AppGlobals.stepCount >1) {
			// Only trims and rewrites when saved text exists; with an empty string the file is
			// left as it is, but the step still goes back.
			String savedString = screen.readSavedState();
			Log.d("demostring", savedString);
			if(!savedString.equals("")){
				String[] words = savedString.split("!");
				int seperator = words.length-1;
				String demotext = "";
				Log.d("Demotext1",demotext);
				// Keeps every piece except the last two: "a!b!c!" splits into three pieces and is
				// rebuilt as "a!", while two or fewer pieces give an empty string.
				for (int i=0; i<words.length-2; i++){
					if (i != words.length-2){
						demotext = demotext + words[i].toString()+"!";
					}
				}
				Log.d("no of seperator",String.valueOf(seperator));
				Log.d("Demotext2",demotext);

				// The name is rebuilt from the device id and today's stamp, so a back press on a
				// later day targets that day's file.
				AppGlobals.outputFileName = "40_" + AppGlobals.getDeviceIdFrom(screen.getBaseContext())+ "_" + AppSettings.EncryptionUtil.getTodayStamp() + AppGlobals.txtExtension;

				File root = new File(Environment.getExternalStorageDirectory()
						+ "/" + AppSettings.appFolderPath);
				File file = new File(root, AppGlobals.outputFileName);
				// Deleted first because writeTextFile appends; without the delete, the trimmed
				// text would be added after the old content.
				file.delete();

				AppSettings.StorageUtil.writeTextFile(AppGlobals.outputFileName,demotext);
			}
			// This path moves stepCount back by two, while the first-step path moves it back by
			// one.
			AppGlobals.stepCount = AppGlobals.stepCount-2;
			screen.finish();
			Intent in = new Intent(screen.getBaseContext(), HomeScreen_WithScrollView.class);
			screen.startActivity(in);
		} else {

			// On the first step the whole answer file is removed, using the name already held in
			// outputFileName.
			File root = new File(Environment.getExternalStorageDirectory()
					+ "/" + AppSettings.appFolderPath);
			File file = new File(root, AppGlobals.outputFileName);
			file.delete();
			AppGlobals.stepCount = AppGlobals.stepCount -1;
			screen.finish();
			Intent in = new Intent(screen.getBaseContext(), Activity_WelcomeScreen.class);
			screen.startActivity(in);
		}
	}
}
