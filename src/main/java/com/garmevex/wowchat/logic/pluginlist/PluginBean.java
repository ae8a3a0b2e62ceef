/*
 * Serializable description of one plugin entry with eleven string properties. They are filled
 * either by the no-arg constructor plus setters or by the full constructor, and toString renders
 * them for logging. PluginListBean holds two lists of these, which Gson fills in
 * RequestMsgPluginListTask.
 */
package com.garmevex.wowchat.logic.pluginlist;

import java.io.Serializable;

public class PluginBean implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances compatible, and changing it breaks
     * reading of earlier streams.
     */
    private static final long serialVersionUID = -3171053294029510381L;

    private String bgColor;

    private String desc;

    private String extendData;

    private String iconUrl;

    private String linkUrl;

    private String pluginId;

    private String pluginName;

    private String pluginType;

    private String templateId;

    private String title;

    private String urlParams;

    /**
     * Leaves every field null, and Gson can call this constructor when it builds entries from
     * JSON.
     */
    public PluginBean()
    {
        super();
    }

    /**
     * The parameter order differs from the field declaration order, and all parameters are
     * Strings, so the compiler cannot catch swapped arguments. Callers must pass pluginId,
     * pluginName, iconUrl, title, desc, urlParams, linkUrl, bgColor, templateId, extendData,
     * pluginType exactly in that order.
     */
    public PluginBean(String pluginId, String pluginName, String iconUrl,
            String title, String desc, String urlParams, String linkUrl,
            String bgColor, String templateId, String extendData,
            String pluginType)
    {
        super();
        this.pluginId = pluginId;
        this.pluginName = pluginName;
        this.iconUrl = iconUrl;
        this.title = title;
        this.desc = desc;
        this.urlParams = urlParams;
        this.linkUrl = linkUrl;
        this.bgColor = bgColor;
        this.templateId = templateId;
        this.extendData = extendData;
        this.pluginType = pluginType;
    }

    public String getBgColor()
    {
        return bgColor;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getExtendData()
    {
        return extendData;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public String getPluginId()
    {
        return pluginId;
    }

    public String getPluginName()
    {
        return pluginName;
    }

    public String getPluginType()
    {
        return pluginType;
    }

    public String getTemplateId()
    {
        return templateId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrlParams()
    {
        return urlParams;
    }

    public void setBgColor(String bgColor)
    {
        this.bgColor = bgColor;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setExtendData(String extendData)
    {
        this.extendData = extendData;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setLinkUrl(String linkUrl)
    {
        this.linkUrl = linkUrl;
    }

    public void setPluginId(String pluginId)
    {
        this.pluginId = pluginId;
    }

    public void setPluginName(String pluginName)
    {
        this.pluginName = pluginName;
    }

    public void setPluginType(String pluginType)
    {
        this.pluginType = pluginType;
    }

    public void setTemplateId(String templateId)
    {
        this.templateId = templateId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUrlParams(String urlParams)
    {
        this.urlParams = urlParams;
    }

    @Override
    public String toString()
    {
        // Fields appear in constructor parameter order, each in single quotes. A null field prints
        // as 'null', which cannot be told apart from the literal text null.
        return "PluginBean{" +
               "pluginId='" + pluginId + '\'' +
               ", pluginName='" + pluginName + '\'' +
               ", iconUrl='" + iconUrl + '\'' +
               ", title='" + title + '\'' +
               ", desc='" + desc + '\'' +
               ", urlParams='" + urlParams + '\'' +
               ", linkUrl='" + linkUrl + '\'' +
               ", bgColor='" + bgColor + '\'' +
               ", templateId='" + templateId + '\'' +
               ", extendData='" + extendData + '\'' +
               ", pluginType='" + pluginType + '\'' +
               '}';
    }
}
