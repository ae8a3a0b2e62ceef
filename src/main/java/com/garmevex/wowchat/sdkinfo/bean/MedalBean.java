/*
 * Serializable holder for a user label: a name and a remark, each in Chinese and in English, an
 * avatarBoxUrl, a medalUrl and a userTypeIndex. Holding both languages side by side lets the
 * caller choose one at display time; the class itself makes no choice. It is built via the
 * seven-argument constructor or setters, and toString lists all seven fields.
 */
package com.garmevex.wowchat.sdkinfo.bean;

import java.io.Serializable;

/**
 * 功能描述 : 用户标签的实体对象
 */

public class MedalBean implements Serializable {

    /**
     * The fixed version id keeps serialized instances readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -610907521776908722L;

    private String chineseName;
    private String englishName;
    /**
     * Both URL fields are plain Strings with no format check; any value, including null, is stored
     * as given.
     */
    private String avatarBoxUrl;
    private String medalUrl;
    /**
     * Kept as a String rather than an int, so a caller that needs the number must parse it.
     */
    private String userTypeIndex;
    private String chineseRemark;
    private String englishRemark;

    public MedalBean() {
    }

    /**
     * Seven Strings in a fixed order: the two names, then the two URLs, then userTypeIndex, then
     * the two remarks; since every type is the same, the compiler cannot catch a swap.
     */
    public MedalBean(String chineseName, String englishName, String avatarBoxUrl, String medalUrl, String userTypeIndex, String chineseRemark, String englishRemark) {
        this.chineseName = chineseName;
        this.englishName = englishName;
        this.avatarBoxUrl = avatarBoxUrl;
        this.medalUrl = medalUrl;
        this.userTypeIndex = userTypeIndex;
        this.chineseRemark = chineseRemark;
        this.englishRemark = englishRemark;
    }

    public String getAvatarBoxUrl() {
        return avatarBoxUrl;
    }

    public void setAvatarBoxUrl(String avatarBoxUrl) {
        this.avatarBoxUrl = avatarBoxUrl;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getChineseRemark() {
        return chineseRemark;
    }

    public void setChineseRemark(String chineseRemark) {
        this.chineseRemark = chineseRemark;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getEnglishRemark() {
        return englishRemark;
    }

    public void setEnglishRemark(String englishRemark) {
        this.englishRemark = englishRemark;
    }

    public String getMedalUrl() {
        return medalUrl;
    }

    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }

    public String getUserTypeIndex() {
        return userTypeIndex;
    }

    public void setUserTypeIndex(String userTypeIndex) {
        this.userTypeIndex = userTypeIndex;
    }

    @Override
    public String toString() {
        // Prints every field, with null values shown as 'null' in quotes.
        return  "MedalBean{" +
                "chineseName='" + chineseName + '\'' +
                ", englishName='" + englishName + '\'' +
                ", avatarBoxUrl='" + avatarBoxUrl + '\'' +
                ", medalUrl='" + medalUrl + '\'' +
                ", userTypeIndex='" + userTypeIndex + '\'' +
                ", chineseRemark='" + chineseRemark + '\'' +
                ", englishRemark='" + englishRemark + '\'' +
                '}';
    }
}
