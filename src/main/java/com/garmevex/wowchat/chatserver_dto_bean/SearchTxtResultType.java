/*
 * Names eight search scopes as int codes. Each value from 0 to 7 is used once, though the
 * constants are declared in name order rather than value order.
 */
package com.garmevex.wowchat.chatserver_dto_bean;

public class SearchTxtResultType {
    public static final int SEARCH_ALL = 0;
    public static final int SEARCH_CUSTOMER = 7;
    public static final int SEARCH_GROUP = 3;
    public static final int SEARCH_GROUP_MEMER = 4;
    public static final int SEARCH_HOT_CHAT = 6;
    public static final int SEARCH_MSG_HISTORY = 2;
    public static final int SEARCH_ROSTER = 1;
    public static final int SEARCH_ROSTER_AND_GROUP = 5;

    public SearchTxtResultType() {
    }
}
