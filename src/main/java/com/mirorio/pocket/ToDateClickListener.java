/*
 * Opens a date picker preset to the search activity's endDate. ToDateSetListener then writes the
 * choice back into that date.
 */
package com.mirorio.pocket;

import android.os.Bundle;
import android.view.View;

import java.util.Calendar;

class ToDateClickListener implements View.OnClickListener {
    final SearchActivity activity;

    ToDateClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DatePickerDialogFragment dialog = new DatePickerDialogFragment();
        Bundle args = new Bundle();
        // Month is passed zero-based as Calendar returns it, which DatePickerDialog also expects.
        args.putInt("year", activity.endDate.get(Calendar.YEAR));
        args.putInt("month", activity.endDate.get(Calendar.MONTH));
        args.putInt("day", activity.endDate.get(Calendar.DAY_OF_MONTH));
        dialog.setArguments(args);
        dialog.setOnDateSetListener(new ToDateSetListener(this));
        // The "datePickerTo" tag keeps this dialog apart from the start-date picker.
        dialog.show(activity.getSupportFragmentManager(), "datePickerTo");
    }
}
