/*
 * Builds query arguments from the search form, hides the keyboard and returns them as URL_ARGS
 * with RESULT_OK, closing the search activity.
 */
package com.mirorio.pocket;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

class SearchSubmitClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchSubmitClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String callsignPart = activity.searchText.getText().toString();
        // Only an exactly empty field is ignored; text of spaces alone passes and is trimmed to an
        // empty call value.
        if (!callsignPart.equals("")) { // ignore empty query
            String urlArguments;
            // A checked DX filter sends the trimmed, URL-encoded text as dx_calls, and an
            // unchecked one as de_calls.
            if (!activity.dxFilter.isChecked())
                urlArguments = "?de_calls=" + Uri.encode(callsignPart.trim());
            else
                urlArguments = "?dx_calls=" + Uri.encode(callsignPart.trim());

            if (activity.dateFilter.isChecked()) { // date filter is on
                // Dates are sent as whole Unix seconds, for example 1700000000123 ms / 1000 =
                // 1700000000. Locale.ENGLISH keeps the digits ASCII in any device locale.
                Long timeFrom = activity.startDate.getTime().getTime()/1000L;
                urlArguments += "&from_time=" + String.format(Locale.ENGLISH, "%d", timeFrom);
                Long timeTo = activity.endDate.getTime().getTime()/1000L;
                urlArguments += "&to_time=" + String.format(Locale.ENGLISH, "%d", timeTo);
            }
            // Every query is capped at 500 results, with or without the date filter.
            urlArguments += "&limit=500";
			InputMethodManager imm;
            View focusedView = activity.getCurrentFocus();
            // Hiding the keyboard needs a focused view's window token, so with no focus it is
            // skipped.
            if (focusedView != null) {
                imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
            activity.getIntent().putExtra("URL_ARGS", urlArguments);
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        }
    }
}
