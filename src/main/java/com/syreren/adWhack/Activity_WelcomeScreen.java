/*
 * Loads the survey definition from the server in three steps and keeps it in AppGlobals. Then it
 * collects a ten-digit mobile number and starts a new run on the survey screen. onCreate starts
 * PagesLoadTask, whose callbacks set pageId and may replace AppSettings.serverUrl.
 * onUrlChangedLoaded then starts DataLoadTask with that pageId, and onDataLoaded rebuilds the
 * question, option and page tables. The start button resets every piece of run state in
 * AppGlobals, so the survey screen begins at page 1 with step 0 and an empty answer map.
 */
package com.syreren.adWhack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import notification.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Loads the survey from the server into AppGlobals, takes the user's mobile number and begins a
 * run on the survey screen.
 */
public class Activity_WelcomeScreen extends Activity implements PagesLoadTask.PagesCallback, DataLoadTask.DataCallback {

	/**
	 * Checked on the start button for an exact length of ten.
	 */
	EditText mobileNumberInput;
	PhoneNumberWatcher phoneNumberWatcher;
	/**
	 * Empty until onPagesLoaded reads it, and it is passed on to DataLoadTask as is, even when
	 * still empty.
	 */
	String pageId = "";

	/**
	 * Calls onTextUpdated with the view's text after each change.
	 */
	abstract class TextChangeWatcher implements TextWatcher {
		final TextView textView;

		TextChangeWatcher(TextView textView) {
			this.textView = textView;
		}

		public abstract void onTextUpdated(TextView view, String text);

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The text is read from the view, not from the Editable, so subclasses always see the
			// field's full current text.
			onTextUpdated(textView, textView.getText().toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomescreen);

		mobileNumberInput = (EditText) findViewById(R.id.mobileNumberInput);
		phoneNumberWatcher = new PhoneNumberWatcher(this, mobileNumberInput);
		mobileNumberInput.addTextChangedListener(phoneNumberWatcher);

		// Opened from the survey notification, the app may not have started through Activity_Start.
		SharedPreferences settings = getSharedPreferences("surveyValues", 0);
		if (settings.getBoolean("callFromNotification", false)) {
			settings.edit().putBoolean("callFromNotification", false).commit();
			AppGlobals.context = getApplicationContext();
			AppSettings.appContext = getApplicationContext();
		}
		// The rest of the load continues in the PagesCallback and DataCallback methods below, not
		// in onCreate.
		new PagesLoadTask(this).execute();
	}

	@Override
	public void onPagesLoaded(JSONObject pages) throws JSONException {
		if (pages != null) {
			// Only the first row of "Value" is used, and a missing key throws JSONException back
			// to the task.
			JSONObject survey = pages.getJSONArray("Value").getJSONObject(0);
			pageId = survey.getString("PageId");
			AppGlobals.surveyType = survey.getString("SurveyType");
		}
	}

	@Override
	public void onUrlChangedLoaded(JSONObject urlChanged) throws JSONException {
		if (urlChanged != null) {
			AppSettings.serverUrl = urlChanged.getJSONArray("Value").getJSONObject(0).getString("Url");
		}
		// DataLoadTask runs whether or not a new URL came back, so it uses the old serverUrl when
		// urlChanged is null.
		new DataLoadTask(this).execute(pageId);
	}

	@Override
	public void onDataLoaded(JSONObject optionData, JSONObject questionData, JSONObject pageData) throws JSONException {
		// A null optionData leaves the survey of an earlier load untouched, because nothing has
		// been cleared yet.
		if (optionData == null) {
			return;
		}
		// Each table is cleared just before it is refilled, so rows the server no longer sends do
		// not survive a reload.
		AppGlobals.questions.clear();
		JSONArray rows = questionData.getJSONArray("Value");
		for (int i = 0; i < rows.length(); i++) {
			AppGlobals.questions.put(rows.getJSONObject(i).getInt("QuestionId"), rows.getJSONObject(i));
		}
		AppGlobals.options.clear();
		rows = optionData.getJSONArray("Value");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject option = rows.getJSONObject(i);
			// Options are grouped by question into a TreeMap keyed by OptionId, so later reads
			// list them in ascending id order whatever the server's row order.
			if (!AppGlobals.options.containsKey(option.getInt("QuestionId"))) {
				AppGlobals.options.put(option.getInt("QuestionId"), new TreeMap<Integer, JSONObject>());
			}
			AppGlobals.options.get(option.getInt("QuestionId")).put(option.getInt("OptionId"), option);
		}
		AppGlobals.pageTypes.clear();
		AppGlobals.pageQuestionIds.clear();
		rows = pageData.getJSONArray("Value");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject page = rows.getJSONObject(i);
			ArrayList<Integer> ids = new ArrayList<Integer>();
			for (int j = 0; j < page.getJSONArray("Questions").length(); j++) {
				ids.add(page.getJSONArray("Questions").getInt(j));
			}
			// isScrollingPage reads entry page-1 of this list, so its order is the order the rows
			// arrive in, while pageQuestionIds is keyed by PageNo.
			AppGlobals.pageTypes.add(page.getInt("Scroll"));
			AppGlobals.pageQuestionIds.put(page.getInt("PageNo"), ids);
		}
	}

	public void btnStart_Click(View v) {
		String number = mobileNumberInput.getText().toString();
		// Any other length just re-runs the watcher so it can show its feedback, and the run does
		// not start.
		if (number.length() != 10) {
			phoneNumberWatcher.onTextUpdated(mobileNumberInput, number);
			return;
		}
		// The last run's answers fill in this one.
		AppGlobals.previousAnswers = new HashMap<Integer, String>(AppGlobals.answers);
		// This is true only when the run just finished recorded at least one answer.
		AppGlobals.hasPreviousAnswers = !AppGlobals.answers.isEmpty();
		AppGlobals.answers.clear();
		AppGlobals.mobileNumber = number;
		AppGlobals.currentPage = 1;
		AppGlobals.stepCount = 0;
		AppGlobals.stepPages.clear();
		// For example, device id 123 and stamp S give "40_123_S.txt", and every record of the run
		// is appended to this file.
		AppGlobals.outputFileName = "40_" + AppGlobals.getDeviceIdFrom(getBaseContext()) + "_"
				+ AppSettings.EncryptionUtil.getTodayStamp() + AppGlobals.txtExtension;
		// Finishing first keeps the welcome screen out of the back stack behind the survey screen.
		finish();
		startActivity(new Intent(this, AppGlobals.surveyScreen()));
	}

	public void btnExit_Click(View v) {
		// Only "Yes" does anything, through UninstallListener, while "No" just closes the dialog.
		new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to exit?")
				.setTitle(getResources().getString(R.string.app_name))
				.setPositiveButton("Yes", new UninstallListener(this))
				.setNegativeButton("No", null).create().show();
	}
}
