/*
 * Wraps android.util.Log so that every method prints only while the static isDebug flag is true.
 * Because isDebug starts false, nothing is logged until a caller sets it. Overloads either use the
 * fixed tag "LogUtils" or a caller tag, optionally with a Throwable. longLog splits long text into
 * chunks so each one fits in a single log call.
 */
package com.zb.zb_usercenter.utils;

import android.util.Log;

/**
 * 日志输出操作类
 */
public class LogUtils {

    /**
     * A shared, mutable flag read on every call.
     */
    public static boolean isDebug;// 是否打印日志
    public static final String TAG = "LogUtils";

    // 下面是默认tag的函数
    public static void i(String msg) {

        if (isDebug) {
            Log.i(TAG, msg);
        }
    }


    public static void d(String msg) {

        if (isDebug) {
            Log.d(TAG, msg);
        }

    }


    public static void e(String msg) {

        if (isDebug) {
            Log.e(TAG, msg);
        }

    }


    public static void v(String msg) {

        if (isDebug) {
            Log.v(TAG, msg);
        }

    }

    /**
     * 长日志按3072个字符分段输出
     */
    public static void longLog(String fileName, String msg) {
        // Returns silently when logging is off or when either the tag or the text is null or
        // empty.
        if (!isDebug || fileName == null || fileName.length() == 0 || msg == null || msg.length() == 0) {
            return;
        }
        long msgLength = msg.length();
        // 3072大小
        if (msgLength <= 3 * 1024) {
            Log.i(fileName, msg);
        } else {
            // Splits off 3072-character chunks from the front. For example, a 7000-character
            // message prints as 3072, then 3072, then the final 856 characters.
            while (msg.length() > 3 * 1024) {
                String subMsg = msg.substring(0, 3 * 1024);
                msg = msg.substring(3 * 1024);
                Log.i(fileName, subMsg);
            }
            Log.i(fileName, msg);
        }

    }

    public static void w(String msg) {

        if (isDebug) {
            Log.w(TAG, msg);
        }

    }


    // 下面是自定义tag的函数
    public static void i(String TAG, String msg) {

        // The parameter TAG hides the static TAG, so the caller's tag is the one used.
        if (isDebug) {
            Log.i(TAG, msg);
        }

    }


    public static void d(String TAG, String msg) {

        if (isDebug) {
            Log.d(TAG, msg);
        }

    }


    public static void e(String TAG, String msg) {

        if (isDebug) {
            Log.e(TAG, msg);
        }

    }


    public static void v(String TAG, String msg) {

        if (isDebug) {
            Log.v(TAG, msg);
        }

    }

    public static void w(String TAG, String msg) {

        if (isDebug) {
            Log.w(TAG, msg);
        }

    }


    // 下面是自定义tag并带异常的函数
    public static void i(String TAG, String msg, Throwable tr) {

        if (isDebug) {
            Log.i(TAG, msg, tr);
        }

    }


    public static void d(String TAG, String msg, Throwable tr) {

        if (isDebug) {
            Log.d(TAG, msg, tr);
        }

    }


    public static void e(String TAG, String msg, Throwable tr) {

        if (isDebug) {
            Log.e(TAG, msg, tr);
        }

    }


    public static void v(String TAG, String msg, Throwable tr) {

        if (isDebug) {
            Log.v(TAG, msg, tr);
        }

    }

    public static void w(String TAG, String msg, Throwable tr) {

        if (isDebug) {
            Log.w(TAG, msg, tr);
        }

    }


    /**
     * 不可实例化
     */
    public LogUtils() {
        // The constructor is public but always throws, so the class is used only through its
        // static methods.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

}
