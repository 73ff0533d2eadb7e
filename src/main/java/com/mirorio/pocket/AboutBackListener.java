/*
 * Click listener that makes any click on its view act like pressing Back in the about activity.
 */
package com.mirorio.pocket;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutBackListener(AboutActivity about) {
        this.activity = about;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
