/*
 * Decides whether the running device can do audio and video calls. It checks the Android API level
 * first, then a fixed list of manufacturer and model pairs. The first failing check decides the
 * returned code, and a device that passes every check gets DEVICE_SUPPORT.
 */
package net.renvovan.rainbowav.sdk.util;

import app.util2.AppLogger;

/**
 * 本类纯用于视频通话的设备可用性检查。
 *
 */
public class DeviceUtil
{
    private static String TAG = "DeviceUtil";

    /**
     * Return codes of getDeviceVideoSupport.
     */
    public static final int DEVICE_SUPPORT = 0;
    public static final int DEVICE_NOT_SUPPORT = 1;
    public static final int SDK_NOT_SUPPORT = 2;

    /**
     * 返回本机的音视频采集和播放是否支持. </p>
     *
     * 因为不是每一部手机都适合进行音视频采集，所以对此做一些兼容性检查。
     *
     * @return DEVICE_SUPPORT、DEVICE_NOT_SUPPORT 或 SDK_NOT_SUPPORT
     */
    public static int getDeviceVideoSupport()
    {
        String p_model = android.os.Build.MODEL;
        String osVersion = android.os.Build.VERSION.INCREMENTAL;
        String manufacturer = android.os.Build.MANUFACTURER;

        AppLogger.verbose(TAG,"Model: " + p_model + "\nVersion: " + osVersion + "\nManufacturer: " + manufacturer);
        ///获取设备API的版本，对于安卓版本低于8的支持，我们不处理。
        int apiVersion = android.os.Build.VERSION.SDK_INT;

        // API levels below 8 return SDK_NOT_SUPPORT before any model check, so a listed model on
        // such a level still reports the SDK code.
        if(apiVersion<8)
        {
            AppLogger.verbose(TAG,"SDK_NOT_SUPPORT");
            return SDK_NOT_SUPPORT;
        }

        // Manufacturer and model are compared ignoring case, and both must match for a pair to
        // reject the device.
        if (manufacturer.equalsIgnoreCase("HUAWEI") && p_model.equalsIgnoreCase("C8500"))
        {
            AppLogger.verbose(TAG,"DEVICE_NOT_SUPPORT");
            return DEVICE_NOT_SUPPORT;
        }
        if (manufacturer.equalsIgnoreCase("Samsung") && p_model.equalsIgnoreCase("GT-I5508"))
        {
            AppLogger.verbose(TAG,"DEVICE_NOT_SUPPORT");
            return DEVICE_NOT_SUPPORT;
        }

        if (manufacturer.equalsIgnoreCase("FIH") && p_model.equalsIgnoreCase("SH8128U"))
        {
            AppLogger.verbose(TAG,"DEVICE_NOT_SUPPORT");
            return DEVICE_NOT_SUPPORT;
        }

        ///返回设备支持视频。
        return DEVICE_SUPPORT;
    }
}
