/*
 * Dialog button handler that closes the filters activity with finish, whatever button index it
 * receives, without saving anything.
 */
package com.mirorio.pocket;

import android.content.DialogInterface;

class FiltersCancelDialogListener implements DialogInterface.OnClickListener {
    final FiltersActivity activity;

    FiltersCancelDialogListener(FiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        activity.finish();
    }
}
