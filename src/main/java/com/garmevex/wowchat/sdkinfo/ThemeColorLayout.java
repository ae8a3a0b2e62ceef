/*
 * Holds mutable static theme values, color ints and Drawables, that code can set and read without
 * creating an instance. Nothing in this class assigns them, so each int stays 0 and each Drawable
 * stays null until some other code sets it. The fields fall into a short base palette and a larger
 * group with the liveness prefix.
 */
package com.garmevex.wowchat.sdkinfo;

import android.graphics.drawable.Drawable;

public class ThemeColorLayout {
    /**
     * The base palette is stored as plain ints with no annotation, so nothing here checks whether
     * a value is a color or a resource id.
     */
    public static int white01;
    public static int white02;
    public static int dark01;
    public static int dark02;
    public static int dark03;
    public static int dark04;

    public static int dark05;
    public static int dark06;
    public static int gray01;
    public static int gray02;
    public static int green;
    public static int yellow;
    public static int red;
    public static int main;

    /**
     * The liveness-prefixed fields form the second group, mixing int colors with a few Drawables.
     */
    public static int livenessMenuItemBgColor;
    //左侧文字和背景色
    public static int livenessContentTxtLeftColor;
    public static int livenessContentLayoutLeftColor;
    //右侧文字和背景色
    public static int livenessContentTxtRightColor;
    public static int livenessContentLayoutRightColor;
    //界面的背景色
    public static int livenessRootColor;
    //输入框背景色
    public static int livenessEtInputBoxBgColor;
    //输入框字体背景色
    public static int livenessEtInputBoxTxtColor;
    //信息框背景色
    public static int livenessInfoFrameBgColor;
    //item标题字体颜色
    public static int livenessItemTitleColor;
    public static int livenessSecondaryTitleColor;
    public static int livenessUnreadBgSolidColor;
    public static int livenessUnreadBgLineColor;
    //下一步按钮背景
    public static int livenessGotoNextPageBgColor;
    public static int livenessChatMiddleTimeColor;
    public static int livenessChatTopLineColor;
    public static int livenessChatTopOrderInfoColor;
    public static int livenessChatTitleColor;
    /**
     * Unlike the int fields, the Drawable fields default to null, so readers must allow for null
     * before they are assigned.
     */
    public static Drawable livenessChatBackDrawable;
    public static Drawable livenessShareDrawable;
    public static Drawable livenessMoreInfoDrawable;
    public static int livenessBottomRootColor;
    public static int livenessTradeRedTextColor;
    public static int livenessTradeGreenTextColor;
    public static int livenessTextColor999999;
    //其他用到的颜色

    public static Drawable livenessNextArrowDrawable;
    /**
     * Like every int here, this reads 0 until it is assigned.
     */
    public static int livenessItemDividerColor;
}
