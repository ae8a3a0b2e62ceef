/*
 * Serializable bean of five string properties, each with a plain getter and setter that do no
 * validation, so null is stored and returned as it is.
 */
package com.garmevex.wowchat.logic.pluginlist;

import java.io.Serializable;

public class MsgDataBean implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across builds, and changing
     * it makes streams written earlier fail to deserialize.
     */
    private static final long serialVersionUID = -6978866491155043460L;
    
    private String appId;
    
    private String bgColor;

    private String desc;

    private String iconUrl;

    private String title;

    public String getAppId()
    {
        return appId;
    }

    public String getBgColor()
    {
        return bgColor;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setBgColor(String bgColor)
    {
        this.bgColor = bgColor;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

}
