package notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.File;

class WithoutScrollDemoBackListener implements DialogInterface.OnClickListener{


	final HomeScreen_WithoutScrollView screen;

	WithoutScrollDemoBackListener(HomeScreen_WithoutScrollView s){
		screen = s;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		SurveyData.selectedAnswers.remove(SurveyData.errorCount);

		if (!SurveyData.errorCount.equals(1)) {
			String savedString = screen.readSavedFile();
			if(savedString != ""){
				String[] words = savedString.split("!");
				int seperator = words.length-1;
				String demotext = "";
				Log.d("Demotext1",demotext);
				for (int i=0; i<words.length-2; i++){
					if (i != words.length-2){
						demotext = demotext + words[i].toString()+"!";
					}
				}
				Log.d("no of seperator",String.valueOf(seperator));
				Log.d("Demotext2",demotext);

				SurveyData.currentFileName = "40_" + SurveyData.getDeviceIdFrom(screen.getBaseContext())+ "_" + AppSettings.EncryptionUtil.getTodayStamp() + SurveyData.fileExtension;

				File root = new File(Environment.getExternalStorageDirectory()
						+ "/" + AppSettings.appFolderPath);
				File file = new File(root, SurveyData.currentFileName);
				file.delete();

				AppSettings.StorageUtil.writeTextFile(SurveyData.currentFileName,demotext);
			}
			SurveyData.errorCount = SurveyData.errorCount-2;
			screen.finish();
			Intent in = new Intent(screen.getBaseContext(), HomeScreen_WithoutScrollView.class);
			screen.startActivity(in);
		} else {

			File root = new File(Environment.getExternalStorageDirectory()
					+ "/" + AppSettings.appFolderPath);
			File file = new File(root, SurveyData.currentFileName);
			file.delete();
			SurveyData.errorCount = SurveyData.errorCount -1;
			screen.finish();
			Intent in = new Intent(screen.getBaseContext(), Activity_WelcomeScreen.class);
			screen.startActivity(in);
		}

	}

}
