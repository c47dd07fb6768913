/*
 * Stand-in for the device's advertising-id service (an ad service that is not rebuilt here). Each
 * device gets its own random id on first use, kept in the app's preferences; getValue() is the
 * limit-ad-tracking setting, off. No network is used.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdResult {

    private final String adId;
    private final boolean limitAdTracking;

    AdResult(String adId, boolean limitAdTracking) {
        this.adId = adId;
        this.limitAdTracking = limitAdTracking;
    }

    /** The advertising id of this device. */
    public static AdResult fetch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ads.AdResult", 0);
        if (!prefs.contains("adId")) {
            prefs.edit().putString("adId", UUID.randomUUID().toString()).commit();
        }
        return new AdResult(prefs.getString("adId", ""), prefs.getBoolean("limitAdTracking", false));
    }

    public String getAdId() {
        return adId;
    }

    public boolean getValue() {
        return limitAdTracking;
    }
}
