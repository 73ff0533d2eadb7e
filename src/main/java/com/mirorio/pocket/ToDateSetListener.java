/*
 * Stores the end date picked for the search range in endDate and shows it in the to-date view, in
 * the default locale's date format.
 */
package com.mirorio.pocket;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.DateFormat;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    final ToDateClickListener outer;

    ToDateSetListener(ToDateClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Only year, month and day are set, so endDate keeps its existing time of day.
        outer.activity.endDate.set(year, month, day);
        String date = DateFormat.getDateInstance().format(
                outer.activity.endDate.getTime());
        outer.activity.dateToView.setText(date);
    }
}
