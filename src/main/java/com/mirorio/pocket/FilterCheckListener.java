/*
 * Click listener for a ColorToggleButton that flips its state and, only when the button ends up
 * checked, calls uncheckExclude on the filter activity with the button's String tag.
 */
package com.mirorio.pocket;

import android.view.View;

class FilterCheckListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterCheckListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ColorToggleButton toggleButton = (ColorToggleButton) view;
        toggleButton.toggle();
        if (toggleButton.getChecked()) {
            activity.uncheckExclude((String) toggleButton.getTag());
        }
    }
}
