/*
 * Builds a platform date picker that reports the chosen date to a listener set beforehand. It is
 * preset from the "year", "month" and "day" arguments when present, otherwise from today.
 */
package com.mirorio.pocket;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Calendar;

public class DatePickerDialogFragment extends android.support.v4.app.DialogFragment {
    private DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * The listener lives only in this field and not in the arguments, so it must be set before
     * onCreateDialog runs.
     */
    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        dateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Bundle args = getArguments();
        // When arguments exist, all three keys are read, and Bundle.getInt gives 0 for a missing
        // key.
        if (args != null) {
            year = args.getInt("year");
            month = args.getInt("month");
            day = args.getInt("day");
        }
        return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
    }
}
