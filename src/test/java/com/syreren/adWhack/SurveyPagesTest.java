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
import java.util.Calendar;

public class SurveyPagesTest extends AppTestBase {

    Activity begin(String surveyType) throws Exception {
        Activity_WelcomeScreen welcome = loadSurvey(surveyType);
        welcome.mobileNumberInput.setText("9876543210");
        welcome.findViewById(R.id.btnStart).performClick();
        return started(welcome, AppGlobals.surveyScreen());
    }

    static Activity started(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static Activity next(Activity page, Class<? extends Activity> expected) {
        page.findViewById(R.id.imgbtnNext).performClick();
        return started(page, expected);
    }

    static View field(Activity page, Object tag) {
        return page.findViewById(R.id.RelativeLayout_Controls).findViewWithTag(tag);
    }

    static void type(Activity page, int qid, String text) {
        ((EditText) field(page, "d" + qid)).setText(text);
    }

    static void choose(Activity page, int qid, String text) {
        RadioGroup group = (RadioGroup) field(page, "d" + qid);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(text)) {
                group.getChildAt(i).performClick();
            }
        }
    }

    @SuppressWarnings("unchecked")
    static void select(Activity page, Object tag, String label) {
        Spinner spinner = (Spinner) field(page, tag);
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(label));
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
        select(page, "d7", "Maharashtra");
        Spinner districts = (Spinner) field(page, 5678);
        assertTrue(districts.isEnabled());
        assertEquals(3, districts.getAdapter().getCount());
        select(page, 5678, "Pune");
        page = next(page, HomeScreen_WithScrollView.class);
        choose(page, 41, "No");
        page = next(page, HomeScreen_WithScrollView.class);
        tick(page, 13, "Laptop");
        tick(page, 13, "Tablet");
        page = next(page, HomeScreen_WithScrollView.class);
        choose(page, 18, "No");
        page = next(page, HomeScreen_WithScrollView.class);
        assertEquals(Integer.valueOf(9), AppGlobals.currentPage);

        String saved = read(results());
        assertTrue(saved, saved.startsWith("mam;1;35_1;1_Asha Rao;3_"));
        assertTrue(saved, saved.contains(";5_9876543210!mam;2;6_110001!mam;3;2_30;12_asha@example.com!mam;4;7_2;8_4!"
                + "mam;5;41_2!mam;6;13_2%3%!mam;7;18_2!"));

        page.findViewById(R.id.imgbtnPrevious).performClick();
        answerYes();
        assertTrue(read(results()).endsWith("mam;6;13_2%3%!"));
        page = started(page, HomeScreen_WithScrollView.class);
        assertEquals(Integer.valueOf(7), AppGlobals.currentPage);
        assertTrue(((RadioButton) field(page, "d18d2")).isChecked());
    }
}
