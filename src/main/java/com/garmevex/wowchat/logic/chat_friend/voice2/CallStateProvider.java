/*
 * Declares one query that reports whether a voice call is currently in progress.
 */
package com.garmevex.wowchat.logic.chat_friend.voice2;

public interface CallStateProvider {
    /**
     * 当前是否处于“通话中”
     */
    boolean isCalling();
}
