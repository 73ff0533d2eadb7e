/*
 * Stores the start date picked for the search range in startDate and shows it in the from-date
 * view, using the default locale's date format.
 */
package com.mirorio.pocket;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DateFormat;

class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
    final FromDateClickListener outer;

    FromDateSetListener(FromDateClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month,
                          int day) {
        // Only year, month and day are set, so the existing time of day is kept.
        outer.activity.startDate.set(year, month, day);
        String date = DateFormat.getDateInstance().format(outer.activity.startDate.getTime());
        outer.activity.dateFromView.setText(date);
    }
}
