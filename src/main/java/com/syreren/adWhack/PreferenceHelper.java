/*
 * A thin wrapper over two preference files: the flags live under AppSettings.myDetailsPrefsName
 * and the response id in "responseId". Every call fetches the preferences afresh from
 * AppGlobals.context, which must be non-null at that moment. Setters write through commit, so the
 * value is on disk when they return.
 */
package com.syreren.adWhack;

import android.content.SharedPreferences;

import notification.AppSettings;

/**
 * The app's flags, kept in the preferences named AppSettings.myDetailsPrefsName. Each call reads
 * AppGlobals.context, so a receiver can use it before any screen has opened.
 */
public class PreferenceHelper {

	SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE.
		return AppGlobals.context.getSharedPreferences(AppSettings.myDetailsPrefsName, 0);
	}

	void put(String key, boolean value) {
		// commit writes synchronously, so a flag read right after this call sees the new value.
		prefs().edit().putBoolean(key, value).commit();
	}

	public boolean isEulaAccepted() {
		return prefs().getBoolean("eulaAccepted", false);
	}

	public void setEulaAccepted(boolean accepted) {
		put("eulaAccepted", accepted);
	}

	/**
	 * This comes from the context itself, not from any preference.
	 */
	public String getStoredPackageName() {
		return AppGlobals.context.getPackageName();
	}

	/** The response id is the one that ResponseIdTask stores. */
	public String getRespId() {
		// A missing id reads as 0 and is returned as "0".
		return String.valueOf(AppGlobals.context.getSharedPreferences("responseId", 0).getInt("responseId", 0));
	}

	public void setRespId(String respId) {
		// The id is stored as an int, so a non-numeric respId throws NumberFormatException before
		// anything is written.
		AppGlobals.context.getSharedPreferences("responseId", 0).edit()
				.putInt("responseId", Integer.valueOf(respId)).commit();
	}

	public boolean isAdIdCaptured() {
		return prefs().getBoolean("adIdCaptured", false);
	}

	public void setAdIdCaptured(boolean captured) {
		put("adIdCaptured", captured);
	}

	public boolean isInstalled() {
		return prefs().getBoolean("installed", false);
	}

	public void setInstalled(boolean installed) {
		put("installed", installed);
	}

	public boolean isRegistered() {
		return prefs().getBoolean("registered", false);
	}

	public void setRegistered(boolean registered) {
		put("registered", registered);
	}

	public boolean getPixelCheck() {
		return prefs().getBoolean("pixelCheck", false);
	}

	public void setPixelCheck(boolean check) {
		put("pixelCheck", check);
	}
}
