/*
 * Checks the first launch of Activity_Start: the agreement dialog must show, and accepting it must
 * record the acceptance and schedule the app's alarms.
 */
package com.syreren.adWhack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheAgreementWhoseAcceptanceSetsTheAlarms() throws Exception {
        Robolectric.buildActivity(Activity_Start.class).setup();

        AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(eula.isShowing());
        assertEquals("AdWhack v1.0", shadowOf(eula).getTitle().toString());

        eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click queued before the preference and the
        // AlarmManager shadow are read; the test expects exactly 7 scheduled alarms.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppGlobals.preferenceHelper.isEulaAccepted());
        assertEquals(7, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }
}
