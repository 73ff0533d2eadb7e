/*
 * Keeps a list of history strings in the default SharedPreferences under "History" as one
 * comma-joined string. The screen shows them, and a tapped entry goes back to the caller as the
 * "HISTORY_VALUE" result. Single rows can be deleted, or the whole list cleared after a
 * confirmation dialog. onCreate must create the history vector before loadHistory fills it. The
 * adapter wraps that same vector, so removing a row through the adapter also shrinks history. The
 * delete handler then rewrites the preference from the vector.
 */
package com.mirorio.pocket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;


public class HistoryActivity extends android.support.v7.app.AppCompatActivity {
	/** List objects for the history rows */
	private ListView historyList;
	private LayoutInflater inflater;
	private Vector<String> history;

	private int rowColor;
	private int alternateRowColor;
	private int listTextColor;

	/**
	 * On OK, the stored string is set to empty and the shared vector is emptied. The adapter's
	 * clear() then makes the list view redraw.
	 */
	private void showClearConfirmation(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				final SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
				SharedPreferences.Editor ed = appPreferences.edit();
				ed.putString("History", "");
				ed.apply();

				history.clear();
				((HistoryAdapter) historyList.getAdapter()).clear();
			}
		});

		alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// do nothing
			}
		});

		alertDialogBuilder.setTitle(getResources().getString(R.string.stringHistory));
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.create().show();
	}

	/**
	 * Splits the saved string on commas and skips empty pieces, so "A,,B" yields two entries, A
	 * and B. A string with no comma becomes a single entry. Row colors fall back to white, a light
	 * blue and black when they were never saved.
	 */
	private void loadHistory() {
		final SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String savedHistory = appPreferences.getString("History", "");
		rowColor = appPreferences.getInt("ColorListBack", Color.WHITE);
		alternateRowColor = appPreferences.getInt("ColorListAlt", 0xffe8f2fe);
		listTextColor = appPreferences.getInt("ColorListCall", Color.BLACK);

		if (!savedHistory.isEmpty()) {
			if (savedHistory.contains(",")) {
				String[] hist = savedHistory.split(",");
				for (String str : hist) {
					if (!str.isEmpty())
						history.add(str);
				}
			}
			else history.add(savedHistory);

			// An adapter is attached only when something was saved. With empty history the list
			// has no adapter, and the clear button does nothing because history.size() is zero.
			HistoryAdapter adapter = new HistoryAdapter(this, R.layout.activity_history, R.layout.item_history, history);
			historyList.setAdapter(adapter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);

		// Set toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		android.support.v7.app.ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		toolbar.setBackgroundColor(ThemeUtils.primaryColor);
		toolbar.setTitleTextColor(ThemeUtils.primaryTextColor);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ImageButton clearButton = (ImageButton) findViewById(R.id.imageButtonClear);
		clearButton.setAdjustViewBounds(true);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This guard keeps the dialog, and its cast of the list adapter, from running when
				// the list was loaded empty.
				if (history.size() > 0) {
					showClearConfirmation("Are you sure you want to clear the history?");
				}
			}
		});

		historyList = (ListView) findViewById(R.id.listViewHistory);
		historyList.setClickable(true);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
				// The bound check and the empty-string check stop a stale or blank row from being
				// returned. The value rides back on the intent that launched this screen.
				if (pos < history.size()) {
					String selectedItem = history.elementAt(pos);
					if (selectedItem == null || selectedItem.isEmpty()) return;

					getIntent().putExtra("HISTORY_VALUE", selectedItem);
					setResult(Activity.RESULT_OK, getIntent());
					finish();
				}
			}
		});

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The listeners above read history only when they fire, so creating it here is early
		// enough, as long as it happens before loadHistory.
		history = new Vector<String>();

		ThemeUtils.tintToolbarIcons(toolbar, ThemeUtils.primaryTextColor);
		ThemeUtils.applyStatusBarStyle(getWindow());
		loadHistory();
	}

	/**
	 * Caches each row's child views, looking each one up once per inflated row and reusing it when
	 * the row view is recycled.
	 */
	private static class ItemViewHolder {
		private final View itemView;
		private ImageView deleteButton = null;
		private TextView callsignView = null;

		private ItemViewHolder(View itemView) {
			this.itemView = itemView;
		}

		private ImageView getDeleteButton() {
			if (deleteButton == null) {
				deleteButton = (ImageView) itemView.findViewById(R.id.imageViewDelete);
			}
			return deleteButton;
		}

		private TextView getCallsignView() {
			if (callsignView == null) {
				callsignView = (TextView) itemView.findViewById(R.id.textViewCallsign);
			}
			return callsignView;
		}
	}

	private class HistoryAdapter extends ArrayAdapter<String> {
		private HistoryAdapter(Context ctx, int listLayoutId, int itemLayoutId, List<String> items) {
			super(ctx, listLayoutId, itemLayoutId, items);
		}

		/**
		 * Recycled views keep their holder in the view tag. Row 0 gets rowColor, row 1
		 * alternateRowColor, and so on alternately.
		 */
		@Override
		public View getView(final int position, View itemView, ViewGroup parent) {
			String item = getItem(position);
			if (itemView == null) {
				itemView = inflater.inflate(R.layout.item_history, parent, false);
				itemView.setTag(new ItemViewHolder(itemView));
			}

			ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag();
			TextView callsignView = itemViewHolder.getCallsignView();
			callsignView.setTextColor(listTextColor);
			callsignView.setText(item);

			itemView.setBackgroundColor((position % 2 == 0) ? rowColor : alternateRowColor);
			// The handler captures the position at bind time. remove() drops the first string
			// equal to that item, so of duplicates only the first goes. The vector is then joined
			// again, for example ["A","B"] becomes "A,B", and saved.
			itemViewHolder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remove(getItem(position));
					StringBuilder sb = new StringBuilder();
					for (String str : history) {
						if (sb.length() > 0) sb.append(",");
						sb.append(str);
					}

					final SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					SharedPreferences.Editor ed = appPreferences.edit();
					ed.putString("History", sb.toString());
					ed.apply();
				}
			});
			return itemView;
		}
	}
}
