/*
 * Callback-style entry points, each taking an extra-parameter map, an Activity and a
 * CommonResultListener that receives the result.
 */
package com.garmevex.wowchat.sdkinfo.impl;

import android.app.Activity;

import java.util.Map;

public interface CommonInterface {
    void callGetUserHistory30d(Map extra, Activity activity, CommonResultListener listener);
    void callGetFdUserInfo(Map extra, Activity activity, CommonResultListener listener);
    void callGetZappList(Map extra, Activity activity, CommonResultListener listener);
}
