package com.selsatec.epc.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 通用工具类.
 */
public class CommonUtils {
    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** 把字符串转为 int，不能转换时返回 defaultValue. */
    public static int getIntValue(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** 把字符串转为 long，不能转换时返回 0. */
    public static long getLongValue(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean isStringEmpty(String s) {
        return isStringEmpty(s, false);
    }

    /** s 为 null 或长度为 0（trim 为 true 时先去掉首尾空白）时返回 true. */
    public static boolean isStringEmpty(String s, boolean trim) {
        return s == null || (trim ? s.trim() : s).length() == 0;
    }

    /** 以合适的单位表示文件大小，保留 decimals 位小数，如 2.097152E7 与 0 得 "20 MB". */
    public static String getConvenientFileSize(double bytes, int decimals) {
        int unit = 0;
        while (bytes >= 1024 && unit < SIZE_UNITS.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return new BigDecimal(bytes).setScale(decimals, RoundingMode.HALF_UP).toPlainString() + " " + SIZE_UNITS[unit];
    }

    /** 超过 maxLength 个字符时截短为前 maxLength 个字符. */
    public static String truncString(String s, int maxLength) {
        return (s == null || s.length() <= maxLength) ? s : s.substring(0, maxLength);
    }

    /** 以 separator 分隔字符串，s 为 null 时返回 null. */
    public static String[] splitStringByChar(String s, String separator) {
        return s == null ? null : s.split(java.util.regex.Pattern.quote(separator));
    }
}
