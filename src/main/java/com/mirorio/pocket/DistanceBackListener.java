/*
 * Click listener that makes any click on its view act like pressing Back in the distance activity.
 */
package com.mirorio.pocket;

import android.view.View;

class DistanceBackListener implements View.OnClickListener {
    final DistanceActivity activity;

    DistanceBackListener(DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
