/*
 * Builds one survey page at run time from global question data, places each question's header and
 * input in a RelativeLayout, and on Next checks the inputs, writes answers into AppGlobals.answers
 * and moves on. onCreate works out which page to show and sends scrolling pages and out-of-range
 * pages to other activities. It then calls one add*Field method per question id, and each of these
 * adds a header followed by an input. Every builder shares two AppGlobals counters: selectedOption
 * gives the next view id, and selectedAnswer holds the id of the last placed view so that the next
 * view is laid out below it. Inputs carry the tag "d" plus the question id, which validateInputs
 * uses to find them again, and choice and list answers there may set nextIntent to route the
 * following screen.
 */
package com.syreren.adWhack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HomeScreen_WithoutScrollView extends Activity {

	/**
	 * Receives every generated header and input; it is looked up in onCreate and searched by tag
	 * in validateInputs, so it must be set before any add or validate call.
	 */
	RelativeLayout controlsLayout = null;
	/**
	 * Rebuilt by each builder before use; only the most recent instance is kept here.
	 */
	LayoutParams layoutParams = null;

	/**
	 * Question ids of the current page in display order, taken from pageQuestionIds;
	 * validateInputs walks the same list, so on a page with no entry the list stays empty and
	 * nothing is checked.
	 */
	public ArrayList<Integer> fieldIds = new ArrayList<Integer>();
	/**
	 * Destination chosen by the first choice or list answer that yields one; null makes
	 * imgbtnNext_Click fall back to the next page key.
	 */
	Intent nextIntent = null;

	/**
	 * errorMessage holds the failure text for the dialog; selectionLog gathers choice and list
	 * answers as "id_value " pairs, while a time picker answer replaces its whole content.
	 */
	String errorMessage = "", selectionLog = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen_withoutscrollview);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// A currentPage past the number of page types means no page is left, and the else branch
		// returns to Activity_Start.
		if (AppGlobals.currentPage <= AppGlobals.pageTypes.size()) {
			// stepPages maps a 1-based visit index to the page shown at that step. An entry for
			// the next index means this step was visited before, so its page is reused and the
			// controls are prefilled from stored answers.
			if (AppGlobals.stepPages.containsKey(AppGlobals.stepCount + 1)) {
				AppGlobals.isRevisit = true;
				// Example: stepCount 2 with stepPages {1:"3", 2:"5", 3:"7"} finds key 3, so page 7
				// is shown again; the code below then raises stepCount to 3 and stores "7" under
				// it again.
				String pageKey = AppGlobals.stepPages
						.get(AppGlobals.stepCount + 1);
				AppGlobals.currentPage = Integer.valueOf(pageKey);
			} else {
				AppGlobals.isRevisit = false;
			}

			// Pages flagged by isScrollingPage are handled by the scrolling variant; this screen only
			// hands off to it.
			if (AppGlobals.isScrollingPage(AppGlobals.currentPage)) {
				// finish runs before the hand-off, so this activity is not kept on the back stack
				// beneath the scrolling screen.
				finish();

				Intent newIntent = new Intent(HomeScreen_WithoutScrollView.this,
						HomeScreen_WithScrollView.class);
				startActivity(new Intent(newIntent));
			} else {
				// selectedAnswer 0 marks that nothing is placed yet, so the first header gets no
				// BELOW rule; nextIntent is cleared so no route from an earlier page carries over.
				AppGlobals.selectedAnswer = 0;
				nextIntent = null;

				controlsLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Controls);

				// The step counter rises only for a page rendered here, and the page number is
				// stored as a string under the new count for a later revisit to read back.
				AppGlobals.stepCount++;
				AppGlobals.stepPages.put(AppGlobals.stepCount,
						String.valueOf(AppGlobals.currentPage));

				// With no entry for this page, fieldIds stays empty and the page shows no
				// controls.
				if (AppGlobals.pageQuestionIds.size() != 0
						&& AppGlobals.pageQuestionIds
								.containsKey(AppGlobals.currentPage)) {
					fieldIds = AppGlobals.pageQuestionIds
							.get(AppGlobals.currentPage);

					// Each id is dispatched by its question type; a type matching none of the
					// branches adds nothing, and validateInputs skips it too.
					for (Integer fieldId : fieldIds) {
						Integer qlabelId = AppGlobals.getQuestionType(fieldId);
						if (qlabelId.equals(AppGlobals.QUESTION_TEXT)) {
							addEditableField(fieldId);
						} else if (qlabelId.equals(AppGlobals.QUESTION_CURRENT_DATE)) {
							addDateField(fieldId);
						} else if (qlabelId.equals(AppGlobals.QUESTION_CURRENT_TIME)) {
							addTimeField(fieldId);
						} else if (qlabelId.equals(AppGlobals.QUESTION_COMPUTED)) {
							addComputedField(fieldId);
						} else if (qlabelId.equals(AppGlobals.QUESTION_CHOICE)) {
							addChoiceField(fieldId);
						} else if (qlabelId.equals(AppGlobals.QUESTION_LIST)) {
							addListField(fieldId);
						} else if (qlabelId.equals(AppGlobals.QUESTION_TIME)) {
							addTimePickerField(fieldId);
						}
					}
				}
			}
		} else {
			finish();

			Intent newIntent = new Intent(HomeScreen_WithoutScrollView.this,
					Activity_Start.class);
			startActivity(new Intent(newIntent));
		}
	}

	public void imgbtnNext_Click(View v) {
		// Cleared so that only routes chosen during this validation count; validateInputs may set
		// it from a choice or list answer.
		nextIntent = null;
		if (validateInputs()) {
			// The output file name is "40_", the device id, "_", today's stamp and txtExtension,
			// assigned before saveSurveyResult is called.
			AppGlobals.outputFileName = "40_"
					+ AppGlobals.getDeviceIdFrom(getBaseContext()) + "_"
					+ AppSettings.EncryptionUtil.getTodayStamp() + AppGlobals.txtExtension;

			AppGlobals.saveSurveyResult();

			// Destroy resources
			controlsLayout.removeAllViews();

			// The activity finishes before the next one starts, so it does not stay on the back
			// stack.
			finish();
			// Without a routed destination, currentPage advances to getNextKey and
			// HomeScreen_WithScrollView is started with that page set in AppGlobals.
			if (nextIntent == null) {
				AppGlobals.currentPage = AppGlobals.getNextKey();
				nextIntent = new Intent(HomeScreen_WithoutScrollView.this,
						HomeScreen_WithScrollView.class);
			}

			startActivity(new Intent(nextIntent));
		} else {
			// A dialog appears only when validateInputs left a message.
			if (!errorMessage.equals(""))
				showMessage(errorMessage);
		}
	}

	/**
	 * Previous goes through onBackPressed, so the button and the back key share one confirmation
	 * dialog.
	 */
	public void imgbtnPrevious_Click(View v) {
		onBackPressed();
	}

	public void imgbtnExit_Click(View v) {
		showQuitDialog("Are you sure you want to quit?");
	}

	/**
	 * Overridden so that back never leaves the page directly; leaving depends on the Yes handler
	 * of the dialog.
	 */
	@Override
	public void onBackPressed() {
		showBackConfirmDialog("Are you sure you want to go to the previous screen?");
	}

	/**
	 * Each add*Field places a header and then one input, in that order, because the input is laid
	 * out below the header through selectedAnswer.
	 */
	public void addDateField(Integer qid) {
		addHeader(qid);
		addDateInput(qid);
	}

	public void addTimeField(Integer qid) {
		addHeader(qid);
		addTimeInput(qid);
	}

	public void addComputedField(Integer qid) {
		addHeader(qid);
		addComputedInput(qid);
	}

	public void addEditableField(Integer qid) {
		addHeader(qid);
		addTextInput(qid);
	}

	public void addChoiceField(Integer qid) {
		// Select which answer field to add
		addHeader(qid);
		// Questions with more options than maxRadioOptions use a spinner and the rest a radio
		// group. validateInputs repeats this test to know which view type to cast.
		if (AppGlobals.countOptions(qid) > AppGlobals.maxRadioOptions) {
			addSpinner(qid);
		} else {
			addRadioGroup(qid);
		}
	}

	public void addListField(Integer qid) {
		addHeader(qid);
		addListView(qid);
	}

	public void addTimePickerField(Integer qid) {
		addHeader(qid);
		addTimePicker(qid);
	}

	/**
	 * Walks fieldIds in order, finds each control by its "d" tag and stores accepted answers in
	 * AppGlobals.answers keyed by question id. It stops at the first failing field, so later
	 * fields on the page are not stored on that pass. On failure it returns false with
	 * errorMessage set; on success it defers to isValid, which returns true here.
	 */
	public boolean validateInputs() {
		boolean isValid = true;
		errorMessage = "";
		for (Integer answerId : fieldIds) {
			Integer qlabelId = AppGlobals.getQuestionType(answerId);
			if (qlabelId.equals(AppGlobals.QUESTION_TEXT)
					|| qlabelId.equals(AppGlobals.QUESTION_COMPUTED)
					|| qlabelId.equals(AppGlobals.QUESTION_CURRENT_DATE)
					|| qlabelId.equals(AppGlobals.QUESTION_CURRENT_TIME)) {// Editable
				// Text, computed, date and time questions are all built as an EditText tagged "d"
				// plus the id, so one lookup and cast covers all four.
				EditText textField = new EditText(this);
				textField = (EditText) controlsLayout.findViewWithTag("d"
						+ answerId);
				// Trimmed before the checks, so text made only of spaces counts as blank.
				String val = textField.getText().toString().trim();
				// A nonzero getExactLength demands an exact length. Otherwise a nonzero
				// getMinLength sets an inclusive minimum. Example: with 10 for the first, "12345"
				// is rejected; with 3 for the second, "abc" passes.
				Integer exactLength = AppGlobals.getExactLength(answerId);
				Integer minLength = AppGlobals.getMinLength(answerId);

				if (!val.equals("")) {
					textField.setError(null);
					if (!exactLength.equals(AppGlobals.TYPE_ZERO)) {
						if (val.length() == exactLength) {
							textField.setError(null);
							AppGlobals.answers.put(answerId, val);
						} else {
							textField.setError("Length must be equal to "
									+ exactLength);
							errorMessage = "Invalid Data";
							isValid = false;
						}
					} else {
						if (!minLength.equals(AppGlobals.TYPE_ZERO)) {
							if (val.length() >= minLength) {
								textField.setError(null);
								AppGlobals.answers.put(answerId, val);
							} else {
								textField.setError("Length must be greater than "
										+ minLength);
								errorMessage = "Invalid Data";
								isValid = false;
							}
						} else {
							AppGlobals.answers.put(answerId, val);
						}
					}
				} else {
					// A blank field blocks only when isMandatory holds. Otherwise it is
					// skipped, and any older answer for it leaves the map.
					AppGlobals.answers.remove(answerId);
					if (AppGlobals.isMandatory(answerId)) {
						textField.setError("Blank Data");
						errorMessage = "Incomplete Selection";
						isValid = false;
					} else {
						continue;
					}
				}
				// Any length error ends the loop here, leaving the later fields unchecked.
				if (!isValid) {
					break;
				}
			} else if (qlabelId.equals(AppGlobals.QUESTION_CHOICE)) {// Choice
				Integer sOption = 0;
				if (AppGlobals.countOptions(answerId) > AppGlobals.maxRadioOptions) {
					Spinner selectField = new Spinner(this);
					selectField = (Spinner) controlsLayout.findViewWithTag("d"
							+ answerId);
					// Position 0 counts as no choice; any other position is mapped back from its
					// shown text to an option key. Example: an item that findOptionKey maps to 4
					// for question 12 stores "4" and appends "12_4 " to selectionLog.
					if (selectField.getSelectedItemPosition() != 0) {
						sOption = AppGlobals
								.findOptionKey(answerId, selectField
										.getSelectedItem().toString());
						AppGlobals.answers.put(answerId,
								String.valueOf(sOption));
						selectionLog = selectionLog + answerId + "_" + sOption
								+ " ";
						// Only the first choice or list field that sets nextIntent decides the
						// route; later ones leave it alone.
						if (nextIntent == null) {
							nextIntent = AppGlobals.nextIntent(answerId,
									sOption);
						}
					} else {
						if (AppGlobals.isMandatory(answerId)) {
							errorMessage = "Incomplete Selection";
							isValid = false;
							break;
						}
					}
					continue;
				} else {
					RadioGroup selectField = new RadioGroup(this);
					selectField = (RadioGroup) controlsLayout
							.findViewWithTag("d" + answerId);
					// -1 is the RadioGroup value for no checked button.
					int selOptionId = selectField.getCheckedRadioButtonId();
					if (!Integer.valueOf(selOptionId).equals(-1)) {
						// The checked id is one that addRadioGroup took from the selectedOption
						// counter, so findViewById resolves it within this activity's views.
						RadioButton selectedButton = (RadioButton) findViewById(selOptionId);
						String selectedButtonText = selectedButton.getText()
								.toString();
						sOption = AppGlobals.findOptionKey(answerId,
								selectedButtonText);
						AppGlobals.answers.put(answerId,
								String.valueOf(sOption));
						if (nextIntent == null) {
							nextIntent = AppGlobals.nextIntent(answerId,
									sOption);
						}
					} else {
						if (AppGlobals.isMandatory(answerId)) {
							errorMessage = "Incomplete Selection";
							isValid = false;
							break;
						}
					}
					continue;
				}
			} else if (qlabelId.equals(AppGlobals.QUESTION_LIST)) {// List View
				ArrayList<Integer> nextPageIds = new ArrayList<Integer>();
				String collectedOptions = "";
				ListView selectField = new ListView(this);
				selectField = (ListView) controlsLayout.findViewWithTag("d"
						+ answerId);
				// An empty string means nothing is checked; otherwise it holds option keys, each
				// followed by "%", in the form addListView expects on restore.
				collectedOptions = collectCheckedValues(selectField, answerId);
				// The list value is logged before the mandatory check, so an empty selection still
				// adds "id_ ".
				selectionLog = selectionLog + answerId + "_"
						+ collectedOptions + " ";
				if (!collectedOptions.equals("")) {
					AppGlobals.answers.put(answerId,
							String.valueOf(collectedOptions));
				} else {
					if (AppGlobals.isMandatory(answerId)) {
						errorMessage = "Incomplete Selection";
						isValid = false;
						break;
					}
				}
				// findNextIntent receives the checked keys as a list, even when that list is
				// empty.
				nextPageIds = collectCheckedIds(selectField, answerId);
				if (nextIntent == null) {
					nextIntent = AppGlobals.findNextIntent(answerId,
							nextPageIds);
				}
			} else if (qlabelId.equals(AppGlobals.QUESTION_TIME)) {// Time Picker
				TimePicker timePicker = new TimePicker(this);
				timePicker = (TimePicker) controlsLayout.findViewWithTag("d"
						+ answerId);
				// A time picker has no blank state, so it always yields an answer. Hour and minute
				// are joined without padding: 9 and 5 give "9:5".
				selectionLog = timePicker.getCurrentHour() + ":"
						+ timePicker.getCurrentMinute();
				AppGlobals.answers.put(answerId, selectionLog);
				continue;
			}
		}
		// The extra isValid check runs only after every field has passed.
		if (isValid) {
			isValid = isValid();
		}
		return isValid;
	}

	/**
	 * getCheckedItemPositions can hold positions whose value is false, so only true entries count.
	 * Entries come in ascending position order, and each checked item's text is mapped to its
	 * option key followed by "%": keys 2 and 5 give "2%5%".
	 */
	public String collectCheckedValues(ListView list, Integer fieldId) {
		String result = "";
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < checked.size(); i++) {
			int position = checked.keyAt(i);
			if (checked.valueAt(i))
				result += AppGlobals.findOptionKey(fieldId,
						(String) list.getAdapter().getItem(position))
						+ "%";
		}
		return result;
	}

	/**
	 * Same walk as collectCheckedValues, but the keys are returned as integers: keys 2 and 5 give
	 * [2, 5].
	 */
	public ArrayList<Integer> collectCheckedIds(ListView list, Integer fieldId) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < checked.size(); i++) {
			int position = checked.keyAt(i);
			if (checked.valueAt(i))
				result.add(AppGlobals.findOptionKey(fieldId,
						(String) list.getAdapter().getItem(position)));
		}
		return result;
	}

	public void showMessage(String message) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setTitle(getResources().getString(R.string.app_name))
				.setNeutralButton("Ok", new NoOpClickListener(this))
				.create().show();
	}

	/**
	 * Yes runs DemoDialogClickListener; No passes a null listener, which only dismisses the
	 * dialog.
	 */
	public void showBackConfirmDialog(String message) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setTitle(getResources().getString(R.string.app_name))
				.setPositiveButton("Yes", new DemoDialogClickListener(this))
				.setNegativeButton("No", null).create().show();
	}

	/**
	 * Returns the text of the saved output file from the app folder on external storage, with "\n"
	 * after each line. It returns an empty string when the folder or file is missing; an
	 * IOException is caught and the text read so far is returned.
	 */
	public final String readSavedData() {
		final String savedDataFileName = AppGlobals.outputFileName;
		File tempSdcard = Environment.getExternalStorageDirectory();
		File sdcard = new File(tempSdcard.getAbsolutePath() + "/"
				+ AppSettings.appFolderPath);
		StringBuilder fileContents = new StringBuilder();
		if (sdcard.exists()) {
			File localDataFile = new File(sdcard, savedDataFileName);
			try {
				if (localDataFile.exists()) {
					// found it, so just send it back to the caller
					BufferedReader in = new BufferedReader(new FileReader(
							localDataFile));
					String str;
					try {
						while ((str = in.readLine()) != null) {
							fileContents.append(str);
							fileContents.append('\n');
						}
					} finally {
						// The finally block closes the reader even when readLine throws.
						in.close();
					}
				}
			} catch (IOException e) {
			}
		}
		return fileContents.toString();
	}

	/**
	 * Yes runs SelectLastAndStartListener; No only dismisses the dialog.
	 */
	public void showQuitDialog(String message) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setTitle(getResources().getString(R.string.app_name))
				.setPositiveButton("Yes", new SelectLastAndStartListener(this))
				.setNegativeButton("No", null).create().show();
	}

	/**
	 * Headers are tagged "l" plus the id, unlike the "d" tag of inputs, so the tag lookups in
	 * validateInputs never return a header.
	 */
	public void addHeader(Integer qid) {

		TextView textHeader = new TextView(this);
		// Example: with selectedOption 5 and selectedAnswer 0, the header gets id 5, no BELOW rule
		// and a top margin of 5. selectedAnswer then becomes 5 and selectedOption 6, so the input
		// that follows gets id 6 and sits below the header.
		textHeader.setId(AppGlobals.selectedOption);
		textHeader.setTag("l" + qid);
		textHeader.setTextSize(20);
		textHeader.setTextColor(getResources().getColor(R.color.color_header));
		textHeader.setTypeface(null, Typeface.BOLD);
		
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			// A header under earlier content gets a top margin of 20 to separate questions; inputs
			// use 5.
			layoutParams.setMargins(10, 20, 10, 0);
		} else
			layoutParams.setMargins(10, 5, 10, 0);

		textHeader.setLayoutParams(layoutParams);
		controlsLayout.addView(textHeader);

		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption++;

		String q = AppGlobals.getQuestionText(qid);
		// Html.fromHtml turns each <br> into a line break, and toString drops any other styling,
		// so the view gets plain text.
		if (q.contains("<br>")) {
			textHeader.setText(Html.fromHtml(q).toString());
		} else {
			textHeader.setText(q);
		}

	}

	public void addDateInput(Integer qid) {
		EditText textInput = new EditText(this);
		textInput.setId(AppGlobals.selectedOption);
		textInput.setTag("d" + qid);
		textInput.setGravity(Gravity.CENTER_VERTICAL);
		textInput.setEms(10);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else
			layoutParams.setMargins(10, 5, 10, 0);

		textInput.setLayoutParams(layoutParams);
		controlsLayout.addView(textInput);

		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption++;

		// Filled with the current date and disabled so the user cannot edit it; validateInputs
		// still reads and stores this text.
		SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		textInput.setText(strDate);
		textInput.setFocusable(false);
		textInput.setEnabled(false);
	}

	public void addTimeInput(Integer qid) {
		EditText textInput = new EditText(this);
		textInput.setId(AppGlobals.selectedOption);
		textInput.setTag("d" + qid);
		textInput.setGravity(Gravity.CENTER_VERTICAL);
		textInput.setEms(10);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else
			layoutParams.setMargins(10, 5, 10, 0);

		textInput.setLayoutParams(layoutParams);
		controlsLayout.addView(textInput);

		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption++;

		// Holds the 24-hour time at which the page was built, not the time Next is pressed, and is
		// read-only like the date field.
		SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm:ss");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		textInput.setText(strDate);
		textInput.setFocusable(false);
		textInput.setEnabled(false);
	}

	public void addComputedInput(Integer qid) {
		EditText textInput = new EditText(this);
		textInput.setId(AppGlobals.selectedOption);
		textInput.setTag("d" + qid);

		textInput.setGravity(Gravity.CENTER_VERTICAL);
		textInput.setEms(10);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else
			layoutParams.setMargins(10, 5, 10, 0);

		textInput.setLayoutParams(layoutParams);
		controlsLayout.addView(textInput);

		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption++;

		// getComputedAnswer supplies the text, and the field is locked so that validateInputs
		// stores that value unchanged.
		String answer = AppGlobals.getComputedAnswer(qid);
		textInput.setText(answer);

		textInput.setFocusable(false);
		textInput.setEnabled(false);
	}

	public void addTextInput(Integer qid) {
		EditText textInput = new EditText(this);
		textInput.setId(AppGlobals.selectedOption);
		textInput.setTag("d" + qid);
		textInput.setGravity(Gravity.CENTER_VERTICAL);
		textInput.setEms(10);
		// A zero input kind, a zero maximum length and a pattern equal to the string form of
		// TYPE_ZERO each mean that no setting applies.
		Integer inputKind = AppGlobals.getInputKind(qid);
		Integer maxLength = AppGlobals.getMaxLength(qid);
		String pattern = AppGlobals.getPattern(qid);

		// Zero in the input kind means no special keyboard.
		if (!inputKind.equals(AppGlobals.TYPE_ZERO)) {
			if (inputKind.equals(AppGlobals.INPUT_NUMBER))
				textInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			else if (inputKind.equals(AppGlobals.INPUT_TEXT))
				textInput.setInputType(InputType.TYPE_CLASS_TEXT);
			else if (inputKind.equals(AppGlobals.INPUT_PERCENT)) {
				// Percent input accepts decimals, is capped at five characters and is watched by
				// PercentInputWatcher.
				textInput.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
				textInput
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								5) });
				textInput.addTextChangedListener(new PercentInputWatcher(this,
						textInput));
			} else if (inputKind.equals(AppGlobals.INPUT_NONZERO)) {
				textInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				textInput.addTextChangedListener(new ZeroInputWatcher(this,
						textInput));
			}
		}

		// setFilters replaces the whole filter array, so when any branch here applies, the
		// five-character cap set above no longer holds. Length plus pattern uses
		// RegexLengthFilter, pattern alone RegexInputFilter, length alone a plain LengthFilter;
		// with neither, the earlier filters stay.
		if (!maxLength.equals(AppGlobals.TYPE_ZERO)
				&& !pattern.equals(String.valueOf(AppGlobals.TYPE_ZERO))) {
			textInput
					.setFilters(new InputFilter[] { new RegexLengthFilter(this, maxLength,
							pattern) });
		} else if (maxLength.equals(AppGlobals.TYPE_ZERO)
				&& !pattern.equals(String.valueOf(AppGlobals.TYPE_ZERO))) {
			textInput.setFilters(new InputFilter[] { new RegexInputFilter(this, pattern) });
		} else if (!maxLength.equals(AppGlobals.TYPE_ZERO)
				&& pattern.equals(String.valueOf(AppGlobals.TYPE_ZERO))) {
			textInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLength) });
		}

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else
			layoutParams.setMargins(10, 5, 10, 0);

		textInput.setLayoutParams(layoutParams);
		controlsLayout.addView(textInput);

		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption++;

		// On a revisit, stored answers are restored. Otherwise, when hasPreviousAnswers holds, previousAnswers
		// supplies a default.
		if (AppGlobals.isRevisit) {
			if (AppGlobals.answers.containsKey(qid)) {
				String text = AppGlobals.answers.get(qid);
				if (!text.equals("")) {
					textInput.setText(text);
				}
			}
		} else {
			if (AppGlobals.hasPreviousAnswers) {
				if (AppGlobals.previousAnswers.containsKey(qid)) {
					String text = AppGlobals.previousAnswers.get(qid);
					if (!text.equals("")) {
						textInput.setText(text);
					}
				}
			}
		}
	}

	public void addSpinner(Integer qid) {
		Spinner spinnerInput = new Spinner(this);
		spinnerInput.setId(AppGlobals.selectedOption);
		spinnerInput.setTag("d" + qid);

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else
			layoutParams.setMargins(10, 5, 10, 0);

		spinnerInput.setLayoutParams(layoutParams);
		controlsLayout.addView(spinnerInput);

		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption++;

		// fillSpinner must run before the restore, because the selection is found through the
		// adapter position of the option text; the cast requires that adapter to be an
		// ArrayAdapter<String>.
		AppGlobals.fillSpinner(spinnerInput, qid);

		if (AppGlobals.isRevisit) {
			if (AppGlobals.answers.containsKey(qid)) {
				// The stored answer is an option key, so it is turned back into its text and then
				// into a position.
				String opt = AppGlobals.answers.get(qid);
				if (!opt.equals("")) {
					String optionText = AppGlobals.getOptionText(qid,
							Integer.valueOf(opt));
					spinnerInput
							.setSelection(((ArrayAdapter<String>) spinnerInput
									.getAdapter()).getPosition(optionText));
				}
			}
		} else {
			if (AppGlobals.hasPreviousAnswers) {
				if (AppGlobals.previousAnswers.containsKey(qid)) {
					String opt = AppGlobals.previousAnswers.get(qid);
					if (!opt.equals("")) {
						String optionText = AppGlobals.getOptionText(qid,
								Integer.valueOf(opt));
						spinnerInput
								.setSelection(((ArrayAdapter<String>) spinnerInput
										.getAdapter()).getPosition(optionText));
					}
				}
			}
		}
	}

	public void addRadioGroup(Integer qid) {
		// The saved key is read first because buttons are checked while they are being built.
		String opt = "";
		if (AppGlobals.isRevisit) {
			if (AppGlobals.answers.containsKey(qid)) {
				opt = AppGlobals.answers.get(qid);
			}
		} else {
			if (AppGlobals.hasPreviousAnswers) {
				if (AppGlobals.previousAnswers.containsKey(qid)) {
					opt = AppGlobals.previousAnswers.get(qid);
				}
			}
		}
		RadioGroup radioGroup = new RadioGroup(this);
		// The group takes the current counter and each button a following value: with
		// selectedOption 7 and three options, the group is 7 and the buttons 8, 9 and 10. The
		// counter ends at 11 with selectedAnswer 7, so the next view sits below the whole group.
		Integer radioButtonParent = AppGlobals.selectedOption;
		radioGroup.setId(AppGlobals.selectedOption);
		radioGroup.setTag("d" + qid);

		HashMap<Integer, String> options = AppGlobals.getSortedOptions(qid);

		for (Map.Entry<Integer, String> entry : options.entrySet()) {
			AppGlobals.selectedOption++;

			RadioButton radioButton = new RadioButton(this);
			radioButton.setId(AppGlobals.selectedOption);
			radioButton.setText(entry.getValue());
			// Button tags append "d" and the option key to the group tag, so they never equal the
			// group's own tag.
			radioButton.setTag("d" + qid + "d" + entry.getKey());
			radioGroup.addView(radioButton);
			Integer sf = entry.getKey();
			// A button is checked when its key matches the stored key text; with no stored answer
			// opt stays empty and no button is checked.
			if (opt.equals(String.valueOf(sf)))
				radioButton.setChecked(true);
		}

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else
			layoutParams.setMargins(10, 5, 10, 0);

		radioGroup.setLayoutParams(layoutParams);
		controlsLayout.addView(radioGroup);

		AppGlobals.selectedAnswer = radioButtonParent;
		AppGlobals.selectedOption++;
	}

	public void addListView(Integer qid) {
		ListView listViewInput = new ListView(this);
		listViewInput.setId(AppGlobals.selectedOption);
		listViewInput.setTag("d" + qid);
		listViewInput.setCacheColorHint(getResources().getColor(
				R.color.color_CacheColorHint));
		listViewInput.setOnItemClickListener(new ListItemClickListener(this,
				listViewInput));

		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else
			layoutParams.setMargins(10, 5, 10, 0);

		listViewInput.setLayoutParams(layoutParams);
		controlsLayout.addView(listViewInput);

		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption++;

		// The list is filled before the restore, because checked rows are found by the adapter
		// position of their option text.
		AppGlobals.fillListView(listViewInput, qid);

		if (AppGlobals.isRevisit) {
			if (AppGlobals.answers.containsKey(qid)) {
				String opt = AppGlobals.answers.get(qid);
				if (!opt.equals("")) {
					// Saved list answers come from collectCheckedValues and end with "%"; split
					// drops the trailing empty piece, so "2%5%" yields keys 2 and 5, each checked
					// at the position of its text.
					if (opt.contains("%")) {
						String[] options = opt.split("%");
						String optionText = "";
						for (String o : options) {
							optionText = AppGlobals.getOptionText(qid,
									Integer.valueOf(o));
							listViewInput
									.setItemChecked(
											((ArrayAdapter<String>) listViewInput
													.getAdapter())
													.getPosition(optionText),
											true);
						}
					}
				}
			}
		} else {
			if (AppGlobals.hasPreviousAnswers) {
				if (AppGlobals.previousAnswers.containsKey(qid)) {
					String opt = AppGlobals.previousAnswers.get(qid);
					if (!opt.equals("")) {
						if (opt.contains("%")) {
							String[] options = opt.split("%");
							String optionText = "";
							for (String o : options) {
								optionText = AppGlobals.getOptionText(qid,
										Integer.valueOf(o));
								listViewInput
										.setItemChecked(
												((ArrayAdapter<String>) listViewInput
														.getAdapter())
														.getPosition(optionText),
												true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * No earlier answer is restored, so the picker starts at the widget's default time; unlike the
	 * other inputs, it is only as wide as its content.
	 */
	public void addTimePicker(Integer qid) {
		TimePicker timePickerInput = new TimePicker(this);
		timePickerInput.setId(AppGlobals.selectedOption);
		timePickerInput.setTag("d" + qid);
		timePickerInput.setIs24HourView(true);

		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		if (!AppGlobals.selectedAnswer.equals(0)) {
			layoutParams.addRule(RelativeLayout.BELOW,
					AppGlobals.selectedAnswer);
			layoutParams.setMargins(10, 5, 10, 0);
		} else
			layoutParams.setMargins(10, 5, 10, 0);

		timePickerInput.setLayoutParams(layoutParams);
		controlsLayout.addView(timePickerInput);

		AppGlobals.selectedAnswer = AppGlobals.selectedOption;
		AppGlobals.selectedOption++;
	}

	/**
	 * Hook for a page-wide check after the field checks; here it always passes.
	 */
	public boolean isValid() {
		return true;
	}

}
