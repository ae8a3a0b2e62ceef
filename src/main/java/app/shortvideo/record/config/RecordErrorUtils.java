/*
 * Shows a short toast with the record_error string resource, formatted with the recorder's numeric
 * error code.
 */
package app.shortvideo.record.config;

import android.content.Context;

import com.zb.global.R;
import com.zb.zb_usercenter.utils.ToastManager;

/**
 * Tells the user of a recorder error.
 */
public class RecordErrorUtils {

    public static void showError(Context context, int errorCode) {
        ToastManager.showShortText(context, context.getString(R.string.record_error, errorCode));
    }
}
