/*
 * Wraps the app-local LocalBroadcastManager. One method sends the group-avatar reset intent
 * carrying the group id. The register and unregister helpers do nothing for null arguments and log
 * any exception instead of throwing it.
 */
package app.util2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastUtil {
  private static final String TAG = "d";

  public static void sendResetGroupAvatarBroadcast(Context context, String groupId) {
    // Receivers must register a filter for this exact action string and read the group id from the
    // "gid" extra.
    Intent intent = new Intent("__bc_action_resetgroupavatarcache__");
    intent.putExtra("gid", groupId);
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  public static void unregisterReceiver(Context context, BroadcastReceiver broadcastReceiver) {
    if (broadcastReceiver == null) {
      return;
    }

    try {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    } catch (Exception e) {
      AppLogger.errorWithThrowable(TAG, e);
    }
  }

  public static void registerReceiver(Context context, IntentFilter intentFilter, BroadcastReceiver broadcastReceiver) {
    if (broadcastReceiver == null || intentFilter == null) {
      return;
    }

    try {
      LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
    } catch (Exception e) {
      AppLogger.errorWithThrowable(TAG, e);
    }
  }
}
