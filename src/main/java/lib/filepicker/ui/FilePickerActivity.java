/*
 * Shows each folder as a list of names, with folders ending in a slash and files followed by their
 * formatted size; the list and its adapter are rebuilt whenever a folder is entered. Tapping a
 * folder opens it. Tapping a file ends the screen with its absolute path as the only entry of the
 * paths list. Back climbs toward the storage root before it closes the screen.
 */
package lib.filepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.file.util.FileUtils;

/**
 * Lists the folders and files of the external storage, one folder at a time: a folder opens, a
 * file is returned in the "paths" extra, Back goes up a folder.
 */
public class FilePickerActivity extends Activity {
    public static final String EXTRA_TITLE = "title";

    private File root;
    private File current;
    /**
     * Kept in the same order as the rows, so a tapped position indexes straight into it.
     */
    private List<File> files;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Without a title extra, the activity keeps its default title.
        if (title != null)
            setTitle(title);
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else {
                    ArrayList<String> paths = new ArrayList<String>();
                    paths.add(file.getAbsolutePath());
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
                    finish();
                }
            }
        });
        root = Environment.getExternalStorageDirectory();
        show(root);
    }

    private void show(File dir) {
        current = dir;
        files = FileUtils.listFiles(dir.getAbsolutePath(), null);
        ArrayList<String> rows = new ArrayList<String>();
        for (File file : files)
            rows.add(file.isDirectory() ? file.getName() + "/" : file.getName() + "  (" + FileUtils.formatFileSize(file.length()) + ")");
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onBackPressed() {
        // At the root, or at a folder with no parent, Back closes the screen with no result set,
        // so the caller gets RESULT_CANCELED.
        if (current.equals(root) || current.getParentFile() == null)
            super.onBackPressed();
        else
            show(current.getParentFile());
    }
}
