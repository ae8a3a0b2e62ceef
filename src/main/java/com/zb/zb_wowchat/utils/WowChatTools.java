/*
 * Keeps a static list that links currency ids to hot chat group ids and looks up either side.
 * requestCurrencyHotChatList first fills the list from the JSON cached in SharedPreUtils and then
 * asks the chat SDK for a fresh list. On success it replaces the list and caches it again; on
 * failure it reloads the list from the cache. Both lookups return null while the list is not
 * loaded.
 */
package com.zb.zb_wowchat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.garmevex.wowchat.sdkinfo.bean.CurrencyHotChatBean;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import java.util.ArrayList;

public class WowChatTools {

  /**
   * Shared by both lookups and by the request callback; it is null until it is loaded from the
   * cache or the SDK.
   */
  public static ArrayList<CurrencyHotChatBean> mCurrencyHotChatBeanList;

  /**
   * Compares ignoring case, so "btc" matches an entry whose currency id is "BTC" and returns that
   * entry's group id. An empty id, an unloaded list or no match gives null.
   */
  public static String getCurrencyHotChatId(String currencyId) {
    if (!TextUtils.isEmpty(currencyId) && mCurrencyHotChatBeanList != null) {
      String lowCurrencyId = currencyId.toLowerCase();
      for (CurrencyHotChatBean currencyHotChatBean : mCurrencyHotChatBeanList) {
        if (lowCurrencyId.equals(currencyHotChatBean.getCurrencyId().toLowerCase())) {
          return currencyHotChatBean.getGroupId();
        }
      }
    }
    return null;
  }

  /**
   * Compares group ids exactly, case included, and stops at the first entry that matches.
   */
  public static String getCurrencyID(String groupID) {
    String currencyId = null;
    if (mCurrencyHotChatBeanList != null) {
      for (CurrencyHotChatBean currencyHotChatBean : mCurrencyHotChatBeanList) {
        if (currencyHotChatBean.getGroupId().equals(groupID)) {
          currencyId = currencyHotChatBean.getCurrencyId();
          break;
        }
      }
    }
    return currencyId;
  }

  public static void requestCurrencyHotChatList(final Context context) {
    String shareJson = SharedPreUtils.getInstance(context)
        .getString(SharedPreUtils.KEY_SHAREPRE_HOCHATLIST, "");
    // Loads the cached copy first, so lookups have data even if the request below never succeeds.
    if (!TextUtils.isEmpty(shareJson)) {
      mCurrencyHotChatBeanList = new Gson().fromJson(shareJson,
          new TypeToken<ArrayList<CurrencyHotChatBean>>() {
          }.getType());
    }
    WowChatSDKManager.getInstance(context).requestCurrencyHotChatList(context,
        new OnRequestResultListener() {
          @Override public void onResult(boolean success, Object result) {
            if (success) {
              // The SDK result is cast to the bean list type and then written back as JSON, so the
              // next start can read it from the cache.
              mCurrencyHotChatBeanList = (ArrayList<CurrencyHotChatBean>) result;
              try {
                String json = new Gson().toJson(mCurrencyHotChatBeanList);
                SharedPreUtils.getInstance(context)
                    .putString(SharedPreUtils.KEY_SHAREPRE_HOCHATLIST, json);
              } catch (Exception e) {
                // A failed serialization only logs; the new list stays in memory even though it
                // was not cached.
                LogUtils.e("Casey", e.getMessage());
              }
            } else {
              // 请求失败时回退到本地缓存
              String shareJson = SharedPreUtils.getInstance(context)
                  .getString(SharedPreUtils.KEY_SHAREPRE_HOCHATLIST, "");
              if (!TextUtils.isEmpty(shareJson)) {
                mCurrencyHotChatBeanList = new Gson().fromJson(shareJson,
                    new TypeToken<ArrayList<CurrencyHotChatBean>>() {
                    }.getType());
              }
            }
          }
        });
  }
}
