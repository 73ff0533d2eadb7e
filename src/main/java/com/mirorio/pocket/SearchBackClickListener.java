/*
 * Sends a click to the search activity's back handling, as the system back key would.
 */
package com.mirorio.pocket;

import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchBackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
