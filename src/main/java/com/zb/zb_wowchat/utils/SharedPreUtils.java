/*
 * Stores app settings as key/value pairs in one private SharedPreferences file, reached through a
 * single shared instance. getInstance must be called with a Context before reads or writes take
 * effect, because it opens the file on its first call. Until then every getter returns its default
 * and every put or remove does nothing. Exceptions from the store are caught and printed or
 * logged, so getters still return a value.
 */
package com.zb.zb_wowchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存储数据
 */
public class SharedPreUtils {
  private static final String SP_NAME = "zbchat";
  public static final String KEY_CHAT_NOTIFY_FLAG = "KEY_CHAT_NOTIFY_FLAG";//是否允许新消息通知
  public static final String KEY_TONE_FLAG = "KEY_TONE_FLAG";//是否允许消息铃声提醒
  public static final String KEY_SHAKE_FLAG = "KEY_SHAKE_FLAG";//是否允许消息震动提醒
  public static final String KEY_SYSTEM_MSG_NOTIFY_FLAG = "KEY_SYSTEM_MSG_NOTIFY_FLAG";//是否允许系统消息通知
  /**
   * Holds the hot chat list as a JSON string, written and read by WowChatTools.
   */
  public static final String KEY_SHAREPRE_HOCHATLIST = "KEY_SHAREPRE_HOCHATLIST";

  /**
   * Created when the class loads, so the null check in getInstance does not normally fire.
   */
  private static SharedPreUtils instance = new SharedPreUtils();
  /**
   * Opened from the first Context passed to getInstance and kept from then on; Contexts passed
   * later do not reopen it.
   */
  private static SharedPreferences sp = null;

  public static SharedPreUtils getInstance(Context context) {
    if (instance == null) {
      syncInit();
    }

    if (sp == null) {
      sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
    return instance;
  }

  /**
   * Synchronized and rechecked, so two threads entering together create only one instance.
   */
  private synchronized static void syncInit() {
    if (instance == null) {
      instance = new SharedPreUtils();
    }
  }

  public boolean getBoolean(String key, boolean defValue) {
    boolean result = defValue;
    try {
      // Returns defValue when the file is not open or when the read throws, for example when the
      // key holds a value of another type.
      if (sp != null) {
        result = sp.getBoolean(key, defValue);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public int getInt(String key, int defValue) {
    int result = defValue;
    try {
      if (sp != null) {
        result = sp.getInt(key, defValue);
      }
    } catch (Exception e) {
      LogUtils.e(e.getMessage());
    }
    return result;
  }

  public long getLong(String key, long defValue) {
    long result = defValue;
    try {
      if (sp != null) {
        result = sp.getLong(key, defValue);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public String getString(String key, String defValue) {
    String result = defValue;
    try {
      if (sp != null) {
        result = sp.getString(key, defValue);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public void putBoolean(String key, boolean value) {
    try {
      if (sp != null) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void putInt(String key, int value) {
    try {
      if (sp != null) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
      }
    } catch (Exception e) {
      LogUtils.e(e.getMessage());
    }
  }

  public void putLong(String key, long value) {
    try {
      if (sp != null) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void putString(String key, String value) {
    try {
      if (sp != null) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * After removal, getters return their default for this key.
   */
  public void remove(String key) {
    try {
      if (sp != null) {
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
