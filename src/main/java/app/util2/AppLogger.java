/*
 * Static logging entry points, one per level, some taking a Throwable; every method body is empty,
 * so a call does nothing beyond evaluating its arguments at the call site.
 */
package app.util2;

/**
 * 日志工具类，当前所有方法均为空实现
 */

public class AppLogger {

    public static void verbose(String TAG, String verboseContent) {
    }

    public static void verboseWithError(String TAG, String verboseContent, Throwable e) {
    }

    public static void errorWithThrowable(String TAG, Throwable e) {
    }

    public static void debug(String TAG, String content) {
    }

    public static void debugWithError(String TAG, String content, Throwable e) {
    }

    public static void info(String TAG, String infoContent) {
    }

    public static void infoWithError(String TAG, String infoContent, Throwable e) {
    }

    public static void warn(String TAG, String warnContent) {
    }

    public static void error(String TAG, String errorContent) {
    }
}
