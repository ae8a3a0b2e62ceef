/*
 * Detects whether the device runs MIUI by reading the ro.miui.ui.version.name property once, when
 * the class loads. Below API 26 it first parses build.prop under the system root directory. For
 * any key not found there, it falls back to calling SystemProperties.get through reflection.
 * isMiui only checks whether a non-empty value was found.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

@SuppressLint("PrivateApi")
public class RomUtil {
    private static String miuiVersion;

    static {
        String manufacturer = Build.BRAND.toLowerCase();

        // On API 26 and above build.prop is not read, so properties stays empty and every lookup
        // goes through reflection.
        Properties properties = new Properties();

        // 读取ro.miui.ui.version.name
        if (Build.VERSION.SDK_INT < 26) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(fis);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        try {
            // If reflection fails, miuiVersion stays null, which isMiui reports as false.
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            miuiVersion = readProperty(properties, get, "ro.miui.ui.version.name");
            String buildFingerPrint = readProperty(properties, get, "ro.build.display.id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String readProperty(Properties properties, Method get, String key) {
        // A value from the property file wins. Reflection is tried only when the key is absent
        // there.
        String ret = properties.getProperty(key);
        if (ret == null) {
            try {
                ret = (String) get.invoke(null, key);
            } catch (Exception e) {
                // Ignore
            }
        }
        // Null passes through unchanged, and any other value is lower-cased, so V12 becomes v12.
        return ret == null ? ret : ret.toLowerCase();
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(miuiVersion);
    }
}
