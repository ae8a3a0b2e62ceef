/*
 * Reads and writes app settings in two private SharedPreferences files. "__sharedpreferences__"
 * holds user, sound, language, theme, token and server address values, and "__wowchatsdk__" holds
 * group info and free-form SDK strings. Every getter supplies a default when its key is missing.
 * Every setter writes one key and saves it with commit(), which writes synchronously on the
 * calling thread. A value's getter and setter must use the same file and key.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.vc.core.VcConstants;

import app.wowchat.WowChatSdk;

public class PreferenceHelper {

    public static String getVisitBaseDomain(Context context) {
        // Returns an empty string, not null, when no domain has been saved.
        return getPrefs(context,false).getString("visitBaseDomain","");
    }

    public static void setVisitBaseDomain(Context context,String string) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("visitBaseDomain", string);
        editor.commit();
    }

    public static boolean isShakeEnabled(Context context) {
        // Shake and tone both default to true, so they stay on until explicitly turned off.
        return getPrefs(context,false).getBoolean("__app_message_shake__", true);
    }

    public static boolean isToneEnabled(Context context) {
        return getPrefs(context,false).getBoolean("__app_message_tone__", true);
    }

    public static int getLanguage(Context context) {

        // Defaults to 0, which LocaleHelper.toLocale maps to English.
        return getPrefs(context,false).getInt("zb_app_language", 0);

    }

    public static SharedPreferences getPrefs(Context context,boolean isModify) {
        // MODE_PRIVATE limits the file to this app; getSharedPreferences returns the same instance
        // for a name within a process, so getters and setters share state.
        return context.getSharedPreferences("__sharedpreferences__",Context.MODE_PRIVATE);
    }

    /**
     * 已读的离线消息开始的index,未存储时取"0"
     */
    public static String getOfflineMsgBeginIndex(Context context,String userId) {
        // The key joins the prefix with userId, so each user has a separate index; for example,
        // userId "42" reads "__offlineMsgBeginIndex__42". The index is kept as a string and is "0"
        // when missing.
        return getPrefs(context,false).getString("__offlineMsgBeginIndex__"+userId,"0");
    }

    public static void setLanguage(Context context, int languageType) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("zb_app_language", languageType);
        editor.commit();
    }

    /**
     * 保存已读的离线消息开始的index
     */
    public static void setOfflineMsgBeginIndex(Context context,String userId,String msg) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        // Must use the same prefix and userId format as getOfflineMsgBeginIndex, or the stored
        // index is never read back.
        editor.putString("__offlineMsgBeginIndex__"+userId,msg);
        editor.commit();
    }

    public static SharedPreferences getSdkPrefs(Context context,boolean isModify) {
        // A separate file from getPrefs, so keys written here never collide with app-level keys of
        // the same name.
        return context.getSharedPreferences("__wowchatsdk__",Context.MODE_PRIVATE);
    }

    /**
     * 获取本地存储的群组信息json串
     */
    public static String getGroupInfo(Context context) {
        return getSdkPrefs(context,false).getString("__groupinfo__","");
    }


    /**
     * 获取sdk存储的指定字符串信息
     */
    public static String getSdkString(Context context,String tag) {
        // tag is used directly as the key with no prefix, so it shares this file's namespace with
        // "__groupinfo__"; a tag of that name reads or overwrites the group info.
        return getSdkPrefs(context,false).getString(tag,"");
    }

    public static void setTickerThemeStyle(Context context,int style) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("zb_app_TickerThemeStyle", style);
        editor.commit();
    }

    /**
     * 保存sdk所需要的任意字符串信息
     */
    public static void setSdkString(Context context,String tag,String value) {
        SharedPreferences prefs = getSdkPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(tag, value);
        editor.commit();
    }

    /**
     * 获取存储的im服务器ip和port端口串
     * @return im服务器ip和port端口串
     */
    public static String getImIpAndPort(Context context) {
        // Unlike the other string getters, the default is an SDK-provided host value rather than
        // an empty string.
        return getPrefs(context,false).getString("__imIpAndPort__",WowChatSdk.voiceServerHost);
    }

    /**
     * 保存群组信息json串到本地
     */
    public static void setGroupInfo(Context context,String info) {
        SharedPreferences prefs = getSdkPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("__groupinfo__", info);
        editor.commit();
    }

    public static void setShakeEnabled(Context context,boolean isShake) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("__app_message_shake__", isShake);
        editor.commit();
    }

    /**
     * 获取存储的rtc服务器ip和port端口串
     * @return rtc服务器ip和port端口串
     */
    public static String getRtcIpAndPort(Context context) {
        // Like getImIpAndPort, this reads the main file and defaults to a constant host value, not
        // an empty string.
        return getPrefs(context,false).getString("__rtcIpAndPort__", VcConstants.SERVER_IP);
    }

    public static void setImIpAndPort(Context context,String imipandport) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("__imIpAndPort__", imipandport);
        editor.commit();
    }

    public static void setToneEnabled(Context context,boolean isTone) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("__app_message_tone__", isTone);
        editor.commit();
    }

    public static int getTickerThemeStyle(Context context) {
        // Defaults to 0; setTickerThemeStyle stores any int without range checks.
        return getPrefs(context,false).getInt("zb_app_TickerThemeStyle", 0);
    }

    public static void setRtcIpAndPort(Context context,String rtcIpAndPort) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("__rtcIpAndPort__", rtcIpAndPort);
        editor.commit();
    }

    /**
     * @return 存储的用户token，未存储时为空串
     */
    public static String getUserToken(Context context) {
        // Empty string when no token is stored, so an empty result means no token.
        return getPrefs(context,false).getString("__user_token__","");
    }

    /**
     * 保存用户token
     */
    public static void setUserToken(Context context,String userToken) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("__user_token__", userToken);
        editor.commit();
    }

    public static String getCssHttps(Context context) {
        // "csshttps" and "cssudp" are plain key names without the double-underscore wrapping; both
        // default to an empty string.
        return getPrefs(context,false).getString("csshttps","");
    }

    public static void setCssHttps(Context context,String cssHttps) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("csshttps", cssHttps);
        editor.commit();
    }

    public static String getCssUdp(Context context) {
        return getPrefs(context,false).getString("cssudp","");
    }

    public static void setCssUdp(Context context,String cssUdp) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cssudp", cssUdp);
        editor.commit();
    }


    /**
     * 获取存储的DNS域名信息字符串
     *
     * @return String
     */
    public static String getDnsHostDomain(Context context) {
        // Stored as an opaque string that is not parsed here; empty when unset.
        return getPrefs(context,false).getString("zb_dns_host_domain","");
    }

    /**
     * 保存DNS域名信息字符串
     */
    public static void setDnsHostDomain(Context context, String dnsInfoJson) {
        SharedPreferences prefs = getPrefs(context,true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("zb_dns_host_domain", dnsInfoJson);
        editor.commit();
    }
}
