/*
 * A dialog that shows a frame-animated loading image, optionally with a message. It is built
 * either in code or from an inflated layout, and show() starts the animation each time the dialog
 * is displayed.
 */
package app.util2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zb.global.R;

public class LoadingDialog extends Dialog {

    /**
     * The image that this dialog's show() animates.
     */
    private ImageView loadingImage;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // The back key cancels the dialog, but touches outside the window do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * A loading dialog with message shown under the animated image; an empty message shows the
     * image alone.
     */
    public LoadingDialog(Context context, String message) {
        this(context, R.style.CustomProgressDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        loadingImage = new ImageView(context);
        layout.addView(loadingImage);
        // Null and empty messages both skip the text view, since TextUtils.isEmpty treats them
        // alike.
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        setContentView(layout);
    }

    public static LoadingDialog create(Context context) {

        LoadingDialog dialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.wc_http_progress_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // If the layout has no view with this id, loadingImage stays null and show() skips the
        // animation.
        dialog.loadingImage = (ImageView) dialog.findViewById(R.id.wc_loading_view);
        return dialog;
    }

    @Override
    public void show() {
        super.show();
        if (loadingImage != null) {
            // Runs after super.show() so the image is attached when the animation starts; the cast
            // requires the drawable resource to be an AnimationDrawable.
            loadingImage.setImageResource(R.drawable.wc_progress_indeterminate);
            AnimationDrawable ad = (AnimationDrawable) loadingImage.getDrawable();
            ad.start();
        }
    }
}
