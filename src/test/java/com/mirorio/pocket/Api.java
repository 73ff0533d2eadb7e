package com.mirorio.pocket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import stubs.SpotServer;

/** Test helpers: the spot API stand-in, and the main screen's loads, rows and snackbars. */
final class Api {
    private Api() {
    }

    /** Starts a stand-in on a free port of this machine and points the app's API addresses at it. */
    static SpotServer start() throws IOException {
        SpotServer server = new SpotServer(0);
        pointAt("http://127.0.0.1:" + server.port());
        return server;
    }

    static void pointAt(String base) {
        ThemeUtils.spotsUrl = base + "/api/v1/spots";
        ThemeUtils.spotsLimitUrl = base + "/api/v1/spots?limit=100";
        ThemeUtils.announcementsUrl = base + "/api/v1/announcements?limit=100";
    }

    /** POSTs a JSON body to the spots address, as SendSpotTask does; returns the answer. */
    static String post(String json) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(ThemeUtils.spotsUrl).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        try (OutputStream os = con.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream is = con.getInputStream()) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String spot(String dx, String de, String frequency, String info) throws IOException {
        return post("{\"dx_call\":\"" + dx + "\",\"de_call\":\"" + de + "\",\"frequency\":\"" + frequency
                + "\",\"info\":\"" + info + "\"}");
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lets a scheduled fetch run and waits until its task has shown the result. */
    static void awaitLoad(MainActivity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int i = 0; i < 500 && activity.paused; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a main-screen label and waits for the load it starts. */
    static void tapAndLoad(MainActivity activity, int labelId) throws InterruptedException {
        activity.findViewById(labelId).performClick();
        awaitLoad(activity);
    }

    /** Serves one spot, launches the main screen, loads 50 DX and stops the server. */
    static MainActivity launchWithSpot(String dx, String de, String frequency, String info) throws Exception {
        SpotServer server = start();
        spot(dx, de, frequency, info);
        MainActivity activity = launch();
        tapAndLoad(activity, R.id.textView50);
        server.stop();
        return activity;
    }

    /** Taps the first spot row and opens the details screen it starts. */
    static DetailsActivity openFirstRow(MainActivity activity) {
        View row = activity.spotList.getAdapter().getView(0, null, activity.spotList);
        activity.spotList.performItemClick(row, 0, 0);
        return Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** The spot list's rows as "call|frequency|message|time". */
    static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = activity.spotList.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, activity.spotList);
            rows.add(text(row, R.id.textViewCallsign) + "|" + text(row, R.id.textViewFrequency) + "|"
                    + text(row, R.id.textViewMessage) + "|" + text(row, R.id.textViewGMT));
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Taps the side menu row at position, through the drawer adapter's own row listener. */
    static void tapMenuRow(MainActivity activity, int position) {
        ListView menu = activity.findViewById(R.id.listViewMenu);
        menu.getAdapter().getView(position, null, menu).performClick();
    }
}
