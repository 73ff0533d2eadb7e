package com.mirorio.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.SpotServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    SpotServer server;

    @Before
    public void startServer() throws Exception {
        server = Api.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Time column text: characters 11 to 15 of the stored time string plus "z".
     */
    static String hhmm(SpotServer server, int index) {
        return server.spots.get(index).get("time").substring(11, 16) + "z";
    }

    @Test
    public void fiftyDxListsTheNewestSpots() throws Exception {
        Api.spot("VP8LP", "DL1ABC", "14025.12", "CW up 2");
        Api.spot("ZL2ABC", "G4XYZ", "7074", "");
        MainActivity activity = Api.launch();
        Api.tapAndLoad(activity, R.id.textView50);
        assertEquals("DXPocket - 50 DX", activity.toolbar.getTitle().toString());
        List<String> expected = new ArrayList<>();
        // The later post is index 0 and the first row, the frequency shows one decimal, and an
        // empty info drops the colon after the reporter's call.
        expected.add("ZL2ABC|7074|DX de G4XYZ|" + hhmm(server, 0));
        expected.add("VP8LP|14025.1|DX de DL1ABC: CW up 2|" + hhmm(server, 1));
        assertEquals(expected, Api.rows(activity));
    }

    @Test
    public void hundredDxAsksForUpToAHundredSpots() throws Exception {
        for (int i = 0; i < 60; i++) Api.spot("K" + i + "AA", "W1AW", "14010", "CW");
        MainActivity activity = Api.launch();
        Api.tapAndLoad(activity, R.id.textView50);
        // 50 DX caps the list at 50 of the 60 spots; 100 DX returns all 60 because fewer than 100
        // exist.
        assertEquals(50, Api.rows(activity).size());
        Api.tapAndLoad(activity, R.id.textView100);
        assertEquals("DXPocket - 100 DX", activity.toolbar.getTitle().toString());
        assertEquals(60, Api.rows(activity).size());
    }

    @Test
    public void bandAndModeSpinnersLoadOnlyTheirSpots() throws Exception {
        Api.spot("JA1AA", "W1AW", "14074.0", "FT8");
        Api.spot("JA2BB", "W1AW", "7010.0", "CW");
        Api.spot("JA3CC", "W1AW", "14020.0", "CW");
        MainActivity activity = Api.launch();
        activity.findViewById(R.id.textViewBands).performClick();
        activity.bandSpinner.setSelection(6); // "20m", after the header row
        Api.awaitLoad(activity);
        assertEquals("DXPocket - 20m", activity.toolbar.getTitle().toString());
        // Only the two 14 MHz spots load for 20m, newest first; the 7010 spot is left out.
        assertEquals("JA3CC JA1AA", calls(activity));

        activity.findViewById(R.id.textViewModes).performClick();
        activity.modeSpinner.setSelection(1); // "CW"
        Api.awaitLoad(activity);
        assertEquals("DXPocket - CW", activity.toolbar.getTitle().toString());
        assertEquals("JA3CC JA2BB", calls(activity));
        // A band with no known address yields an empty URL.
        assertEquals("", activity.getUrlForBand("11m", true));
    }

    static String calls(MainActivity activity) {
        StringBuilder sb = new StringBuilder();
        // Keeps only the call column of each row, space-separated.
        for (String row : Api.rows(activity)) sb.append(sb.length() > 0 ? " " : "").append(row.split("\\|")[0]);
        return sb.toString();
    }

    /** Taps the More label and then the popup row with the given caption. */
    static void tapMore(MainActivity activity, String caption) {
        activity.findViewById(R.id.textViewMore).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each table row's first child is a menu item; children without a caption view are
        // skipped.
        ViewGroup table = popup.getContentView().findViewById(R.id.tableLayoutMenu);
        for (int i = 0; i < table.getChildCount(); i++) {
            View item = ((ViewGroup) table.getChildAt(i)).getChildAt(0);
            TextView text = item.findViewById(R.id.textViewCaption);
            if (text != null && text.getText().toString().equals(caption)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no popup row " + caption);
    }

    @Test
    public void morePopupLoadsAnnouncementsAndEnabledFilters() throws Exception {
        Api.post("{\"call\":\"OH2BH\",\"announcement\":\"Contest this weekend\"}");
        Api.spot("JA1AA", "W1AW", "7074.0", "FT8");
        Api.spot("JA3CC", "W1AW", "14020.0", "CW");
        // Enabling filter slot 2 adds its title as a popup row whose URL selects 7 MHz, so only
        // JA1AA loads.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("filter2enable", true).putString("filter2title", "Forty")
                .putString("filter2url", ThemeUtils.spotsUrl + "?include=7MHZ").apply();
        MainActivity activity = Api.launch();

        tapMore(activity, "Announcements");
        Api.awaitLoad(activity);
        assertEquals("DX Announcements", activity.toolbar.getTitle().toString());
        String time = server.announcements.get(0).get("time");
        String date = "Dec " + time.substring(8, 10) + " ";
        assertEquals("OH2BH||Contest this weekend|" + date + time.substring(11, 16) + "z", Api.rows(activity).get(0));

        tapMore(activity, "Forty");
        Api.awaitLoad(activity);
        assertEquals("DXPocket - Forty", activity.toolbar.getTitle().toString());
        assertEquals("JA1AA", calls(activity));

        tapMore(activity, "Custom filters");
        // Custom filters starts FiltersActivity instead of loading spots.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FiltersActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void autoUpdateFetchesAgainAfterTheInterval() throws Exception {
        // With the interval set to "2", one 60 s step brings no new fetch and the second, at 120 s
        // in total, does.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("AutoupdateInterval", "2").apply();
        Api.spot("JA1AA", "W1AW", "7074.0", "FT8");
        MainActivity activity = Api.launch();
        Api.tapAndLoad(activity, R.id.textView50);
        Api.spot("JA2BB", "W1AW", "7010.0", "CW");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("JA1AA", calls(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // spots is filled by the background task before the list view is refreshed, so the adapter
        // still shows one row.
        for (int i = 0; i < 500 && activity.spots.size() < 2; i++) Thread.sleep(10);
        assertEquals(1, activity.spotList.getAdapter().getCount()); // shown list unchanged until the result is shown
        Api.awaitLoad(activity);
        assertEquals("JA2BB JA1AA", calls(activity));
    }

    @Test
    public void emptyAnswerShowsRetryThatFetchesAgain() throws Exception {
        MainActivity activity = Api.launch();
        Api.tapAndLoad(activity, R.id.textView50);
        // No spots posted means an empty answer, reported as a connection failure with a RETRY
        // action.
        assertEquals("Can't connect to the server", Api.snackbar(activity));
        Api.spot("JA1AA", "W1AW", "7074.0", "FT8");
        TextView retry = activity.getWindow().getDecorView().findViewById(R.id.snackbar_action);
        assertEquals("RETRY", retry.getText().toString());
        retry.performClick();
        // Gives the retry's fetch time to be scheduled before waiting on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Api.awaitLoad(activity);
        assertEquals("JA1AA", calls(activity));
    }

    @Test
    public void searchButtonShowsReloadFramesWhileLoading() throws Exception {
        // The socket is not accepted during the first checks, so the GET gets no answer and the
        // load stays in progress.
        try (ServerSocket slow = new ServerSocket(0)) {
            Api.pointAt("http://127.0.0.1:" + slow.getLocalPort());
            MainActivity activity = Api.launch();
            activity.findViewById(R.id.textView50).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(activity.paused);
            List<Integer> frames = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // One drawable resource is sampled every 100 ms: frame 1 is reload1 and frame 9 is
                // reload9.
                frames.add(shadowOf(activity.searchButton.getDrawable()).getCreatedFromResId());
            }
            assertEquals(R.drawable.reload1, (int) frames.get(1));
            assertEquals(R.drawable.reload9, (int) frames.get(9));
            // Accepting then closing drops the connection, and closing the listener makes the
            // repeated GET fail too, which ends the load.
            Socket held = slow.accept();
            held.close();
            slow.close(); // HttpURLConnection retries a reset GET once
            Api.awaitLoad(activity);
            assertFalse(activity.paused);
            // After the load, paused clears and the button goes back to the search icon.
            assertEquals(R.drawable.search, shadowOf(activity.searchButton.getDrawable()).getCreatedFromResId());
        }
    }
}
