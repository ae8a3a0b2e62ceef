/*
 * Builds the Intents that open the chat, group, image, file, voice, search and repost screens, and
 * reads some of them back into untyped lists. Each create method targets one activity class and
 * stores its arguments as extras under fixed string keys. The matching read method must use the
 * same keys and types, and it returns the values in a fixed index order that callers unpack by
 * position. Several screens share keys such as "__groupInfo__" and "__gid__", so renaming one key
 * changes what every screen reading it receives. No method here starts an activity.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selsatec.android.widget.ImageViewActivity;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.alarm.SearchMainActivity;
import com.garmevex.wowchat.logic.chat_friend.ChatActivity;
import com.garmevex.wowchat.logic.chat_friend.FriendInfoActivity;
import com.garmevex.wowchat.logic.chat_friend.sendfile.BigFileViewerActivity;
import com.garmevex.wowchat.logic.chat_friend.sendgif.ImageViewGifActivity;
import com.garmevex.wowchat.logic.chat_friend.sendgif.PreviewAndSendGifActivity;
import com.garmevex.wowchat.logic.chat_friend.sendimg.PreviewAndSendActivity;
import com.garmevex.wowchat.logic.chat_friend.voice2.VoiceRealTimeActivity;
import com.garmevex.wowchat.logic.chat_group.GroupChatActivity;
import com.garmevex.wowchat.logic.chat_group.GroupInfoActivity;
import com.garmevex.wowchat.logic.chat_group.GroupMemberActivity;
import com.garmevex.wowchat.logic.chat_group.GroupModifyGroupNameActivity;
import com.garmevex.wowchat.logic.chat_group.GroupModifyNickNameActivity;
import com.garmevex.wowchat.logic.chat_group.GroupSelectActivity;
import com.garmevex.wowchat.logic.chat_group.HotChatConsumerActivity;
import com.garmevex.wowchat.logic.chat_group.HotChatHoldSetActivity;
import com.garmevex.wowchat.logic.chat_group.HotChatInfoActivity;
import com.garmevex.wowchat.logic.chat_group.HotChatManageActivity;
import com.garmevex.wowchat.logic.chat_group.HotChatPermissionActivity;
import com.garmevex.wowchat.logic.chat_group.HotChatSearchIDActivity;
import com.garmevex.wowchat.logic.chat_group.HotChatTransferActivity;
import com.garmevex.wowchat.logic.chat_group.JoinGroupActivity;
import com.garmevex.wowchat.logic.chat_group.MemberInfoActivity;
import com.garmevex.wowchat.logic.chat_group.bean.EnumFromWhereType;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;
import com.garmevex.wowchat.logic.repost.RepostLinkActivity;
import com.garmevex.wowchat.logic.repost.RepostMsgActivity;
import com.garmevex.wowchat.logic.repost.RepostScreenImageActivity;
import com.garmevex.wowchat.sdkinfo.bean.OrderInfoBean;
import com.garmevex.wowchat.utils.bean.InviteData;

import java.util.ArrayList;

public class IntentFactory {

    /**
     * Sends a chosen image to the GIF preview-and-send screen; sendText lands in exData1 and
     * whichRosterId in exData2, and no size is requested (-1, -1).
     */
    public static Intent createPreviewGifIntent(Context context, int imageDataType, String imageData,String sendText,String whichRosterId) {
        // 选择预览文件
        return createImageIntent(context, imageDataType, imageData, PreviewAndSendGifActivity.class, -1, -1, sendText, whichRosterId, null,null,null,null);
    }

    /**
     * 创建回到桌面的intent
     *
     * @return intent
     */
    public static Intent createHomeIntent() {
        // ACTION_MAIN with CATEGORY_HOME resolves to the device launcher, so starting this intent
        // shows the home screen instead of an app screen.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK lets the intent start from a non-activity Context; setFlags replaces any flags
        // already on the intent.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startMain.addCategory(Intent.CATEGORY_HOME);
        return startMain;
    }


    /**
     * Fixes the data type at 2 and passes imageFileId through exData1, so the viewer finds it at
     * index 4 of readImageArgs.
     */
    public static Intent createImageViewIntent(Context context, String imageData, String imageFileId) {
        return createImageIntent(context, 2, imageData, ImageViewActivity.class, -1, -1, imageFileId, null, null,null,null,null);
    }

    /**
     * Type 0 with the file path as image data, both sizes -1 and every extra slot null. Example:
     * readImageArgs on the result gives [0, file, -1, -1, null, null, null, null, null, null].
     */
    public static Intent createLocalImageIntent(Context context, String file) {
        return createImageIntent(context, 0, file, ImageViewActivity.class, -1, -1, null, null, null,null,null,null);
    }

    /**
     * Same argument layout as createPreviewGifIntent, aimed at the still-image preview screen.
     */
    public static Intent createPreviewImageIntent(Context context, int imageDataType, String imageData,String sendText,String whichRosterId) {
        // 选择预览文件
        return createImageIntent(context, imageDataType, imageData, PreviewAndSendActivity.class, -1, -1, sendText, whichRosterId,null,null,null,null);
    }



    /**
     * The only image factory here that forwards a requested width and height; the others pass -1
     * for both.
     */
    public static Intent createGifViewIntent(Context context, int imageDataType, String imageData, int requestWidth, int requestHeight) {
        return createImageIntent(context, imageDataType, imageData, ImageViewGifActivity.class, requestWidth, requestHeight, null, null, null,null,null,null);
    }

    /**
     * 创建图片相关Activity的intent
     *
     * @return intent
     */
    public static Intent createImageIntent(Context context,
                                           int imageDataType, String imageData, Class activityClass, int requestWidth, int requestHeight, String exData1, String exData2, String exData3,String exData4,String exData5,String exData6) {
        // activityClass is a raw Class chosen by the caller; the intent is explicit, so it
        // resolves only to that class.
        Intent intent = new Intent(context, activityClass);
        // These ten key names must stay in step with readImageArgs, which reads the same keys back
        // in this order.
        intent.putExtra("__imageDataType__", imageDataType);
        intent.putExtra("__imageData__", imageData);
        intent.putExtra("__requestWidth__", requestWidth);
        intent.putExtra("__requestHeight__", requestHeight);
        intent.putExtra("__exData1__", exData1);
        intent.putExtra("__exData2__", exData2);
        intent.putExtra("__exData3__", exData3);
        intent.putExtra("__exData4__", exData4);
        intent.putExtra("__exData5__", exData5);
        intent.putExtra("__exData6__", exData6);
        return intent;
    }

    /**
     * Returns the image arguments by position: 0 data type (default 0), 1 data, 2 width and 3
     * height (default -1), 4 to 9 exData1 to exData6, with absent strings as null. Values are
     * boxed Integer and String, so callers cast by index.
     */
    public static ArrayList readImageArgs(Intent intent) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(intent.getIntExtra("__imageDataType__", 0));
        arrayList.add(intent.getStringExtra("__imageData__"));
        arrayList.add(intent.getIntExtra("__requestWidth__", -1));
        arrayList.add(intent.getIntExtra("__requestHeight__", -1));
        arrayList.add(intent.getStringExtra("__exData1__"));
        arrayList.add(intent.getStringExtra("__exData2__"));
        arrayList.add(intent.getStringExtra("__exData3__"));
        arrayList.add(intent.getStringExtra("__exData4__"));
        arrayList.add(intent.getStringExtra("__exData5__"));
        arrayList.add(intent.getStringExtra("__exData6__"));
        return arrayList;
    }


    /**
     * 群组信息界面intent
     */
    public static Intent createGroupInfoIntent(Context context,
                                               GroupEntity entity, String chatType) {
        // Stores the entity and chat type that readGroupInfoAndChatType returns at indexes 0 and
        // 1.
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("__groupInfo__", entity);
        intent.putExtra("__chatType__", chatType);
        return intent;
    }

    public static Intent createHotChatInfoIntent(Context context,
                                                 GroupEntity info, String mGType) {
        // mGType is stored under "__mMemberType__", while the entity uses the shared
        // "__groupInfo__" key.
        Intent intent = new Intent(context, HotChatInfoActivity.class);
        intent.putExtra("__mMemberType__", mGType);
        intent.putExtra("__groupInfo__", info);
        return intent;
    }

    public static Intent createHotChatConsumerIntent(Context context, Bundle bundle) {
        // Wraps the whole Bundle as one extra named "bundle", so the receiver reads it with
        // getBundleExtra("bundle") rather than reading its keys directly from the intent.
        Intent intent = new Intent(context, HotChatConsumerActivity.class);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    public static Intent createModifyNickNameIntent(Context context, String nickNameString, String groupId) {
        // readNickNameAndId reads these two keys back, with the nickname at index 0 and the group
        // id at index 1.
        Intent intent = new Intent(context, GroupModifyNickNameActivity.class);
        intent.putExtra("__nickName__", nickNameString);
        intent.putExtra("__gid__", groupId);
        return intent;
    }

    public static Intent createScreenImageIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, RepostScreenImageActivity.class);
        // The path goes under the plain key "file_path", unlike the double-underscore keys most
        // other factories use.
        intent.putExtra("file_path", imagePath);
        return intent;
    }


    public static Intent createBigFileViewerIntent(Context context,
                                                   String fileName, String fileDir, String fileMd5, long fileLength, boolean canDownload) {
        Intent intent = new Intent(context, BigFileViewerActivity.class);
        intent.putExtra("__fileName__", fileName);
        intent.putExtra("__fileDir__", fileDir);
        intent.putExtra("__fileMd5__", fileMd5);
        // fileLength is stored as a long; readFileExtras reads it with getLongExtra, which returns
        // its default of 0 if the extra holds another type.
        intent.putExtra("__fileLength__", fileLength);
        intent.putExtra("__canDownload__", canDownload);
        return intent;
    }

    /**
     * Returns file name, directory and MD5 at indexes 0 to 2 as Serializable objects (the stored
     * Strings, or null), the length at 3 (default 0) and the download flag at 4 (default false).
     */
    public static ArrayList readFileExtras(Intent intent) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(intent.getSerializableExtra("__fileName__"));
        arrayList.add(intent.getSerializableExtra("__fileDir__"));
        arrayList.add(intent.getSerializableExtra("__fileMd5__"));
        arrayList.add(intent.getLongExtra("__fileLength__", 0));
        arrayList.add(intent.getBooleanExtra("__canDownload__", false));
        return arrayList;
    }

    /**
     * 实时语音界面intent
     */
    public static Intent createRealTimeVoiceIntent(Context context, String senderId, int fromWhere,
                                                   boolean voiceBeCallingForInit, long voiceBeCallingTime) {
        Intent intent = new Intent(context, VoiceRealTimeActivity.class);
        // The peer id goes under "__friendUid__"; the two init extras are passed through unchanged
        // for the voice screen to read.
        intent.putExtra("__friendUid__", senderId);
        intent.putExtra("__fromWhere__", fromWhere);
        intent.putExtra("__startupRealTimeVoiceBeCallingForInit__", voiceBeCallingForInit);
        intent.putExtra("__startupRealTimeVoiceBeCallingTimeForInit__", voiceBeCallingTime);
        return intent;
    }

    public static Intent createChatIntent(Context context, RosterElementEntity data) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("__friendInfo__", data);
        // CLEAR_TOP brings an existing ChatActivity in the task forward and closes everything
        // above it, instead of stacking another chat screen on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createChatIntentWithMsgDate(Context context, RosterElementEntity entity, long msgdata) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("__friendInfo__", entity);
        // Same target and "__friendInfo__" key as createChatIntent plus a message time, but no
        // CLEAR_TOP flag is set.
        intent.putExtra("__chatMsgdata__", msgdata);
        return intent;
    }

    public static Intent createSearchIntent(Context context, int currentType, String inputText) {
        Intent intent = new Intent(context, SearchMainActivity.class);
        intent.putExtra("__searchType__", currentType);
        intent.putExtra("__searchText__", inputText);
        return intent;
    }

    public static Intent createModifyGroupNameIntent(Context context, String groupName, String groupId) {
        // The group id uses the same "__gid__" key as the nickname, member and group chat screens;
        // readGroupNameAndId returns the name at 0 and the id at 1.
        Intent intent = new Intent(context, GroupModifyGroupNameActivity.class);
        intent.putExtra("__groupName__", groupName);
        intent.putExtra("__gid__", groupId);
        return intent;
    }

    public static Intent createHotChatHoldSetIntent(Context context, GroupEntity entity, String currencyId, String minCount) {
        Intent intent = new Intent(context, HotChatHoldSetActivity.class);
        intent.putExtra("__groupInfo__", entity);
        intent.putExtra("__currencyId__", currencyId);
        intent.putExtra("__minCount__", minCount);
        return intent;
    }

    public static Intent createHotChatPermissionIntent(Context context, GroupEntity entity) {
        Intent intent = new Intent(context, HotChatPermissionActivity.class);
        intent.putExtra("__groupInfo__", entity);
        return intent;
    }

    public static Intent createFriendInfoIntent(Context context, RosterElementEntity entity) {
        Intent intent = new Intent(context, FriendInfoActivity.class);
        intent.putExtra("__friendInfo__", entity);
        // Always marks the screen as not opened from a friend request; the entity shares the
        // "__friendInfo__" key with the chat intents.
        intent.putExtra("__isFriendRequest__", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createRepostMsgIntent(Context context, int type, String content) {
        Intent intent = new Intent(context, RepostMsgActivity.class);
        intent.putExtra("msg_text", content);
        intent.putExtra("msg_type", type);
        return intent;
    }

    public static Intent createHotChatSearchIntent(Context context, GroupEntity entity, EnumFromWhereType type) {
        Intent intent = new Intent(context, HotChatSearchIDActivity.class);
        intent.putExtra("__groupInfo__", entity);
        // EnumFromWhereType is stored as an extra; Java enums are Serializable, so the receiver
        // reads it with getSerializableExtra and casts.
        intent.putExtra("__fromwhere__", type);
        return intent;
    }


    public static Intent createMemberInfoIntent(Context context, GroupMemberEntity entity, EnumFromWhereType type, GroupEntity info) {
        Intent intent = new Intent(context, MemberInfoActivity.class);
        intent.putExtra("__memberInfo__", entity);
        intent.putExtra("__fromwhere__", type);
        intent.putExtra("__groupInfo__", info);
        return intent;
    }

    public static Intent createHotChatTransferIntent(Context context, int usedFor, GroupEntity info) {
        Intent intent = new Intent(context, HotChatTransferActivity.class);
        intent.putExtra("__groupInfo__", info);
        intent.putExtra("__usedFor__", usedFor);
        return intent;
    }

    public static Intent createRepostLinkIntent(Context context, MsgPluginMBean msgPluginMBean) {
        Intent intent = new Intent(context, RepostLinkActivity.class);
        intent.putExtra("link_data", msgPluginMBean);
        return intent;
    }

    public static Intent createGroupSelectIntent(Context context, int useType) {
        Intent intent = new Intent(context, GroupSelectActivity.class);
        intent.putExtra("use_type", useType);
        return intent;
    }

    public static Intent createJoinGroupIntent(Context context, GroupEntity info, InviteData inviteData) {
        Intent intent = new Intent(context, JoinGroupActivity.class);
        intent.putExtra("__groupInfo__", info);
        intent.putExtra("__inviteData__", inviteData);
        return intent;
    }

    public static Intent createGroupIntentFor(Context context, Class<?> clazz, GroupEntity info) {
        // Generic form for any group screen that needs only "__groupInfo__"; the caller picks the
        // target class.
        Intent intent = new Intent(context, clazz);
        intent.putExtra("__groupInfo__", info);
        return intent;
    }

    public static Intent createGroupMemberIntent(Context context, int usedFor, String groupId, boolean isGroupOwner) {
        // readGroupMemberArgs reads these back: usedFor at 0 (default -1), group id at 1, owner
        // flag at 2 (default false).
        Intent intent = new Intent(context, GroupMemberActivity.class);
        intent.putExtra("__usedFor__", usedFor);
        intent.putExtra("__gid__", groupId);
        intent.putExtra("__isGroupOwner__", isGroupOwner);
        return intent;
    }

    public static Intent createHotChatManageIntent(Context context, GroupEntity entity) {
        Intent intent = new Intent(context, HotChatManageActivity.class);
        intent.putExtra("__groupInfo__", entity);
        return intent;
    }


    public static Intent createGroupChatIntent(Context context,
                                               String gid, String gName, String gMemberCount, String gType) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("__gid__", gid);
        intent.putExtra("__gname__", gName);
        // gMemberCount is a String extra; passing null, as createGroupChatIntentNoMembers does,
        // stores a null under the key.
        intent.putExtra("__gMemberCount__", gMemberCount);
        intent.putExtra("__groupType__", gType);
        // As in createChatIntent, CLEAR_TOP brings a GroupChatActivity already in the task
        // forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createGroupChatIntentNoMembers(Context context,
                                                        String gid, String gName, String gType) {
        // Delegates with a null member count, so the result keeps the CLEAR_TOP flag and differs
        // only by that missing value.
        return createGroupChatIntent(context, gid, gName, null, gType);
    }


    public static Intent createGroupChatMsgIntent(Context context,
                                                  String gid, String gName, String gType, long gMsgDate) {
        // Adds the message time under "__gMsgDate__" and omits the member count; unlike
        // createGroupChatIntent, it sets no CLEAR_TOP flag.
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("__gid__", gid);
        intent.putExtra("__gname__", gName);
        intent.putExtra("__groupType__", gType);
        intent.putExtra("__gMsgDate__", gMsgDate);
        return intent;
    }

    public static Intent createOrderGroupChatIntent(Context context,
                                                    String gid, String gName, OrderInfoBean orderInfoBean) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("__gid__", gid);
        intent.putExtra("__gname__", gName);
        intent.putExtra("__orderInfoBean__", orderInfoBean);
        // The group type is fixed to the string "2" here rather than taken from the caller, and
        // the order bean goes under "__orderInfoBean__".
        intent.putExtra("__groupType__", "2");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }


    public static ArrayList readGroupInfoAndChatType(Intent intent) {
        ArrayList arrayList = new ArrayList();
        // Index 0 is the entity as a Serializable, index 1 the chat type string; either is null
        // when its extra is absent.
        arrayList.add(intent.getSerializableExtra("__groupInfo__"));
        arrayList.add(intent.getStringExtra("__chatType__"));
        return arrayList;
    }

    public static ArrayList readGroupNameAndId(Intent intent) {
        ArrayList arrayList = new ArrayList();
        // Reads the strings as Serializable, so indexes 0 and 1 hold the stored name and id
        // objects and need casting to String.
        arrayList.add(intent.getSerializableExtra("__groupName__"));
        arrayList.add(intent.getSerializableExtra("__gid__"));
        return arrayList;
    }

    public static ArrayList readNickNameAndId(Intent intent) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(intent.getSerializableExtra("__nickName__"));
        arrayList.add(intent.getSerializableExtra("__gid__"));
        return arrayList;
    }

    public static ArrayList readGroupMemberArgs(Intent intent) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(intent.getIntExtra("__usedFor__", -1));
        arrayList.add(intent.getStringExtra("__gid__"));
        arrayList.add(intent.getBooleanExtra("__isGroupOwner__", false));
        return arrayList;
    }

    /**
     * Reads two string extras, returning null for any key the intent does not carry.
     */
    public static ArrayList readLocalUidAndGiftIdent(Intent intent) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(intent.getStringExtra("__local_uid__"));
        arrayList.add(intent.getStringExtra("__gift_ident__"));
        return arrayList;
    }

}
