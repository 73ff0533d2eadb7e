/*
 * Empties the send form and its stashed values, then focuses the call field in spot mode and the
 * info field otherwise.
 */
package com.mirorio.pocket;

import android.view.View;

class SendFormClearListener implements View.OnClickListener {
    final SendFragment fragment;

    SendFormClearListener(SendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearFields();
        if (fragment.spotCheckBox.isChecked())
            fragment.callsignEdit.requestFocus();
        else
            fragment.infoEdit.requestFocus();
    }
}
