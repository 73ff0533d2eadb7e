package com.mirorio.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.SpotServer;

@RunWith(RobolectricTestRunner.class)
public class SearchSaveTest {

    static void pickDate(SearchActivity search, int viewId, String tag, int year, int month, int day) {
        search.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) search.getSupportFragmentManager().findFragmentByTag(tag);
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the search screen from the main screen's button, fills it, and hands its result back. */
    static void search(MainActivity main, String call, boolean dx, int[] from, int[] to) throws Exception {
        main.searchButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        search.searchText.setText(call);
        search.dxFilter.setChecked(dx);
        if (from != null) {
            search.dateFilter.setChecked(true);
            pickDate(search, R.id.textViewDateFrom, "datePickerFrom", from[0], from[1], from[2]);
            pickDate(search, R.id.textViewDateTo, "datePickerTo", to[0], to[1], to[2]);
        }
        search.findViewById(R.id.buttonSearch).performClick();
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Api.awaitLoad(main);
    }

    @Test
    public void searchByCallAndDatesListsOnlyMatchingSpots() throws Exception {
        SpotServer server = Api.start();
        Api.post("{\"dx_call\":\"K1BB\",\"de_call\":\"G4XYZ\",\"frequency\":\"7010\",\"info\":\"\",\"time\":\"2026-11-01T10:00:00\"}");
        Api.post("{\"dx_call\":\"K1AA\",\"de_call\":\"DL1X\",\"frequency\":\"7010\",\"info\":\"\",\"time\":\"2026-12-01T09:30:00\"}");
        Api.spot("K1CC", "G4XYZ", "14020", "CW");
        Api.spot("JA1DD", "W1AW", "14020", "CW");
        MainActivity main = Api.launch();

        search(main, "k1", true, new int[]{2026, 10, 15}, new int[]{2026, 11, 5});
        assertEquals("DXPocket", main.toolbar.getTitle().toString());
        List<String> rows = Api.rows(main);
        assertEquals(1, rows.size());
        assertEquals("K1AA|7010|DX de DL1X|2026\nDec 01\n09:30z", rows.get(0));
        Api.post("{\"dx_call\":\"K1EE\",\"de_call\":\"DL1X\",\"frequency\":\"7010\",\"time\":\"2026-12-02T09:30:00\"}");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5));
        assertEquals(1, Api.rows(main).size()); // call searches are not auto-updated

        search(main, "g4", false, null, null);
        assertEquals("K1CC K1BB", MainScreenTest.calls(main));
        assertTrue(main.url.endsWith("?de_calls=g4&limit=500"));

        search(main, "XX9", true, null, null);
        assertEquals("Can't find selected data", Api.snackbar(main));
        assertEquals(0, Api.rows(main).size());
        server.stop();
    }

    @Test
    public void emptyCallOrBackArrowReturnNothing() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.buttonSearch).performClick();
        assertFalse(search.isFinishing());
        search.searchText.setText("K1");
        ((android.support.v7.widget.Toolbar) search.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
    }

    static List<String> rows(SaveActivity save) {
        ListView list = save.findViewById(R.id.listFiles);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("key"));
        return rows;
    }

    static void tapRow(SaveActivity save, String name) {
        ListView list = save.findViewById(R.id.listFiles);
        int pos = rows(save).indexOf(name);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** Taps the side menu's Save row; returns the SaveActivity start it asks for. */
    static ShadowActivity.IntentForResult openSave(MainActivity main) {
        Api.tapMenuRow(main, 1);
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void saveWritesANewFileThenAppendsToIt() throws Exception {
        MainActivity main = Api.launchWithSpot("VP8LP", "DL1ABC", "14025.0", "CW up");
        File root = Environment.getExternalStorageDirectory();
        new File(root, "logs").mkdirs();
        new File(root, "a").mkdirs();
        new File(root, "b.txt").createNewFile();

        ShadowActivity.IntentForResult started = openSave(main);
        assertEquals(10, started.requestCode);
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, started.intent).setup().get();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(save).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        save.onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("/", "../", "a", "logs", "b.txt"), rows(save));
        tapRow(save, "logs");
        assertEquals(List.of("/", "../"), rows(save));
        save.findViewById(R.id.buttonNew).performClick();
        assertEquals(View.VISIBLE, save.findViewById(R.id.fdLinearLayoutCreate).getVisibility());
        save.fileNameField.setText("spots");
        save.findViewById(R.id.buttonCreate).performClick();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(save).getResultIntent());
        File saved = new File(root, "logs/spots.txt");
        assertEquals("Successfully saved to:\n" + saved.getPath(), Api.snackbar(main));
        String line = String.format("%-15s%-12s%-60s%s\n\n", "VP8LP", "14025.0", "DX de DL1ABC: CW up",
                ((SpotItem) main.spots.get(0)).gmt);
        assertEquals(line, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        started = openSave(main);
        save = Robolectric.buildActivity(SaveActivity.class, started.intent).setup().get();
        tapRow(save, "logs");
        assertFalse(save.selectButton.isEnabled());
        tapRow(save, "spots.txt");
        assertTrue(save.selectButton.isEnabled());
        save.selectButton.performClick();
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(save).getResultIntent());
        assertEquals(line + line, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void refusedPermissionClosesAndUnwritablePathReportsIt() {
        MainActivity main = Api.launch();
        main.spots.add(new SpotItem(main, "K1AA", "7010.0", "DX de W1AW", "10:00z"));
        ShadowActivity.IntentForResult started = openSave(main);
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, started.intent).setup().get();
        save.onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(save.isFinishing());
        Intent result = new Intent().putExtra("RESULT_PATH", "/no/such/dir/log");
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals("Can't write to selected file:\n/no/such/dir/log.txt", Api.snackbar(main));
    }
}
