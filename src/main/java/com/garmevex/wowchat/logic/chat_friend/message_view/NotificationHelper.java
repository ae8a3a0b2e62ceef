/*
 * Builds and posts chat notifications and manages the channel they use. On API 26 and later, both
 * show methods create the channel named by the static channelId, with vibration taken from the
 * shake preference. They then build a notification through buildNotification and post it under
 * notifyId, with sound and vibration defaults chosen from the tone and shake preferences.
 * showNotification uses the custom layout and a per-id counter in notificationCounts, which
 * removeNotification clears; showSilentNotification uses plain title and text with one shared
 * counter. updateChannelId deletes the current channel before switching the id.
 */
package com.garmevex.wowchat.logic.chat_friend.message_view;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.zb.global.R;
import app.util2.CommonUtils2;
import app.util2.PreferenceHelper;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 用来处理通知相关的方法，如通知栏显示、震动或响铃的时机等
 */
@SuppressLint("NewApi")
public class NotificationHelper
{
    /** 就最新信息条显示数目 */
    public static HashMap<Integer, Integer> notificationCounts = new HashMap<Integer, Integer>();


    /**
     * Returns either a custom RemoteViews layout, with title, text, a count line from newCount and
     * the current time as HH:mm, or, when singleLine is set, the standard title and text. API 26
     * and later use a channel-aware Notification.Builder; older versions use
     * NotificationCompat.Builder without a channel.
     */
    @SuppressWarnings("deprecation")
    private static Notification buildNotification(Context context, PendingIntent contentIntent,
                                                  PendingIntent deleteIntent, String title, String message, int iconId,
                                                  int newCount, String channelId, boolean singleLine)
    {
        Date myDate = new Date(System.currentTimeMillis());
        String time = new SimpleDateFormat("HH:mm").format(myDate);
        // 自定义通知栏消息
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.wc_notify_layout_item);

        remoteViews.setTextViewText(R.id.wc_tv_msg_title, title);
        remoteViews.setTextViewText(R.id.wc_tv_msg_context, message);
        // MessageFormat substitutes newCount into the localized string resource.
        String count = MessageFormat.format(context.getString(R.string.wc_str_notification_many_new_msg), newCount);
        remoteViews.setTextViewText(R.id.wc_tv_msg_num, count);

        remoteViews.setTextViewText(R.id.wc_tv_msg_date, "" + time);
        int build = Build.VERSION.SDK_INT;
        if (build >= 26)
        {
            Notification.Builder builder = new Notification.Builder(context, channelId);
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setSmallIcon(iconId)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setDeleteIntent(deleteIntent);

            if (build >= 16)
            {
                if (!singleLine)
                {
                    // The custom layout serves as both the expanded and the collapsed view.
                    builder.setCustomBigContentView(remoteViews);
                    builder.setContent(remoteViews);
                } else
                {
                    builder.setContentTitle(title).setContentText(message);
                }
                return builder.build();
            } else
            {
                builder.setContent(remoteViews);
                return builder.getNotification();
            }
        } else
        {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // 2 is the value of NotificationCompat.PRIORITY_MAX, matching the priority set on the
            // API 26 branch; before channels existed, priority decided how prominently a
            // notification shows.
            builder.setPriority(2);
            builder.setSmallIcon(iconId);
            builder.setContentIntent(contentIntent);
            builder.setAutoCancel(true);
            builder.setDeleteIntent(deleteIntent);

            if (!singleLine)
            {
                builder.setCustomBigContentView(remoteViews);
                builder.setContent(remoteViews);
            } else
            {
                builder.setContentTitle(title);
                builder.setContentText(message);
            }
            return builder.build();
        }
    }

    /**
     * Shared across every notify id; only showSilentNotification changes it, and only by
     * incrementing.
     */
    private static int notifyCount;
    /**
     * The channel both show methods use; updateChannelId replaces it, and the next show call
     * creates a channel under the new id.
     */
    public static String channelId = "addMusic";

    /**
     * On API 26 and later, deletes the channel under the current id before storing cid, so later
     * notifications go to a freshly created channel. A delete failure is only logged, and the id
     * still changes.
     */
    public static void updateChannelId(Context context, String cid)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int build = Build.VERSION.SDK_INT;
        if (build >= 26)
        {
            try
            {
                notificationManager.deleteNotificationChannel(channelId);
            } catch (Exception e)
            {
                CommonUtils2.logError(e);
            }
        }
        channelId = cid;
    }


    /**
     * 通知栏实现，按响铃和震动设置显示带有新消息计数的通知
     *
     * @param message tips
     */
    public static NotificationManager showNotification(int notifyId, Context context, Intent onClickIntent, int smallIconId, String message, String title, String contentText, boolean needCancelFirst, boolean showWhen, boolean show)
    {
        // Read on every call, so a preference change applies to the next notification.
        boolean isSpeakerOn = PreferenceHelper.isToneEnabled(context);
        boolean isVibrate = PreferenceHelper.isShakeEnabled(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int build = Build.VERSION.SDK_INT;
        if (build >= 26)
        {
            // A new channel object is built on each call, and createNotificationChannel below
            // registers it the first time. For an id that already exists, Android keeps that
            // channel's sound and vibration, so a changed preference reaches the channel only
            // after updateChannelId.
            NotificationChannel channel = new NotificationChannel(channelId, "zbChat", NotificationManager.IMPORTANCE_HIGH);
            try
            {
                if (isVibrate)
                {
                    channel.enableVibration(true);
                    // Pattern {0, 50}: no delay, then 50 ms of vibration.
                    channel.setVibrationPattern(new long[]{
                            0L,
                            50L,
                    });
                } else
                {
                    channel.enableVibration(false);
                    channel.setVibrationPattern(new long[]{0L});
                }
            } catch (Exception e)
            {
                CommonUtils2.logError(e);
            }
            // If the user has switched the registered channel off (importance NONE), this opens
            // that channel's system settings and shows a hint toast, then carries on and posts
            // anyway.
            NotificationChannel existing = notificationManager != null ? notificationManager.getNotificationChannel(channelId) : null;
            if (existing != null && existing.getImportance() == NotificationManager.IMPORTANCE_NONE)
            {
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                // The context is often the application's, which starts an activity only in a new task
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
                context.startActivity(intent);
                Toast.makeText(context, context.getString(R.string.wc_str_notification_open_notify_hint), Toast.LENGTH_SHORT).show();
            }
            try
            {
                if (isSpeakerOn)
                {
                    channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                } else
                {
                    // With the tone off, the channel is set to minimum importance and no sound.
                    channel.setImportance(NotificationManager.IMPORTANCE_MIN);
                    channel.setSound(null, null);
                }
            } catch (Exception e)
            {
                CommonUtils2.logError(e);
            }
            if (notificationManager != null)
            {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (show)
        {
            // 是否需要先取消该通知
            if (needCancelFirst)
            {
                notificationManager.cancel(notifyId);
            }
            // Request code notifyId with FLAG_UPDATE_CURRENT, so each notify id keeps its own intent extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Per-id counter: the first notification for id 7 stores 1 and the next 2, and that
            // value is passed as newCount. removeNotification starts an id over by removing its
            // entry.
            if (notificationCounts.get(notifyId) == null)
            {
                notificationCounts.put(notifyId, 0);
            }
            notificationCounts.put(notifyId, notificationCounts.get(notifyId) + 1);
            Notification notification = buildNotification(context, contentIntent, null, title, contentText, smallIconId, notificationCounts.get(notifyId), channelId, false);
            if (notification == null)
            {
                return null;
            }
            // On API 26 and later, the channel's settings govern sound and vibration; these fields
            // matter on older versions.
            notification.tickerText = message;
            // The assignment replaces any flags the builder set, leaving only auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            if (isVibrate)
            {
                notification.vibrate = new long[]{
                        0L,
                        50L,
                };
            } else
            {
                notification.vibrate = new long[]{0L};
            }
            if (!isSpeakerOn)
            {
                notification.sound = null;
            }
            // This four-way choice overrides the vibrate and sound values set just above. For
            // example, shake on with tone off gives no sound, the {0, 50} pattern and
            // DEFAULT_VIBRATE.
            if (isVibrate && isSpeakerOn)
            {
                notification.vibrate = new long[]{
                        0L,
                        50L,
                };
                notification.defaults = Notification.DEFAULT_ALL;
            } else if (!isVibrate && !isSpeakerOn)
            {
                notification.sound = null;
                notification.vibrate = new long[]{0L};
                notification.defaults = 8;
            } else if (isVibrate && !isSpeakerOn)
            {
                notification.sound = null;
                notification.vibrate = new long[]{
                        0L,
                        50L,
                };
                notification.defaults = Notification.DEFAULT_VIBRATE;
            } else if (!isVibrate && isSpeakerOn)
            {
                notification.vibrate = new long[]{0L};
                notification.defaults = Notification.DEFAULT_SOUND;
            }
            // Posting under the same notifyId replaces the earlier notification for that id rather
            // than adding another.
            notificationManager.notify(notifyId, notification);
        }
        return notificationManager;
    }

    /**
     * Shows a notification built with a single-line title and text and a growing badge count,
     * when show is set (as showNotification).
     */
    public static NotificationManager showSilentNotification(int notifyId, Context context, Intent onClickIntent, int smallIconId, String message, String title, String contentText, boolean needCancelFirst, boolean showWhen, boolean show)
    {
        boolean isSpeakerOn = PreferenceHelper.isToneEnabled(context);
        boolean isVibrate = PreferenceHelper.isShakeEnabled(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int build = Build.VERSION.SDK_INT;
        // Unlike showNotification, this neither checks for a switched-off channel nor changes
        // importance by tone, so the channel stays at IMPORTANCE_HIGH.
        if (build >= 26)
        {
            NotificationChannel channel = new NotificationChannel(channelId, "zbChat", NotificationManager.IMPORTANCE_HIGH);
            if (isVibrate)
            {
                try
                {
                    channel.enableVibration(true);
                } catch (Exception e)
                {
                    CommonUtils2.logError(e);
                }
                channel.setVibrationPattern(new long[]{
                        0L,
                        50L,
                });
            } else
            {
                try
                {
                    channel.enableVibration(false);
                } catch (Exception e)
                {
                    CommonUtils2.logError(e);
                }
                channel.setVibrationPattern(new long[]{0L});
            }
            if (notificationManager != null)
            {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (show)
        {
            // 是否需要先取消该通知
            if (needCancelFirst)
            {
                notificationManager.cancel(notifyId);
            }
            // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with request code notifyId.
            PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // singleLine is true, so the notification shows plain title and text, and the newCount
            // of 0 affects nothing visible.
            Notification notification = buildNotification(context, contentIntent, null, title, contentText, smallIconId, 0, channelId, true);
            if (notification == null)
            {
                return null;
            }
            notification.tickerText = message;
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            // Pre-increment of the shared counter: the first silent notification gets number 1 and
            // the third gets 3, whatever ids they used.
            notification.number = (++notifyCount);

            if (isVibrate && isSpeakerOn)
            {
                notification.vibrate = new long[]{
                        0L,
                        50L,
                };
                notification.defaults = Notification.DEFAULT_ALL;
            } else if (!isVibrate && !isSpeakerOn)
            {
                notification.sound = null;
                notification.vibrate = new long[]{0L};
                // With neither shake nor tone, only the lights default remains.
                notification.defaults = Notification.DEFAULT_LIGHTS;
            } else if (isVibrate && !isSpeakerOn)
            {
                notification.sound = null;
                notification.vibrate = new long[]{
                        0L,
                        50L,
                };
                notification.defaults = Notification.DEFAULT_VIBRATE;
            } else if (!isVibrate && isSpeakerOn)
            {
                notification.vibrate = new long[]{0L};
                notification.defaults = Notification.DEFAULT_SOUND;
            }
            notificationManager.notify(notifyId, notification);
        }
        return notificationManager;
    }

    /**
     * Resets showNotification's per-id count for this uid, so its next notification counts from 1
     * again; a posted notification is not cancelled. An unknown uid yields a null id, and removing
     * null from notificationCounts does nothing.
     */
    public static void removeNotification(String user_uid)
    {
        try
        {
            Integer notifyId = FriendNotifier.notifyIdMap.get(user_uid);
            notificationCounts.remove(notifyId);
        } catch (Exception e)
        {
            CommonUtils2.logError(e);
        }
    }
}
