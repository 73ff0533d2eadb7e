/*
 * Launches MainActivity through the package's launcher intent and walks the side menu rows. With
 * no URL loaded, rows 0 and 1 only show a snackbar; rows 2 to 6 each start one screen, which is
 * built and checked for a view of its layout.
 */
package com.mirorio.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void sideMenuRowsOpenTheirScreens() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mirorio.pocket");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // An empty url is the nothing-loaded state that makes reload and save refuse.
        activity.url = "";
        Api.tapMenuRow(activity, 0);
        assertEquals("Nothing to reload.\nPlease load some DX Spots first.", Api.snackbar(activity));
        Api.tapMenuRow(activity, 1);
        assertEquals("Nothing to save.\nPlease load some DX Spots first.", Api.snackbar(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        Class<?>[] targets = {SendActivity.class, DetailsActivity.class, DistanceActivity.class,
                SettingsActivity.class, AboutActivity.class};
        // Parallel to targets: menu row i + 2 opens targets[i], whose layout must contain
        // views[i].
        int[] views = {R.id.frame, R.id.textViewCountry, R.id.editLocalLocator, R.id.frame, R.id.textViewAbout};
        for (int i = 0; i < targets.length; i++) {
            Api.tapMenuRow(activity, i + 2);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) targets[i], intent).setup().get();
            View view = screen.findViewById(views[i]);
            assertNotNull(targets[i].getSimpleName(), view);
        }
        // The DXCC entry opens the details screen with its search row.
        Api.tapMenuRow(activity, 3);
        // getNextStartedActivity hands out started intents in order and removes them, so this
        // reads the one started by the tap just above.
        Intent dxcc = shadowOf(activity).getNextStartedActivity();
        assertEquals("dxcc", dxcc.getStringExtra("mode"));
    }
}
