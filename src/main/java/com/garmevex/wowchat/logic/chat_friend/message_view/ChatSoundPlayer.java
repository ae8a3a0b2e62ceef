/*
 * Static helpers for chat tones managed through SoundManager. Each of the two play methods takes
 * the MediaPlayer returned by SoundManager.b(context).a for one raw resource. It turns
 * speakerphone on, applies the loop flag, starts the player and returns it. Each release method
 * passes one resource id to SoundManager.b(context).c, and does so only when
 * PreferenceHelper.isToneEnabled is true.
 */
package com.garmevex.wowchat.logic.chat_friend.message_view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.selsatec.android.SoundManager;

import app.util2.PreferenceHelper;
import com.zb.global.R;

/**
 * 音乐播放器.
 * 
 */
public class ChatSoundPlayer
{
    /**
     * Play end sound.
     * 
     * @param paramContext
     *            the context
     * @param paramBoolean
     *            the loop
     * @return the MediaPlayer (you can release it by call
     *         <code>releaseEndSound</code>)
     */
    public static MediaPlayer playEndSound(Context paramContext,
            boolean paramBoolean)
    {
        // "audio" is the value of Context.AUDIO_SERVICE; speakerphone is switched on before
        // playback starts, so the tone goes to the loudspeaker.
        MediaPlayer localMediaPlayer = SoundManager
                .b(paramContext).a(
                       R.raw.wc_audio_playend);
        ((AudioManager) paramContext.getSystemService("audio"))
                .setSpeakerphoneOn(true);
        // When the flag is true, the tone repeats until the caller stops the returned player or it
        // is released.
        localMediaPlayer.setLooping(paramBoolean);
        localMediaPlayer.start();
        return localMediaPlayer;
    }

    /**
     * 释放音乐播放器.
     * 
     * @param paramContext
     *            the context
     */
    @SuppressWarnings("deprecation")
    public static void releaseEndSound(Context paramContext)
    {
        // Runs only when tones are enabled; playEndSound does not consult this setting.
        if (PreferenceHelper
                .isToneEnabled(paramContext))
            SoundManager.b(paramContext)
                    .c(R.raw.wc_audio_playend);
    }

    /**
     * 播放控音乐播放器.
     * 
     * @param paramContext
     *            the context
     * @param paramBoolean
     *            the loop
     * @return the MediaPlayer
     */
    public static MediaPlayer playCallingSound(Context paramContext,
            boolean paramBoolean)
    {
        // Same sequence as playEndSound, but for the calling tone.
        MediaPlayer localMediaPlayer = SoundManager
                .b(paramContext).a(
                       R.raw.wc_audio_calling2);
        ((AudioManager) paramContext.getSystemService("audio"))
                .setSpeakerphoneOn(true);
        localMediaPlayer.setLooping(paramBoolean);
        localMediaPlayer.start();
        return localMediaPlayer;
    }

    /**
     * 释放提示音播放器.
     * 
     * @param paramContext
     *            the context
     */
    @SuppressWarnings("deprecation")
    public static void releasePromptSound(Context paramContext)
    {
        // Guarded by the same tone preference as the other release methods.
        if (PreferenceHelper
                .isToneEnabled(paramContext))
            SoundManager.b(paramContext)
                    .c(R.raw.wc_audio_prompt);
    }

    /**
     * 释放语音消息发送成功音播放器.
     * 
     * @param paramContext
     *            the context
     */
    @SuppressWarnings("deprecation")
    public static void releaseVoiceSendSound(Context paramContext)
    {
        // Releases only the voice-send resource, and only when tones are enabled.
        if (PreferenceHelper
                .isToneEnabled(paramContext))
            SoundManager
                    .b(paramContext).c(
                            R.raw.wc_audio_voice_send);
    }

    /**
     * 释放语音结束音播放器.
     * 
     * @param paramContext
     *            the context
     */
    @SuppressWarnings("deprecation")
    public static void releaseVoiceStoppedSound(Context paramContext)
    {
        // FriendChatObserver's callback also calls this method.
        if (PreferenceHelper
                .isToneEnabled(paramContext))
            SoundManager.b(paramContext)
                    .c(R.raw.wc_audio_voice_stoped);
    }
}
