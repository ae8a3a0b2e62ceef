/*
 * Vendor checks lowercase the build's brand, manufacturer and display strings and look for vendor
 * names in them; the MIUI check is left to RomUtil.
 */
package com.zb.zb_wowchat.utils;

import android.os.Build;

import java.util.Locale;

import app.util2.RomUtil;

/**
 * Tells which vendor ROM the device runs, for the login's androidOsType.
 */
public class QMUIDeviceHelper {

    public static boolean isMIUI() {
        return RomUtil.isMiui();
    }

    public static boolean isHuawei() {
        String brand = lower(Build.BRAND);
        // Honor-branded devices count as Huawei.
        return brand.contains("huawei") || brand.contains("honor") || lower(Build.MANUFACTURER).contains("huawei");
    }

    public static boolean isMeizu() {
        return lower(Build.BRAND).contains("meizu") || lower(Build.DISPLAY).contains("flyme");
    }

    /**
     * Null reads as empty; Locale.ROOT keeps lowercasing independent of the device language.
     */
    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
