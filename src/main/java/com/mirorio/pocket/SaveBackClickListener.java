/*
 * Sends a click to the save activity's back handling, the same path the system back key takes.
 */
package com.mirorio.pocket;

import android.view.View;

class SaveBackClickListener implements View.OnClickListener {
    final SaveActivity activity;

    SaveBackClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
