/*
 * Base for the Robolectric tests. Each test gets the application, a phone prepared by RunApp with
 * the stub survey server running, and AppGlobals and AppSettings reset to a fresh start. The
 * server is stopped after each test. loadSurvey drives the real start and welcome screens. waitFor
 * pumps the main looper so background tasks and their callbacks can finish.
 */
package com.syreren.adWhack;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import notification.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.RunApp;
import stubserver.SurveyStubServer;

/**
 * The phone of RunApp with the stub survey server running, and the survey state of a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String DEVICE_ID = RunApp.DEVICE_ID;
    SurveyStubServer server;
    Application app;

    @Before
    public void setUpPhone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // preparePhone hands back the running stub server that the test later queries and stops.
        server = RunApp.preparePhone();
        // These fields are static and outlive each test in the same JVM, so they are reset here.
        AppSettings.alarmsPending = false;
        AppSettings.pendingText = "";
        AppGlobals.context = app;
        AppGlobals.surveyType = "";
        AppGlobals.currentPage = 1;
        AppGlobals.stepCount = 0;
        AppGlobals.isRevisit = false;
        AppGlobals.hasPreviousAnswers = false;
        AppGlobals.answers.clear();
        AppGlobals.stepPages.clear();
        AppGlobals.previousAnswers.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the welcome screen from Activity_Start and waits for the survey to load. */
    Activity_WelcomeScreen loadSurvey(String surveyType) throws Exception {
        // The server must be told which survey type to serve before any screen asks for it.
        server.offer(surveyType);
        // Clearing the options first makes the waitFor below detect this load and not data left
        // from an earlier test.
        AppGlobals.options.clear();
        // Clicking the start button records the intent for the welcome screen, and building the
        // activity from that intent starts the page load.
        Activity_Start start = Robolectric.buildActivity(Activity_Start.class).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        final Activity_WelcomeScreen welcome = Robolectric.buildActivity(Activity_WelcomeScreen.class, next).setup().get();
        // The options table is filled last in onDataLoaded, so a non-empty table means the whole
        // survey is in.
        waitFor(() -> !AppGlobals.options.isEmpty());
        return welcome;
    }

    /** Runs the main looper until the condition holds, as background tasks finish. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // This tries at most 200 rounds of idling plus a 25 ms sleep, about five seconds, before
        // the final assert fails with "timed out".
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    static File appFolder() {
        return new File(AppSettings.storageRoot + "/" + AppSettings.appFolderPath);
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
