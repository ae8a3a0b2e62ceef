/*
 * Callback delivering each new message as a ChatBean.
 */
package com.garmevex.wowchat.sdkinfo.impl;

import com.garmevex.wowchat.sdkinfo.bean.ChatBean;

public interface OnWowchatNewMsgListener {
    void newMsgInfo(ChatBean msgInfo);
}
