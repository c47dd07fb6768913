/*
 * Shows one survey page as a column of widgets built at run time and, on Next, checks and stores
 * the answers before opening the following page. onCreate picks the page from the AppGlobals step
 * history, sends non-scrolling pages to HomeScreen_WithoutScrollView and the final page to
 * Activity_Start, then calls one add* builder for each question id. Each builder places its view
 * below the previous one through the shared AppGlobals.selectedOption and selectedAnswer counters,
 * and tags the answer widget "d" plus the question id. validateAnswers later finds those widgets
 * by tag, writes AppGlobals.answers and may pick a branch intent that imgbtnNext_Click starts, so
 * the builders must run before any Next click.
 */
package notification;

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

import com.syreren.adWhack.AppGlobals;
import com.syreren.adWhack.Activity_Start;
import com.syreren.adWhack.HomeScreen_WithoutScrollView;
import notification.AppSettings.EncryptionUtil;
import com.syreren.adWhack.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Survey page that builds its widgets at run time from AppGlobals for AppGlobals.currentPage,
 * stacks them in RelativeLayout_Controls, and on Next validates them and moves on. Navigation
 * state lives in the static AppGlobals fields, not in this instance.
 */
public class HomeScreen_WithScrollView extends Activity {
    /**
     * Container that the builders add to and that validateAnswers searches by tag; it stays null
     * unless onCreate reaches a scrolling page that is not the last.
     */
    RelativeLayout layout = null;
    /**
     * Scratch field: every builder assigns a new instance before setting up its view, so no two
     * views share one params object.
     */
    RelativeLayout.LayoutParams layoutParams = null;
    /**
     * Question ids shown on this page, in build order; replaced in onCreate by the list from
     * AppGlobals.pageQuestionIds.
     */
    ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    /**
     * Branch target for the next page. It is cleared in onCreate and at the start of each Next
     * click. validateAnswers fills it from the first question whose answer yields an intent, and
     * imgbtnNext_Click falls back to the next page key when it stays null.
     */
    Intent nextIntent = null;
    /**
     * Text for the alert after a failed check; the empty string means no alert is shown.
     * validateAnswers clears it at the start of each run.
     */
    String errorMessage = "";
    /**
     * Answers recorded during validation. Spinner and list answers append "questionId_option "
     * pieces. Time and date answers replace the whole value, and that value is also what gets
     * stored.
     */
    String selectionLog = "";
    /**
     * Address that isValidEmail matches against; checkEmailIfRequired reads it only on page 2 of
     * the newestmadwhack survey.
     */
    String email = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires the no-title feature to be requested before setContentView, so this
        // call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homescreen_withscrollview);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A recreation reruns onCreate, which advances AppGlobals.stepCount again; fixing the
        // orientation to portrait keeps rotation from triggering that.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A currentPage past pageTypes.size() skips everything below, leaving the layout empty.
        Log.d("asdfHS 1 if", (AppGlobals.currentPage <= AppGlobals.pageTypes.size()) + "");
        if (AppGlobals.currentPage <= AppGlobals.pageTypes.size()) {
            Log.d("asdfHS 1-1 if", AppGlobals.stepPages.containsKey(AppGlobals.stepCount + 1) + "");
            // AppGlobals.stepPages maps a step number to the page shown at that step. An
            // entry for the next step means this step was visited before, so its recorded page is
            // reused and isRevisit makes the builders refill the saved answers.
            if (AppGlobals.stepPages.containsKey(AppGlobals.stepCount + 1)) {
                AppGlobals.isRevisit = true;
                // Step history stores pages as Strings, so the recorded page is parsed back to an
                // Integer here.
                AppGlobals.currentPage = Integer.valueOf(AppGlobals.stepPages.get(AppGlobals.stepCount + 1));
            } else {
                AppGlobals.isRevisit = false;
            }

            // isLastPage finishes this activity and starts Activity_Start itself when the page is
            // the last one, so in that case nothing more happens here.
            if (!isLastPage()) {
                Log.d("asdfHS 1-2-1 if", (!AppGlobals.isScrollingPage(AppGlobals.currentPage)) + "");
                // A page that isScrollingPage rejects is shown by HomeScreen_WithoutScrollView
                // instead, and this instance finishes without taking a step number.
                if (!AppGlobals.isScrollingPage(AppGlobals.currentPage)) {
                    finish();
                    Intent nextIntent = new Intent(HomeScreen_WithScrollView.this, HomeScreen_WithoutScrollView.class);
                    startActivity(new Intent(nextIntent));
                } else {

                    // Resetting the anchor to 0 puts the page's first view at the top with no
                    // BELOW rule. Every later view hangs below the one before it.
                    AppGlobals.selectedAnswer = 0;
                    nextIntent = null;

    //GET THE LAYOUT BY ANDROID ID
                    layout = (RelativeLayout) findViewById(R.id.RelativeLayout_Controls);

                    // Each built page takes the next step number and records its page there, e.g.
                    // stepCount 3 becomes 4 and entry 4 holds the current page. Hidden and last
                    // pages skip this, so they never enter the history.
                    AppGlobals.stepCount++;
                    AppGlobals.stepPages.put(AppGlobals.stepCount, String.valueOf(AppGlobals.currentPage));
                    Log.d("asdfHS 1-2-1-1 if", (AppGlobals.pageQuestionIds.size() == 0 ? false : true) + "");
                    // Question types are matched in order. An id whose type matches none of them
                    // gets no widget, and validateAnswers has no branch for it either.
                    if (AppGlobals.pageQuestionIds.size() != 0) {
                        Log.d("asdfHS 1-2-1-1-1 if", AppGlobals.pageQuestionIds.containsKey(AppGlobals.currentPage) + "");
                        if (AppGlobals.pageQuestionIds.containsKey(AppGlobals.currentPage)) {
                            selectedIds = AppGlobals.pageQuestionIds.get(AppGlobals.currentPage);
                            for (Integer id : selectedIds) {
                                Integer type = AppGlobals.getQuestionType(id);
                                if (type.equals(AppGlobals.QUESTION_TEXT)) {
                                    addEditField(id);
                                } else if (type.equals(AppGlobals.QUESTION_CURRENT_DATE)) {
                                    addDateField(id);
                                } else if (type.equals(AppGlobals.QUESTION_CURRENT_TIME)) {
                                    addClockField(id);
                                } else if (type.equals(AppGlobals.QUESTION_COMPUTED)) {
                                    addReadOnlyField(id);
                                } else if (type.equals(AppGlobals.QUESTION_CHOICE)) {
                                    addChoiceField(id);
                                } else if (type.equals(AppGlobals.QUESTION_LIST)) {
                                    addListField(id);
                                } else if (type.equals(AppGlobals.QUESTION_TIME)) {
                                    addTimeField(id);
                                } else if (type.equals(AppGlobals.QUESTION_DATE)) {
                                    addQuestion(id);
                                } else if (type.equals(AppGlobals.QUESTION_DISTRICT)) {
                                    // The district type always builds question 8's label and the
                                    // spinner tagged 5678, whatever the id in the loop.
                                    // validateAnswers reads that spinner by the same tag and
                                    // stores the answer under key 8.
                                    addLabel(8);
                                    try {
                                        addStateSpinner(8);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Log.e("asdf",e.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Runs when Next is tapped. On success it saves results unless the survey type matches
     * "NewsetmAdWhack" (case ignored) and clears the page. It then opens either the branch chosen
     * during validation or a new instance of this activity for AppGlobals.getNextKey. On failure
     * it stays on the page and shows errorMessage if one is set.
     */
    public void imgbtnNext_Click(View v) throws FileNotFoundException {
        nextIntent = null;
        boolean validationOk = validateAnswers();
        if (validationOk) {
            if(!AppGlobals.surveyType.equalsIgnoreCase("NewsetmAdWhack")){
                // Saving comes after validateAnswers, which has already written this page's
                // answers into AppGlobals.answers.
                AppGlobals.saveSurveyResult();
            }
            //  RESET FOR NEXT SCREEN
            layout.removeAllViews();
            // onCreate builds the page from AppGlobals.currentPage, so a new instance is started
            // rather than this one being rebuilt.
            finish();
            if (nextIntent == null) {
                // Reached only when no answer picked a branch. The page order from getNextKey then
                // decides, and the new instance reads this currentPage in its onCreate.
                AppGlobals.currentPage = AppGlobals.getNextKey();
                Log.d("Page Index",String.valueOf(AppGlobals.currentPage));
                nextIntent = new Intent(HomeScreen_WithScrollView.this, HomeScreen_WithScrollView.class);
            }
            // selectedIds must hold at least one id here; the last question id on the page is kept
            // as lastQuestionId.
            AppGlobals.lastQuestionId = selectedIds.get(selectedIds.size() - 1);
            startActivity(new Intent(nextIntent));
        } else {
            if (!errorMessage.equals("")) {
                showAlert(errorMessage);
            }
        }


    }

    /**
     * Previous goes through the same confirmation as the hardware back key.
     */
    public void imgbtnPrevious_Click(View v) {
        onBackPressed();
    }

    public void imgbtnExit_Click(View v) {
        String msg = "Are you sure you want to quit?";
        showQuitConfirm(msg);
    }

    /**
     * Back is intercepted so that leaving the page needs a Yes in showBackConfirm; the default
     * finish never runs from here.
     */
    @Override
    public void onBackPressed() {
        String msg = "Are you sure you want to go to the previous screen?";
        showBackConfirm(msg);
    }

    /******************************************
     * ============== Layout Builder ===============
     ****************************************/
    public void addQuestion(Integer id) {
        // Date questions get a label and then a DatePicker. The other add*Field pairs below use
        // the same label-then-widget order, so each widget lands directly under its label.
        addLabel(id);
        addDatePicker(id);
    }

    public void addDatePicker(Integer questionId) {
        //ADD DATEPICKER
        DatePicker dp = new DatePicker(HomeScreen_WithScrollView.this);
        // The picker takes its id from the shared counter like every widget. Its tag, "d" plus the
        // question id, is how validateAnswers finds it.
        dp.setId(AppGlobals.selectedOption);
        dp.setTag("d" + questionId);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both branches use the same margins; only the BELOW rule differs.
        if (!AppGlobals.selectedAnswer.equals(0)) {
            layoutParams.addRule(RelativeLayout.BELOW, AppGlobals.selectedAnswer);
            layoutParams.setMargins(10, 5, 10, 0);
        } else {
            layoutParams.setMargins(10, 5, 10, 0);
        }
        dp.setLayoutParams(layoutParams);
        layout.addView(dp);
        AppGlobals.selectedAnswer = AppGlobals.selectedOption;
        AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

        // Example: a stored "5:2:2001" becomes init(2001, 2, 5). The month is the zero-based value
        // DatePicker reported when the answer was saved, so it goes back in unchanged.
        if (AppGlobals.isRevisit) {
            if (AppGlobals.answers.containsKey(questionId)) {
                String qKeyAnswer = AppGlobals.answers.get(questionId);
                if (!qKeyAnswer.equals("")) {
                    // stored as day:month:year
                    dp.init(Integer.valueOf(qKeyAnswer.split(":")[2]),
                            Integer.valueOf(qKeyAnswer.split(":")[1]), Integer
                            .valueOf(qKeyAnswer.split(":")[0]), null);
                }
            }

        }
    }

    public void addDateField(Integer id) {
        addLabel(id);
        addCurrentDateField(id);
    }

    public void addClockField(Integer id) {
        addLabel(id);
        addCurrentTimeField(id);
    }

    public void addReadOnlyField(Integer id) {
        addLabel(id);
        addPrefilledField(id);
    }

    public void addEditField(Integer id) {
        addLabel(id);
        addEditText(id);
    }

    public void addChoiceField(Integer id) {
        addLabel(id);
        // Question 47 always gets the dropdown filled from AppGlobals.buildOptionLabels. Other
        // questions get a spinner when their option count exceeds AppGlobals.maxRadioOptions and a radio
        // group otherwise. validateAnswers repeats the same test to know which widget to read, so
        // both must change together.
        if (id == 47) {
            Log.d("spinner adde for q 47", "spiner for q47");
            addDropdown(47);
        } else if (AppGlobals.countOptions(id) > AppGlobals.maxRadioOptions) {
            addSpinner(id);
        } else {
            addRadioGroup(id);
        }
    }

    public void addListField(Integer id) {
        addLabel(id);
        addMultiSelect(id);
    }

    public void addTimeField(Integer id) {

        addLabel(id);
        addTimePicker(id);
    }

    /**
     * Reads each widget on the page by its "d" tag, stores the answers in
     * AppGlobals.answers and may choose a branch intent. It stops at the first failure,
     * leaving the answers of earlier questions already stored, and sets errorMessage for the
     * alert.
     */
    public boolean validateAnswers() throws FileNotFoundException {
        // Returns false at the first failure. When every question passes, checkEmailIfRequired can
        // still turn the result to false.
        boolean validationOK = true;
        errorMessage = "";
        for (Integer questionId : selectedIds) {
            Integer type = AppGlobals.getQuestionType(questionId);
            if (type.equals(AppGlobals.QUESTION_TEXT) || type.equals(AppGlobals.QUESTION_COMPUTED) || type.equals(AppGlobals.QUESTION_CURRENT_DATE) || type.equals(AppGlobals.QUESTION_CURRENT_TIME)) {
                // Current date, current time and computed fields share this path. They are
                // disabled but still go through the same length checks and are stored from their
                // shown text.
                EditText et = new EditText(HomeScreen_WithScrollView.this);
                // The lookup expects an EditText tagged "d" plus the id, so this type test has to
                // agree with the dispatch in onCreate.
                et = (EditText) layout.findViewWithTag("d" + questionId);
                String content = (et.getText().toString()).trim();
                Integer exactLength = AppGlobals.getExactLength(questionId);
                Integer minLength = AppGlobals.getMinLength(questionId);
                if (!content.equals("")) {
                    et.setError(null);
                    // An exact length other than TYPE_ZERO is enforced: with 10, only a 10
                    // character answer is accepted.
                    if (!exactLength.equals(AppGlobals.TYPE_ZERO)) {

                        if (content.length() == exactLength) {
                            et.setError(null);
                            AppGlobals.answers.put(questionId, content);
                        } else {
                            et.setError("Length must be equal to "
                                    + exactLength);
                            errorMessage = "Invalid Data";
                            validationOK = false;
                            break;
                        }
                    } else {

                        // Otherwise a minimum length other than TYPE_ZERO applies, e.g.
                        // 4 accepts "abcd" and rejects "abc".
                        if (!minLength.equals(AppGlobals.TYPE_ZERO)) {
                            if (content.length() >= minLength) {
                                et.setError(null);
                                AppGlobals.answers.put(questionId, content);
                            } else {

                                et.setError("Length must be greater than "
                                        + minLength);
                                errorMessage = "Invalid Data";
                                validationOK = false;
                                break;
                            }

                        } else {
                            AppGlobals.answers.put(questionId, content);
                        }
                    }
                } else {

                    // A blank answer fails only for questions that isMandatory reports; other
                    // blank fields are left out of AppGlobals.answers.
                    AppGlobals.answers.remove(questionId);
                    if (AppGlobals.isMandatory(questionId)) {
                        et.setError("Blank Data");
                        errorMessage = "Incomplete Selection";
                        validationOK = false;
                        break;
                    } else {
                        continue;
                    }
                }

            } else if (type.equals(AppGlobals.QUESTION_CHOICE)) {
                if (questionId == 47 || AppGlobals.countOptions(questionId) > AppGlobals.maxRadioOptions) {
                    Spinner sp = new Spinner(HomeScreen_WithScrollView.this);
                    sp = (Spinner) layout.findViewWithTag("d" + questionId);
                    // Position 0 counts as no answer; for spinners filled by populateSpinner that
                    // position is the "Select" entry. Any other entry is mapped from its label
                    // back to an option key.
                    if (sp.getSelectedItemPosition() != 0) {
                        Integer optionId = AppGlobals.findOptionKey(questionId, (sp.getSelectedItem().toString()));
                        // The option key is stored as text, for example key 4 as "4". On a revisit
                        // the builders turn it back into a label through getOptionText.
                        AppGlobals.answers.put(questionId, String.valueOf(optionId));
                        selectionLog += questionId + "_" + optionId + " ";
                        // Only the first answer that yields an intent decides the branch; later
                        // questions on the page cannot replace it.
                        if (nextIntent == null) {
                            nextIntent = AppGlobals.nextIntent(questionId, optionId);
                        }
                    } else {
                        if (AppGlobals.isMandatory(questionId)) {
                            errorMessage = "Incomplete Selection";
                            validationOK = false;
                            break;
                        } else {
                            continue;
                        }
                    }
                } else {
                    RadioGroup rg = new RadioGroup(HomeScreen_WithScrollView.this);
                    rg = (RadioGroup) layout.findViewWithTag("d" + questionId);
                    // getCheckedRadioButtonId returns -1 when nothing is checked. The button is
                    // looked up across the whole activity, which works because addRadioGroup gives
                    // every button its own counter id.
                    Integer optionTag = rg.getCheckedRadioButtonId();
                    if (!optionTag.equals(-1)) {
                        RadioButton rb = (RadioButton) findViewById(optionTag);
                        Integer optionId = AppGlobals.findOptionKey(questionId, rb.getText().toString());
                        AppGlobals.answers.put(questionId, String.valueOf(optionId));
                        if (nextIntent == null) {
                            nextIntent = AppGlobals.nextIntent(questionId, optionId);
                        }
                    } else {
                        if (AppGlobals.isMandatory(questionId)) {
                            errorMessage = "Incomplete Selection";
                            validationOK = false;
                            break;
                        } else {
                            continue;
                        }
                    }
                }
            } else if (type.equals(AppGlobals.QUESTION_LIST)) {
                ListView lv = new ListView(HomeScreen_WithScrollView.this);
                lv = (ListView) layout.findViewWithTag("d" + questionId);
                // Checked options come back as keys each followed by "%", for example "3%7%", and
                // an empty string means nothing was checked. An empty optional list is not stored,
                // but the branch lookup below still runs with an empty id list.
                String options = getCheckedValues(lv, questionId);
                selectionLog += questionId + "_" + options + " ";
                if (!options.equals("")) {
                    AppGlobals.answers.put(questionId, String.valueOf(options));
                } else {
                    if (AppGlobals.isMandatory(questionId)) {
                        errorMessage = "Incomplete Selection";
                        validationOK = false;
                        break;
                    }

                }
                // This local list hides the selectedIds field; the field still holds the page's
                // question ids.
                ArrayList<Integer> selectedIds = getCheckedIds(lv, questionId);
                if (nextIntent == null) {
                    nextIntent = AppGlobals.findNextIntent(questionId, selectedIds);
                }
            } else if (type.equals(AppGlobals.QUESTION_TIME)) {
                TimePicker tp = new TimePicker(HomeScreen_WithScrollView.this);
                tp = (TimePicker) layout.findViewWithTag("d" + questionId);
                tp.clearFocus();
                // Stored as hour:minute from the 24-hour picker without zero padding, so 9 and 5
                // give "9:5". There is no mandatory check because the picker always holds a time.
                selectionLog = tp.getCurrentHour() + ":" + tp.getCurrentMinute();
                AppGlobals.answers.put(questionId, selectionLog);
            } else if (type.equals(AppGlobals.QUESTION_DATE)) {
                DatePicker dp = new DatePicker(HomeScreen_WithScrollView.this);
                dp = (DatePicker) layout.findViewWithTag("d" + questionId);
                dp.clearFocus();
                // For question 2 the picked date must be at least 15 years back. agelessDate is
                // now minus 15 years, and any date after it fails, so a date 14 years back is
                // rejected.
                Calendar currentCal = Calendar.getInstance();
                currentCal.set(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
                Calendar agelessDate = Calendar.getInstance();
                agelessDate.add(Calendar.YEAR, -15);
                if (questionId.equals(2)) {
                    if (currentCal.after(agelessDate)) {
                        errorMessage = "Invalid Birthdate\nMinimum Age must be 15.";
                        validationOK = false;
                        break;
                    }
                }

                // Day and year are stored as shown, but DatePicker months count from 0, so a March
                // date is stored with month 2. addDatePicker relies on this when restoring.
                selectionLog = String.valueOf(dp.getDayOfMonth()) + ":"
                        + String.valueOf(dp.getMonth()) + ":"
                        + String.valueOf(dp.getYear());
                AppGlobals.answers.put(questionId, selectionLog);
            } else if (type.equals(AppGlobals.QUESTION_DISTRICT)) {
                Spinner sp = new Spinner(HomeScreen_WithScrollView.this);
                // The district spinner is found by the Integer tag 5678 that addStateSpinner sets,
                // not by a "d" tag.
                sp = (Spinner) layout.findViewWithTag(5678);
                if (sp.getSelectedItemPosition() != 0) {
                    String ans = sp.getSelectedItem().toString();
                    // The state id is the stored answer to question 7, which must already be in
                    // AppGlobals.answers. The picked label is resolved to an option id within that
                    // state.
                    String stateid = AppGlobals.answers.get(7);
                    Log.d("stateid", stateid);
                    Integer optionId = AppGlobals.findOptionId(8, Integer.valueOf(stateid), ans);
                    // Get the option Id based on the option labels.
                    selectionLog = String.valueOf(optionId);
                    AppGlobals.answers.put(8, selectionLog);
                    if (nextIntent == null) {
                        nextIntent = AppGlobals.nextIntent(questionId, optionId);
                    }
                } else {
                    if (AppGlobals.isMandatory(questionId)) {
                        errorMessage = "Incomplete Selection";
                        validationOK = false;
                        break;
                    } else {
                        continue;
                    }
                }

            }
        }


        // The email check runs only after every question has passed, and it sets its own error
        // message.
        if (validationOK == true) {
            validationOK = checkEmailIfRequired();
        }
        return validationOK;
    }

    /**
     * getCheckedItemPositions can keep positions whose value went back to false after unchecking,
     * so only true entries are used. Each checked label becomes its option key followed by "%".
     */
    public String getCheckedValues(ListView listView, Integer questionId) {
        String checkedValues = "";
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            if (checked.valueAt(i)) {
                String item = (String) listView.getAdapter().getItem(position);
                checkedValues += AppGlobals.findOptionKey(questionId, item) + "%";
            }
        }
        return checkedValues;
    }

    /**
     * Walks the checked positions the same way as getCheckedValues but returns the keys as a list
     * for the branch lookup.
     */
    public ArrayList<Integer> getCheckedIds(ListView listView, Integer questionId) {
        ArrayList<Integer> checkedIds = new ArrayList<Integer>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            if (checked.valueAt(i)) {
                String item = (String) listView.getAdapter().getItem(position);
                checkedIds.add(AppGlobals.findOptionKey(questionId, item));

            }
        }
        return checkedIds;
    }

    /**
     * Single-button alert for validation messages; the Ok button is handled by
     * ScrollViewNoopClickListener.
     */
    public void showAlert(String alertText) {
        AlertDialog alertDialog = new AlertDialog.Builder(HomeScreen_WithScrollView.this)
                .setMessage(alertText)
                .setTitle(getResources().getString(R.string.app_name))
                .setNeutralButton("Ok", new ScrollViewNoopClickListener(HomeScreen_WithScrollView.this))
                .create();

        alertDialog.show();
    }

    /**
     * Yes hands the back move to ScrollViewDemoBackListener. No has a null listener, so the dialog
     * just closes and the page stays.
     */
    public void showBackConfirm(String alertText) {
        AlertDialog alertDialog = new AlertDialog.Builder(HomeScreen_WithScrollView.this)
                .setMessage(alertText)
                .setTitle(getResources().getString(R.string.app_name))
                .setPositiveButton("Yes", new ScrollViewDemoBackListener(HomeScreen_WithScrollView.this))
                .setNegativeButton("No", null)
                .create();

        alertDialog.show();
    }

    /**
     * Reads the whole saved-state text file for this device and today's stamp from the app folder
     * on external storage, adding '\n' after each line. Returns an empty string when the folder or
     * file is missing.
     */
    final String readSavedState() {
        // The name joins 40, the device id and today's stamp with underscores, then adds
        // AppGlobals.txtExtension.
        String filename = 40+"_"+AppGlobals.getDeviceIdFrom(getBaseContext())+"_"+EncryptionUtil.getTodayStamp()+AppGlobals.txtExtension;
        File androidExternalStorageDir = Environment.getExternalStorageDirectory();
        File dir = new File(androidExternalStorageDir.getAbsolutePath() + "/" + AppSettings.appFolderPath);
        StringBuilder savedState = new StringBuilder();
        if (dir.exists()) {
            File fileToReadSavedState = new File(dir, filename);
            BufferedReader br;
            try {
                if (fileToReadSavedState.exists()) {
                    br = new BufferedReader(new FileReader(fileToReadSavedState));
                    String line;
                    try {
                        while ((line = br.readLine()) != null) {
                            savedState.append(line);
                            savedState.append('\n');
                        }
                    } finally {
                        br.close();
                    }
                }
            } catch (IOException e) {
            }
        }
        return savedState.toString();

    }

    /**
     * Yes and No go to ScrollViewOption1Listener and ScrollViewOption2Listener. The key listener
     * is attached after show.
     */
    public void showDialogWithKeyListener(String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(HomeScreen_WithScrollView.this)
                .setMessage(message)
                .setTitle(getResources().getString(R.string.app_name))
                .setPositiveButton("Yes", new ScrollViewOption1Listener(HomeScreen_WithScrollView.this))
                .setNegativeButton("No", new ScrollViewOption2Listener(HomeScreen_WithScrollView.this))
                .create();
        alertDialog.show();
        alertDialog.setOnKeyListener(new ScrollViewKeyConsumeListener(HomeScreen_WithScrollView.this));
    }

    /**
     * Yes goes to ScrollViewStartListener; No just closes the dialog.
     */
    public void showQuitConfirm(String alertText) {
        AlertDialog alertDialog = new AlertDialog.Builder(HomeScreen_WithScrollView.this)
                .setMessage(alertText)
                .setTitle(getResources().getString(R.string.app_name))
                .setPositiveButton("Yes", new ScrollViewStartListener(HomeScreen_WithScrollView.this))
                .setNegativeButton("No", null)
                .create();

        alertDialog.show();
    }

    /**
     * Every builder follows this pattern: the view takes AppGlobals.selectedOption as its id, sits
     * BELOW the view whose id is in selectedAnswer, then becomes selectedAnswer, and the counter
     * moves on. Example: with selectedOption at 100 the label gets id 100 and the field after it
     * gets id 101, placed below 100.
     */
    public void addLabel(Integer id) {
        TextView lv = new TextView(HomeScreen_WithScrollView.this);
        lv.setId(AppGlobals.selectedOption);
        // Labels use an "l" tag, so findViewWithTag("d" + id) in validateAnswers never picks them
        // up.
        lv.setTag("l" + id);
        lv.setTextSize(20);
        lv.setTextColor(getResources().getColor(R.color.color_header));
        lv.setTypeface(null, Typeface.BOLD);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Labels after the first get a 20 pixel top margin to separate questions; the first label
        // on the page gets 5.
        if (!AppGlobals.selectedAnswer.equals(0)) {
            layoutParams.addRule(RelativeLayout.BELOW, AppGlobals.selectedAnswer);
            layoutParams.setMargins(10, 20, 10, 0);
        } else {
            layoutParams.setMargins(10, 5, 10, 0);
        }
        lv.setLayoutParams(layoutParams);
        layout.addView(lv);
        AppGlobals.selectedAnswer = AppGlobals.selectedOption;
        AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
        String question = AppGlobals.getQuestionText(id);
        // Only text containing "<br>" is parsed as HTML. Html.fromHtml turns each break into a
        // line break, and toString drops any other markup, so tags never appear on screen.
        if (question.contains("<br>")) {
            lv.setText(Html.fromHtml(question).toString());
        } else {
            lv.setText(question);
        }
    }

    /**
     * Shows today's date as dd-MM-yyyy in a disabled field so it cannot be changed;
     * validateAnswers stores this text as the answer.
     */
    public void addCurrentDateField(Integer id) {
        EditText dateEt = new EditText(HomeScreen_WithScrollView.this);
        dateEt.setId(AppGlobals.selectedOption);
        dateEt.setTag("d" + id);
        dateEt.setGravity(Gravity.CENTER_VERTICAL);
        dateEt.setEms(10);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if (!AppGlobals.selectedAnswer.equals(0)) {
            layoutParams.addRule(RelativeLayout.BELOW,
                    AppGlobals.selectedAnswer);
            layoutParams.setMargins(10, 5, 10, 0);
        } else {
            layoutParams.setMargins(10, 5, 10, 0);
        }
        dateEt.setLayoutParams(layoutParams);
        layout.addView(dateEt);
        AppGlobals.selectedAnswer = AppGlobals.selectedOption;
        AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String currentDateandTime = sdf.format(new Date());
        dateEt.setText(currentDateandTime);
        dateEt.setFocusable(false);
        dateEt.setEnabled(false);
    }

    /**
     * Works like addCurrentDateField but shows the current time as HH:mm:ss on a 24-hour clock.
     */
    public void addCurrentTimeField(Integer id) {
        EditText timeEt = new EditText(HomeScreen_WithScrollView.this);
        timeEt.setId(AppGlobals.selectedOption);
        timeEt.setTag("d" + id);
        timeEt.setGravity(Gravity.CENTER_VERTICAL);
        timeEt.setEms(10);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if (!AppGlobals.selectedAnswer.equals(0)) {
            layoutParams.addRule(RelativeLayout.BELOW, AppGlobals.selectedAnswer);
            layoutParams.setMargins(10, 5, 10, 0);
        } else {
            layoutParams.setMargins(10, 5, 10, 0);
        }
        timeEt.setLayoutParams(layoutParams);
        layout.addView(timeEt);
        AppGlobals.selectedAnswer = AppGlobals.selectedOption;
        AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        timeEt.setText(currentDateandTime);
        timeEt.setFocusable(false);
        timeEt.setEnabled(false);
    }

    /**
     * Shows AppGlobals.getComputedAnswer for the question; the field cannot be edited.
     */
    public void addPrefilledField(Integer id) {
        EditText prefilledField = new EditText(HomeScreen_WithScrollView.this);
        prefilledField.setId(AppGlobals.selectedOption);
        prefilledField.setTag("d" + id);
        prefilledField.setGravity(Gravity.CENTER_VERTICAL);
        prefilledField.setEms(10);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if (!AppGlobals.selectedAnswer.equals(0)) {
            layoutParams.addRule(RelativeLayout.BELOW, AppGlobals.selectedAnswer);
            layoutParams.setMargins(10, 5, 10, 0);
        } else {
            layoutParams.setMargins(10, 5, 10, 0);
        }
        prefilledField.setLayoutParams(layoutParams);
        layout.addView(prefilledField);
        AppGlobals.selectedAnswer = AppGlobals.selectedOption;
        AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

        prefilledField.setText(AppGlobals.getComputedAnswer(id));
        prefilledField.setFocusable(false);
        prefilledField.setEnabled(false);
    }

    /**
     * Builds a free-text field whose keyboard, input filters and watchers come from the question's
     * settings in AppGlobals, then restores an earlier answer.
     */
    public void addEditText(Integer id) {
        EditText et = new EditText(HomeScreen_WithScrollView.this);
        et.setId(AppGlobals.selectedOption);
        et.setTag("d" + id);
        et.setGravity(Gravity.CENTER_VERTICAL);
        et.setEms(10);

        Integer inputKind = AppGlobals.getInputKind(id);
        Integer maxLength = AppGlobals.getMaxLength(id);
        String pattern = AppGlobals.getPattern(id);

        // The input kind picks the keyboard and a watcher; TYPE_ZERO leaves the defaults.
        if (!inputKind.equals(AppGlobals.TYPE_ZERO)) {
            if (inputKind.equals(AppGlobals.INPUT_NUMBER)) {
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (inputKind.equals(AppGlobals.INPUT_TEXT)) {
                et.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (inputKind.equals(AppGlobals.INPUT_PERCENT)) {
                et.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Percent fields get a 5-character cap, enough for "99.99", plus the watcher. The
                // filters set further down replace this array when a max length or pattern is set.
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(5);
                et.setFilters(FilterArray);
                et.addTextChangedListener(new ScrollViewMaxValueWatcher(HomeScreen_WithScrollView.this, et));
            } else if (inputKind.equals(AppGlobals.INPUT_AGE)) {
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.addTextChangedListener(new ScrollViewRangeWatcher(HomeScreen_WithScrollView.this, et));
            }
            else if (inputKind.equals(AppGlobals.INPUT_NONZERO)) {
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.addTextChangedListener(new ScrollViewZeroClearWatcher(HomeScreen_WithScrollView.this, et));
            } else if (inputKind.equals(AppGlobals.INPUT_EMAIL)) {
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                et.addTextChangedListener(new ScrollViewStoreTextWatcher(HomeScreen_WithScrollView.this, et));
            }

        }

        // With both maxLength and pattern set, ScrollViewRegexLengthFilter takes both. With a
        // pattern only, ScrollViewRegexFilter is used. With maxLength only, it is a plain cap,
        // e.g. 6 stops input at 6 characters. A pattern equal to the text of TYPE_ZERO
        // counts as unset.
        if (!maxLength.equals(AppGlobals.TYPE_ZERO)
                && !pattern.equals(String.valueOf(AppGlobals.TYPE_ZERO))) {
            InputFilter[] FilterArray = new InputFilter[1];

            FilterArray[0] = new ScrollViewRegexLengthFilter(HomeScreen_WithScrollView.this, maxLength, pattern);

            et.setFilters(FilterArray);

        } else if (maxLength.equals(AppGlobals.TYPE_ZERO)
                && !pattern.equals(String.valueOf(AppGlobals.TYPE_ZERO))) {
            InputFilter[] FilterArray = new InputFilter[1];

            FilterArray[0] = new ScrollViewRegexFilter(HomeScreen_WithScrollView.this, pattern);
            et.setFilters(FilterArray);
        } else if (!maxLength.equals(AppGlobals.TYPE_ZERO)
                && pattern.equals(String.valueOf(AppGlobals.TYPE_ZERO))) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            et.setFilters(FilterArray);
        }
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if (!AppGlobals.selectedAnswer.equals(0)) {
            layoutParams.addRule(RelativeLayout.BELOW, AppGlobals.selectedAnswer);
            layoutParams.setMargins(10, 5, 10, 0);
        } else {
            layoutParams.setMargins(10, 5, 10, 0);
        }

        et.setLayoutParams(layoutParams);
        layout.addView(et);
        AppGlobals.selectedAnswer = AppGlobals.selectedOption;
        AppGlobals.selectedOption = AppGlobals.selectedOption + 1;

        // On a revisited page the saved answer is restored; otherwise, once AppGlobals.hasPreviousAnswers is
        // set, previousAnswers supplies the text.
        if (AppGlobals.isRevisit) {
            if (AppGlobals.answers.containsKey(id)) {
                String qKeyAnswer = AppGlobals.answers.get(id);
                if (!qKeyAnswer.equals("")) {
                    et.setText(qKeyAnswer);
                }
            }
        } else {
            if (AppGlobals.hasPreviousAnswers) {
                if (AppGlobals.previousAnswers.containsKey(id)) {
                    String qKeyAnswer = AppGlobals.previousAnswers.get(id);
                    if (!qKeyAnswer.equals("")) {
                        et.setText(qKeyAnswer);
                    }
                }
            }
        }
    }

    /**
     * Builds a spinner filled by AppGlobals.fillSpinner and, on a revisit, selects the stored
     * option by its label. Any exception while building is caught and dropped, so the rest of the
     * page still builds.
     */
    public void addSpinner(Integer id) {
        try {
            Spinner sp = new Spinner(HomeScreen_WithScrollView.this);
            sp.setId(AppGlobals.selectedOption);
            sp.setTag("d" + id);
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            if (!AppGlobals.selectedAnswer.equals(0)) {
                layoutParams.addRule(RelativeLayout.BELOW, AppGlobals.selectedAnswer);
                layoutParams.setMargins(10, 5, 10, 0);
            } else {
                layoutParams.setMargins(10, 5, 10, 0);
            }
            sp.setLayoutParams(layoutParams);
            layout.addView(sp);
            AppGlobals.selectedAnswer = AppGlobals.selectedOption;
            AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
            AppGlobals.fillSpinner(sp, id);
            if (AppGlobals.isRevisit) {
                if (AppGlobals.answers.containsKey(id)) {
                    String qKeyAnswer = AppGlobals.answers.get(id);
                    if (!qKeyAnswer.equals("")) {
                        String label = AppGlobals.getOptionText(id, Integer.valueOf(qKeyAnswer));
                        sp.setSelection(((ArrayAdapter) sp.getAdapter()).getPosition(label));
                    }
                }
            }
            // Only question 7 gets ScrollViewSpinnerListener. validateAnswers later reads question
            // 7's stored answer as the state id for the district spinner.
            if (id == 7) {
                sp.setOnItemSelectedListener(new ScrollViewSpinnerListener(HomeScreen_WithScrollView.this));

            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the district spinner tagged 5678, which starts disabled and holds only "Select". On a
     * revisit with a stored answer for the given code and a nonzero state id in answer 7, it is
     * enabled, filled from getDistrictNames for that state and set to the stored district.
     */
    public void addStateSpinner(Integer statecode) throws FileNotFoundException {
        Spinner sp = new Spinner(HomeScreen_WithScrollView.this);
        sp.setId(AppGlobals.selectedOption);
        sp.setTag(5678);
        sp.setEnabled(false);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if (!AppGlobals.selectedAnswer.equals(0)) {
            layoutParams.addRule(RelativeLayout.BELOW, AppGlobals.selectedAnswer);
            layoutParams.setMargins(10, 5, 10, 0);
        } else {
            layoutParams.setMargins(10, 5, 10, 0);
        }
        sp.setLayoutParams(layoutParams);
        layout.addView(sp);
        AppGlobals.selectedAnswer = AppGlobals.selectedOption;
        AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
        populateSpinner(sp, new ArrayList<String>(), getBaseContext());
        if (AppGlobals.isRevisit) {
            if (AppGlobals.answers.containsKey(statecode)) {
                String qKeyAnswer = AppGlobals.answers.get(statecode);
                Integer stateid = Integer.valueOf(AppGlobals.answers.get(7));
                if (!qKeyAnswer.equals("")) {
                    if (statecode == 8 && stateid != 0) {
                        sp.setEnabled(true);
                        // add values to the array list districts
                        ArrayList<String> listOfDistrict = AppGlobals.getDistrictNames(stateid);
                        //add spinner with the values of list of districts
                        populateSpinner(sp, listOfDistrict, getBaseContext());
                    }
                    String label = AppGlobals.getDistrictLabel(stateid, Integer.valueOf(qKeyAnswer));
                    sp.setSelection(((ArrayAdapter) sp.getAdapter()).getPosition(label));
                }
            }
        }
    }

    /**
     * Dropdown for question 47. It works like addSpinner, but its labels come from
     * AppGlobals.buildOptionLabels through populateSpinner, so position 0 is "Select".
     */
    public void addDropdown(Integer id) {
        Spinner sp = new Spinner(HomeScreen_WithScrollView.this);
        sp.setId(AppGlobals.selectedOption);
        sp.setTag("d" + id);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if (!AppGlobals.selectedAnswer.equals(0)) {
            layoutParams.addRule(RelativeLayout.BELOW, AppGlobals.selectedAnswer);
            layoutParams.setMargins(10, 5, 10, 0);
        } else {
            layoutParams.setMargins(10, 5, 10, 0);
        }
        sp.setLayoutParams(layoutParams);
        layout.addView(sp);
        AppGlobals.selectedAnswer = AppGlobals.selectedOption;
        AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
        populateSpinner(sp, AppGlobals.buildOptionLabels(), getBaseContext());
        if (AppGlobals.isRevisit) {
            if (AppGlobals.answers.containsKey(id)) {
                String qKeyAnswer = AppGlobals.answers.get(id);
                if (!qKeyAnswer.equals("")) {
                    String label = AppGlobals.getOptionText(id, Integer.valueOf(qKeyAnswer));
                    sp.setSelection(((ArrayAdapter) sp.getAdapter()).getPosition(label));
                }
            }
        }

    }

    /**
     * On a revisit the answer to restore comes from answers; otherwise it comes from
     * previousAnswers when hasPreviousAnswers is set. An empty value means no button is
     * pre-checked.
     */
    public void addRadioGroup(Integer id) {
        String qKeyAnswer="";
        if (AppGlobals.isRevisit) {
            if (AppGlobals.answers.containsKey(id)) {
                qKeyAnswer = AppGlobals.answers.get(id);
            }
        } else {
            if (AppGlobals.hasPreviousAnswers) {
                if (AppGlobals.previousAnswers.containsKey(id)) {
                    qKeyAnswer = AppGlobals.previousAnswers.get(id);
                }
            }
        }


        RadioGroup rg = new RadioGroup(HomeScreen_WithScrollView.this);
        // Example: with selectedOption at 100 and three options, the group takes 100, the buttons
        // take 101 to 103, and the counter ends at 104. selectedAnswer becomes the group id, not
        // the last button, so the next view goes below the whole group.
        Integer groupId = AppGlobals.selectedOption;
        rg.setId(AppGlobals.selectedOption);
        rg.setTag("d" + id);

        Map<Integer, String> responseOptions = AppGlobals.getSortedOptions(id);
        Iterator<Entry<Integer, String>> iterator = responseOptions.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> response = iterator.next();
            AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
            RadioButton _radioButton = new RadioButton(HomeScreen_WithScrollView.this);
            _radioButton.setId(AppGlobals.selectedOption);
            _radioButton.setText(response.getValue());
            _radioButton.setTag("d" + id + "d" + response.getKey());
            rg.addView(_radioButton);
            // A button is checked when its option key as text equals the restored answer, for
            // example key 3 matches "3".
            if (qKeyAnswer.equals(String.valueOf(response.getKey()))) {
                _radioButton.setChecked(true);
            }

        }
        layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if (!AppGlobals.selectedAnswer.equals(0)) {
            layoutParams.addRule(RelativeLayout.BELOW,
                    AppGlobals.selectedAnswer);
            layoutParams.setMargins(10, 5, 10, 0);
        } else {
            layoutParams.setMargins(10, 5, 10, 0);
        }
        rg.setLayoutParams(layoutParams);
        layout.addView(rg);
        AppGlobals.selectedAnswer = groupId;
        AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
        // Only question 23 gets ScrollViewRadioYesListener.
        if (id == 23) {
            rg.setOnCheckedChangeListener(new ScrollViewRadioYesListener(HomeScreen_WithScrollView.this));
        }
    }

    /**
     * Multi-choice list filled by AppGlobals.fillListView. Taps go to
     * ScrollViewNoneExclusiveListener, which is given the list itself.
     */
    public void addMultiSelect(Integer id) {
        ListView lv = new ListView(HomeScreen_WithScrollView.this);
        lv.setId(AppGlobals.selectedOption);
        lv.setTag("d" + id);
        lv.setCacheColorHint(getResources().getColor(R.color.color_CacheColorHint));
        lv.setOnItemClickListener(new ScrollViewNoneExclusiveListener(HomeScreen_WithScrollView.this, lv));
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        if (!AppGlobals.selectedAnswer.equals(0)) {
            layoutParams.addRule(RelativeLayout.BELOW, AppGlobals.selectedAnswer);
            layoutParams.setMargins(10, 5, 10, 0);
        } else {
            layoutParams.setMargins(10, 5, 10, 0);
        }
        lv.setLayoutParams(layoutParams);
        layout.addView(lv);
        AppGlobals.selectedAnswer = AppGlobals.selectedOption;
        AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
        AppGlobals.fillListView(lv, id);
        if (AppGlobals.isRevisit) {
            if (AppGlobals.answers.containsKey(id)) {
                String qKeyAnswer = AppGlobals.answers.get(id);
                if (!qKeyAnswer.equals("")) {
                    // Stored lists put "%" after each key, for example "3%7%". split drops the
                    // trailing empty piece, so each token is a key that is mapped back to its
                    // label and checked.
                    if (qKeyAnswer.contains("%")) {
                        String[] tokens = qKeyAnswer.split("%");
                        for (String token : tokens) {
                            String label = AppGlobals.getOptionText(id, Integer.valueOf(token));
                            lv.setItemChecked(((ArrayAdapter) lv.getAdapter()).getPosition(label), true);
                        }
                    }
                }
            }
        } else {
            if (AppGlobals.hasPreviousAnswers) {
                if (AppGlobals.previousAnswers.containsKey(id)) {
                    String qKeyAnswer = AppGlobals.previousAnswers.get(id);
                    if (!qKeyAnswer.equals("")) {
                        if (qKeyAnswer.contains("%")) {
                            String[] tokens = qKeyAnswer.split("%");
                            for (String token : tokens) {
                                String label = AppGlobals.getOptionText(id, Integer.valueOf(token));
                                lv.setItemChecked(((ArrayAdapter) lv
                                        .getAdapter()).getPosition(label), true);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Time picker in 24-hour mode that always starts at 00:00; it restores nothing on a revisit.
     */
    public void addTimePicker(Integer id) {
        TimePicker tp = new TimePicker(HomeScreen_WithScrollView.this);
        tp.setId(AppGlobals.selectedOption);
        tp.setTag("d" + id);
        tp.setIs24HourView(true);
        tp.setCurrentHour(00);
        tp.setCurrentMinute(00);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (!AppGlobals.selectedAnswer.equals(0)) {
            layoutParams.addRule(RelativeLayout.BELOW,
                    AppGlobals.selectedAnswer);
            layoutParams.setMargins(10, 5, 10, 0);
        } else {
            layoutParams.setMargins(10, 5, 10, 0);
        }
        tp.setLayoutParams(layoutParams);
        layout.addView(tp);
        AppGlobals.selectedAnswer = AppGlobals.selectedOption;
        AppGlobals.selectedOption = AppGlobals.selectedOption + 1;
    }


    /**
     * The email is checked only on page 2 of a survey whose type equals "newestmadwhack" (case
     * ignored); in every other case this returns true.
     */
    public boolean checkEmailIfRequired() {
        boolean validationOK = true;

        if (AppGlobals.surveyType.equalsIgnoreCase("newestmadwhack") && AppGlobals.currentPage.equals(2)) {
            if (!isValidEmail()) {
                errorMessage = "Invalid Email Id";
                validationOK = false;
            }
        }
        return validationOK;
    }

    /**
     * Wraps the labels in an ArrayAdapter and inserts "Select" at position 0, which
     * validateAnswers treats as no choice. The real labels therefore start at adapter position 1.
     */
    public static void populateSpinner(Spinner sp, ArrayList<String> list,
                                       Context context) {
        ArrayAdapter<String> districtSpinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.spinnerlayout_select, list);
        districtSpinnerArrayAdapter.insert("Select", 0);
        districtSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinnerlayout);
        sp.setAdapter(districtSpinnerArrayAdapter);

    }


    /**
     * The page numbered pageTypes.size() counts as the last. This finishes the activity, starts
     * Activity_Start and returns true, and no step number is recorded for that page.
     */
    public boolean isLastPage() {

        boolean isLast=false;

        if (AppGlobals.currentPage.equals(AppGlobals.pageTypes.size())) {
            isLast=true;
            finish();
            Log.d("asdfNewestmAd", "inside if() of Goto_custompages");
            Log.d("asdfNewestmAd", "pageSize: " + AppGlobals.pageTypes.size() + " IndexPage: "  + AppGlobals.currentPage);
            startActivity(new Intent(this, Activity_Start.class));
        }

        return isLast;
    }

    public boolean isValidEmail() {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    /**
     * Bounds are inclusive: with 18 and 60, "18" and "60" pass, "61" fails with the range message,
     * and an empty field fails with "Sign Number Only". The caller learns the result only from the
     * return value.
     */
    public boolean checkAgeRange(int min, int max, EditText ed) {
        boolean flag = false;

        if (ed.getText().toString().length() <= 0) {
            ed.setError("Sign Number Only");
        } else if (((Integer.valueOf(ed.getText().toString())) < min) || ((Integer.valueOf(ed.getText().toString())) > max)) {
            ed.setError("Age should be in range of " + min + " and " + max);
        } else {
            flag = true;
        }
        return flag;
    }
}
