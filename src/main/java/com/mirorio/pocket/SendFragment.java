/*
 * Hosts the form that posts either a spot (DX call, frequency, info) or an announcement (info
 * only), signed with the user's call from the default shared preferences. Sending checks the
 * fields and hides the keyboard. It then shows a SendingDialogFragment holding a SendSpotTask and
 * targeting this fragment, and onCreate finds that dialog again by its "task" tag after
 * recreation. Form contents survive recreation through the saved instance bundle and through
 * static fields that outlive any single fragment instance.
 */
package com.mirorio.pocket;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class SendFragment extends Fragment {

    /**
     * Cached in onCreate and used to show the sending dialog.
     */
    private FragmentManager fragmentManager;
    private CoordinatorLayout coordinatorLayout;
    EditText callsignEdit;
    EditText frequencyEdit;
    EditText infoEdit;
    CheckBox spotCheckBox;
    /**
     * Read from preferences in onCreate, defaulting to an empty string, which blocks sending.
     */
    public String callsign;
    /**
     * Hold spot-field text stashed by SpotToggleClickListener while spot mode is off; reset to
     * empty in onViewCreated.
     */
    String savedSpotCallsign;
    String savedSpotFrequency;
    /**
     * Static, so one copy is shared by every instance in the process; onViewCreated restores from
     * these even when no bundle is passed.
     */
    static String savedCallsign;
    static String savedFrequency;
    static String savedInfo;
    static Boolean savedSpot;

    final void sendSpotOrAnnouncement() {
        // The preference default is "", so callsign is never null after onCreate.
        if (callsign.equals(""))
            showMessage("Please enter your callsign in the Settings");
        else {
            // Each field is trimmed, so input of only spaces counts as empty.
            String dxCallsign = callsignEdit.getText().toString().trim();
            String dxFrequency = frequencyEdit.getText().toString().trim();
            String dxInfo = infoEdit.getText().toString().trim();
            boolean spotCheckBoxIsChecked = spotCheckBox.isChecked();
            // Spot mode needs a call and a frequency, with info optional, while announcement mode
            // needs only info. Each failure shows a message, focuses the field and returns before
            // any network work.
            if (spotCheckBoxIsChecked) {
                if (dxCallsign.equals("")) {
                    showMessage("Please enter DX Callsign to send spot");
                    callsignEdit.requestFocus();
                    return;
                }
                if (dxFrequency.equals("")) {
                    showMessage("Please enter Frequency to send spot");
                    frequencyEdit.requestFocus();
                    return;
                }
            } else if (dxInfo.equals("")) {
                showMessage("Please enter some text to send announcement");
                infoEdit.requestFocus();
                return;
            }
            InputMethodManager imm;
            // Hiding the keyboard needs a focused view's window token, so with none it is skipped.
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            SendingDialogFragment sendingDialog = new SendingDialogFragment();
            SendSpotTask task = new SendSpotTask(
                    callsign,
                    dxCallsign,
                    dxFrequency,
                    dxInfo,
                    spotCheckBoxIsChecked);
            // The task is handed to the dialog, not started here. The target fragment lets the
            // dialog report back, and the "task" tag is what onCreate looks up after recreation.
            sendingDialog.attachTask(task);
            sendingDialog.setTargetFragment(SendFragment.this, 0);
            sendingDialog.show(fragmentManager, "task");
        }
    }

    /**
     * Clears the three visible fields and every stashed text value, including the statics, so
     * neither toggling spot mode nor recreating the fragment brings old text back.
     */
    public void clearFields() {
        callsignEdit.setText("");
        frequencyEdit.setText("");
        infoEdit.setText("");
        savedSpotCallsign = "";
        savedSpotFrequency = "";
        savedCallsign = "";
        savedFrequency = "";
        savedInfo = "";
    }

    /**
     * Shows a long warning snackbar in the fragment's coordinator layout, which onViewCreated must
     * have bound first.
     */
    public void showMessage(String message) {
        Snackbar sb = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        TextView tv = (TextView) sb.getView().findViewById(R.id.snackbar_text);
        tv.setGravity(Gravity.FILL_VERTICAL);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning, 0, 0, 0);
        tv.setCompoundDrawablePadding(40);
        sb.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getFragmentManager();
        // After recreation the earlier dialog can still be registered. Retargeting it at this new
        // instance ties its result to the live fragment.
        SendingDialogFragment sendingDialog = (SendingDialogFragment)
                fragmentManager.findFragmentByTag("task");
        if (sendingDialog != null)
            sendingDialog.setTargetFragment(this, 0);
        Context context = getActivity();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The call is read once per creation, so a change made in settings takes effect only when
        // the fragment is created again.
        callsign = prefs.getString("Callsign", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.send, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onViewCreated reads back into the static fields.
        outState.putString("Callsign", callsignEdit.getText().toString());
        outState.putString("Frequency", frequencyEdit.getText().toString());
        outState.putString("Info", infoEdit.getText().toString());
        outState.putBoolean("Spot", spotCheckBox.isChecked());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callsignEdit = (EditText) view.findViewById(R.id.editCallsign);
        frequencyEdit = (EditText) view.findViewById(R.id.editFrequency);
        infoEdit = (EditText) view.findViewById(R.id.editInfo);
        spotCheckBox = (CheckBox) view.findViewById(R.id.checkSpot);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        // Stashes start empty for each new view, so the equals checks in SpotToggleClickListener
        // never see null.
        savedSpotCallsign = "";
        savedSpotFrequency = "";
        Button sendButton = (Button) view.findViewById(R.id.buttonSend);
        sendButton.setOnClickListener(new SendClickListener(SendFragment.this));
        Button clearButton = (Button) view.findViewById(R.id.buttonClear);
        clearButton.setOnClickListener(new SendFormClearListener(SendFragment.this));
        spotCheckBox.setOnClickListener(new SpotToggleClickListener(SendFragment.this));
        // A bundle overwrites the statics; without one, values left by an earlier instance are
        // restored. getString returns null for a missing key, and the null checks below then leave
        // that field as inflated.
        if (savedInstanceState != null) {
            savedCallsign = savedInstanceState.getString("Callsign");
            savedFrequency = savedInstanceState.getString("Frequency");
            savedInfo = savedInstanceState.getString("Info");
            savedSpot = savedInstanceState.getBoolean("Spot");
        }
        if (savedCallsign != null)
            callsignEdit.setText(savedCallsign);
        if (savedFrequency != null)
            frequencyEdit.setText(savedFrequency);
        if (savedInfo != null)
            infoEdit.setText(savedInfo);
        if (savedSpot != null)
            spotCheckBox.setChecked(savedSpot);
    }
}
