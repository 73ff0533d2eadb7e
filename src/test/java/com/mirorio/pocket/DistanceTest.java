/*
 * Checks the locator screen reached through side menu row 4: calculate fills both locator fields,
 * taps the search button and joins bearing, nautical miles, statute miles and kilometres with
 * spaces. Valid input is stored under locLocal and locDistant and refilled on the next opening,
 * while short or malformed input shows a snackbar and stores nothing.
 */
package com.mirorio.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DistanceTest {

    static DistanceActivity open() {
        MainActivity activity = Api.launch();
        Api.tapMenuRow(activity, 4);
        return Robolectric.buildActivity(DistanceActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    static String calculate(DistanceActivity screen, String local, String distant) {
        screen.localLocatorInput.setText(local);
        screen.distantLocatorInput.setText(distant);
        screen.findViewById(R.id.buttonSearch).performClick();
        View root = screen.getWindow().getDecorView();
        return Api.text(root, R.id.textViewBearing) + " " + Api.text(root, R.id.textViewNautical) + " "
                + Api.text(root, R.id.textViewStatute) + " " + Api.text(root, R.id.textViewKilometers);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void locatorsGiveBearingAndDistancesAndAreStored() {
        DistanceActivity screen = open();
        // The three distances agree: 3404.3 nautical miles times 1.852 and 3917.6 statute miles
        // times 1.609344 both give 6304.8 km. Four- and six-character locators are both accepted,
        // in either letter case.
        assertEquals("297.1 3404.3 3917.6 6304.8", calculate(screen, "JN58", "FN31"));
        assertEquals("60.7 9168.6 10551.0 16980.2", calculate(screen, "io91wm", "QF56od"));
        assertEquals("io91wm", prefs().getString("locLocal", ""));
        assertEquals("QF56od", prefs().getString("locDistant", ""));
        DistanceActivity again = open();
        assertEquals("io91wm", again.localLocatorInput.getText().toString());
        assertEquals("QF56od", again.distantLocatorInput.getText().toString());
    }

    @Test
    public void shortOrInvalidLocatorsShowTheirMessage() {
        DistanceActivity screen = open();
        // Three characters are too short for the local field, so its message shows and it takes
        // focus.
        calculate(screen, "JN5", "FN31");
        assertEquals("Please enter Local Locator", Api.snackbar(screen));
        assertTrue(screen.localLocatorInput.hasFocus());
        calculate(screen, "JN58", "FN");
        assertEquals("Please enter Distant Locator", Api.snackbar(screen));
        assertTrue(screen.distantLocatorInput.hasFocus());
        // F3N1 has the right length but not the letter-digit pattern, so every result view stays
        // blank.
        assertEquals("", calculate(screen, "JN58", "F3N1").trim());
        assertEquals("Maidenhead Grid Locators are not valid", Api.snackbar(screen));
        // A five-character locator also yields no result, and since no valid pair was entered,
        // locLocal is still empty.
        assertEquals("", calculate(screen, "JN58M", "FN31").trim());
        assertEquals("", prefs().getString("locLocal", ""));
    }

    @Test
    public void clearIconEmptiesTheFieldAndTheStoredLocator() {
        prefs().edit().putString("locLocal", "JN58").putString("locDistant", "FN31").apply();
        DistanceActivity screen = open();
        ClearEditText field = screen.distantLocatorInput;
        assertEquals("FN31", field.getText().toString());
        long now = SystemClock.uptimeMillis();
        // An up event two pixels from the right edge falls in ClearEditText's icon zone; the clear
        // callback then stores an empty locDistant, shown by the "x" default not being returned,
        // and leaves locLocal alone.
        field.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 2, 5, 0));
        assertEquals("", field.getText().toString());
        assertEquals("", prefs().getString("locDistant", "x"));
        assertEquals("JN58", prefs().getString("locLocal", ""));
    }
}
