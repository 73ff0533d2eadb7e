/*
 * Callback that clears the stored local locator by writing an empty string under locLocal in the
 * default shared preferences, leaving locDistant untouched.
 */
package com.mirorio.pocket;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class LocalLocatorReset implements Callback {
    final DistanceActivity activity;

    LocalLocatorReset(DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        SharedPreferences.Editor editLocators = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
        editLocators.putString("locLocal", "");
        editLocators.apply();
    }
}
