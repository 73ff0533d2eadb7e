/*
 * Click listener that only flips the clicked ColorToggleButton; unlike the check and uncheck
 * listeners, it makes no call on the filter activity.
 */
package com.mirorio.pocket;

import android.view.View;

class FilterToggleListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterToggleListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ColorToggleButton toggleButton = (ColorToggleButton) view;
        toggleButton.toggle();
    }
}
