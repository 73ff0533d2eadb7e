/*
 * Covers the custom filter flow: FiltersActivity holds numbered filter slots with an enable box, a
 * title and a create icon that starts FilterActivity for a result. FilterActivity turns its toggle
 * buttons into a spots URL returned as URL_FILTER, and takes such a URL back to pre-check them.
 * The helpers find toggle buttons by walking the filter table, and by label from a section's first
 * index.
 */
package com.mirorio.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.SpotServer;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {
    /**
     * First list index of each section: as the incoming-URL test shows, include runs 0 to 32,
     * exclude starts at 33 (WARC at 47, LF at 63) and flags start at 66 (Satellite at 68).
     */
    static final int INCLUDE = 0, EXCLUDE = 33, FLAGS = 66;

    /** The toggle buttons in screen order: include modes and bands, exclude modes and bands, flags. */
    static List<ColorToggleButton> buttons(FilterActivity filter) {
        List<ColorToggleButton> found = new ArrayList<>();
        collect(filter.findViewById(R.id.tableLayoutFilters), found);
        return found;
    }

    /**
     * Depth-first in child order, so list positions follow the layout.
     */
    static void collect(View view, List<ColorToggleButton> found) {
        if (view instanceof ColorToggleButton) found.add((ColorToggleButton) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
    }

    static ColorToggleButton button(FilterActivity filter, int section, String text) {
        List<ColorToggleButton> all = buttons(filter);
        // The search starts at the section's index and takes the first match, which tells apart
        // labels shared by the include and exclude sections.
        for (int i = section; i < all.size(); i++)
            if (all.get(i).getText().toString().equals(text)) return all.get(i);
        throw new AssertionError(text);
    }

    static FiltersActivity openFilters(MainActivity main) {
        MainScreenTest.tapMore(main, "Custom filters");
        return Robolectric.buildActivity(FiltersActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void builtFilterIsSavedShownInThePopupAndLoadsMatchingSpots() throws Exception {
        SpotServer server = Api.start();
        // Of these four spots only G3AA should pass the filter built below: G3BB lacks IOTA, G3CC
        // is on the excluded 21 MHz band and G3DD is not CW.
        Api.spot("G3AA", "W1AW", "14020", "CW IOTA EU-005");
        Api.spot("G3BB", "W1AW", "14021", "CW");
        Api.spot("G3CC", "W1AW", "21020", "CW IOTA EU-005");
        Api.spot("G3DD", "W1AW", "7074", "FT8 IOTA EU-005");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FiltersActivity filters = openFilters(main);
        filters.findViewById(R.id.checkBoxFilter1).performClick();
        ((ClearEditText) filters.findViewById(R.id.editTextTitle1)).setText("CW IOTA");
        filters.findViewById(R.id.imageViewCreate1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(filters).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, started.intent).setup().get();
        for (String text : new String[]{"CW", "7 MHZ", "14 MHZ", "21 MHZ"}) button(filter, INCLUDE, text).performClick();
        button(filter, EXCLUDE, "DIGI").performClick();
        button(filter, EXCLUDE, "21 MHZ").performClick();
        button(filter, FLAGS, "IOTA").performClick();
        // Checking 21 MHZ under exclude unchecked the same band under include.
        assertFalse(button(filter, INCLUDE, "21 MHZ").getChecked());
        assertTrue(button(filter, FLAGS, "IOTA").getChecked());
        shadowOf(filter).clickMenuItem(R.id.actionSave);
        Intent result = shadowOf(filter).getResultIntent();
        // The query keeps a fixed order: included modes, excluded modes, included bands, excluded
        // bands, then flags, with band labels losing their space.
        assertEquals(ThemeUtils.spotsUrl + "?include_modes=CW&exclude_modes=DIGI&include=7MHZ,14MHZ&exclude=21MHZ&iota=true",
                result.getStringExtra("URL_FILTER"));
        // Delivering the result stores the URL in slot 1, so the next create tap passes it back as
        // the extra.
        shadowOf(filters).receiveResult(started.intent, Activity.RESULT_OK, result);
        filters.findViewById(R.id.imageViewCreate1).performClick();
        assertEquals(result.getStringExtra("URL_FILTER"),
                shadowOf(filters).getNextStartedActivityForResult().intent.getStringExtra("URL_FILTER"));
        shadowOf(filters).clickMenuItem(R.id.actionSave);
        assertTrue(filters.isFinishing());

        // After the main screen is cycled through pause and resume, the saved filter's title
        // appears as a More popup row.
        controller.pause().stop().start().resume();
        MainScreenTest.tapMore(main, "CW IOTA");
        Api.awaitLoad(main);
        assertEquals("G3AA", MainScreenTest.calls(main));
        server.stop();
    }

    @Test
    public void incomingUrlPreChecksAndClearUnchecksAll() {
        // Comma-separated bands each check a button, and sat=true checks the Satellite flag.
        Intent intent = new Intent().putExtra("URL_FILTER", "http://x/api/v1/spots?include_modes=PHONE&exclude=WARC,LF&sat=true");
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        List<String> checked = new ArrayList<>();
        List<ColorToggleButton> all = buttons(filter);
        for (int i = 0; i < all.size(); i++) if (all.get(i).getChecked()) checked.add(i + " " + all.get(i).getText());
        assertEquals("[0 PHONE, 47 WARC, 63 LF, 68 Satellite]", checked.toString());
        shadowOf(filter).clickMenuItem(R.id.actionClear);
        for (ColorToggleButton b : all) assertFalse(b.getChecked());
    }

    @Test
    public void saveValidatesCheckedFiltersAndBackAsksAboutChanges() {
        FiltersActivity filters = openFilters(Api.launch());
        // With nothing changed, back finishes at once without a dialog.
        filters.onBackPressed();
        assertTrue(filters.isFinishing());

        filters = openFilters(Api.launch());
        filters.findViewById(R.id.checkBoxFilter2).performClick();
        // An enabled slot is validated in order, title first, then URL; neither failed save
        // finishes the screen.
        shadowOf(filters).clickMenuItem(R.id.actionSave);
        assertEquals("Please enter valid Title", Api.snackbar(filters));
        ((ClearEditText) filters.findViewById(R.id.editTextTitle2)).setText("Two");
        shadowOf(filters).clickMenuItem(R.id.actionSave);
        assertEquals("Please enter valid URL", Api.snackbar(filters));
        assertFalse(filters.isFinishing());

        filters.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative answer keeps the screen open; the positive one finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(filters.isFinishing());
        filters.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(filters.isFinishing());
    }
}
