/*
 * Opens a date picker preset to the search activity's startDate. FromDateSetListener then writes
 * the choice back into that same date.
 */
package com.mirorio.pocket;

import android.os.Bundle;
import android.view.View;

import java.util.Calendar;

class FromDateClickListener implements View.OnClickListener {
    final SearchActivity activity;

    FromDateClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DatePickerDialogFragment dialog = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        // Month is copied zero-based, as Calendar returns it, which is the form DatePickerDialog
        // also expects.
        args.putInt("year", activity.startDate.get(Calendar.YEAR));
        args.putInt("month", activity.startDate.get(Calendar.MONTH));
        args.putInt("day", activity.startDate.get(Calendar.DAY_OF_MONTH));
        dialog.setArguments(args);
        dialog.setOnDateSetListener(new FromDateSetListener(this));
        // The "datePickerFrom" tag keeps this dialog apart from the end-date picker.
        dialog.show(activity.getSupportFragmentManager(), "datePickerFrom");
    }
}
