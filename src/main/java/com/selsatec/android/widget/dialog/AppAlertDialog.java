package com.selsatec.android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog: its Builder is the platform's AlertDialog.Builder (title, message,
 * positive and negative buttons, cancelable, show).
 */
public class AppAlertDialog {

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
