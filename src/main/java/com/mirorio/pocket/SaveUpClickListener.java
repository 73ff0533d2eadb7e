/*
 * A click only switches the save activity back to its select panel, passing along the clicked
 * view.
 */
package com.mirorio.pocket;

import android.view.View;

class SaveUpClickListener implements View.OnClickListener {
    final SaveActivity activity;

    SaveUpClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSelectPanel(v);
    }
}
