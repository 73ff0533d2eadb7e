/*
 * Click listener for a ColorToggleButton that flips its state and, only when the button ends up
 * checked, calls uncheckInclude on the filter activity with the button's String tag.
 */
package com.mirorio.pocket;

import android.view.View;

class FilterUncheckListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterUncheckListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ColorToggleButton toggleButton = (ColorToggleButton) view;
        toggleButton.toggle();
        if (toggleButton.getChecked()) {
            activity.uncheckInclude((String) toggleButton.getTag());
        }
    }
}
