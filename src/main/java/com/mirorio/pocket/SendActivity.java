/*
 * Shows a themed toolbar with up navigation, wired to SendBackClickListener, and places a new
 * SendFragment in the frame container, which holds the actual send content.
 */
package com.mirorio.pocket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

public class SendActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show "Up Navigation" icon on toolbar and theme it
        android.support.v7.app.ActionBar aBar = getSupportActionBar();
        if (aBar != null) {
            aBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setBackgroundColor(ThemeUtils.primaryColor);
        toolbar.setTitleTextColor(ThemeUtils.primaryTextColor);
        toolbar.setNavigationOnClickListener(new SendBackClickListener(this));
        ThemeUtils.tintToolbarIcons(toolbar, ThemeUtils.primaryTextColor);
        ThemeUtils.applyStatusBarStyle(getWindow());

        // replace removes whatever fragment is in the frame first, and commit runs the change
        // asynchronously, so the fragment is shown after onCreate returns.
        getFragmentManager().beginTransaction().replace(R.id.frame, new SendFragment()).commit();
    }

}
