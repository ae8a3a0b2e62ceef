package com.garmevex.wowchat.logic.pluginlist;

import java.io.Serializable;

/**
 * One entry of the chat screen's plus menu. The type is the action number that the menu's
 * listener switches on (3 album, 4 camera, 9 voice call, 12 red packet, 13 video …).
 */
public class MenuPlusBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int type;

    public MenuPlusBean(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
