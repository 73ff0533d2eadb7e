/*
 * Closes the save activity with RESULT_OK and an empty RESULT_PATH, so cancelling is shown only by
 * the empty path, not by the result code.
 */
package com.mirorio.pocket;

import android.app.Activity;
import android.view.View;

class SaveCancelClickListener implements View.OnClickListener {
    final SaveActivity activity;

    SaveCancelClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getIntent().putExtra("RESULT_PATH", "");
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
    }
}
