/*
 * Runs after a click on the spot checkbox and acts on its new state. Checking it re-enables the
 * call and frequency fields and restores any non-empty stashed text. Unchecking stores their
 * trimmed text in the fragment, empties and disables them, and moves focus to the info field.
 */
package com.mirorio.pocket;

import android.view.View;

class SpotToggleClickListener implements View.OnClickListener {
    final SendFragment fragment;

    SpotToggleClickListener(SendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.spotCheckBox.isChecked()) {
            fragment.callsignEdit.setEnabled(true);
            fragment.frequencyEdit.setEnabled(true);
            // Empty stashes are skipped, so restoring never overwrites a field with blank text.
            if (!fragment.savedSpotCallsign.equals("")) {
                fragment.callsignEdit.setText(
                        fragment.savedSpotCallsign);
            }
            if (!fragment.savedSpotFrequency.equals("")) {
                fragment.frequencyEdit.setText(
                        fragment.savedSpotFrequency);
            }
        } else { // clear and disable callsign and freq fields, save content
            // The text is stashed before clearing, since the setText("") calls below would
            // otherwise lose it.
            fragment.savedSpotCallsign = fragment.callsignEdit.getText().toString().trim();
            fragment.savedSpotFrequency = fragment.frequencyEdit.getText().toString().trim();
            fragment.callsignEdit.setText("");
            fragment.frequencyEdit.setText("");
            fragment.infoEdit.requestFocus();
            fragment.callsignEdit.setEnabled(false);
            fragment.frequencyEdit.setEnabled(false);
        }
    }
}
