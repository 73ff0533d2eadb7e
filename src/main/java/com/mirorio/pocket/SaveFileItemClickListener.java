/*
 * Handles taps in the save activity's file list, first switching to the select panel on each tap.
 * A readable folder is entered and an unreadable one raises a warning snackbar. A plain file
 * becomes the selection and enables the select button.
 */
package com.mirorio.pocket;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;

class SaveFileItemClickListener implements AdapterView.OnItemClickListener {
    final SaveActivity activity;

    SaveFileItemClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View listItem, int pos,
                            long id) {
        // entryNames is indexed by the tapped position, so it must hold the paths in the same
        // order as the list rows.
        File file = new File(activity.entryNames.get(pos));
        activity.showSelectPanel(listItem);
        if (file.isDirectory()) {
            // A folder can't be chosen as the result, so the select button is disabled and greyed
            // before navigating.
            activity.selectButton.setEnabled(false);
            activity.selectButton.setTextColor(Color.GRAY);
            if (file.canRead()) {
                // The tapped position is stored under the folder being left, keyed by currentPath,
                // before the new folder is loaded.
                activity.scrollPositions.put(activity.currentPath, pos);
                activity.loadDirectory(activity.entryNames.get(pos));
            } else {
                Snackbar sb = Snackbar.make(activity.coordinator,
                        "Cannot access to the folder:\n[" + file.getName() + "]", Snackbar.LENGTH_LONG);
                TextView tv = (TextView) sb.getView().findViewById(R.id.snackbar_text);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warning, 0, 0, 0);
                tv.setCompoundDrawablePadding(40);
                sb.show();
            }
        } else {
            // The title becomes the tapped entry's full path, and the row stays highlighted.
            activity.selectedFile = file;
            listItem.setSelected(true);
            activity.selectButton.setEnabled(true);
            activity.selectButton.setTextColor(Color.BLACK);
            activity.setTitle(activity.entryNames.get(pos));
        }
    }
}
