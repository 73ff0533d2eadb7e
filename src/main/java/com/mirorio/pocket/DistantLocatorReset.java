/*
 * Callback that clears the stored distant locator by writing an empty string under locDistant in
 * the default shared preferences, leaving locLocal untouched.
 */
package com.mirorio.pocket;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class DistantLocatorReset implements Callback {
    final DistanceActivity activity;

    DistantLocatorReset(DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        SharedPreferences.Editor editLocators = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
        editLocators.putString("locDistant", "");
        editLocators.apply();
    }
}
