/*
 * Reads the local and distant locator fields of the distance screen and checks their length. It
 * runs them through a fresh GridCalculator, then fills in the bearing and the distance in statute
 * miles, nautical miles and kilometres. The accepted pair is stored in the default shared
 * preferences, and each failure is reported with a warning snackbar.
 */
package com.mirorio.pocket;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class DistanceCalcListener implements View.OnClickListener {
    final DistanceActivity activity;

    DistanceCalcListener(DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
            String localLocator = activity.localLocatorInput.getText().toString();
            // Anything shorter than four characters is rejected before any calculation; for
            // example "JO2" shows the warning and moves focus back to the local field.
            if (localLocator.length() < 4) {
                activity.showWarningSnackbar("Please enter Local Locator");
                activity.localLocatorInput.requestFocus();
                return;
            }
            String distantLocator = activity.distantLocatorInput.getText().toString();
            if (distantLocator.length() < 4) {
                activity.showWarningSnackbar("Please enter Distant Locator");
                activity.distantLocatorInput.requestFocus();
                return;
            }
            // A new calculator on every click carries no state between calculations, and its
            // results are read only after setLocators returns true.
            GridCalculator gridCalculator = new GridCalculator();
            if (gridCalculator.setLocators(localLocator, distantLocator)) {
                activity.bearingView.setText(String.valueOf(gridCalculator.bearing()));
                activity.statuteView.setText(String.valueOf(gridCalculator.distanceMiles()));
                activity.nauticalView.setText(String.valueOf(gridCalculator.distanceNm()));
                activity.kilometersView.setText(String.valueOf(gridCalculator.distanceKm()));

                // The locators are saved only after a successful calculation, so an invalid pair
                // never replaces the stored values; apply writes in the background.
                SharedPreferences.Editor editLocators = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).edit();
                editLocators.putString("locLocal", localLocator);
                editLocators.putString("locDistant", distantLocator);
                editLocators.apply();
            } else {
                activity.showWarningSnackbar("Maidenhead Grid Locators are not valid");
            }
    }
}
