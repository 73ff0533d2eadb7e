/*
 * Closes the save activity with a path built from the current folder, a slash and the typed file
 * name.
 */
package com.mirorio.pocket;

import android.app.Activity;
import android.view.View;

class SaveNameConfirmClickListener implements View.OnClickListener {
    final SaveActivity activity;

    SaveNameConfirmClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty name is ignored. For example, folder "/data" and name "a.txt" give
        // "/data/a.txt".
        if (activity.fileNameField.getText().length() > 0) {
            activity.getIntent().putExtra("RESULT_PATH", activity.currentPath + "/" + activity.fileNameField.getText());
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        }
    }
}
