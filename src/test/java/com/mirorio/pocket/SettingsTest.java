package com.mirorio.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.SpotServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Taps the settings row of the given preference, as a user does. */
    static void tapRow(SettingsFragment fragment, Preference preference) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError(preference.getKey());
    }

    @Test
    public void themeLinkColourAndTextSizeReachTheScreensThatUseThem() throws Exception {
        SpotServer server = Api.start();
        Api.spot("VP8LP", "DL1ABC", "14025.0", "CW");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Api.tapMenuRow(main, 5);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.frame);

        ((ListPreference) fragment.findPreference("ColorTheme")).setValue("3");
        View toolbar = settings.findViewById(R.id.toolbar);
        assertEquals(0xFF546E7A, ((ColorDrawable) toolbar.getBackground()).getColor());

        EditTextPreference link = (EditTextPreference) fragment.findPreference("WebLink1");
        tapRow(fragment, link);
        link.getEditText().setText("https://www.example.org/db");
        ((AlertDialog) link.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("www.example.org/db/", prefs().getString("WebLink1", ""));
        assertEquals("www.example.org/db/", link.getSummary().toString());

        ColorPickerPreference colour = (ColorPickerPreference) fragment.findPreference("ColorListCall");
        tapRow(fragment, colour);
        ColorPickerDialog dialog = colour.colorDialog;
        ((SeekBar) dialog.findViewById(R.id.seekBarRed)).setProgress(200);
        assertEquals("c80000", dialog.codeEdit.getText().toString());
        dialog.findViewById(R.id.buttonDefault).performClick();
        assertEquals("000000", dialog.codeEdit.getText().toString());
        dialog.setColorFromHex("123456789abcdef0123");
        assertEquals(1, ((SeekBar) dialog.findViewById(R.id.seekBarGreen)).getProgress());
        dialog.codeEdit.setText("3366cc");
        dialog.codeEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(102, ((SeekBar) dialog.findViewById(R.id.seekBarGreen)).getProgress());
        dialog.findViewById(R.id.buttonOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0xFF3366CC, prefs().getInt("ColorListCall", 0));

        ((ListPreference) fragment.findPreference("TextAppearance")).setValue("2");

        controller.pause().stop().start().resume();
        assertEquals(0xFF546E7A, ((ColorDrawable) main.findViewById(R.id.textView50).getBackground()).getColor());
        ListView menu = main.findViewById(R.id.listViewMenu);
        ImageView icon = menu.getAdapter().getView(0, null, menu).findViewById(R.id.imageViewOption);
        assertEquals(R.drawable.icon_white1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        Api.tapAndLoad(main, R.id.textView50);
        TextView call = main.spotList.getAdapter().getView(0, null, main.spotList).findViewById(R.id.textViewCallsign);
        assertEquals(0xFF3366CC, call.getCurrentTextColor());
        assertEquals(19 * main.getResources().getDisplayMetrics().scaledDensity, call.getTextSize(), 0.01);

        DetailsActivity details = Api.openFirstRow(main);
        assertEquals("www.example.org/db/vp8lp", Api.text(details.getWindow().getDecorView(), R.id.textViewQRZLink));
        server.stop();
    }

    @Test
    public void aboutShowsItsLinkAndGoesBack() {
        MainActivity main = Api.launch();
        Api.tapMenuRow(main, 6);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView text = about.findViewById(R.id.textViewAbout);
        URLSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("http://www.spotcluster.example", spans[0].getURL());
        ((android.support.v7.widget.Toolbar) about.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void historyPicksDeletesAndClears() {
        prefs().edit().putString("History", "K1AA,G4BB,JA1CC").apply();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, new Intent()).setup().get();
        ListView list = history.findViewById(R.id.listViewHistory);
        assertEquals(3, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.imageViewDelete).performClick();
        assertEquals("K1AA,JA1CC", prefs().getString("History", ""));
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertEquals("JA1CC", shadowOf(history).getResultIntent().getStringExtra("HISTORY_VALUE"));

        history = Robolectric.buildActivity(HistoryActivity.class, new Intent()).setup().get();
        history.findViewById(R.id.imageButtonClear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs().getString("History", "x"));
        assertEquals(0, ((ListView) history.findViewById(R.id.listViewHistory)).getAdapter().getCount());
    }
}
