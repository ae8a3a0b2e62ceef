/*
 * Declares the callbacks a voice call can fire when it connects, when the peer's online status
 * changes, and when mute or the speaker changes.
 */
package com.garmevex.wowchat.logic.chat_friend.voice2;

public interface VoiceCallListener {
    void onConnected();
    void onPeerStatus(String peerAccount, boolean online);
    void onMuteChanged(boolean muted);
    void onSpeakerChanged(boolean isSpeakerOn);
}
