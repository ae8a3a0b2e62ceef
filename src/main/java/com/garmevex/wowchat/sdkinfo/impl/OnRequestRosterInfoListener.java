/*
 * Callback delivering one RosterInfoBean as a request result.
 */
package com.garmevex.wowchat.sdkinfo.impl;

import com.garmevex.wowchat.sdkinfo.bean.RosterInfoBean;

public interface OnRequestRosterInfoListener {
    void onResult(RosterInfoBean rosterInfoBean);
}
