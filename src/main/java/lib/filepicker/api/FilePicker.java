package lib.filepicker.api;

import android.app.Activity;
import android.content.Intent;

import lib.filepicker.ui.FilePickerActivity;

/**
 * Opens the file picker screen for a result: the chosen file's path comes back in the
 * "paths" string-array-list extra.
 */
public class FilePicker {
    private Activity activity;
    private int requestCode;
    private String title;

    public FilePicker setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public FilePicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The look of the file icons; the picker has one look. */
    public FilePicker setIconStyle(int iconStyle) {
        return this;
    }

    public FilePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    /** The look of the back button; the picker has one look. */
    public FilePicker setBackStyle(int backStyle) {
        return this;
    }

    /** Whether several files may be chosen; the picker returns the one file tapped. */
    public FilePicker setMultiMode(boolean multiMode) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }
}
