// Stand-in for the recorder demo's progress dialog (not served by a registry): a small dialog
// that shows a spinner and the percentage done.
package com.dysen.pldroidvideo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialog extends Dialog {

    private final TextView percent;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        percent = new TextView(context);
        percent.setPadding(padding, 0, 0, 0);
        content.addView(percent);
        setContentView(content);
        setProgress(0);
    }

    /** From 0 to 100. */
    public void setProgress(int progress) {
        percent.setText(progress + "%");
    }
}
