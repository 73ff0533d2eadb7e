/*
 * Opens FilterActivity for the clicked view with request code 2, which keeps its result apart from
 * launches using other codes; the view's tag must be a String and travels as the URL_FILTER extra.
 */
package com.mirorio.pocket;

import android.content.Intent;
import android.view.View;

class FilterLaunchListener2 implements View.OnClickListener {
    final FiltersActivity activity;

    FilterLaunchListener2(FiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent filterActIntent = new Intent(activity, FilterActivity.class);
        filterActIntent.putExtra("URL_FILTER", (String) view.getTag());
        activity.startActivityForResult(filterActIntent, 2);
    }
}
