/*
 * Click listener that makes any click on its view act like pressing Back in the filter activity.
 */
package com.mirorio.pocket;

import android.view.View;

class FilterBackListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterBackListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
