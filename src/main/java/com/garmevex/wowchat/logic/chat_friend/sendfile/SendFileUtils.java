/*
 * Static helpers read the send-file directory from the SDK's work directories and build the
 * large-file download address for the local user.
 */
package com.garmevex.wowchat.logic.chat_friend.sendfile;

import android.content.Context;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;

import app.wowchat.WowChatSdk;

public class SendFileUtils {

    //取发送文件的存储目录
    public static String getSendFileDir() {
        return WowChatSdk.getInstance().workDirs.sendFileDir;
    }

    //拼接大文件下载地址
    public static String buildFileUrl(Context context, String fileHashCode, long saveSize) {
        // Returns null when there is no local user. The query carries the user uid, the md5 and
        // how many bytes to skip, for example skip_length=400 to continue after 400 bytes.
        RosterElementEntity myFriend = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if (myFriend != null) {
            String fileUrl =
                    WowChatSdk.bigFileDownloadUrl
                            + "?user_uid=" + myFriend.getUser_uid()
                            + "&file_md5=" + fileHashCode
                            + "&skip_length=" + saveSize;
            return fileUrl;
        } else {
            return null;
        }
    }

    //取发送文件的存储目录(+/)
    public static String getSendFileDirWithSlash() {
        String dir = getSendFileDir();
        // A null directory stays null instead of becoming "null/".
        return dir == null ? null : (dir + "/");
    }
}
