/*
 * Holds one function entry: an icon number and a name set through the constructor, plus an id read
 * through getId.
 */
package com.garmevex.wowchat.logic.emoticons_keyboard.common.data;

public class AppBean {
    private int id;
    private String funcName;
    private int icon;

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getFuncName() {
        return funcName;
    }

    public AppBean(int icon, String funcName){
        this.icon = icon;
        this.funcName = funcName;
    }
}
