/*
 * Browses the device's directories in a list, with a select panel and a create panel that swap
 * places, and shows each directory's folders before its files. Once read access to storage is
 * granted, onCreate or onRequestPermissionsResult loads the start directory through loadDirectory.
 * That method fills two parallel lists, the display rows and entryNames, so that a tapped row's
 * index gives its full path. currentPath survives recreation through the instance state bundle,
 * and the result stays cancelled until another handler replaces it.
 */
package com.mirorio.pocket;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class SaveActivity extends android.support.v7.app.AppCompatActivity {

    File selectedFile;
    /**
     * Directory currently listed; it starts at the root and is restored from the CurrentPath entry
     * after recreation.
     */
    String currentPath;
    private String parentPath;
    /**
     * List scroll positions keyed by directory path; loadDirectory reads an entry from it when
     * moving up a level.
     */
    HashMap scrollPositions;
    /**
     * Full paths parallel to rows: index i here is the path of display row i, including the root
     * and parent entries at the top.
     */
    List<String> entryNames;
    private ListView fileList;
    /**
     * Row maps feeding the SimpleAdapter, each holding a "key" text and an "image" drawable id.
     */
    private ArrayList rows;

    Button selectButton;
    EditText fileNameField;

    private InputMethodManager inputMethodManager;

    CoordinatorLayout coordinator;

    //
    // Set up the file browser controls and load the start directory
    //
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        parentPath = "";
        currentPath = "/";
        scrollPositions = new HashMap<>();

        // Show "Up Navigation" icon on toolbar and theme it
        android.support.v7.app.ActionBar aBar = getSupportActionBar();
        if (aBar != null) {
            aBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setBackgroundColor(ThemeUtils.primaryColor);
        toolbar.setTitleTextColor(ThemeUtils.primaryTextColor);
        toolbar.setNavigationOnClickListener(new SaveBackClickListener(this));
        ThemeUtils.tintToolbarIcons(toolbar, ThemeUtils.primaryTextColor);
        ThemeUtils.applyStatusBarStyle(getWindow());

        fileNameField = (EditText) findViewById(R.id.editTextFile);
        fileList = (ListView) findViewById(R.id.listFiles);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        selectButton = (Button) findViewById(R.id.buttonSelect);
        // The select button starts disabled and greyed, and both panel switches put it back in
        // this state.
        selectButton.setEnabled(false);
        selectButton.setTextColor(Color.GRAY);
        selectButton.setOnClickListener(new SaveConfirmClickListener(this));

        Button newButton = (Button) findViewById(R.id.buttonNew);
        newButton.setOnClickListener(new SaveClearClickListener(this));

        Button closeButton = (Button) findViewById(R.id.buttonClose);
        closeButton.setOnClickListener(new SaveCancelClickListener(this));

        // A SELECTION_MODE extra of 1 hides the new button; any other value, including the default
        // 0, leaves it shown.
        int mode = getIntent().getIntExtra("SELECTION_MODE", 0);
        if(mode==1)
            newButton.setVisibility(View.GONE);

        selectPanel = (LinearLayout) findViewById(R.id.fdLinearLayoutSelect);
        createPanel = (LinearLayout) findViewById(R.id.fdLinearLayoutCreate);
        // Only the select panel is visible at start; showCreatePanel and showSelectPanel swap the
        // two.
        createPanel.setVisibility(View.GONE);

        Button cancelButton = (Button) findViewById(R.id.buttonCancel);
        cancelButton.setOnClickListener(new SaveUpClickListener(this));

        Button newConfirmButton = (Button) findViewById(R.id.buttonCreate);
        newConfirmButton.setOnClickListener(new SaveNameConfirmClickListener(this));

        fileList.setOnItemClickListener(new SaveFileItemClickListener(this));

        // if we do not have permissions yet to read storage, ask for them
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 5 must match the case in onRequestPermissionsResult, which loads the
            // directory only once the user grants access.
            android.support.v4.app.ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    5);
        }
        else {
            String startPath = getIntent().getStringExtra("START_PATH");
            // After recreation, the saved path takes precedence over START_PATH; a null or empty
            // path falls back to the root.
            if (savedInstanceState != null) {
                startPath = savedInstanceState.getString("CurrentPath");
            }
            if (startPath == null || startPath.equals("")) {
                loadDirectory("/");
            } else {
                loadDirectory(startPath);
            }
        }

        // The launching intent goes back as a cancelled result unless a later setResult replaces
        // it.
        setResult(RESULT_CANCELED, getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 5:
                // An empty grant array means the request was interrupted, so it is handled like a
                // denial and the activity finishes; on grant only START_PATH is used, not any
                // saved path.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String startPath = getIntent().getStringExtra("START_PATH");
                    if (startPath == null || startPath.equals("")) {
                        loadDirectory("/");
                    } else {
                        loadDirectory(startPath);
                    }
                } else {
                    finish();
                }
                return;
        }
    }

    //
    // Save the current path when saving state of the activity
    //
    @Override
    public void onSaveInstanceState (Bundle bundle){
        super.onSaveInstanceState(bundle);
        // The key must match the "CurrentPath" lookup in onCreate for the directory to be
        // restored.
        bundle.putString("CurrentPath", currentPath);
    }

    private LinearLayout selectPanel;
    private LinearLayout createPanel;

    void showSelectPanel(View v) {
        createPanel.setVisibility(View.GONE);
        selectPanel.setVisibility(View.VISIBLE);
        // The window token of the clicked view is used to dismiss the keyboard before switching
        // panels.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        selectButton.setEnabled(false);
        selectButton.setTextColor(Color.GRAY);
    }

    void showCreatePanel(View v) {
        createPanel.setVisibility(View.VISIBLE);
        selectPanel.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        selectButton.setEnabled(false);
        selectButton.setTextColor(Color.GRAY);
    }

    //
    // Load the given directory path into the files list display,
    // falling back to the root and then to the downloads directory
    //
    void loadDirectory(String newPath) {
        // A negative value means the new path is shorter, usually a move up; for example
        // "/sdcard/Music" to "/sdcard" gives 7 - 13 = -6.
        int cmp = newPath.length() - currentPath.length();

        // Looked up before parentPath is updated below, so the key is the parent of the directory
        // shown until now.
        Integer savedPosition = (Integer) scrollPositions.get(parentPath);
        currentPath = newPath;
        entryNames = new ArrayList<>();
        rows = new ArrayList();
        File dir = new File(currentPath);
        File[] files = dir.listFiles();
        // An unreadable or non-existent path falls back to the root.
        if ( files == null ) {
            currentPath = "/";
            dir = new File(currentPath);
            files = dir.listFiles();
        }
        // If the root cannot be listed either, the public downloads directory is tried last.
        if ( files == null ) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            currentPath = dir.getPath();
            files = dir.listFiles();
        }
        // When even the downloads directory cannot be listed, the title and the list's adapter are
        // left as they were.
        if ( files != null ) {
            setTitle(currentPath);
            // Outside the root, the rows "/" and "../" go first, and entryNames receives "/" and
            // the parent path in the same order so the indexes stay aligned.
            if ( !currentPath.equals("/") ) {
                entryNames.add("/");
                addRow("/", R.drawable.folder);
                addRow("../", R.drawable.folder);
                parentPath = dir.getParent();
                entryNames.add(parentPath);
            }
            //
            // Create maps to sort subdirectories and files by name
            //
            TreeMap directoryNames = new TreeMap();
            TreeMap directoryPaths = new TreeMap();

            TreeMap fileNames = new TreeMap();
            TreeMap filePaths =  new TreeMap();

            int len = files.length;
            int i = 0;
            while ( i < len ) {
                File file = files[i];
                // Null array entries are skipped, so neither list gets a row for them.
                if ( file != null ) {
                    String fileName = file.getName();
                    if ( file.isDirectory() ) {
                        directoryNames.put(fileName, fileName);
                        directoryPaths.put(fileName, file.getPath());
                    } else {
                        fileNames.put(file.getName(), file.getName());
                        filePaths.put(file.getName(), file.getPath());
                    }
                }
                ++i;
            }
            Collection<String> col2;
            // Paths are appended with directories first and then files, the same order in which
            // the rows are added below, keeping index i of both lists on the same entry.
            entryNames.addAll(directoryPaths.tailMap("").values());
            entryNames.addAll(filePaths.tailMap("").values());
            // The adapter keeps a reference to the rows list, so rows added after this line still
            // appear.
            SimpleAdapter adapter = new SimpleAdapter(this, rows, R.layout.file_item, new String[]{"key", "image"}, new int[]{R.id.textViewRow, R.id.imageViewRow});
            Collection<String> col = directoryNames.tailMap("").values();
            Iterator iter = col.iterator();
            while ( iter.hasNext() ) {
                String file = (String) iter.next();
                addRow(file, R.drawable.folder);
            }
            col2 = fileNames.tailMap("").values();
            iter = col2.iterator();

            //
            // Show the members of the final sorted list
            //
            while ( iter.hasNext() ) {
                addRow((String) iter.next(), R.drawable.file);
            }
            adapter.notifyDataSetChanged();
            fileList.setAdapter(adapter);
            // The saved position is applied only when moving to a shorter path, and only if one
            // was stored for that key.
            if ( savedPosition != null && cmp < 0 ) {
                fileList.setSelection( savedPosition.intValue() );
            }
        }
    }

    /**
     * Appends one display row; the "key" and "image" entries must match the adapter's from-keys,
     * which map to the text and image views.
     */
    private void addRow(String key, int img) {
        HashMap map = new HashMap();
        map.put("key", key);
        map.put("image", Integer.valueOf(img));
        rows.add(map);
    }

}
