package com.garmevex.wowchat.logic.chat_group.bean;

/**
 * The hot-chat reference carried by a "native://hotchat?" link, written with Gson: the field name
 * is the JSON key.
 */
public class PluginHotChatBean {
    private String gid;

    public void setGid(String gid) {
        this.gid = gid;
    }
}
