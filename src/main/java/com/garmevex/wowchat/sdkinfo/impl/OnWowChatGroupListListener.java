/*
 * Callback handed a whole list of GroupInfoBean entries, although its parameter is named
 * rosterList.
 */
package com.garmevex.wowchat.sdkinfo.impl;

import com.garmevex.wowchat.sdkinfo.bean.GroupInfoBean;

import java.util.ArrayList;

public interface OnWowChatGroupListListener {
    void changeGroupList(ArrayList<GroupInfoBean> rosterList);
}
