/*
 * Static holder shared by every screen, receiver and service. It holds the survey tables filled by
 * Activity_WelcomeScreen, the state of the current run, and the rules that turn a question id into
 * text, type, options, validation limits and the next page. Lookups never fail on an unknown id:
 * they fall back to an empty row or option map, so getters return 0, "" or null. A run moves
 * forward through nextIntent, which sets currentPage. saveSurveyResult turns the page recorded for
 * the current step into one "!"-terminated record appended to outputFileName.
 */
package com.syreren.adWhack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import notification.AppSettings;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Survey state and rules. The survey (pages, questions and options) comes from the server through
 * Activity_WelcomeScreen; the screens read it and keep their answers here.
 */
public class AppGlobals {

	// Question types
	public static final int QUESTION_TEXT = 1, QUESTION_CHOICE = 2, QUESTION_LIST = 3, QUESTION_DISTRICT = 4,
			QUESTION_CURRENT_DATE = 5, QUESTION_CURRENT_TIME = 6, QUESTION_COMPUTED = 7, QUESTION_TIME = 8,
			QUESTION_DATE = 9;
	// Input kinds of typed questions: text, number, percent, no lone zero, email, age in range
	public static final int TYPE_ZERO = 0, INPUT_TEXT = 1, INPUT_NUMBER = 2, INPUT_PERCENT = 3, INPUT_NONZERO = 4,
			INPUT_EMAIL = 5, INPUT_AGE = 6;

	/**
	 * Null until a screen, receiver or test sets it, and getDeviceId and every PreferenceHelper
	 * call dereference it.
	 */
	public static Context context;
	public static PreferenceHelper preferenceHelper = new PreferenceHelper();
	public static String encryptionKey = "syrerenAdWhack01";
	public static String txtExtension = ".txt";
	public static String outputFileName = "";
	public static String surveyType = "";
	public static String mobileNumber = "";
	public static String deviceIdValue = "";
	public static boolean enabledFlag = false;
	/**
	 * Both are "HH:mm" strings that NotificationScheduler.nextTime turns into the daily AdID alarm
	 * times.
	 */
	public static String windowStart = "10:00", windowEnd = "18:00";

	/** A choice question with more options than this is a spinner, otherwise a radio group. */
	public static int maxRadioOptions = 4;

	/** Survey data: question rows by id, option rows by question and option id. */
	public static HashMap<Integer, JSONObject> questions = new HashMap<Integer, JSONObject>();
	/**
	 * Each TreeMap is keyed by option id, which gives every option list below its ascending order.
	 */
	public static HashMap<Integer, TreeMap<Integer, JSONObject>> options = new HashMap<Integer, TreeMap<Integer, JSONObject>>();
	/** One entry a page (1 for the scrolling screen), and each page's question ids. */
	public static ArrayList<Integer> pageTypes = new ArrayList<Integer>();
	public static HashMap<Integer, ArrayList<Integer>> pageQuestionIds = new HashMap<Integer, ArrayList<Integer>>();

	// Run state
	public static Integer currentPage = 1;
	public static Integer stepCount = 0;
	/**
	 * Maps a step number to the page number as text, and saveSurveyResult reads the entry for
	 * stepCount.
	 */
	public static HashMap<Integer, String> stepPages = new HashMap<Integer, String>();
	public static HashMap<Integer, String> answers = new HashMap<Integer, String>();
	/**
	 * A copy of the previous run's answers made on the welcome screen's start button.
	 */
	public static HashMap<Integer, String> previousAnswers = new HashMap<Integer, String>();
	public static boolean isRevisit = false, hasPreviousAnswers = false;
	public static Integer selectedAnswer = 0;
	public static Integer selectedOption = 1000;
	public static Integer lastQuestionId = 0;

	public static String getDeviceIdFrom(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getDeviceId() {
		return getDeviceIdFrom(context);
	}

	/**
	 * An unknown id gets an empty object, so the opt getters below return 0 or "" instead of
	 * throwing.
	 */
	static JSONObject question(Integer qid) {
		JSONObject q = questions.get(qid);
		return q != null ? q : new JSONObject();
	}

	public static String getQuestionText(Integer qid) {
		return question(qid).optString("Text");
	}

	public static Integer getQuestionType(Integer qid) {
		return question(qid).optInt("Type");
	}

	public static boolean isMandatory(Integer qid) {
		// Only the value 1 counts as mandatory, so a missing field reads as optional.
		return question(qid).optInt("Mandatory") == 1;
	}

	public static Integer getInputKind(Integer qid) {
		return question(qid).optInt("InputKind");
	}

	public static Integer getExactLength(Integer qid) {
		return question(qid).optInt("Length");
	}

	public static Integer getMaxLength(Integer qid) {
		return question(qid).optInt("MaxLength");
	}

	public static Integer getMinLength(Integer qid) {
		return question(qid).optInt("MinLength");
	}

	public static String getPattern(Integer qid) {
		// With no "Pattern" field this returns "0", the text of TYPE_ZERO.
		return question(qid).optString("Pattern", String.valueOf(TYPE_ZERO));
	}

	static TreeMap<Integer, JSONObject> optionsOf(Integer qid) {
		TreeMap<Integer, JSONObject> rows = options.get(qid);
		return rows != null ? rows : new TreeMap<Integer, JSONObject>();
	}

	public static int countOptions(Integer qid) {
		return optionsOf(qid).size();
	}

	/** Option id to text, in key order. */
	public static HashMap<Integer, String> getSortedOptions(Integer qid) {
		// A LinkedHashMap keeps the TreeMap's ascending key order even though the declared type is
		// HashMap.
		HashMap<Integer, String> sorted = new LinkedHashMap<Integer, String>();
		for (Map.Entry<Integer, JSONObject> e : optionsOf(qid).entrySet()) {
			sorted.put(e.getKey(), e.getValue().optString("Text"));
		}
		return sorted;
	}

	public static String getOptionText(Integer qid, Integer optionId) {
		// This is null when the option id is not among the question's options.
		return getSortedOptions(qid).get(optionId);
	}

	/** The id of the option with this text, 0 where there is none. */
	public static Integer findOptionKey(Integer qid, String text) {
		for (Map.Entry<Integer, String> e : getSortedOptions(qid).entrySet()) {
			// The first match in ascending id order wins, so two options with the same text
			// resolve to the lower id.
			if (e.getValue().equals(text)) {
				return e.getKey();
			}
		}
		return 0;
	}

	public static ArrayList<String> buildOptionLabels() {
		// Always the options of question 47, whatever page is shown.
		return new ArrayList<String>(getSortedOptions(47).values());
	}

	public static void fillSpinner(Spinner spinner, Integer qid) {
		HomeScreen_WithScrollView.populateSpinner(spinner, new ArrayList<String>(getSortedOptions(qid).values()),
				spinner.getContext());
	}

	public static void fillListView(ListView listView, Integer qid) {
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(listView.getContext(),
				android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>(getSortedOptions(qid).values())));
	}

	/** Districts (question 8) of the state whose option id is given, in key order. */
	static TreeMap<Integer, String> districts(Integer stateId) {
		TreeMap<Integer, String> found = new TreeMap<Integer, String>();
		for (Map.Entry<Integer, JSONObject> e : optionsOf(8).entrySet()) {
			// A row without "ParentId" reads 0, so it matches only a state id of 0.
			if (e.getValue().optInt("ParentId") == stateId) {
				found.put(e.getKey(), e.getValue().optString("Text"));
			}
		}
		return found;
	}

	public static ArrayList<String> getDistrictNames(Integer stateId) {
		return new ArrayList<String>(districts(stateId).values());
	}

	public static String getDistrictLabel(Integer stateId, Integer optionId) {
		return districts(stateId).get(optionId);
	}

	public static Integer findOptionId(Integer qid, Integer stateId, String label) {
		// This gives the first district label match in ascending id order within the state, and 0
		// when there is none.
		for (Map.Entry<Integer, String> e : districts(stateId).entrySet()) {
			if (e.getValue().equals(label)) {
				return e.getKey();
			}
		}
		return 0;
	}

	/** The district's option id as text, "" where the label is not in that state. */
	public static String findValueByLabel(Integer stateId, String label) {
		Integer id = findOptionId(8, stateId, label);
		return id == 0 ? "" : String.valueOf(id);
	}

	public static boolean isScrollingPage(Integer page) {
		// The bounds check makes page 0 or a page past the list false. For example, with pageTypes
		// [0, 1], page 2 is true and page 3 is false.
		return page >= 1 && page <= pageTypes.size() && pageTypes.get(page - 1) == 1;
	}

	public static Integer getNextKey() {
		return currentPage + 1;
	}

	/** The survey screen at the page that the option leads to, or null where it leads nowhere. */
	public static Intent nextIntent(Integer qid, Integer optionId) {
		// A missing option or a NextPage of 0 returns null and leaves currentPage as it was, while
		// any other page moves currentPage before the intent is built.
		JSONObject option = optionsOf(qid).get(optionId);
		int page = option == null ? 0 : option.optInt("NextPage");
		if (page == 0) {
			return null;
		}
		currentPage = page;
		return new Intent(context, surveyScreen());
	}

	/** The survey screen for the survey type. */
	static Class<? extends Activity> surveyScreen() {
		// The comparison ignores case, and an empty surveyType picks this package's screen.
		return surveyType.equalsIgnoreCase("newestmadwhack")
				? notification.HomeScreen_WithScrollView.class : HomeScreen_WithScrollView.class;
	}

	public static Intent findNextIntent(Integer qid, ArrayList<Integer> optionIds) {
		// Options are tried in list order and the first one that leads to a page wins, with only
		// that call changing currentPage.
		for (Integer optionId : optionIds) {
			Intent intent = nextIntent(qid, optionId);
			if (intent != null) {
				return intent;
			}
		}
		return null;
	}

	/** A computed question shows the mobile number given on the welcome screen. */
	public static String getComputedAnswer(Integer qid) {
		return mobileNumber;
	}

	/** Appends the answers of the page shown at this step as one record, ending in "!". */
	public static void saveSurveyResult() {
		// A stepPages entry must exist for stepCount, and pageQuestionIds must hold that page. For
		// example, type "A", page 3, questions [5, 6, 7] and answers {5: "x", 7: "y"} append
		// "A;3;5_x;7_y!". Unanswered questions are left out, and the order follows the page's
		// question list.
		Integer page = Integer.valueOf(stepPages.get(stepCount));
		StringBuilder record = new StringBuilder(surveyType + ";" + page);
		for (Integer qid : pageQuestionIds.get(page)) {
			if (answers.containsKey(qid)) {
				record.append(";").append(qid).append("_").append(answers.get(qid));
			}
		}
		AppSettings.StorageUtil.writeTextFile(outputFileName, record.append("!").toString());
	}
}
