/*
 * Builds one survey page at runtime and moves the user to the next page. onCreate first picks the
 * page: a revisit reuses the page recorded in AppGlobals.stepPages, handleScreenRedirect may send
 * the user elsewhere, and pages that fail isScrollingPage go to the non-scrolling activity. For
 * each question id of the page it adds a label and then an input control. Each control is placed
 * below the one before it through the shared counters AppGlobals.selectedOption and
 * AppGlobals.selectedAnswer, and is tagged "d"+qId. On Next, validateAnswers finds each control
 * again by that tag, writes AppGlobals.answers and picks the next intent, then the result is saved
 * and a fresh instance of this activity or the chosen target is started.
 */
package com.syreren.adWhack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import notification.AppSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each instance shows a single page. Moving to another page finishes this instance and starts a
 * new one, so the fields below hold state for one page only, and state that spans pages lives in
 * static AppGlobals fields.
 */
public class HomeScreen_WithScrollView extends Activity {

	/**
	 * Parent of every control built at runtime; validateAnswers looks controls up inside it by
	 * tag. It is only assigned when onCreate reaches the branch that builds the page.
	 */
	RelativeLayout controlsLayout = null;
	/**
	 * Scratch parameters reused by every add method; each method assigns a fresh instance before
	 * setting rules and margins on it.
	 */
	RelativeLayout.LayoutParams layoutParams = null;

	/**
	 * Question ids of this page in display order; validateAnswers walks this list and
	 * imgbtnNext_Click reads its last element. It stays empty when pageQuestionIds has no entry
	 * for the page.
	 */
	ArrayList<Integer> questionIds = new ArrayList<Integer>();
	/**
	 * Destination chosen by an answer during validateAnswers; while it stays null,
	 * imgbtnNext_Click falls back to the next page shown in this same activity.
	 */
	Intent nextIntent = null;
	/**
	 * errorMessage is reset and then set by validation; answerLog collects "qId_optionId " pieces
	 * for spinner and list answers but is overwritten by time, date and district answers;
	 * emailAddress is the text isValidEmail matches.
	 */
	String errorMessage = "", answerLog = "", emailAddress = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is added, so this call comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen_withscrollview);

		// Keeps the screen awake while the page is open and locks it to portrait.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// currentPage past the number of page types means the survey has no more pages, so the
		// else branch returns to Activity_Start; for example, with 5 page types, currentPage 6
		// ends the survey.
		if (AppGlobals.currentPage <= AppGlobals.pageTypes.size()) {

			// stepPages maps a 1-based step number to the page shown at that step. If the next
			// step is already recorded, the user is coming back, so that page is reused and
			// isRevisit makes the controls restore stored answers.
			if (AppGlobals.stepPages.containsKey(AppGlobals.stepCount + 1)) {

				AppGlobals.isRevisit = true;
				// stepPages stores page numbers as strings, so the value is converted back to an
				// Integer here.
				AppGlobals.currentPage = Integer.valueOf(AppGlobals.stepPages
						.get(AppGlobals.stepCount + 1));

			} else {

				AppGlobals.isRevisit = false;

			}

			// A true return means handleScreenRedirect already finished this instance and started
			// another screen, so nothing is built. It can also just show a dialog and return
			// false, and the page is still built.
			if (!handleScreenRedirect()) {

				// Pages that fail isScrollingPage are shown by HomeScreen_WithoutScrollView instead.
				if (!AppGlobals.isScrollingPage(AppGlobals.currentPage)) {

					// finish is called before the other activity starts, so this instance does not
					// stay in the back stack.
					finish();
					Intent nxtIntent = new Intent(HomeScreen_WithScrollView.this,
							HomeScreen_WithoutScrollView.class);
					startActivity(new Intent(nxtIntent));

				} else {

					// selectedAnswer 0 means nothing has been placed yet, so the first label on
					// the page gets no BELOW rule and only a 5-pixel top margin.
					AppGlobals.selectedAnswer = 0;
					nextIntent = null;
					controlsLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Controls);
					// Records this page as the next step. For example, stepCount 2 becomes 3 and
					// stepPages gets 3 -> the page number as a string.
					AppGlobals.stepCount++;
					AppGlobals.stepPages.put(AppGlobals.stepCount,
							String.valueOf(AppGlobals.currentPage));

					// A page with no entry in pageQuestionIds shows no controls and leaves
					// questionIds empty.
					if (AppGlobals.pageQuestionIds.size() != 0) {

						if (AppGlobals.pageQuestionIds
								.containsKey(AppGlobals.currentPage)) {

							questionIds = AppGlobals.pageQuestionIds
									.get(AppGlobals.currentPage);

							// Controls are added in list order, and each one anchors below the
							// control added before it, so this order is the on-screen order.
							for (Integer questionId : questionIds) {

								Integer questionType = AppGlobals.getQuestionType(questionId);

								if (questionType.equals(AppGlobals.QUESTION_TEXT)) {
									addEditQuestion(questionId);
								}

								else if (questionType.equals(AppGlobals.QUESTION_CURRENT_DATE)) {
									addCurrentDateQuestion(questionId);
								}

								else if (questionType.equals(AppGlobals.QUESTION_CURRENT_TIME)) {
									addCurrentTimeQuestion(questionId);
								}

								else if (questionType.equals(AppGlobals.QUESTION_COMPUTED)) {
									addComputedValueQuestion(questionId);
								}

								else if (questionType.equals(AppGlobals.QUESTION_CHOICE)) {
									addSpinnerQuestion(questionId);

								}

								else if (questionType.equals(AppGlobals.QUESTION_LIST)) {
									addListQuestion(questionId);
								}

								else if (questionType.equals(AppGlobals.QUESTION_TIME)) {
									addTimeQuestion(questionId);
								}

								else if (questionType.equals(AppGlobals.QUESTION_DATE)) {
									addDateQuestion(questionId);
								}

								else if (questionType.equals(AppGlobals.QUESTION_DISTRICT)) {
									// The district type always builds the label and the
									// state-dependent spinner for question 8, whatever id is being
									// walked.
									addLabel(8);
									addDependentStateSpinner(8);
								}

							}
						}
					}
				}
			}
		}

		else {
            finish();
            Intent nxtIntent = new Intent(HomeScreen_WithScrollView.this,
                    Activity_Start.class);
            startActivity(new Intent(nxtIntent));

		}
	}

	public void imgbtnNext_Click(View view) {

		// Cleared so that validateAnswers can choose a fresh destination from this page's answers.
		nextIntent = null;
		if (validateAnswers()) {
			// The name depends only on the device id and the day stamp, so every page saved on one
			// day uses the same name; readSavedAnswers builds the same one.
			AppGlobals.outputFileName = "40" + "_"
					+ AppGlobals.getDeviceIdFrom(getBaseContext()) + "_"
					+ AppSettings.EncryptionUtil.getTodayStamp() + AppGlobals.txtExtension;
			AppGlobals.saveSurveyResult();
			
			// The controls are removed before finishing, once saveSurveyResult has stored the
			// answers.
			controlsLayout.removeAllViews();
			finish();
			// A non-null nextIntent means an answer chose the destination; otherwise currentPage
			// is advanced with getNextKey and the next page is shown in a new instance of this
			// activity.
			if (nextIntent == null) {

				AppGlobals.currentPage = AppGlobals.getNextKey();
				Log.d("Page Index", String.valueOf(AppGlobals.currentPage));
				nextIntent = new Intent(HomeScreen_WithScrollView.this,
						HomeScreen_WithScrollView.class);

			}
			// Records the last question of this page in AppGlobals. questionIds needs at least one
			// entry at this point.
			AppGlobals.lastQuestionId = questionIds.get(questionIds.size() - 1);
			startActivity(new Intent(nextIntent));
		} else {
			// The dialog is shown only when validation left a message.
			if (!errorMessage.equals("")) {
				showMessage(errorMessage);
			}
		}
	}

	/**
	 * The Previous button goes through the same confirmation as the hardware back key.
	 */
	public void imgbtnPrevious_Click(View view) {
		onBackPressed();
	}

	public void imgbtnExit_Click(View view) {
		showExitConfirmDialog("Are you sure you want to quit?");
	}

	/**
	 * super is not called, so back never closes the page directly; only Yes in the dialog acts,
	 * through ScrollDemoDialogClickListener.
	 */
	@Override
	public void onBackPressed() {
		showBackConfirmDialog("Are you sure you want to go to the previous screen?");
	}

	// ----------------------------------------Question Type
	// Methods Start---------------

	public void addDateQuestion(Integer qId) {
		// Every add...Question method adds the label first, because the control that follows
		// anchors below the label's id held in selectedAnswer.
		addLabel(qId);
		addDatePicker(qId);
	}

	public void addDatePicker(Integer qId) {
		DatePicker txtDatePicker = new DatePicker(this);
		// The id comes from the running counter selectedOption, and the "d"+qId tag is the key
		// validateAnswers uses to find this picker again.
		txtDatePicker.setId(AppGlobals.selectedOption);
		txtDatePicker.setTag("d" + qId);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// With a previous control present, the picker is placed below it; both branches use the
		// same margins.
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}
		txtDatePicker.setLayoutParams(layoutParams);
		controlsLayout.addView(txtDatePicker);
		// The new view becomes the anchor for the next control and the counter moves on by one;
		// for example, selectedOption 5 gives this view id 5, then selectedAnswer 5 and
		// selectedOption 6.
		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

		if (AppGlobals.isRevisit) {
			if (AppGlobals.answers.containsKey(qId)) {
				String ans = AppGlobals.answers.get(qId);
				if (!ans.equals("")) {
					// The stored answer has the form "day:month:year" written by validateAnswers,
					// with the 0-based month from DatePicker.getMonth, so "7:0:1990" restores 7
					// January 1990.
					txtDatePicker.init(
							Integer.valueOf(ans.split(":")[2]),
							Integer.valueOf(ans.split(":")[1]),
							Integer.valueOf(ans.split(":")[0]), null);
				}
			}
		}

	}

	public void addCurrentDateQuestion(Integer qId) {
		addLabel(qId);
		addCurrentDateField(qId);
	}

	public void addCurrentTimeQuestion(Integer qId) {
		addLabel(qId);
		addCurrentTimeField(qId);
	}

	public void addComputedValueQuestion(Integer qId) {
		addLabel(qId);
		addComputedValueField(qId);
	}

	public void addEditQuestion(Integer qId) {
		addLabel(qId);
		addEditField(qId);
	}

	public void addSpinnerQuestion(Integer qId) {
		addLabel(qId);
		// Question 47 always gets the fixed option list from buildOptionLabels. Other questions
		// get a spinner when they have more options than maxRadioOptions, and a radio group
		// otherwise.
		if (qId == 47) {
			Log.d("spinner adde for q 47", "spiner for q47");
			addFixedSpinnerField(47);

		} else if (AppGlobals.countOptions(qId) > AppGlobals.maxRadioOptions) {
			addSpinnerField(qId);
		} 
		else {
			addRadioField(qId);
		}

	}

	public void addListQuestion(Integer qId) {

		addLabel(qId);

		addListField(qId);

	}

	public void addTimeQuestion(Integer qId) {

		addLabel(qId);
		addTimePickerField(qId);
	}

	// ----------------------------------------Question Type
	// Methods End---------------

	public boolean validateAnswers() {

		// Walks questionIds in order, reads each control by its tag and writes the answer into
		// AppGlobals.answers. It stops at the first failing question with errorMessage set;
		// answers stored for earlier questions stay stored. valid is reset for each question, so
		// after the loop it is false only when a break happened.
		errorMessage = "";
		boolean valid = true;

		for (Integer qId : questionIds) {

			Integer queType = AppGlobals.getQuestionType(qId);
			valid = true;

			// Text, computed, current date and current time questions are all EditText fields, so
			// they share the else branch that checks text length.
			if (!queType.equals(AppGlobals.QUESTION_TEXT) && !queType.equals(AppGlobals.QUESTION_COMPUTED)
					&& !queType.equals(AppGlobals.QUESTION_CURRENT_DATE) && !queType.equals(AppGlobals.QUESTION_CURRENT_TIME)) {

				if (queType.equals(AppGlobals.QUESTION_CHOICE)) {

					// This is the same test addSpinnerQuestion uses, so the tagged view here is a
					// Spinner, and otherwise it is a RadioGroup; the two tests have to change
					// together.
					if (qId == 47 || AppGlobals.countOptions(qId) > AppGlobals.maxRadioOptions) {

						Spinner spinnerState = new Spinner(this);
						spinnerState = (Spinner) controlsLayout
								.findViewWithTag("d" + qId);
						// Position 0 counts as unanswered. For spinners filled by populateSpinner
						// it is the inserted "Select" entry.
						if (spinnerState.getSelectedItemPosition() != 0) {

							String selectedOption = spinnerState
									.getSelectedItem().toString();
							// The shown text is mapped back to its option key, and the key, not
							// the text, is stored as a string.
							Integer optionId = AppGlobals.findOptionKey(qId,
									selectedOption);
							AppGlobals.answers.put(qId, String.valueOf(optionId));
							answerLog += qId + "_" + optionId + " ";
							// Only the first question that yields an intent decides the
							// destination, because later questions see nextIntent already set.
							if (nextIntent == null) {

								nextIntent = AppGlobals.nextIntent(qId,
										optionId);

							}
						}
						else {
							// An empty answer fails only when isMandatory(qId) is true.
							// Otherwise the question is skipped and any earlier answer stays in
							// AppGlobals.answers.
							if (AppGlobals.isMandatory(qId)) {
								errorMessage = "Incomplete Selection";
								valid = false;
								break;
							}
						}

					} else {
						RadioGroup radioGroupResponses = new RadioGroup(this);
						radioGroupResponses = (RadioGroup) controlsLayout
								.findViewWithTag("d" + qId);
						// getCheckedRadioButtonId returns -1 when no button in the group is
						// checked.
						Integer selectedId = radioGroupResponses
								.getCheckedRadioButtonId();

						if (!selectedId.equals(-1)) {

							// The checked button is found by the id addRadioField gave it, and its
							// text is mapped back to the option key.
							RadioButton radioButtonResponse = (RadioButton) findViewById(selectedId);
							String selectedOption = radioButtonResponse
									.getText().toString();
							Integer optionId = AppGlobals.findOptionKey(qId,
									selectedOption);
							AppGlobals.answers.put(qId, String.valueOf(optionId));
							if (nextIntent == null) {
								nextIntent = AppGlobals.nextIntent(qId,
										optionId);
							}
						} else {
							if (AppGlobals.isMandatory(qId)) {
								errorMessage = "Incomplete Selection";
								valid = false;
								break;
							}
						}

					}

				} else if (queType.equals(AppGlobals.QUESTION_LIST)) {
					ListView list = new ListView(this);
					list = (ListView) controlsLayout.findViewWithTag("d" + qId);

					// Returns the checked option keys joined with "%", for example "12%14%", or ""
					// when nothing is checked.
					String collectedOptions = collectListSelection(list, qId);
					answerLog += qId + "_" + collectedOptions + " ";
					if (!collectedOptions.equals("")) {
						AppGlobals.answers.put(qId,
								String.valueOf(collectedOptions));
					} else {
						if (AppGlobals.isMandatory(qId)) {
							errorMessage = "Incomplete Selection";
							valid = false;
							break;
						}
					}
					// The selected keys are gathered even when none are checked and the question
					// is optional, so findNextIntent can get an empty list.
					ArrayList<Integer> optionIds = collectListSelectedIds(list,
							qId);
					if (nextIntent == null) {
						nextIntent = AppGlobals.findNextIntent(qId, optionIds);
					}
				}

				else if (queType.equals(AppGlobals.QUESTION_TIME)) {
					TimePicker timePicker = new TimePicker(this);
					timePicker = (TimePicker) controlsLayout
							.findViewWithTag("d" + qId);

					timePicker.clearFocus();
					// Stored as "hour:minute" with no zero padding; for example, 9:05 becomes
					// "9:5".
					answerLog = timePicker.getCurrentHour() + ":"
							+ timePicker.getCurrentMinute();
					AppGlobals.answers.put(qId, answerLog);

				} else if (queType.equals(AppGlobals.QUESTION_DATE)) {

					DatePicker datePicker = new DatePicker(this);
					datePicker = (DatePicker) controlsLayout.findViewWithTag("d" + qId);
					datePicker.clearFocus();

					// birthDate takes its day from the picker and its time of day from now, and
					// minimumAgeDate is now minus 15 years; a birth date after that point means
					// the person is younger than 15.
					Calendar birthDate = Calendar.getInstance();
					birthDate.set(datePicker.getYear(),
							datePicker.getMonth(), datePicker.getDayOfMonth());
					Calendar minimumAgeDate = Calendar.getInstance();
					minimumAgeDate.add(Calendar.YEAR, -15);

					// question 2 is the birthdate: minimum age 15
					if (qId.equals(2)) {

						if (birthDate.after(minimumAgeDate)) {
							valid = false;
							errorMessage = "Invalid Birthdate\nMinimum Age must be 15.";
							break;
						} else {

							// Same "day:month:year" format with a 0-based month that addDatePicker
							// parses back on a revisit.
							answerLog = datePicker.getDayOfMonth() + ":"
									+ datePicker.getMonth() + ":"
									+ datePicker.getYear();
							AppGlobals.answers.put(qId, String.valueOf(answerLog));

						}
					} else {
						answerLog = datePicker.getDayOfMonth() + ":"
								+ datePicker.getMonth() + ":"
								+ datePicker.getYear();
						AppGlobals.answers.put(qId, String.valueOf(answerLog));
					}

				}

				else if (queType.equals(AppGlobals.QUESTION_DISTRICT)) // add state iteration
				{

					Spinner spinnerState = new Spinner(this);
					// The lookup uses the Integer tag 5678 set in addDependentStateSpinner, not a
					// "d"+qId string.
					spinnerState = (Spinner) controlsLayout.findViewWithTag(5678);
					if (spinnerState.getSelectedItemPosition() != 0) {

						String selectedOption = spinnerState.getSelectedItem()
								.toString();

						// getting TypeCode
						String qTypeCode = AppGlobals.answers.get(7);
						Log.d("stateid", qTypeCode);

						// <Q,optionId,typeCode>
						Integer optionId = AppGlobals.findOptionId(8,
								Integer.valueOf(qTypeCode), selectedOption);

						answerLog = String.valueOf(optionId);
						AppGlobals.answers.put(8, answerLog);

						if (nextIntent == null) {

							nextIntent = AppGlobals.nextIntent(qId, optionId);

						}
					}

					else {
						if (AppGlobals.isMandatory(qId)) {
							errorMessage = "Incomplete Selection";
							valid = false;
							break;
						}
					}

				}

			} else {
				EditText txtEdit = new EditText(this);
				txtEdit = (EditText) controlsLayout.findViewWithTag("d" + qId);
				String ans = txtEdit.getText().toString().trim();
				Integer requiredlength = AppGlobals.getExactLength(qId);
				Integer minRequiredlength = AppGlobals.getMinLength(qId);
				// Input is trimmed first, so text made only of spaces counts as blank.
				if (!ans.equals("")) {
					txtEdit.setError(null);
					// An exact length from getExactLength wins. The minimum from getMinLength is
					// checked only when no exact length is set, and it is inclusive, so length 4
					// passes a minimum of 4.
					if (!requiredlength.equals(AppGlobals.TYPE_ZERO)) {
						if (ans.length() == requiredlength) {
							txtEdit.setError(null);
							AppGlobals.answers.put(qId, ans);
						} else {
							errorMessage = "Invalid Data";
							valid = false;
							txtEdit.setError("Length must be equal to "
									+ requiredlength);
							break;
						}
					} else if (!minRequiredlength.equals(AppGlobals.TYPE_ZERO)) {
						if (ans.length() >= minRequiredlength) {
							txtEdit.setError(null);
							AppGlobals.answers.put(qId, ans);
						} else {
							errorMessage = "Invalid Data";
							valid = false;
							txtEdit.setError("Length must be greater than "
									+ minRequiredlength);
							break;
						}
					} else {
						AppGlobals.answers.put(qId, ans);
					}
				} else {
					// A blank field drops any earlier stored answer before the mandatory check, so
					// an optional question left blank ends up unanswered.
					AppGlobals.answers.remove(qId);
					if (AppGlobals.isMandatory(qId)) {
						txtEdit.setError("Blank Data");
						errorMessage = "Incomplete Selection";
						valid = false;
						break;
					}

				}
			}

		}
		// Page-wide rules run only when every question passed, so their messages never replace a
		// per-question message.
		if (valid) {

			valid = validateExtraRules();
		}
		return valid;

	}

	public String collectListSelection(ListView listViewResponses,
			Integer questionId) {

		String selectedOptions = "";
		SparseBooleanArray checked = listViewResponses
				.getCheckedItemPositions();

		// getCheckedItemPositions can also hold positions that were unchecked again, with the
		// value false, so each entry's value is tested. For example, checked positions 1 and 3
		// whose texts map to keys 12 and 14 give "12%14%". The trailing "%" after every key is
		// what addListField looks for when restoring, even for a single choice.
		for (int i = 0; i < checked.size(); i++) {
			// Item position in adapter
			int position = checked.keyAt(i);
			// Add option if it is checked
			if (checked.valueAt(i)) {

				String iterationText = (String) listViewResponses.getAdapter()
						.getItem(position);
				selectedOptions += AppGlobals.findOptionKey(questionId,
						iterationText) + "%";
			}
		}

		return selectedOptions;
	}

	public ArrayList<Integer> collectListSelectedIds(
			ListView listViewResponses, Integer questionId) {
		// Same walk as collectListSelection, but the keys are returned as a list in position
		// order, for findNextIntent.
		ArrayList<Integer> selectedOptionIds = new ArrayList<Integer>();
		SparseBooleanArray checked = listViewResponses
				.getCheckedItemPositions();

		for (int i = 0; i < checked.size(); i++) {
			// Item position in adapter
			int position = checked.keyAt(i);
			// Add option if it is checked
			if (checked.valueAt(i)) {

				String iterationText = (String) listViewResponses.getAdapter()
						.getItem(position);
				selectedOptionIds.add(AppGlobals.findOptionKey(questionId,
						iterationText));
			}
		}

		return selectedOptionIds;
	}

	public void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Simple dialog titled with the app name, with a single Ok button handled by
		// DismissDialogListener.
		builder.setMessage(message)
				.setTitle(
						getResources().getString(R.string.app_name))
				.setNeutralButton("Ok", new DismissDialogListener(this))
				.create().show();
	}

	public void showMessageWithKeyListener(String message) {
		// Used for the termination messages in handleScreenRedirect; both the Ok button and key
		// presses go to the Uninstall listeners.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(message)
				.setTitle(getResources().getString(R.string.app_name))
				.setNeutralButton("Ok", new UninstallClickListener(this))
				.create();
		alertDialog.setOnKeyListener(new UninstallKeyListener(this));
		alertDialog.show();
	}

	public void showBackConfirmDialog(String message) {
		// Yes is handled by ScrollDemoDialogClickListener; No has no listener and just closes the
		// dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(message)
				.setTitle(getResources().getString(R.string.app_name))
				.setPositiveButton("Yes",
						new ScrollDemoDialogClickListener(this))
				.setNegativeButton("No", null).create();
		alertDialog.show();
	}

	final String readSavedAnswers() {
		// Builds the same file name as imgbtnNext_Click, inside AppSettings.appFolderPath on
		// external storage. The result is the file content with '\n' after each line, or "" when
		// the folder or the file is missing or reading throws IOException.
		String outputFileName = "40" + "_"
				+ AppGlobals.getDeviceIdFrom(getBaseContext()) + "_"
				+ AppSettings.EncryptionUtil.getTodayStamp() + AppGlobals.txtExtension;
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + AppSettings.appFolderPath;
		File folder = new File(filePath);
		StringBuilder text = new StringBuilder();

		if (folder.exists()) {
			File file = new File(folder, outputFileName);

			try {
				if (file.exists()) {
					BufferedReader br = new BufferedReader(new FileReader(file));
					String line;

					while ((line = br.readLine()) != null) {
						text.append(line);
						text.append('\n');
					}
					br.close();
				}
			} catch (IOException e) {
			}
		}
		return text.toString();
	}

	public void showYesNoKeyDialog(String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(message)
				.setTitle(getResources().getString(R.string.app_name))
				.setPositiveButton("Yes", new OptionOneClickListener(this))
				.setNegativeButton("No", new OptionTwoClickListener(this))
				.create();
		alertDialog.show();
		// The key listener is attached after show, to the dialog that is already showing.
		alertDialog.setOnKeyListener(new ConsumeKeyListener(this));
	}

	public void showExitConfirmDialog(String message) {
		// Yes is handled by StartOverClickListener; No just closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(message)
				.setTitle(getResources().getString(R.string.app_name))
				.setPositiveButton("Yes", new StartOverClickListener(this))
				.setNegativeButton("No", null).create();
		alertDialog.show();
	}

	public void addLabel(Integer qId) {
		// The label is tagged "l"+qId, so its tag differs from the "d"+qId tag of the control
		// under it.
		TextView txtHead = new TextView(this);
		txtHead.setId(AppGlobals.selectedOption);
		txtHead.setTag("l" + qId);
		txtHead.setTextSize(20);
		txtHead.setTextColor(getResources().getColor(R.color.color_header));
		txtHead.setTypeface(null, Typeface.BOLD);

		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			// The 20-pixel top margin separates one question from the control above it; only the
			// first label on a page uses 5.
			layoutParams.setMargins(10, 20, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}
		txtHead.setLayoutParams(layoutParams);
		controlsLayout.addView(txtHead);
		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
		String labelText = AppGlobals.getQuestionText(qId);
		// Html.fromHtml turns "<br>" into line breaks, and toString keeps only the plain text.
		if (labelText.contains("<br>")) {
			txtHead.setText(Html.fromHtml(labelText).toString());

		} else {
			txtHead.setText(labelText);
		}

	}

	/**
	 * Shows today's date as "dd-MM-yyyy" in a disabled field. validateAnswers stores this text
	 * through the EditText branch, so its format differs from the date-picker answers.
	 */
	public void addCurrentDateField(Integer qId) {
		EditText txtCurrentDate = new EditText(this);
		txtCurrentDate.setId(AppGlobals.selectedOption);
		txtCurrentDate.setTag("d" + qId);
		txtCurrentDate.setGravity(Gravity.CENTER_VERTICAL);
		txtCurrentDate.setEms(10);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}
		txtCurrentDate.setLayoutParams(layoutParams);
		controlsLayout.addView(txtCurrentDate);
		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		Date date = new Date();
		txtCurrentDate.setText(dateFormat.format(date));
		txtCurrentDate.setFocusable(false);
		txtCurrentDate.setEnabled(false);
	}

	/**
	 * Shows the current time in 24-hour "HH:mm:ss" form, read-only, and it is stored like any text
	 * answer.
	 */
	public void addCurrentTimeField(Integer qId) {
		EditText txtCurrentTime = new EditText(this);
		txtCurrentTime.setId(AppGlobals.selectedOption);
		txtCurrentTime.setTag("d" + qId);
		txtCurrentTime.setGravity(Gravity.CENTER_VERTICAL);
		txtCurrentTime.setEms(10);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}
		txtCurrentTime.setLayoutParams(layoutParams);
		controlsLayout.addView(txtCurrentTime);
		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		Date date = new Date();
		txtCurrentTime.setText(dateFormat.format(date));
		txtCurrentTime.setFocusable(false);
		txtCurrentTime.setEnabled(false);

	}

	/**
	 * Shows the value from getComputedAnswer in a disabled field; validateAnswers applies the
	 * usual length and mandatory checks to it.
	 */
	public void addComputedValueField(Integer qId) {

		EditText edtTxtField = new EditText(this);
		edtTxtField.setId(AppGlobals.selectedOption);
		edtTxtField.setTag("d" + qId);
		edtTxtField.setGravity(Gravity.CENTER_VERTICAL);
		edtTxtField.setEms(10);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}
		edtTxtField.setLayoutParams(layoutParams);

		controlsLayout.addView(edtTxtField);
		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
		String codeAnswer = AppGlobals.getComputedAnswer(qId);
		edtTxtField.setText(codeAnswer);
		edtTxtField.setFocusable(false);
		edtTxtField.setEnabled(false);

	}

	public void addEditField(Integer qId) {

		EditText edtTxtField = new EditText(this);
		edtTxtField.setId(AppGlobals.selectedOption);
		edtTxtField.setTag("d" + qId);
		edtTxtField.setGravity(Gravity.CENTER_VERTICAL);
		edtTxtField.setEms(10);

		// TYPE_ZERO from getInputKind, getMaxLength or getPattern means that setting is absent;
		// the pattern is compared with TYPE_ZERO in string form.
		Integer metaId = AppGlobals.getInputKind(qId);
		Integer optionalLength = AppGlobals.getMaxLength(qId);
		String filterChars = AppGlobals.getPattern(qId);

		if (!metaId.equals(AppGlobals.TYPE_ZERO)) {

			if (metaId.equals(AppGlobals.INPUT_NUMBER)) {
				edtTxtField.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else if (metaId.equals(AppGlobals.INPUT_TEXT)) {
				edtTxtField
						.setInputType(InputType.TYPE_CLASS_TEXT);
			} else if (metaId.equals(AppGlobals.INPUT_PERCENT)) {
				edtTxtField.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// The 5-character limit for percent input can be replaced below, because
				// setFilters replaces the whole filter array when a length or pattern is
				// configured.
				InputFilter[] FilterArray = new InputFilter[1];
				FilterArray[0] = new InputFilter.LengthFilter(5);
				edtTxtField.setFilters(FilterArray);
				edtTxtField.addTextChangedListener(new ScrollPercentInputWatcher(
						this, edtTxtField));
			} else if (metaId.equals(AppGlobals.INPUT_AGE)) {
				edtTxtField.setInputType(InputType.TYPE_CLASS_NUMBER);
				edtTxtField
						.addTextChangedListener(new RangeTextWatcher(this,
								edtTxtField));
			} else if (metaId.equals(AppGlobals.INPUT_NONZERO)) {
				edtTxtField.setInputType(InputType.TYPE_CLASS_NUMBER);
				edtTxtField.addTextChangedListener(new ZeroClearTextWatcher(
						this, edtTxtField));
			} else if (metaId.equals(AppGlobals.INPUT_EMAIL)) {
				edtTxtField
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				edtTxtField.addTextChangedListener(new CaptureTextWatcher(this,
						edtTxtField));
			}

		}

		// Both a length and a pattern give a combined filter, only a pattern gives a pattern
		// filter, and only a length gives a plain length filter; with neither, the filters set
		// above stay.
		if (!optionalLength.equals(AppGlobals.TYPE_ZERO)
				&& !filterChars.equals(String.valueOf(AppGlobals.TYPE_ZERO))) {
			edtTxtField.setFilters(new InputFilter[] { new PatternLengthFilter(
					this, optionalLength, filterChars) });
		} else if (optionalLength.equals(AppGlobals.TYPE_ZERO)
				&& !filterChars.equals(String.valueOf(AppGlobals.TYPE_ZERO))) {
			edtTxtField.setFilters(new InputFilter[] { new PatternInputFilter(
					this, filterChars) });
		} else if (!optionalLength.equals(AppGlobals.TYPE_ZERO)
				&& filterChars.equals(String.valueOf(AppGlobals.TYPE_ZERO))) {
			edtTxtField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					optionalLength) });
		}

		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}
		edtTxtField.setLayoutParams(layoutParams);

		controlsLayout.addView(edtTxtField);
		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

		// On a return visit the field is restored from answers. Otherwise it is prefilled from
		// previousAnswers, but only while hasPreviousAnswers is set. Empty strings are ignored.
		if (!AppGlobals.isRevisit) {
			if (AppGlobals.hasPreviousAnswers && AppGlobals.previousAnswers.containsKey(qId)) {
				String ans = AppGlobals.previousAnswers.get(qId);

				if (!ans.equals("")) {
					edtTxtField.setText(ans);
				}
			}
		} else {
			if (AppGlobals.answers.containsKey(qId)) {
				String ans = AppGlobals.answers.get(qId);

				if (!ans.equals("")) {
					edtTxtField.setText(ans);
				}
			}
		}
	}

	public void addSpinnerField(Integer qId) {
		try
		{
		
		// Any exception inside this block is caught, and the spinner stays as far as it was built.
		Spinner spinnerResponses = new Spinner(this);
		spinnerResponses.setId(AppGlobals.selectedOption);
		spinnerResponses.setTag("d" + qId);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}

		spinnerResponses.setLayoutParams(layoutParams);
		controlsLayout.addView(spinnerResponses);
		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

		// fillSpinner supplies the options. On a revisit, the stored option key is turned back
		// into its text, and that text's adapter position is selected.
		AppGlobals.fillSpinner(spinnerResponses, qId);

		if (AppGlobals.isRevisit) {
			if (AppGlobals.answers.containsKey(qId)) {
				String oId = AppGlobals.answers.get(qId);

				if (!oId.equals("")) {

					String qLabel = AppGlobals.getOptionText(qId,
							Integer.valueOf(oId));
					ArrayAdapter<String> spnAdapter = (ArrayAdapter<String>) spinnerResponses
							.getAdapter();
					spinnerResponses
							.setSelection(spnAdapter.getPosition(qLabel));

				}
			}
		}
		// Only question 7 gets the selection listener; its stored answer is the state key that
		// addDependentStateSpinner and validateAnswers read.
		if (qId == 7) {
			spinnerResponses
					.setOnItemSelectedListener(new SpinnerSelectionListener(
							this));
		}
		}
		catch(Exception ex)
		{
			
		}
	}

	public void addDependentStateSpinner(Integer qId) {
		// Starts disabled and holds only "Select" until a state is known; the fixed Integer tag
		// replaces the usual "d"+qId tag.
		Spinner dependentStateSpinner = new Spinner(this);
		dependentStateSpinner.setId(AppGlobals.selectedOption);
		// fixed tag, looked up in validateAnswers()
		dependentStateSpinner.setTag(5678);

		dependentStateSpinner.setEnabled(false);

		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}

		dependentStateSpinner.setLayoutParams(layoutParams);
		controlsLayout.addView(dependentStateSpinner);
		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

		populateSpinner(dependentStateSpinner, new ArrayList<String>(),
				getBaseContext());

		if (AppGlobals.isRevisit) {
			if (AppGlobals.answers.containsKey(qId)) {
				String oId = AppGlobals.answers.get(qId);
				// The state key from question 7 is parsed here, so an answer for question 7 must
				// be present on a revisit.
				Integer stateId = Integer
						.valueOf(AppGlobals.answers.get(7));

				if (!oId.equals("")) {
					// On a revisit with a non-zero state, the spinner is enabled and refilled with
					// that state's district names before the stored district is selected.
					if (qId == 8 && stateId != 0) {

						dependentStateSpinner.setEnabled(true);
						ArrayList<String> typeEightValues = AppGlobals
								.getDistrictNames(stateId);
						populateSpinner(dependentStateSpinner,
								typeEightValues, getBaseContext());
					}

					String qLabel = AppGlobals.getDistrictLabel(stateId,
							Integer.valueOf(oId));

					ArrayAdapter<String> spnAdapter = (ArrayAdapter<String>) dependentStateSpinner
							.getAdapter();
					dependentStateSpinner.setSelection(spnAdapter
							.getPosition(qLabel));

				}
			}
		}
	}

	/**
	 * The options come from buildOptionLabels with "Select" added at position 0, which matches the
	 * position-0 test in validateAnswers.
	 */
	public void addFixedSpinnerField(Integer qId) {
		Spinner spinResponses = new Spinner(this);
		spinResponses.setId(AppGlobals.selectedOption);
		spinResponses.setTag("d" + qId);
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}

		spinResponses.setLayoutParams(layoutParams);
		controlsLayout.addView(spinResponses);
		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

		ArrayList<String> answerLabels = AppGlobals.buildOptionLabels();
		populateSpinner(spinResponses, answerLabels, getBaseContext());

		if (AppGlobals.isRevisit) {
			if (AppGlobals.answers.containsKey(qId)) {
				String oId = AppGlobals.answers.get(qId);

				if (!oId.equals("")) {
					String qLabel = AppGlobals.getOptionText(qId,
							Integer.valueOf(oId));
					ArrayAdapter<String> spnAdapter = (ArrayAdapter<String>) spinResponses
							.getAdapter();
					spinResponses.setSelection(spnAdapter.getPosition(qLabel));

				}
			}
		}

	}

	@SuppressWarnings("unchecked")
	public void addRadioField(Integer qId) {
		// A revisit preselects from this session's answers; otherwise previousAnswers is used
		// while hasPreviousAnswers is set, and "" checks no button.
		String oId = "";
		if (AppGlobals.isRevisit) {
			if (AppGlobals.answers.containsKey(qId)) {
				oId = AppGlobals.answers.get(qId);
			}
		} else {
			if (AppGlobals.hasPreviousAnswers && AppGlobals.previousAnswers.containsKey(qId)) {
				oId = AppGlobals.previousAnswers.get(qId);
			}
		}

		RadioGroup radioGroupResponses = new RadioGroup(this);
		// The group's id is kept apart because the counter also moves for each button, and the
		// group, not its last button, becomes the anchor; for example, with selectedOption 10 and
		// three options, the group is 10, the buttons are 11 to 13, the counter ends at 14 and
		// selectedAnswer is 10.
		Integer identityCode = AppGlobals.selectedOption;
		radioGroupResponses.setId(AppGlobals.selectedOption);
		radioGroupResponses.setTag("d" + qId);

		Iterator it = AppGlobals.getSortedOptions(qId).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			AppGlobals.selectedOption++;
			RadioButton rb = new RadioButton(this);
			rb.setId(AppGlobals.selectedOption);
			rb.setText((CharSequence) pairs.getValue());
			// Each button's tag joins the question id and the option key, as "d"+qId+"d"+key.
			rb.setTag("d" + qId + "d" + pairs.getKey());
			radioGroupResponses.addView(rb);
			// The option key is compared as a string with the stored answer, so a stored "3"
			// checks the button for key 3.
			if (oId.equals(String.valueOf(pairs.getKey()))) {
				rb.setChecked(true);
			}
		}

		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}

		radioGroupResponses.setLayoutParams(layoutParams);
		controlsLayout.addView(radioGroupResponses);
		AppGlobals.selectedAnswer = identityCode;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

		// Only question 23 gets the check-change listener.
		if (qId == 23) {
			radioGroupResponses
					.setOnCheckedChangeListener(new RadioGroupCheckListener(
							this));
		}

	}

	public void addListField(Integer qId) {
		ListView listViewResponses = new ListView(this);
		listViewResponses.setId(AppGlobals.selectedOption);
		listViewResponses.setTag("d" + qId);
		listViewResponses.setCacheColorHint(getResources().getColor(
				R.color.color_CacheColorHint));
		// Item clicks go to ScrollListItemClickListener. The checked positions it leaves are what
		// collectListSelection reads.
		listViewResponses
				.setOnItemClickListener(new ScrollListItemClickListener(this,
						listViewResponses));
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}

		listViewResponses.setLayoutParams(layoutParams);
		controlsLayout.addView(listViewResponses);
		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

		AppGlobals.fillListView(listViewResponses, qId);

		if (AppGlobals.isRevisit) {
			if (AppGlobals.answers.containsKey(qId)) {
				String oIds = AppGlobals.answers.get(qId);

				if (!oIds.equals("")) {
					// Only strings containing "%" are restored; collectListSelection always ends
					// each key with "%", so its output always qualifies.
					if (oIds.contains("%")) {
						String[] vals = oIds.split("%");
						for (String oId : vals) {
							String qLabel = AppGlobals.getOptionText(qId,
									Integer.valueOf(oId));
							ArrayAdapter<String> listAdapter = (ArrayAdapter<String>) listViewResponses
									.getAdapter();
							int index = listAdapter.getPosition(qLabel);
							listViewResponses.setItemChecked(index, true);
						}
					}

				}
			}
		} else {
			if (AppGlobals.hasPreviousAnswers && AppGlobals.previousAnswers.containsKey(qId)) {
				String oIds = AppGlobals.previousAnswers.get(qId);

				if (!oIds.equals("")) {
					if (oIds.contains("%")) {
						String[] vals = oIds.split("%");
						for (String oId : vals) {
							String qLabel = AppGlobals.getOptionText(qId,
									Integer.valueOf(oId));
							ArrayAdapter<String> listAdapter = (ArrayAdapter<String>) listViewResponses
									.getAdapter();
							int index = listAdapter.getPosition(qLabel);
							listViewResponses.setItemChecked(index, true);
						}
					}

				}
			}
		}
	}

	public void addTimePickerField(Integer qId) {
		TimePicker txtTimePicker = new TimePicker(this);
		txtTimePicker.setId(AppGlobals.selectedOption);
		txtTimePicker.setTag("d" + qId);

		// The picker uses a 24-hour view and always starts at 00:00; no stored answer is put back
		// here.
		txtTimePicker.setIs24HourView(true);
		txtTimePicker.setCurrentHour(0);
		txtTimePicker.setCurrentMinute(0);

		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else {
			layoutParams.setMargins(10, 5, 10, 0);
		}
		txtTimePicker.setLayoutParams(layoutParams);
		controlsLayout.addView(txtTimePicker);
		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

	}

	public boolean validateExtraRules() {
		boolean status = true;

		// For survey type "mam", page 3 needs answer 2 to parse as an integer from 15 to 100
		// inclusive and then a valid emailAddress; for example, 15 passes and 101 fails with
		// "Please enter valid age".
		if (AppGlobals.surveyType.equalsIgnoreCase("mam")
				&& AppGlobals.currentPage.equals(3)) {
			String age = AppGlobals.answers.get(2);
			if (Integer.valueOf(age) >= 15 && Integer.valueOf(age) <= 100) {
				if (isValidEmail()) {
					status = true;
				} else {

					errorMessage = "Invalid Email Id";
					status = false;
				}
			} else {
				errorMessage = "Please enter valid age";
				status = false;
			}
		}
		// The same age and email check runs on page 1 for the "wam", "icube" and
		// "moilemetergeneral" types.
		if ((AppGlobals.surveyType.equalsIgnoreCase("wam")
				|| AppGlobals.surveyType.equalsIgnoreCase("icube") || AppGlobals.surveyType
					.equalsIgnoreCase("moilemetergeneral"))
				&& AppGlobals.currentPage.equals(1)) {

			String age = AppGlobals.answers.get(2);
			if (Integer.valueOf(age) >= 15 && Integer.valueOf(age) <= 100) {
				if(isValidEmail()){
					
				}
				else{
					errorMessage = "Invalid Email Id";
					status = false;
				}
			} else {
				errorMessage = "Please enter valid age";
				status = false;
			}
		}
		// On "wam" page 2, emailAddress must be valid and answers 12 and 45 must match, ignoring
		// case.
		if (AppGlobals.surveyType.equalsIgnoreCase("wam")
				&& AppGlobals.currentPage.equals(2)) {

			String Email=AppGlobals.answers.get(12);
			String ConEmail=AppGlobals.answers.get(45);
			
			 if(isValidEmail()){
				 if(Email.equalsIgnoreCase(ConEmail)){
					 
				 }
				 else{
					 errorMessage = "Email-id don't match ";
						status = false; 
				 }
			 }
			 else{
				 errorMessage = "Invalid Email Id";
					status = false; 
			 }
			
		}
		return status;
	}

	// Spinner Method
	public static void populateSpinner(Spinner spin, ArrayList<String> labels,
			Context context) {

		// The real labels start at position 1 because "Select" is inserted at 0, and
		// validateAnswers treats position 0 as no answer.
		ArrayAdapter<String> adapter;
		adapter = new ArrayAdapter<String>(context,
				R.layout.spinnerlayout_select, labels);

		adapter.insert("Select", 0);
		adapter.setDropDownViewResource(R.layout.spinnerlayout);
		spin.setAdapter(adapter);

	}

	public boolean handleScreenRedirect() {

		// Decides by survey type and current page. A true return always comes with finish and a
		// new activity started; showing a termination dialog alone returns false. Answers are read
		// as stored option keys in string form.
		boolean isRedirected = false;

		if (AppGlobals.surveyType.equalsIgnoreCase("mam")) {

			String Q35Id = AppGlobals.answers.get(35);
			String Q41Id = AppGlobals.answers.get(41);

			if (AppGlobals.currentPage.equals(2)) { // MAM 3rd Screen
				// On "mam" page 2, stored answer "2" for question 35 skips the page: currentPage
				// moves on with getNextKey before the new instance's onCreate reads it.
				if (Q35Id.equalsIgnoreCase("2")) {
					finish();

					AppGlobals.currentPage = AppGlobals.getNextKey();
					Intent nxtIntent = new Intent(
							HomeScreen_WithScrollView.this,
							HomeScreen_WithScrollView.class);
					startActivity(new Intent(nxtIntent));
					isRedirected = true;
				}
			}

			if (AppGlobals.currentPage.equals(6)) // MAM 7th Screen
			{
				// On "mam" page 6, stored answer "1" for question 41 skips the page in the same
				// way.
				if (Q41Id.equalsIgnoreCase("1")) {
					finish();

					AppGlobals.currentPage = AppGlobals.getNextKey();
					Intent nxtIntent = new Intent(
							HomeScreen_WithScrollView.this,
							HomeScreen_WithScrollView.class);
					startActivity(new Intent(nxtIntent));
					isRedirected = true;
				}
			}

			// "mam" page 10 always ends at Activity_Start.
			if (AppGlobals.currentPage.equals(10)) // MAM 11th Screen
			{
				finish();
				Intent nxtIntent = new Intent(HomeScreen_WithScrollView.this,
						Activity_Start.class);
				startActivity(new Intent(nxtIntent));
				isRedirected = true;
			}
		}

		else if (AppGlobals.surveyType.equalsIgnoreCase("wam")) {

			String Q29Id = AppGlobals.answers.get(29);

			if (AppGlobals.currentPage.equals(2)) { // WAM 3rd Screen
				// Any answer other than "1" for question 29 shows the termination dialog, and the
				// method still returns false.
				if (!Q29Id.equalsIgnoreCase("1")) {

					showMessageWithKeyListener("Apologies, you have been terminated from the study. This usually happens when a respondent doesn't qualify to be part of a study.");
				}
			}

			if (AppGlobals.currentPage.equals(8)) // WAM 9th Screen
			{

				finish();
				
				Log.d("asdfPixel", "setPixel(true) on 8th page");				
				// "wam" page 8 sets the pixel check in preferenceHelper before opening the OTP
				// confirmation screen.
				AppGlobals. preferenceHelper.setPixelCheck(true);
			
				Intent nxtIntent = new Intent(HomeScreen_WithScrollView.this,
						ClsOTPconfmscreen.class);
				startActivity(new Intent(nxtIntent));
				isRedirected = true;
				 
			}
		}

		else if (AppGlobals.surveyType.equalsIgnoreCase("icube")
				|| AppGlobals.surveyType.equalsIgnoreCase("moilemetergeneral")) {

			String Q29Id = AppGlobals.answers.get(29);

			if (AppGlobals.currentPage.equals(2)) { // icube 3rd Screen
				if (!Q29Id.equalsIgnoreCase("1")) {
					showMessageWithKeyListener("Thank you for taking the survey we don't allow more than one handsets");
				}
			}
			// Page 5 of "icube" and "moilemetergeneral" returns to Activity_Start straight away.
			if (AppGlobals.currentPage.equals(5)) { // icube 6thScreen
				finish();

				Intent nxtIntent = new Intent(HomeScreen_WithScrollView.this,
						Activity_Start.class);
				startActivity(new Intent(nxtIntent));
				return true;
			}
		}
		return isRedirected;
	}

	/* function to check valid e-mail id */
	public boolean isValidEmail() {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(emailAddress);
		return matcher.matches();
	}

	public boolean isNumberInRange(int min, int max, EditText edt) {
		boolean ageCheck = false;
		int input;
		// Returns true only for non-empty text within min to max inclusive; for example, with 15
		// and 100, "14" sets the range error and returns false. Empty text sets the other error
		// and also returns false.
		if (edt.getText().toString().length() > 0) {
			input = Integer.valueOf(edt.getText().toString());
			if (input < min || input > max)
				edt.setError("Age should be in range of " + min + " and " + max);
			else
				ageCheck = true;
		} else
			edt.setError("Sign Number Only");
		return ageCheck;
	}

}
