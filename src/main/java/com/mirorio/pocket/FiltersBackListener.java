/*
 * Click listener that makes any click on its view act like pressing Back in the filters activity.
 */
package com.mirorio.pocket;

import android.view.View;

class FiltersBackListener implements View.OnClickListener {
    final FiltersActivity activity;

    FiltersBackListener(FiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
