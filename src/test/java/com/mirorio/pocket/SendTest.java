package com.mirorio.pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.SpotServer;

@RunWith(RobolectricTestRunner.class)
public class SendTest {

    static SendFragment openSend(MainActivity main, String callsign) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("Callsign", callsign).apply();
        Api.tapMenuRow(main, 2);
        SendActivity send = Robolectric.buildActivity(SendActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (SendFragment) send.getFragmentManager().findFragmentById(R.id.frame);
    }

    /** Taps Send and waits until the progress dialog has gone; returns the message shown. */
    static String send(SendFragment fragment) throws InterruptedException {
        fragment.getView().findViewById(R.id.buttonSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && fragment.getFragmentManager().findFragmentByTag("task") != null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return Api.snackbar(fragment.getActivity());
    }

    @Test
    public void sentSpotAndAnnouncementShowInTheLists() throws Exception {
        SpotServer server = Api.start();
        MainActivity main = Api.launch();
        SendFragment fragment = openSend(main, "DL1ABC");
        fragment.callsignEdit.setText("VP8LP");
        fragment.frequencyEdit.setText("14025.5");
        fragment.infoEdit.setText("CW up 2");
        assertEquals("Message has been successfully sent", send(fragment));
        assertEquals("", fragment.callsignEdit.getText().toString());

        fragment.spotCheckBox.performClick();
        fragment.infoEdit.setText("QRV tomorrow");
        assertEquals("Message has been successfully sent", send(fragment));

        Api.tapAndLoad(main, R.id.textView50);
        assertEquals("VP8LP|14025.5|DX de DL1ABC: CW up 2", Api.rows(main).get(0).replaceAll("\\|[^|]*$", ""));
        MainScreenTest.tapMore(main, "Announcements");
        Api.awaitLoad(main);
        assertTrue(Api.rows(main).get(0).startsWith("DL1ABC||QRV tomorrow|"));
        server.stop();
    }

    @Test
    public void validationServerErrorsAndFailedRequests() throws Exception {
        SpotServer server = Api.start();
        MainActivity main = Api.launch();
        assertEquals("Please enter your callsign in the Settings", send(openSend(main, "")));

        SendFragment fragment = openSend(main, "DL1ABC");
        fragment.frequencyEdit.setText("14025");
        assertEquals("Please enter DX Callsign to send spot", send(fragment));
        fragment.callsignEdit.setText("VP8LP");
        fragment.frequencyEdit.setText("abc");
        assertEquals("Invalid frequency", send(fragment));

        fragment.spotCheckBox.performClick();
        assertFalse(fragment.callsignEdit.isEnabled());
        assertEquals("", fragment.frequencyEdit.getText().toString());
        assertEquals("Please enter some text to send announcement", send(fragment));
        fragment.spotCheckBox.performClick();
        assertEquals("VP8LP", fragment.callsignEdit.getText().toString());
        assertEquals("abc", fragment.frequencyEdit.getText().toString());

        server.stop();
        fragment.frequencyEdit.setText("14025");
        assertEquals("Cancelled", send(fragment));
        fragment.getView().findViewById(R.id.buttonClear).performClick();
        assertEquals("", fragment.callsignEdit.getText().toString() + fragment.infoEdit.getText());
    }
}
