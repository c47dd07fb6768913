package com.syreren.adWhack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheAgreement() throws Exception {
        Robolectric.buildActivity(Activity_Start.class).setup();

        AlertDialog eula = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(eula.isShowing());
        assertEquals("AdWhack v1.0", org.robolectric.Shadows.shadowOf(eula).getTitle().toString());
    }
}
