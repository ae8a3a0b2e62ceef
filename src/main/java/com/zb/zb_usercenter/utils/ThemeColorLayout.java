/*
 * Global theme values kept in mutable static ints, all zero until some caller assigns them.
 */
package com.zb.zb_usercenter.utils;

/**
 * 主题颜色
 */

public class ThemeColorLayout {
    public static int themeStyle = 0;
    public static int livenessRootColor = 0;
    public static int livenessTextColor = 0;
    public static int livenessHintTextColor = 0;
    public static int livenessFailedHintTextColor = 0;
}
