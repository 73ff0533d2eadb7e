/*
 * Sets up the search form: a text field, a DX filter checkbox, a date filter checkbox and two
 * tappable date labels, under a themed toolbar with up navigation. The fields are package-visible
 * so the attached submit and date click listeners can read and update them together with the two
 * Calendar values.
 */
package com.mirorio.pocket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;

public class SearchActivity extends android.support.v7.app.AppCompatActivity  {

    EditText searchText;
    CheckBox dxFilter;
    CheckBox dateFilter;
    TextView dateFromView;
    TextView dateToView;

    /**
     * Calendar values that back the from and to labels; the date listeners receive this activity
     * and can reach them.
     */
    Calendar startDate;
    Calendar endDate;

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Show "Up Navigation" icon on toolbar and theme it
        android.support.v7.app.ActionBar aBar = getSupportActionBar();
        if (aBar != null) {
            aBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setBackgroundColor(ThemeUtils.primaryColor);
        toolbar.setTitleTextColor(ThemeUtils.primaryTextColor);
        toolbar.setNavigationOnClickListener(new SearchBackClickListener(this));
        ThemeUtils.tintToolbarIcons(toolbar, ThemeUtils.primaryTextColor);
        ThemeUtils.applyStatusBarStyle(getWindow());

        // Both calendars start at the current time, so both labels first show today's date.
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();

        searchText = (EditText) findViewById(R.id.editSearch);
        dxFilter = (CheckBox) findViewById(R.id.checkDXFilter);
        dateFilter = (CheckBox) findViewById(R.id.checkDateFilter);
        dateFromView = (TextView) findViewById(R.id.textViewDateFrom);
        dateToView = (TextView) findViewById(R.id.textViewDateTo);

        // DateFormat.getDateInstance formats in the default locale's medium date style.
        String date = DateFormat.getDateInstance().format(endDate.getTime());
        dateToView.setText(date);
        date = DateFormat.getDateInstance().format(startDate.getTime());
        dateFromView.setText(date);

        Button searchSubmit = (Button) findViewById(R.id.buttonSearch);
        searchSubmit.setOnClickListener( new SearchSubmitClickListener(this));

        // Each label has its own listener so that the start and end dates are chosen separately.
        dateFromView.setOnClickListener(new FromDateClickListener(this));
        dateToView.setOnClickListener(new ToDateClickListener(this));

    }

}
