/*
 * Checks the mobile number field on each text change and sets an error message when the text is
 * not exactly 10 characters long. For example, "12345" gets the error. The error is never cleared
 * here.
 */
package com.syreren.adWhack;

import android.widget.TextView;

class PhoneNumberWatcher extends Activity_WelcomeScreen.TextChangeWatcher {
    final Activity_WelcomeScreen screen;
    PhoneNumberWatcher(Activity_WelcomeScreen screen, TextView textView){
        // The qualified super call is needed because TextChangeWatcher is an inner class of
        // Activity_WelcomeScreen.
        screen.super(textView);
        this.screen=screen;
    }
    @Override
    public void onTextUpdated(TextView view, String text) {
        if (text.length() != 10) {
            screen.mobileNumberInput.setError("Number must be 10 digit");
        }
    }
}
