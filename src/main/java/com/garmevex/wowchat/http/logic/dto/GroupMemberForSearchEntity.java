/*
 * Adds a remark name and a friend marker to a group member for search results; isFriend is true
 * only when friend is exactly "1", so the default "0" and null give false.
 */
package com.garmevex.wowchat.http.logic.dto;

import android.text.TextUtils;

public class GroupMemberForSearchEntity extends GroupMemberEntity {
    private String remarkName = "";

    public String getRemarkName() {
        return remarkName;
    }

    private String friend = "0";// 值为"1"时表示是自已的好友
    public boolean isFriend() {
        return (!TextUtils.isEmpty(friend) && friend.equals("1"));
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
