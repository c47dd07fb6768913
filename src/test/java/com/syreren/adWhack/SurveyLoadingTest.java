/*
 * Checks loading a survey and the AppGlobals helpers that run it. loadSurvey yields the welcome
 * screen, with the survey's pages held in AppGlobals. A 10-digit mobile number then starts the
 * first page, whose views carry tags made of "l" or "d" plus the question id. Later tests call the
 * branching, district and saving helpers directly, and the last test checks what a failed load
 * leaves behind.
 */
package com.syreren.adWhack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import notification.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

public class SurveyLoadingTest extends AppTestBase {

    @Test
    public void aRunBeginsOnTheFirstSurveyPage() throws Exception {
        Activity_WelcomeScreen welcome = loadSurvey("mam");
        assertEquals("mam", AppGlobals.surveyType);
        assertEquals(10, AppGlobals.pageTypes.size());

        welcome.mobileNumberInput.setText("9876543210");
        welcome.findViewById(R.id.btnStart).performClick();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeScreen_WithScrollView.class.getName(), next.getComponent().getClassName());
        HomeScreen_WithScrollView page = Robolectric.buildActivity(HomeScreen_WithScrollView.class, next).setup().get();
        assertEquals("Do you live in a city?", ((TextView) page.controlsLayout.findViewWithTag("l35")).getText().toString());
        // The mobile number typed on the welcome screen is carried over as the answer to question
        // 5.
        assertEquals("9876543210", ((EditText) page.controlsLayout.findViewWithTag("d5")).getText().toString());
        assertEquals(Integer.valueOf(1), AppGlobals.stepCount);
        // The results file name joins 40, the device id and today's stamp with underscores.
        assertEquals("40_" + DEVICE_ID + "_" + AppSettings.EncryptionUtil.getTodayStamp() + ".txt", AppGlobals.outputFileName);
    }

    @Test
    public void aShortMobileNumberIsRefused() throws Exception {
        Activity_WelcomeScreen welcome = loadSurvey("mam");
        welcome.mobileNumberInput.setText("98765");
        welcome.findViewById(R.id.btnStart).performClick();

        assertEquals("Number must be 10 digit", welcome.mobileNumberInput.getError().toString());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void branchesPagesAndDistrictsFollowTheSurvey() throws Exception {
        loadSurvey("mam");
        AppGlobals.currentPage = 7;
        // From page 7, answer 1 to question 18 makes nextIntent return null, and getNextKey still
        // names page 8. The answer set {1, 2} instead yields a scrolling screen and moves
        // currentPage straight to 9.
        assertNull(AppGlobals.nextIntent(18, 1));
        assertEquals(Integer.valueOf(8), AppGlobals.getNextKey());
        Intent branch = AppGlobals.findNextIntent(18, new ArrayList<Integer>(Arrays.asList(1, 2)));
        assertEquals(HomeScreen_WithScrollView.class.getName(), branch.getComponent().getClassName());
        assertEquals(Integer.valueOf(9), AppGlobals.currentPage);
        assertTrue(AppGlobals.isScrollingPage(7));
        assertTrue(!AppGlobals.isScrollingPage(8));

        // District lookups are keyed by state id: Pune maps to option id 4 and back, and a label
        // missing from that state's list gives an empty string.
        assertEquals(Arrays.asList("Mumbai", "Pune"), AppGlobals.getDistrictNames(2));
        assertEquals(Integer.valueOf(4), AppGlobals.findOptionId(8, 2, "Pune"));
        assertEquals("Pune", AppGlobals.getDistrictLabel(2, 4));
        assertEquals("4", AppGlobals.findValueByLabel(2, "Pune"));
        assertEquals("", AppGlobals.findValueByLabel(1, "Pune"));
    }

    @Test
    public void savingAppendsOneRecordForThePageShown() throws Exception {
        loadSurvey("mam");
        AppGlobals.outputFileName = "40_test.txt";
        AppGlobals.stepCount = 1;
        // Each save appends one record: surveyType, the page that stepPages holds for stepCount,
        // then question_answer pairs for that page's questions in the page's own order (35 before
        // 1), closed by '!'. Answer 6 stays out of the first record because it belongs to page 2.
        AppGlobals.stepPages.put(1, "1");
        AppGlobals.answers.put(35, "1");
        AppGlobals.answers.put(1, "Asha");
        AppGlobals.answers.put(6, "110001");
        AppGlobals.saveSurveyResult();
        AppGlobals.stepCount = 2;
        AppGlobals.stepPages.put(2, "2");
        AppGlobals.saveSurveyResult();

        assertEquals("mam;1;35_1;1_Asha!mam;2;6_110001!", read(new File(appFolder(), "40_test.txt")));
    }

    @Test
    public void aFailedLoadLeavesTheWelcomeScreenOpen() throws Exception {
        server.stop();
        AppGlobals.options.clear();
        // The completed-task count of the shared AsyncTask pool tells the test when both failing
        // requests are done.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long before = pool.getCompletedTaskCount();
        Activity_WelcomeScreen welcome = Robolectric.buildActivity(Activity_WelcomeScreen.class).setup().get();
        // The pages request fails, then the data request: two tasks, each posting its result.
        waitFor(() -> pool.getCompletedTaskCount() >= before + 2);
        // Idling then runs their posted results on the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppGlobals.options.isEmpty());
        assertTrue(!welcome.isFinishing());
    }
}
