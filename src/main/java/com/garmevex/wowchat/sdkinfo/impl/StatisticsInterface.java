/*
 * Single hook passing a statistics parameter map along with the current Activity.
 */
package com.garmevex.wowchat.sdkinfo.impl;

import android.app.Activity;

import java.util.Map;

public interface StatisticsInterface {
    void callStatistics(Map param, Activity activity);
}
