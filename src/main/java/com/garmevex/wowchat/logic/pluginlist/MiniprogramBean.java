/*
 * Serializable holder of two public strings, appid and pagepath, which MsgPluginMBean and
 * MsgSystemLinkBean embed.
 */
package com.garmevex.wowchat.logic.pluginlist;

import java.io.Serializable;

/**
 * 小程序信息
 *
 */
public class MiniprogramBean implements Serializable
{
    private static final long serialVersionUID = 3165689333449895139L;
    
    /**
     * appid
     */
    public String appid;

    /**
     * pagepath
     */
    public String pagepath;

}
