/*
 * Returns the selected file's path as RESULT_PATH with RESULT_OK and closes the save activity.
 */
package com.mirorio.pocket;

import android.app.Activity;
import android.view.View;

class SaveConfirmClickListener implements View.OnClickListener {
    final SaveActivity activity;

    SaveConfirmClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click with no file selected does nothing, and the activity stays open.
        if (activity.selectedFile != null) {
            activity.getIntent().putExtra("RESULT_PATH", activity.selectedFile.getPath());
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        }
    }
}
