/*
 * Shows messages through one shared CustomToast kept in a static field. Each show method first
 * cancels whatever toast is stored there, then creates and shows a new one, so only the most
 * recent message stays visible. Long variants pass Toast.LENGTH_LONG as the duration and short
 * variants pass SHORT_DURATION. A null context returns at once, and any exception is caught and
 * passed to LogUtils.e, which prints only when LogUtils.isDebug is true. cancel() clears the
 * field.
 */
package com.zb.zb_usercenter.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.zb.zb_usercenter.view.CustomToast;

/**
 * @describe: toast显示
 */

public class ToastManager {
    /**
     * Public and static, so any caller can replace or cancel it. It holds the Context of the last
     * toast shown.
     */
    public static CustomToast toast = null;
    protected static final String TAG = "ToastManager";
    /**
     * Passed where the long variants pass Toast.LENGTH_LONG; how CustomToast reads this value is
     * decided in CustomToast.
     */
    private final static int SHORT_DURATION = 2000;

    /**
     * 显示相应吐司消息
     */
    @SuppressLint("InflateParams")
    public static void makeToast(Context context, String s) {
        if (context == null) {
            return;
        }

        try {
            if (toast != null) {
                // Cancelling first keeps toasts from queuing up. The toast is cancelled even if
                // creating the new one then fails.
                toast.cancel();
            }

            toast = new CustomToast(context, s, Toast.LENGTH_LONG);

            toast.show();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * 弹出长时间提示
     */
    @SuppressLint("InflateParams")
    public static void showLongText(Context ctx, int resource) {
        if (ctx == null){
            return;
        }
        try {
            if (toast != null) {
                toast.cancel();
            }
            // An unknown resource id makes getString throw. That is caught and logged, and the
            // previous toast is already cancelled by then.
            toast = new CustomToast(ctx, ctx.getResources().getString(resource), Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());

        }

    }

    /**
     * 弹出短时间提示
     */
    @SuppressLint("InflateParams")
    public static void showShortText(Context ctx, int resource) {
        if (ctx == null){
            return;
        }
        try {
            if (toast != null) {
                toast.cancel();
            }

            toast = new CustomToast(ctx, ctx.getResources().getString(resource), SHORT_DURATION);
            toast.show();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * 弹出长时间提示
     */
    @SuppressLint("InflateParams")
    public static void showLongText(Context ctx, CharSequence string) {
        if (ctx == null){
            return;
        }
        try {
            if (toast != null) {
                toast.cancel();
            }

            // A null string throws a NullPointerException here, which is caught and logged, so
            // nothing is shown.
            toast = new CustomToast(ctx, string.toString(), Toast.LENGTH_LONG);
            toast.show();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * 弹出短时间提示
     */
    @SuppressLint("InflateParams")
    public static void showShortText(Context ctx, CharSequence string) {
        if (ctx == null){
            return;
        }
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = new CustomToast(ctx, string.toString(), SHORT_DURATION);
            toast.show();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * 弹出长时间提示
     *
     * @param toaStyle 吐司样式
     */
    @SuppressLint("InflateParams")
    public static void showLongText(Context ctx, CharSequence string, CustomToast.TOAST_TYPE toaStyle) {
        if (ctx == null){
            return;
        }
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = new CustomToast(ctx, string.toString(), Toast.LENGTH_LONG, toaStyle);
            toast.show();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * 弹出短时间提示
     *
     * @param toaStyle 吐司样式
     */
    @SuppressLint("InflateParams")
    public static void showShortText(Context ctx, CharSequence string, CustomToast.TOAST_TYPE toaStyle) {
        if (ctx == null){
            return;
        }
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = new CustomToast(ctx, string.toString(), SHORT_DURATION, toaStyle);
            toast.show();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * 取消吐司
     */
    public static void cancel() {
        try {
            if (toast != null) {
                toast.cancel();
                // Clearing the field keeps the next show call from cancelling a toast that was
                // already cancelled.
                toast = null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }


}
