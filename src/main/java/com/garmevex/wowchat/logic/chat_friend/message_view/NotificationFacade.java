/*
 * Forwards both notification calls to NotificationHelper, passing true for show so the
 * notification is always posted.
 */
package com.garmevex.wowchat.logic.chat_friend.message_view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * 用来显示提醒通知等
 */
public class NotificationFacade
{
    public static NotificationManager showNotification(int notifyId, Context context, Intent onClickIntent, int smallIconId, String message, String title, String contentText, boolean needCancelFirst, boolean showWhen)
    {
        // Arguments pass through unchanged; only the trailing show flag is fixed.
        return NotificationHelper.showNotification(notifyId, context, onClickIntent, smallIconId, message, title, contentText, needCancelFirst, showWhen, true);
    }

    /**
     * Same arguments, routed to showSilentNotification.
     */
    public static NotificationManager showSilentNotification(int notifyId, Context context, Intent onClickIntent, int smallIconId, String message, String title, String contentText, boolean needCancelFirst, boolean showWhen)
    {
        return NotificationHelper.showSilentNotification(notifyId, context, onClickIntent, smallIconId, message, title, contentText, needCancelFirst, showWhen, true);
    }
}
