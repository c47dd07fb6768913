/*
 * Passes the context to AdResult.fetch and returns its result unchanged.
 */
package com.syreren.adWhack;

import android.content.Context;

import ads.AdResult;

/**
 * Obtains the device's advertising id.
 */
class AdHelper {
	static AdResult fetchAdResult(Context context) {
		return AdResult.fetch(context);
	}
}
