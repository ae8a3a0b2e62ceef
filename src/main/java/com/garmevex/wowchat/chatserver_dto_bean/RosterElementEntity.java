/*
 * Represents one user or contact on the roster as a serializable bean carrying profile,
 * server-address and notification fields, nearly all as strings. Sorting through compareTo runs on
 * a pinyin key that getPinyin builds lazily from the remark name, or from the nickname when the
 * remark is empty, through PinyinConverter. Live status changes go through setLiveStatus, which
 * reports each one to a single Observer held statically and shared by every instance. clone copies
 * field by field through the setters, so it reports to that observer too.
 */
package com.garmevex.wowchat.chatserver_dto_bean;

import android.text.TextUtils;

import com.garmevex.wowchat.logic.chat_friend.pinyin.PinyinConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Observer;

/**
 * Natural order is by pinyin string. Sorting a list therefore calls getPinyin on both sides and
 * may compute and store the key as a side effect.
 */
public class RosterElementEntity implements Serializable, Comparable<RosterElementEntity> {
    /**
     * liveStatus takes these two values: isOnline tests for 1, and online and offline write 1 or
     * 0.
     */
    public static final int LIVE_STATUS_OFFLINE = 0;
    public static final int LIVE_STATUS_ONLINE = 1;
    /**
     * isMan compares user_sex with "1"; any other value, including null, makes it return false.
     */
    public static final String SEX_MAN = "1";
    public static final String SEX_WOMAN = "0";
    /**
     * Being static, one observer serves every instance, and it is not written when an instance is
     * serialized. While it is null, setLiveStatus sends no notification.
     */
    protected static transient Observer liveStatusChangeObs;
    private static final long serialVersionUID = -1325080643654874419L;
    private String addTime;
    /**
     * address, areaCode and remarkName start as empty strings rather than null. An empty
     * remarkName makes setPinyin fall back to the nickname.
     */
    private String address = "";
    private String areaCode = "";
    private String chatMsgNotifyFlag;
    private String converStatus;
    private String customerInformation;
    private String ex1;
    private String ex10;
    private String ex11;
    private String ex12;
    private String ex13;
    private String ex14;
    private String ex15;
    private String favouriteStatus;
    private String friend = "0";
    /**
     * The two address lists are stored by reference; neither their setters nor clone copy them.
     */
    private ArrayList<String> imIpAndPort;
    private int isRead;
    private String latest_login_time;
    /**
     * Starts at 0, the offline value. The initializer assigns the field directly, so constructing
     * an instance triggers no observer call.
     */
    private int liveStatus = 0;
    private String maxFriend;
    private String mobile;
    private String nickname;
    private String permissionsForWhitelist;
    /**
     * Cached sort key. While it is null or empty, getPinyin computes it.
     */
    private String pinyin;
    private String qrcode = null;
    private String register_time;
    private String remarkName = "";
    private ArrayList<String> rtcIpAndPort;
    private String showLabelIndex;
    private String sourceDesc;
    private String sourceExtend;
    private String sourceType;
    private String systemMsgNotifyFlag;
    private String token = null;
    private String userAvatarFileName;
    private String userDesc;
    private String userType;
    private String user_mail;
    private String user_sex;
    private String user_uid;
    private String vipLevel;
    private String whatsUp;
    private String whitelistLevel;
    private String wowchat_no;

    public RosterElementEntity() {
    }

    /**
     * Sets only uid and nickname. Every other field keeps its initializer, so liveStatus is
     * offline and friend is "0".
     */
    public RosterElementEntity(String user_uid, String nickname) {
        this.user_uid = user_uid;
        this.nickname = nickname;
    }

    public static Observer getLiveStatusChangeObs() {
        return liveStatusChangeObs;
    }

    public static void setLiveStatusChangeObs(Observer o) {
        liveStatusChangeObs = o;
    }

    /**
     * Field-by-field copy through the setters. The copy shares the same ArrayList objects for both
     * address lists. pinyin is left unset, so the copy rebuilds it on its first getPinyin call.
     * Because nickname and user_uid are set before setLiveStatus, the observer, if one is set,
     * receives the copy's nickname, status and uid.
     */
    public Object clone() {
        RosterElementEntity clientUser = new RosterElementEntity();
        clientUser.setEx1(this.ex1);
        clientUser.setEx10(this.ex10);
        clientUser.setEx11(this.ex11);
        clientUser.setEx12(this.ex12);
        clientUser.setEx13(this.ex13);
        clientUser.setEx14(this.ex14);
        clientUser.setEx15(this.ex15);
        clientUser.setUserAvatarFileName(this.userAvatarFileName);
        clientUser.setWhatsUp(this.whatsUp);
        clientUser.setMaxFriend(this.maxFriend);
        clientUser.setUserDesc(this.userDesc);
        clientUser.setUserType(this.userType);
        clientUser.setUser_uid(this.user_uid);
        clientUser.setUser_mail(this.user_mail);
        clientUser.setNickname(this.nickname);
        clientUser.setUser_sex(this.user_sex);
        clientUser.setRegister_time(this.register_time);
        clientUser.setLatest_login_time(this.latest_login_time);
        clientUser.setLiveStatus(this.liveStatus);
        clientUser.setToken(this.token);
        clientUser.setMobile(this.mobile);
        clientUser.setQrcode(this.qrcode);
        clientUser.setAddress(this.address);
        clientUser.setAreaCode(this.areaCode);
        clientUser.setFriend(this.friend);
        clientUser.setImIpAndPort(this.imIpAndPort);
        clientUser.setIsRead(this.isRead);
        clientUser.setRemarkName(this.remarkName);
        clientUser.setSourceDesc(this.sourceDesc);
        clientUser.setSourceExtend(this.sourceExtend);
        clientUser.setRtcIpAndPort(this.rtcIpAndPort);
        clientUser.setWowchat_no(this.wowchat_no);
        clientUser.setWhitelistLevel(this.whitelistLevel);
        clientUser.setPermissionsForWhitelist(this.permissionsForWhitelist);
        clientUser.setVipLevel(this.vipLevel);
        clientUser.setShowLabelIndex(this.showLabelIndex);
        clientUser.setChatMsgNotifyFlag(this.chatMsgNotifyFlag);
        clientUser.setSystemMsgNotifyFlag(this.systemMsgNotifyFlag);
        clientUser.setCustomerInformation(this.customerInformation);
        clientUser.setFavouriteStatus(this.favouriteStatus);
        clientUser.setConverStatus(this.converStatus);
        clientUser.setAddTime(this.addTime);
        return clientUser;
    }

    /**
     * Example: keys "li" and "wang" compare negative, so li sorts first. The comparison is
     * case-sensitive, as String.compareTo is.
     */
    public int compareTo(RosterElementEntity o) {
        return getPinyin().compareTo(o.getPinyin());
    }

    public String getAddTime() {
        return this.addTime;
    }

    public String getAddress() {
        return this.address;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public String getChatMsgNotifyFlag() {
        return this.chatMsgNotifyFlag;
    }

    public String getConverStatus() {
        return this.converStatus;
    }

    public String getCustomerInformation() {
        return this.customerInformation;
    }

    public String getEx1() {
        return this.ex1;
    }

    public String getEx10() {
        return this.ex10;
    }

    public String getEx11() {
        return this.ex11;
    }

    public String getEx12() {
        return this.ex12;
    }

    public String getEx13() {
        return this.ex13;
    }

    public String getEx14() {
        return this.ex14;
    }

    public String getEx15() {
        return this.ex15;
    }

    public String getFavouriteStatus() {
        return this.favouriteStatus;
    }

    public String getFriend() {
        return this.friend;
    }

    public ArrayList<String> getImIpAndPort() {
        return this.imIpAndPort;
    }

    public int getIsRead() {
        return this.isRead;
    }

    public String getLatest_login_time() {
        return this.latest_login_time;
    }

    public int getLiveStatus() {
        return this.liveStatus;
    }

    public String getMaxFriend() {
        return this.maxFriend;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPermissionsForWhitelist() {
        return this.permissionsForWhitelist;
    }

    /**
     * Computed on first use only. A key built once is not refreshed when remarkName or nickname
     * later change, so call setPinyin() after editing them. TextUtils.isEmpty treats null and ""
     * alike, so an empty result is recomputed on every call.
     */
    public String getPinyin() {
        if (TextUtils.isEmpty(this.pinyin)) {
            setPinyin();
        }
        return this.pinyin;
    }

    public String getQrcode() {
        return this.qrcode;
    }

    public String getRegister_time() {
        return this.register_time;
    }

    public String getRemarkName() {
        return this.remarkName;
    }

    public ArrayList<String> getRtcIpAndPort() {
        return this.rtcIpAndPort;
    }

    public String getShowLabelIndex() {
        return this.showLabelIndex;
    }

    public String getSourceDesc() {
        return this.sourceDesc;
    }

    public String getSourceExtend() {
        return this.sourceExtend;
    }

    public String getSourceType() {
        return this.sourceType;
    }

    public String getSystemMsgNotifyFlag() {
        return this.systemMsgNotifyFlag;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserAvatarFileName() {
        return this.userAvatarFileName;
    }

    public String getUserDesc() {
        return this.userDesc;
    }

    public String getUserType() {
        return this.userType;
    }

    public String getUser_mail() {
        return this.user_mail;
    }

    public String getUser_sex() {
        return this.user_sex;
    }

    public String getUser_uid() {
        return this.user_uid;
    }

    public String getVipLevel() {
        return this.vipLevel;
    }

    /**
     * Never returns null: a null or empty whatsUp comes back as "". toString, by contrast, prints
     * the raw field.
     */
    public String getWhatsUp() {
        return TextUtils.isEmpty(this.whatsUp) ? "" : this.whatsUp;
    }

    public String getWhitelistLevel() {
        return this.whitelistLevel;
    }

    public String getWowchat_no() {
        return this.wowchat_no;
    }

    public boolean isMan() {
        return "1".equals(this.user_sex);
    }

    /**
     * True only for exactly 1; any other stored number reads as offline.
     */
    public boolean isOnline() {
        return this.liveStatus == 1;
    }

    /**
     * online and offline both go through setLiveStatus, so the observer is called even when the
     * status does not change.
     */
    public void offline() {
        setLiveStatus(0);
    }

    public void online() {
        setLiveStatus(1);
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setChatMsgNotifyFlag(String chatMsgNotifyFlag) {
        this.chatMsgNotifyFlag = chatMsgNotifyFlag;
    }

    public void setConverStatus(String converStatus) {
        this.converStatus = converStatus;
    }

    public void setCustomerInformation(String customerInformation) {
        this.customerInformation = customerInformation;
    }

    public void setEx1(String ex1) {
        this.ex1 = ex1;
    }

    public void setEx10(String ex10) {
        this.ex10 = ex10;
    }

    public void setEx11(String ex11) {
        this.ex11 = ex11;
    }

    public void setEx12(String ex12) {
        this.ex12 = ex12;
    }

    public void setEx13(String ex13) {
        this.ex13 = ex13;
    }

    public void setEx14(String ex14) {
        this.ex14 = ex14;
    }

    public void setEx15(String ex15) {
        this.ex15 = ex15;
    }

    public void setFavouriteStatus(String favouriteStatus) {
        this.favouriteStatus = favouriteStatus;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public void setImIpAndPort(ArrayList<String> imIpAndPort) {
        this.imIpAndPort = imIpAndPort;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setLatest_login_time(String latest_login_time) {
        this.latest_login_time = latest_login_time;
    }

    /**
     * The new value is stored before the observer is notified, so the array carries it as text.
     * Going online, for example, sends {nickname, "1", uid}. The Observable argument passed to
     * update is null.
     */
    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
        if (getLiveStatusChangeObs() != null) {
            getLiveStatusChangeObs().update(null, new String[]{this.nickname, this.liveStatus + "", this.user_uid});
        }
    }

    public void setMaxFriend(String maxFriend) {
        this.maxFriend = maxFriend;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPermissionsForWhitelist(String permissionsForWhitelist) {
        this.permissionsForWhitelist = permissionsForWhitelist;
    }

    /**
     * Example: remarkName "" and nickname "Li" give the pinyin of "Li". Once a non-empty remark is
     * set, it is used instead of the nickname.
     */
    public void setPinyin() {
        this.pinyin = PinyinConverter.toPinyin(TextUtils.isEmpty(getRemarkName()) ? getNickname() : getRemarkName());
    }

    /**
     * Stores the key as given, with no conversion. Passing null or "" makes the next getPinyin
     * rebuild it.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setRtcIpAndPort(ArrayList<String> rtcIpAndPort) {
        this.rtcIpAndPort = rtcIpAndPort;
    }

    public void setShowLabelIndex(String showLabelIndex) {
        this.showLabelIndex = showLabelIndex;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }

    public void setSourceExtend(String sourceExtend) {
        this.sourceExtend = sourceExtend;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSystemMsgNotifyFlag(String systemMsgNotifyFlag) {
        this.systemMsgNotifyFlag = systemMsgNotifyFlag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAvatarFileName(String userAvatarFileName) {
        this.userAvatarFileName = userAvatarFileName;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUser_mail(String user_mail) {
        this.user_mail = user_mail;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWhatsUp(String whatsUp) {
        this.whatsUp = whatsUp;
    }

    public void setWhitelistLevel(String whitelistLevel) {
        this.whitelistLevel = whitelistLevel;
    }

    public void setWowchat_no(String wowchat_no) {
        this.wowchat_no = wowchat_no;
    }

    /**
     * Reads fields directly, not through the getters. pinyin therefore shows null until getPinyin
     * or setPinyin has run, and whatsUp can show null.
     */
    public String toString() {
        return "RosterElementEntity{pinyin='" + this.pinyin + '\'' + ", sourceType='" + this.sourceType + '\'' + ", sourceExtend='" + this.sourceExtend + '\'' + ", sourceDesc='" + this.sourceDesc + '\'' + ", ex1='" + this.ex1 + '\'' + ", ex10='" + this.ex10 + '\'' + ", ex11='" + this.ex11 + '\'' + ", ex12='" + this.ex12 + '\'' + ", ex13='" + this.ex13 + '\'' + ", ex14='" + this.ex14 + '\'' + ", ex15='" + this.ex15 + '\'' + ", userAvatarFileName='" + this.userAvatarFileName + '\'' + ", whatsUp='" + this.whatsUp + '\'' + ", maxFriend='" + this.maxFriend + '\'' + ", userDesc='" + this.userDesc + '\'' + ", userType='" + this.userType + '\'' + ", user_uid='" + this.user_uid + '\'' + ", wowchat_no='" + this.wowchat_no + '\'' + ", mobile='" + this.mobile + '\'' + ", user_mail='" + this.user_mail + '\'' + ", nickname='" + this.nickname + '\'' + ", user_sex='" + this.user_sex + '\'' + ", register_time='" + this.register_time + '\'' + ", latest_login_time='" + this.latest_login_time + '\'' + ", liveStatus=" + this.liveStatus + ", token='" + this.token + '\'' + ", qrcode='" + this.qrcode + '\'' + ", address='" + this.address + '\'' + ", areaCode='" + this.areaCode + '\'' + ", friend='" + this.friend + '\'' + ", remarkName='" + this.remarkName + '\'' + ", imIpAndPort=" + this.imIpAndPort + ", rtcIpAndPort=" + this.rtcIpAndPort + ", isRead=" + this.isRead + ", whitelistLevel='" + this.whitelistLevel + '\'' + ", vipLevel='" + this.vipLevel + '\'' + ", favouriteStatus='" + this.favouriteStatus + '\'' + ", addTime='" + this.addTime + "'}";
    }
}
