/*
 * Callback handed a whole list of RosterInfoBean entries when the roster changes.
 */
package com.garmevex.wowchat.sdkinfo.impl;

import com.garmevex.wowchat.sdkinfo.bean.RosterInfoBean;

import java.util.ArrayList;

public interface OnWowChatRosterListener {
    void changeRosterList(ArrayList<RosterInfoBean> rosterList);
}
