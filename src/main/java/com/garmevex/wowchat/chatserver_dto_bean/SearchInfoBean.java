/*
 * Holds one search-result item as public fields with no accessors. It can carry references to a
 * roster entry, a group and a group member, plus a chat id, a message type, a count, a date and
 * the matched and searched text.
 */
package com.garmevex.wowchat.chatserver_dto_bean;

import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberForSearchEntity;

import java.io.Serializable;

public class SearchInfoBean implements Serializable {
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_MORE_INFO = 2;
    public static final int TYPE_TITLE = 0;
    private static final long serialVersionUID = 2576414782483793820L;
    public GroupEntity groupEntity;
    public GroupMemberForSearchEntity groupMemberForSearchEntity;
    public int historyCount;
    public RosterElementEntity rosterElementEntity;
    /**
     * The default 2 equals SearchTxtResultType.SEARCH_MSG_HISTORY.
     */
    public int searchResultType = 2;
    public int messageType = 9;
    public long msgDate;
    public int showDataType = 1;
    public String showLabelIndex;
    public String chaterId;
    public String contentText;
    public String searchTxt;

    public SearchInfoBean() {
    }

    /**
     * Leaves the three entity references null, msgDate 0 and showDataType 1. searchResultType is
     * taken from the argument in place of its default.
     */
    public SearchInfoBean(String chaterId, int messageType, int historyCount, String contentText, String searchTxt, int searchResultType) {
        this.chaterId = chaterId;
        this.messageType = messageType;
        this.historyCount = historyCount;
        this.contentText = contentText;
        this.searchTxt = searchTxt;
        this.searchResultType = searchResultType;
    }
}
