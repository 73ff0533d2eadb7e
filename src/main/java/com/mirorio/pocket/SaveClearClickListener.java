/*
 * Returns the save activity to its create panel: the title shows the current folder, and the name
 * field is emptied and focused.
 */
package com.mirorio.pocket;

import android.view.View;

class SaveClearClickListener implements View.OnClickListener {
    final SaveActivity activity;

    SaveClearClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCreatePanel(v);
        activity.setTitle(activity.currentPath);
        activity.fileNameField.setText("");
        activity.fileNameField.requestFocus();
    }
}
