/*
 * Adds a view the height of the system status bar as the first child of a layout, so a screen
 * whose status bar takes up no space in the layout starts its content below the bar.
 */
package app.util2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.zb.global.R;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension; if it is not found the height stays
        // 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 为不占位的状态栏添加占位view
     */
    public static void addStatusBarPlaceholder(Activity activity, ViewGroup parentView) {
        View statusBarView = new View(activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.wc_dark_gray));
        statusBarView.setLayoutParams(lp);
        // Index 0 makes the placeholder the first child; it sits at the top when the parent stacks
        // its children vertically.
        parentView.addView(statusBarView, 0);
    }
}
