package com.mirorio.pocket;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Shows the about text, with the spot server's address linked.
 */
public class AboutActivity extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar ab = getSupportActionBar();

		// getSupportActionBar returns null when no action bar is attached, so the up arrow is only
		// requested when one exists.
		if (ab != null) ab.setDisplayHomeAsUpEnabled(true);

		toolbar.setBackgroundColor(ThemeUtils.primaryColor);
		toolbar.setTitleTextColor(ThemeUtils.primaryTextColor);
		toolbar.setNavigationOnClickListener(new AboutBackListener(this));

		ThemeUtils.tintToolbarIcons(toolbar, ThemeUtils.primaryTextColor);
		ThemeUtils.applyStatusBarStyle(getWindow());

		TextView aboutView = findViewById(R.id.textViewAbout);
		Linkify.addLinks(aboutView, Pattern.compile("www\\.spotcluster\\.example"), "http://",
				new AlwaysMatchFilter(this), new AboutUrlTransformFilter(this));
	}
}
