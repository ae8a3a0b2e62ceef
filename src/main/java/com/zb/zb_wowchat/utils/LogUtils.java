/*
 * Wraps android.util.Log so that a call writes nothing unless the static isDebug flag is set. The
 * overloads take the default tag, a custom tag, or a custom tag plus a throwable. longLog splits
 * long text into several lines.
 */
package com.zb.zb_wowchat.utils;

import android.util.Log;

public class LogUtils {
  /**
   * Throws on construction, so the class is used only through its static methods.
   */
  public LogUtils() {
    throw new UnsupportedOperationException("cannot be instantiated");
  }

  /**
   * Defaults to false, so nothing is logged until a caller sets it to true.
   */
  public static boolean isDebug;// 是否需要打印日志
  public static final String TAG = "LogUtils";

  // 下面是默认tag的函数
  public static void i(String msg) {
    if (isDebug)
      Log.i(TAG, msg);
  }

  public static void d(String msg) {
    if (isDebug)
      Log.d(TAG, msg);
  }

  public static void e(String msg) {
    if (isDebug)
      Log.e(TAG, msg);
  }

  public static void v(String msg) {
    if (isDebug)
      Log.v(TAG, msg);
  }

  public static void w(String msg) {
    if (isDebug)
      Log.w(TAG, msg);
  }

  // 下面是传入自定义tag的函数
  public static void i(String tag, String msg) {
    if (isDebug)
      Log.i(tag, msg);
  }

  public static void d(String tag, String msg) {
    if (isDebug)
      Log.d(tag, msg);
  }

  public static void e(String tag, String msg) {
    if (isDebug)
      Log.e(tag, msg);
  }

  public static void v(String tag, String msg) {
    if (isDebug)
      Log.v(tag, msg);
  }

  public static void w(String tag, String msg) {
    if (isDebug)
      Log.w(tag, msg);
  }

  // 下面是传入自定义tag的函数
  public static void i(String tag, String msg, Throwable tr) {
    if (isDebug)
      Log.i(tag, msg, tr);
  }

  public static void d(String tag, String msg, Throwable tr) {
    if (isDebug)
      Log.d(tag, msg, tr);
  }

  public static void e(String tag, String msg, Throwable tr) {
    if (isDebug)
      Log.e(tag, msg, tr);
  }

  public static void v(String tag, String msg, Throwable tr) {
    if (isDebug)
      Log.v(tag, msg, tr);
  }

  public static void w(String tag, String msg, Throwable tr) {
    if (isDebug)
      Log.w(tag, msg, tr);
  }

  /**
   * Logs nothing when the tag or the message is null or empty. Longer text is printed at info
   * level in pieces of at most MAX_SIZE characters. For 7000 characters, the loop writes 3072 and
   * then 3072, and the last Log.i writes the remaining 856.
   */
  public static void longLog(String tag, String msg) {
    // 3 * 1024 = 3072 characters per log line.
    final int MAX_SIZE = 3 * 1024;

    if (isDebug) {
      if (null != tag && !tag.isEmpty() && null != msg && !msg.isEmpty()) {
        if (msg.length() <= MAX_SIZE) {
          Log.i(tag, msg);
        } else {
          // Each pass cuts the first MAX_SIZE characters off msg, so the loop ends once at most
          // MAX_SIZE characters are left for the final call.
          while (msg.length() > MAX_SIZE) {
            String subStr = msg.substring(0, MAX_SIZE);
            msg = msg.substring(MAX_SIZE);

            Log.i(tag, subStr);
          }

          Log.i(tag, msg);
        }
      }
    }
  }
}
