/*
 * Sends a click to the send activity's back handling, as the system back key would.
 */
package com.mirorio.pocket;

import android.view.View;

class SendBackClickListener implements View.OnClickListener {
    final SendActivity activity;

    SendBackClickListener(SendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
