/*
 * Forwards a click to sendSpotOrAnnouncement, which checks the form before anything is sent.
 */
package com.mirorio.pocket;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final SendFragment fragment;

    SendClickListener(SendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendSpotOrAnnouncement();
    }
}
