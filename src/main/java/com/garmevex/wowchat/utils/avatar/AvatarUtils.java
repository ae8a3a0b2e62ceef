package com.garmevex.wowchat.utils.avatar;

import android.content.Context;

import java.io.File;

import app.wowchat.WowChatSdk;

/**
 * Where the avatars are: a user's and a group's on the server (the binary download, as for the
 * voice notes), and the folder that keeps the downloaded ones.
 */
public class AvatarUtils {

    /** The avatar of user uid. */
    public static String getUserAvatarUrl(Context context, String uid) {
        return WowChatSdk.binaryDownloadUrl + "?action=user_avatar_d&user_uid=" + uid;
    }

    /** The avatar of group gid. */
    public static String getGroupAvatarUrl(Context context, String gid) {
        return WowChatSdk.binaryDownloadUrl + "?action=group_avatar_d&g_id=" + gid;
    }

    /** The folder of the downloaded avatars (made when missing). */
    public static String getAvatarCacheDir(Context context) {
        File dir = new File(WowChatSdk.getInstance().workDirs.path, "avatar");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
