/*
 * Dialog button handler that calls savePreferences on the filters activity; it ignores which
 * button was pressed and leaves the screen open.
 */
package com.mirorio.pocket;

import android.content.DialogInterface;

class FiltersResetDialogListener implements DialogInterface.OnClickListener {
    final FiltersActivity activity;

    FiltersResetDialogListener(FiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        activity.savePreferences();
    }
}
