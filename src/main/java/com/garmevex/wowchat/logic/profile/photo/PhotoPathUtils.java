/*
 * Reads the photo directory from the SDK's work directories, and builds the same path with a
 * trailing slash, passing null through unchanged.
 */
package com.garmevex.wowchat.logic.profile.photo;

import android.content.Context;

import app.wowchat.WowChatSdk;

public class PhotoPathUtils {
    public static String getPhotoDir(Context context) {
        return WowChatSdk.getInstance().workDirs.photoDir;
    }

    public static String getPhotoDirWithSlash(Context context) {
        String dir = getPhotoDir(context);
        if (dir == null) {
            return null;
        }
        return dir + "/";
    }

}
