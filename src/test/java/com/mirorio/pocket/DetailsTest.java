/*
 * Drives DetailsActivity in its two uses: opened from a spot row on the main screen, and opened
 * from the side menu's DXCC row, where typed calls are searched. Each check reads the country,
 * zones, location and time views through shown, and the three reference links through link, which
 * returns the link text and its first URLSpan target.
 */
package com.mirorio.pocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    static String shown(DetailsActivity details) {
        return Api.text(details.getWindow().getDecorView(), R.id.textViewCountry) + "|"
                + Api.text(details.getWindow().getDecorView(), R.id.textViewZones) + "|"
                + Api.text(details.getWindow().getDecorView(), R.id.textViewLocation) + "|"
                + Api.text(details.getWindow().getDecorView(), R.id.textViewTimes);
    }

    /**
     * Reads spans[0] without a check, so the view must carry at least one URLSpan.
     */
    static String link(DetailsActivity details, int id) {
        TextView view = details.findViewById(id);
        URLSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class);
        return view.getText() + " -> " + spans[0].getURL();
    }

    @Test
    public void spotRowOpensDetailsWithTheEntityAndLinks() throws Exception {
        MainActivity activity = Api.launchWithSpot("3D2CR-@", "ZL1AA", "14020.0", "CW");
        DetailsActivity details = Api.openFirstRow(activity);

        // The spot's dx call is shown without its "-@" tail, and the links below use it in lower
        // case.
        assertEquals("3D2CR", details.callsignView.getText().toString());
        assertEquals("DX de ZL1AA: CW", details.commentsView.getText().toString());
        assertEquals("Conway Reef|Continent: OC (CQ: 32  ITU: 56)|Location: 22\u00B000S  175\u00B000E"
                + "|GMT difference: 12 hours ", shown(details));
        // The bottom search row stays hidden when the screen comes from a spot.
        assertEquals(View.GONE, details.findViewById(R.id.layoutBottom).getVisibility());
        assertEquals("www.qrz.com/db/3d2cr -> http://www.qrz.com/db/3d2cr", link(details, R.id.textViewQRZLink));
        assertEquals("www.hamqth.com/3d2cr -> http://www.hamqth.com/3d2cr", link(details, R.id.textViewHAMLink));
        assertEquals("www.hamcall.net/call/3d2cr -> http://www.hamcall.net/call/3d2cr",
                link(details, R.id.textViewBuckLink));
    }

    @Test
    public void dxccEntrySearchesTypedCalls() {
        // The stored WebLink2 address replaces the base of the second link, as checked after the
        // first search.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("WebLink2", "www.example.org/db?c=").apply();
        MainActivity activity = Api.launch();
        Api.tapMenuRow(activity, 3);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, details.findViewById(R.id.layoutBottom).getVisibility());
        EditText input = details.callsignInput;
        View search = details.findViewById(R.id.buttonSearch);

        // Searching with an empty field leaves the country blank.
        search.performClick();
        assertEquals("", Api.text(details.getWindow().getDecorView(), R.id.textViewCountry));

        // For a call with two slashes the entity comes from the leading part while the links use
        // the middle part, lower-cased; the spot comment view is hidden in this mode.
        input.setText("ea8/dl2zz/p");
        search.performClick();
        assertEquals("Canary Islands|Continent: AF (CQ: 33  ITU: 36)|Location: 28\u00B019N  15\u00B051W"
                + "|GMT difference: 0 hours ", shown(details));
        assertEquals(View.GONE, details.commentsView.getVisibility());
        assertEquals("www.qrz.com/db/dl2zz -> http://www.qrz.com/db/dl2zz", link(details, R.id.textViewQRZLink));
        assertEquals("www.example.org/db?c=dl2zz -> http://www.example.org/db?c=dl2zz",
                link(details, R.id.textViewHAMLink));

        // When no part looks like a full call, the first link keeps the whole typed text.
        input.setText("ea/p");
        search.performClick();
        assertEquals("Spain", Api.text(details.getWindow().getDecorView(), R.id.textViewCountry));
        assertEquals("www.qrz.com/db/ea/p", Api.text(details.getWindow().getDecorView(), R.id.textViewQRZLink));

        input.setText("9N1AA");
        // The keyboard's done action runs the same search, and the call view shows the text as
        // typed.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Nepal|Continent: AS (CQ: 22  ITU: 42)|Location: 27\u00B042N  85\u00B020E"
                + "|GMT difference: 5 hours  45 minutes", shown(details));
        assertEquals("9N1AA", details.callsignView.getText().toString());
    }

    /** Portable suffixes, a digit-only suffix and a second full call resolve as toPrefixKey intends. */
    @Test
    public void prefixRulesPickTheRightEntity() {
        // Built without an intent, so lookupCallsign is called directly instead of through the
        // search row.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        String[][] cases = {{"W1ABC/KH6", "Hawaii"}, {"JA1ABC/6", "Japan"}, {"KL7XYZ", "Alaska"},
                {"VP2EAB", "Anguilla"}, {"DL1ABC/MM", "Fed. Rep. of Germany"}, {"3D2AG/P", "Rotuma Island"},
                {"VK9XX", "Christmas Island"}};
        for (String[] c : cases) {
            details.lookupCallsign(c[0]);
            // The call is the failure message, naming which case failed.
            assertEquals(c[0], c[1], Api.text(details.getWindow().getDecorView(), R.id.textViewCountry));
        }
    }
}
