/*
 * Walks surveys through the three page screens as a user would. begin loads a survey and starts it
 * from the welcome screen. started asserts which activity the last screen launched and builds it
 * from that intent, and next clicks Next and does the same, so a run is a chain of page
 * activities. field, type, choose, select and tick find inputs by tag and answer them. Each test
 * then checks the records appended to the results file, shared AppGlobals state, or the alert of a
 * refused step, while openAt and openOn jump straight to one page.
 */
package com.syreren.adWhack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

public class SurveyPagesTest extends AppTestBase {

    Activity begin(String surveyType) throws Exception {
        Activity_WelcomeScreen welcome = loadSurvey(surveyType);
        welcome.mobileNumberInput.setText("9876543210");
        welcome.findViewById(R.id.btnStart).performClick();
        // surveyScreen chooses the page activity for the loaded type; for newestmadwhack that is
        // the notification package's screen.
        return started(welcome, AppGlobals.surveyScreen());
    }

    static Activity started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes on any extras the last screen set.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static Activity next(Activity page, Class<? extends Activity> expected) {
        page.findViewById(R.id.imgbtnNext).performClick();
        return started(page, expected);
    }

    static View field(Activity page, Object tag) {
        // Inputs are tagged "d" plus the question id, but the district spinner is tagged by the
        // Integer 5678, which is why tag is an Object.
        return page.findViewById(R.id.RelativeLayout_Controls).findViewWithTag(tag);
    }

    static void type(Activity page, int qid, String text) {
        ((EditText) field(page, "d" + qid)).setText(text);
    }

    static void choose(Activity page, int qid, String text) {
        RadioGroup group = (RadioGroup) field(page, "d" + qid);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(text)) {
                // Every button with matching text is clicked; an unknown label clicks nothing and
                // leaves the question unanswered.
                group.getChildAt(i).performClick();
            }
        }
    }

    @SuppressWarnings("unchecked")
    static void select(Activity page, Object tag, String label) {
        Spinner spinner = (Spinner) field(page, tag);
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(label));
        // Spinner selection callbacks run through the main looper, so idling lets a state choice
        // fill the district spinner before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static ListView tick(Activity page, int qid, String label) {
        ListView list = (ListView) field(page, "d" + qid);
        // Laid out tall enough that every row is on screen, as after the user scrolls it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        int position = ((ArrayAdapter<String>) list.getAdapter()).getPosition(label);
        list.performItemClick(list.getChildAt(position), position, position);
        return list;
    }

    static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void answerYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handler and whatever it queues, such as starting the
        // next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    File results() {
        return new File(appFolder(), AppGlobals.outputFileName);
    }

    @Test
    public void aRunThroughTheScrollingScreen() throws Exception {
        Activity page = begin("mam");
        choose(page, 35, "Yes");
        type(page, 1, "Asha Rao");
        page = next(page, HomeScreen_WithScrollView.class);
        type(page, 6, "110001");
        page = next(page, HomeScreen_WithScrollView.class);
        type(page, 2, "30");
        type(page, 12, "asha@example.com");
        page = next(page, HomeScreen_WithScrollView.class);
        // Maharashtra is saved as state 2, and it enables the district spinner with three entries,
        // one more than that state's two district names.
        select(page, "d7", "Maharashtra");
        Spinner districts = (Spinner) field(page, 5678);
        assertTrue(districts.isEnabled());
        assertEquals(3, districts.getAdapter().getCount());
        select(page, 5678, "Pune");
        page = next(page, HomeScreen_WithScrollView.class);
        choose(page, 41, "No");
        page = next(page, HomeScreen_WithScrollView.class);
        // Ticked rows are saved as option ids, each followed by '%', so these two become 13_2%3%.
        tick(page, 13, "Laptop");
        tick(page, 13, "Tablet");
        page = next(page, HomeScreen_WithScrollView.class);
        // Answer 2 to question 18 sends the run from page 7 straight to page 9, past page 8.
        choose(page, 18, "No");
        page = next(page, HomeScreen_WithScrollView.class);
        assertEquals(Integer.valueOf(9), AppGlobals.currentPage);

        String saved = read(results());
        // Page 1's record also holds question 3 and the mobile number as question 5; the value of
        // question 3 is not pinned down.
        assertTrue(saved, saved.startsWith("mam;1;35_1;1_Asha Rao;3_"));
        assertTrue(saved, saved.contains(";5_9876543210!mam;2;6_110001!mam;3;2_30;12_asha@example.com!mam;4;7_2;8_4!"
                + "mam;5;41_2!mam;6;13_2%3%!mam;7;18_2!"));

        page.findViewById(R.id.imgbtnPrevious).performClick();
        // Confirming the step back drops the record of the page being left, page 7, so the file
        // now ends with page 6.
        answerYes();
        assertTrue(read(results()).endsWith("mam;6;13_2%3%!"));
        page = started(page, HomeScreen_WithScrollView.class);
        assertEquals(Integer.valueOf(7), AppGlobals.currentPage);
        // Radio buttons are tagged "d", the question id, "d" and the option id; the earlier answer
        // is checked again on return.
        assertTrue(((RadioButton) field(page, "d18d2")).isChecked());
    }

    @Test
    public void aRunThroughTheNonScrollingScreen() throws Exception {
        begin("mam");
        Activity page = openAt("mam", 7, HomeScreen_WithScrollView.class);
        choose(page, 18, "Yes");
        // Page 8 does not scroll, so the scroll screen built for it forwards to
        // HomeScreen_WithoutScrollView.
        page = started(next(page, HomeScreen_WithScrollView.class), HomeScreen_WithoutScrollView.class);
        page.findViewById(R.id.imgbtnPrevious).performClick();
        answerYes();
        // openAt reset the step bookkeeping, so page 7's record was the only one, and going back
        // removed it.
        assertEquals("", read(results()));
        // Going back passes through another HomeScreen_WithoutScrollView, which forwards to the
        // scroll screen because page 7 scrolls.
        page = started(started(page, HomeScreen_WithoutScrollView.class), HomeScreen_WithScrollView.class);
        assertTrue(((RadioButton) field(page, "d18d1")).isChecked());

        page = started(next(page, HomeScreen_WithScrollView.class), HomeScreen_WithoutScrollView.class);
        ((TimePicker) field(page, "d16")).setCurrentHour(7);
        ((TimePicker) field(page, "d16")).setCurrentMinute(30);
        choose(page, 17, "Yes");
        next(page, HomeScreen_WithScrollView.class);
        // The time answer is written as hour:minute, 7:30 here, and the run continues on page 9.
        assertEquals("mam;7;18_1!mam;8;16_7:30;17_1!", read(results()));
        assertEquals(Integer.valueOf(9), AppGlobals.currentPage);
    }

    @Test
    public void aRunThroughTheNotificationScreen() throws Exception {
        Activity page = begin("newestmadwhack");
        assertEquals(notification.HomeScreen_WithScrollView.class, page.getClass());
        type(page, 1, "Ravi Kumar");
        ((DatePicker) field(page, "d2")).updateDate(1990, 0, 5);
        page = next(page, notification.HomeScreen_WithScrollView.class);
        page.findViewById(R.id.imgbtnPrevious).performClick();
        answerYes();
        page = started(page, notification.HomeScreen_WithScrollView.class);
        assertEquals("Ravi Kumar", ((EditText) field(page, "d1")).getText().toString());
        page = next(page, notification.HomeScreen_WithScrollView.class);
        type(page, 12, "ravi@example.com");
        page = next(page, notification.HomeScreen_WithScrollView.class);
        select(page, "d7", "Karnataka");
        select(page, 5678, "Mysuru");
        page = next(page, notification.HomeScreen_WithScrollView.class);
        ListView owned = tick(page, 13, "Laptop");
        tick(page, 13, "None");
        // Ticking None clears the other rows: Laptop at row 1 ends unchecked and None at row 3
        // checked.
        assertTrue(!owned.isItemChecked(1) && owned.isItemChecked(3));
        choose(page, 23, "Yes");
        assertEquals("Do you have sim in both the slots", alertMessage());
        answerYes();
        // Accepting the dual-SIM question stores "1" as the answer to question 31.
        assertEquals("1", AppGlobals.answers.get(31));
        started(next(page, notification.HomeScreen_WithScrollView.class), Activity_Start.class);

        // Dates are written day:month:year with a zero-based month, so updateDate(1990, 0, 5)
        // gives 2_5:0:1990. Karnataka and Mysuru are saved as 3 and 6 and None as 4, and answer 31
        // is not part of page 4's record.
        assertEquals("newestmadwhack;1;1_Ravi Kumar;2_5:0:1990!newestmadwhack;2;12_ravi@example.com!"
                + "newestmadwhack;3;7_3;8_6!newestmadwhack;4;13_4%;23_1!", read(results()));
    }

    @Test
    public void failedChecksShowTheirMessageAndStay() throws Exception {
        Activity page = begin("mam");
        page.findViewById(R.id.imgbtnNext).performClick();
        assertEquals("Incomplete Selection", alertMessage());
        choose(page, 35, "Yes");
        type(page, 1, "Asha1");
        // A digit makes the name field reject the whole text, leaving it empty rather than
        // trimmed.
        assertEquals("", ((EditText) field(page, "d1")).getText().toString());
        type(page, 1, "As");
        page.findViewById(R.id.imgbtnNext).performClick();
        assertEquals("Invalid Data", alertMessage());
        // The field carries the exact reason while the alert only says the data is invalid, and no
        // screen starts.
        assertEquals("Length must be greater than 3", ((EditText) field(page, "d1")).getError().toString());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        type(page, 1, "Asha");

        page = next(page, HomeScreen_WithScrollView.class);
        type(page, 6, "12ab");
        assertEquals("", ((EditText) field(page, "d6")).getText().toString());
        type(page, 6, "1234");
        page.findViewById(R.id.imgbtnNext).performClick();
        assertEquals("Length must be equal to 6", ((EditText) field(page, "d6")).getError().toString());
        // An empty pincode is accepted, so clearing it lets Next move on.
        type(page, 6, "");

        page = next(page, HomeScreen_WithScrollView.class);
        type(page, 2, "12");
        // The age range is checked while typing; Next then refuses the page with an alert.
        assertEquals("Age should be in range of 15 and 100", ((EditText) field(page, "d2")).getError().toString());
        type(page, 12, "asha@example.com");
        page.findViewById(R.id.imgbtnNext).performClick();
        assertEquals("Please enter valid age", alertMessage());
        type(page, 2, "30");
        type(page, 12, "asha@example");
        page.findViewById(R.id.imgbtnNext).performClick();
        assertEquals("Invalid Email Id", alertMessage());

        page = openAt("mam", 7, HomeScreen_WithScrollView.class);
        type(page, 14, "150");
        type(page, 15, "0");
        // Question 14 keeps only 15 of 150, and question 15 refuses 0 outright.
        assertEquals("15", ((EditText) field(page, "d14")).getText().toString());
        assertEquals("", ((EditText) field(page, "d15")).getText().toString());
    }

    @Test
    public void anUnderAgeBirthDateOrUnmatchedEmailIsRefused() throws Exception {
        Activity page = begin("newestmadwhack");
        type(page, 1, "Ravi Kumar");
        Calendar tenYearsAgo = Calendar.getInstance();
        tenYearsAgo.add(Calendar.YEAR, -10);
        ((DatePicker) field(page, "d2")).updateDate(tenYearsAgo.get(Calendar.YEAR), 0, 1);
        page.findViewById(R.id.imgbtnNext).performClick();
        // A birth date ten years back is under the minimum age of 15.
        assertEquals("Invalid Birthdate\nMinimum Age must be 15.", alertMessage());

        page = begin("wam");
        type(page, 2, "30");
        type(page, 12, "asha@example.com");
        choose(page, 29, "Yes");
        page = next(page, HomeScreen_WithScrollView.class);
        type(page, 45, "asha@example.org");
        page.findViewById(R.id.imgbtnNext).performClick();
        // Question 45 must repeat the e-mail given for question 12 on the previous page; any other
        // address is refused.
        assertEquals("Email-id don't match ", alertMessage());
    }

    Activity openAt(String surveyType, int pageNo, Class<? extends Activity> screen) throws Exception {
        if (!surveyType.equals(AppGlobals.surveyType)) {
            loadSurvey(surveyType);
        }
        AppGlobals.currentPage = pageNo;
        // Resetting the step counter and its page map makes the screen record its page as if the
        // run began there, as the mam;7 record in the non-scrolling run shows.
        AppGlobals.stepCount = 0;
        AppGlobals.stepPages.clear();
        // No intent is given; the screen shows the page held in AppGlobals.currentPage.
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void eachSurveyTypeRedirectsAsItSays() throws Exception {
        // With these answers, opening mam page 2 starts page 3 at once (answer 2 to question 35),
        // and opening page 6 starts page 7 (answer 1 to question 41).
        AppGlobals.answers.put(35, "2");
        AppGlobals.answers.put(41, "1");
        started(openAt("mam", 2, HomeScreen_WithScrollView.class), HomeScreen_WithScrollView.class);
        assertEquals(Integer.valueOf(3), AppGlobals.currentPage);
        started(openAt("mam", 6, HomeScreen_WithScrollView.class), HomeScreen_WithScrollView.class);
        assertEquals(Integer.valueOf(7), AppGlobals.currentPage);
        // Page 10, the last of the ten, and page 11, past the end, both lead to Activity_Start,
        // the latter on either screen class.
        started(openAt("mam", 10, HomeScreen_WithScrollView.class), Activity_Start.class);
        started(openAt("mam", 11, HomeScreen_WithScrollView.class), Activity_Start.class);
        started(openAt("mam", 11, HomeScreen_WithoutScrollView.class), Activity_Start.class);

        AppGlobals.answers.put(29, "2");
        openAt("wam", 2, HomeScreen_WithScrollView.class);
        assertTrue(alertMessage().startsWith("Apologies, you have been terminated from the study."));
        // Wam page 8 hands over to the OTP registration screen and sets the pixel-check flag.
        started(openAt("wam", 8, HomeScreen_WithScrollView.class), ClsOTPconfmscreen.class);
        assertTrue(AppGlobals.preferenceHelper.getPixelCheck());

        openAt("icube", 2, HomeScreen_WithScrollView.class);
        assertEquals("Thank you for taking the survey we don't allow more than one handsets", alertMessage());
        started(openAt("icube", 5, HomeScreen_WithScrollView.class), Activity_Start.class);

        started(openAt("newestmadwhack", 5, notification.HomeScreen_WithScrollView.class), Activity_Start.class);
    }

    @Test
    public void exitAsksThenReturnsToTheStart() throws Exception {
        loadSurvey("mam");
        for (Class<? extends Activity> screen : Arrays.asList(HomeScreen_WithScrollView.class,
                HomeScreen_WithoutScrollView.class, notification.HomeScreen_WithScrollView.class)) {
            // The non-scrolling screen gets page 8, a non-scrolling mam page; the other two
            // screens get page 1.
            Activity page = openAt("mam", screen == HomeScreen_WithoutScrollView.class ? 8 : 1, screen);
            page.findViewById(R.id.imgbtnExit).performClick();
            assertEquals("Are you sure you want to quit?", alertMessage());
            answerYes();
            started(page, Activity_Start.class);
        }
    }

    /** Opens a page of the loaded mam survey on the screen, the page marked to scroll or not to suit it. */
    Activity openOn(Class<? extends Activity> screen, int pageNo) throws Exception {
        // pageTypes is zero-based while pages count from 1, so page 1 sets entry 0. It is set to 0
        // for the non-scrolling screen and 1 otherwise, so the screen keeps the page instead of
        // forwarding it.
        AppGlobals.pageTypes.set(pageNo - 1, screen == HomeScreen_WithoutScrollView.class ? 0 : 1);
        return openAt("mam", pageNo, screen);
    }

    @Test
    public void eachScreenCapsPatternedTextAndDropsAClearedAnswer() throws Exception {
        begin("mam");
        for (Class<? extends Activity> screen : Arrays.asList(HomeScreen_WithScrollView.class,
                HomeScreen_WithoutScrollView.class, notification.HomeScreen_WithScrollView.class)) {
            Activity page = openOn(screen, 1);
            type(page, 1, "Asha Rao Asha Rao Asha Rao Asha Rao");
            // Each screen caps the 35-character name at 30 characters.
            assertEquals(screen.getName(), 30, ((EditText) field(page, "d1")).getText().length());

            // Deleted so the file holds only the record this page writes.
            results().delete();
            AppGlobals.answers.put(35, "1");
            AppGlobals.answers.put(6, "110001");
            page = openOn(screen, 2);
            type(page, 6, "");
            page.findViewById(R.id.imgbtnNext).performClick();
            // Clearing the prefilled pincode removes answer 6, so page 2's record has no pairs at
            // all.
            assertEquals(screen.getName(), "mam;2!", read(results()));
        }
    }

    @Test
    public void noneClearsTheOtherRowsOnTheMamScreens() throws Exception {
        loadSurvey("mam");
        // Answer 2 to question 41 keeps page 6 from redirecting, unlike answer 1 in the redirect
        // test.
        AppGlobals.answers.put(41, "2");
        for (Class<? extends Activity> screen : Arrays.asList(HomeScreen_WithScrollView.class,
                HomeScreen_WithoutScrollView.class)) {
            Activity page = openOn(screen, 6);
            ListView owned = tick(page, 13, "Laptop");
            tick(page, 13, "None");
            assertTrue(screen.getName(), !owned.isItemChecked(1) && owned.isItemChecked(3));
        }
    }

    @Test
    public void question47IsReadFromItsDropdownWithFewOptions() throws Exception {
        loadSurvey("wam");
        // Question 47 loses entry 5 of its options, leaving the dropdown with fewer choices.
        AppGlobals.options.get(47).remove(5);
        for (Class<? extends Activity> screen : Arrays.asList(HomeScreen_WithScrollView.class,
                notification.HomeScreen_WithScrollView.class)) {
            Activity page = openAt("wam", 4, screen);
            select(page, "d47", "Jio");
            page.findViewById(R.id.imgbtnNext).performClick();
            // The answer is read from the dropdown item chosen, giving option id 2 on both
            // screens.
            assertEquals(screen.getName(), "2", AppGlobals.answers.get(47));
        }
    }
}
