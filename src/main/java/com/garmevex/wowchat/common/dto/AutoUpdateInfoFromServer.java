/*
 * Carries update information for a client: upgrade flag, download URL, version code, title,
 * description and file size, each read and written through plain getters and setters that neither
 * validate nor convert.
 */
package com.garmevex.wowchat.common.dto;

import java.io.Serializable;

public class AutoUpdateInfoFromServer
        implements Serializable
{
    private String androidUpgradeFlag = null;
    private String iosUpgradeFlag = null;
    /**
     * The accessors for this field are named getLatestClientAPKURL and setLatestClientAPKURL, so
     * bean-style mappers see the property as latestClientAPKURL, not apkDownloadUrl.
     */
    private String apkDownloadUrl = null;
    /**
     * Kept as a string defaulting to "0", so an instance whose setter is never called reports
     * version "0", and any numeric comparison on it needs parsing first.
     */
    private String latestClientAPKVercionCode = "0";
    private String updateTitle = null;
    private String updateDesc = null;
    private long latestClientAPKFileSize = 0L;

    public String getAndroidUpgradeFlag()
    {
        return this.androidUpgradeFlag;
    }

    public long getLatestClientAPKFileSize()
    {
        return this.latestClientAPKFileSize;
    }

    public String getLatestClientAPKURL()
    {
        return this.apkDownloadUrl;
    }

    public String getLatestClientAPKVercionCode()
    {
        return this.latestClientAPKVercionCode;
    }

    public String getUpdateDesc()
    {
        return this.updateDesc;
    }

    public String getUpdateTitle()
    {
        return this.updateTitle;
    }

    public void setAndroidUpgradeFlag(String androidUpgradeFlag)
    {
        this.androidUpgradeFlag = androidUpgradeFlag;
    }

    public void setLatestClientAPKFileSize(long latestClientAPKFileSize)
    {
        this.latestClientAPKFileSize = latestClientAPKFileSize;
    }

    public void setLatestClientAPKURL(String apkDownloadUrl)
    {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    public void setLatestClientAPKVercionCode(String latestClientAPKVercionCode)
    {
        this.latestClientAPKVercionCode = latestClientAPKVercionCode;
    }

    public void setUpdateDesc(String updateDesc)
    {
        this.updateDesc = updateDesc;
    }

    public void setUpdateTitle(String updateTitle)
    {
        this.updateTitle = updateTitle;
    }
}
