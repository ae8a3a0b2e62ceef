package com.garmevex.wowchat.logic.chat_group.message;

import android.content.Context;
import android.text.TextUtils;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.im.dto.MsgBody4Group;
import com.garmevex.wowchat.logic.chat_group.cache.GroupMessageStore;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendNotifier;
import com.garmevex.wowchat.logic.chat_friend.meta.AtMsgMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.util2.PreferenceHelper;
import app.util2.CommonUtils2;

import java.text.MessageFormat;
import java.util.ArrayList;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * Static helpers that build group chat entities and store them through GroupMessageStore. Received
 * and system messages also update the conversation list.
 */
public class GroupMessageHelper
{
    /**
     * 将发送的消息加入到消息历史里。
     */
    public static ChatMsgEntity saveSentMessage(Context ctx, String receiverUid, ChatMsgEntity cme)
        {
        // Returns the same instance it was given, so builders can store and return in one step.
        WowChatSdk.getInstance().getImHelper().getGroupMessageStore().addSentMessage(ctx, receiverUid, cme);
        return cme;
    }

    /**
     * 封装一条文件消息并加入到消息历史里。
     */
    public static ChatMsgEntity addFileMessage(
            Context ctx, String receiverId, String myId
            , String md5, String fileExt, long fileLength, String fileName
            , String playTime, String fileHttpUrl, String originalPath)
    {
        // The sender label is the "myself" string resource, and the timestamp is taken at call
        // time.
        ChatMsgEntity cme = ChatMsgEntity.createChatMsgEntity_TO_FILE(receiverId, myId
                , ctx.getResources().getString(R.string.wc_str_chat_myself)
                , CommonUtils2.getCurrentTimeMillis(), md5, fileExt
                , fileLength, fileName, playTime, fileHttpUrl, originalPath);
        saveSentMessage(ctx, receiverId, cme);
        return cme;
    }

    /**
     * 插入一条修改群名称的本地群系统消息。
     */
    public static void addGroupNameChangedMessage(Context ctx, String groupId, String newGroupName)
        {
            String msg = MessageFormat.format(ctx.getResources().getString(R.string.wc_str_group_message_update_groupname), newGroupName);
            // The new name also serves as the group name for the conversation entry. Time 0 makes
            // the history entry use the current time.
            addSystemMessage(ctx, groupId, newGroupName, msg, 0, false, false);
        }

    /**
     * 创建一条群消息并存入消息历史，之后判断是否需要通知，最后更新会话列表。
     */
    public static void addGroupMessage(Context ctx, String incomeGroupId, String currentGroupName, MsgBody4Group mb, long time, boolean isForCache, boolean autoSet2Saleroom, String fp)
        {
            // A time of 0 or less is replaced by the current time for the stored entity only.
            ChatMsgEntity cme = ChatMessageUtils
                    .buildMsgEntity(mb.getM()
                            , incomeGroupId
                            , mb.getF()
                            , mb.getNickName()
                            , ctx
                            , (time <= 0) ? CommonUtils2.getCurrentTimeMillis() : time
                            , mb.getTy(), fp
                            , mb.getSenderUserType()
                            , mb.getShowLabelIndex());
            if (cme != null) {
                cme.setUidForBBSCome(mb.getF());
                WowChatSdk.getInstance().getImHelper().getGroupMessageStore().addSentMessage(ctx, incomeGroupId, cme);
            }

            // The unread flag becomes 0 when this group's chat screen is open, or when the sender
            // is the local user.
            String currentChatingReceiverId = WowChatSdk.getInstance().getImHelper().getCurrentChattingGroupId();
            String myselfUid = WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid();
            // 是否计入未读数（1计入，0不计入）
            int readFlag = 1;
            // @标记（1表示有人@了自己）
            int showLabelIndex = 0;

            // 当前正在浏览该群的聊天界面时不计入未读
            if ((currentChatingReceiverId != null && WowChatSdk.getInstance().getImHelper().getCurrentChattingGroupId().equals(incomeGroupId))) {
                readFlag = 0;
            } else
            {
                // 23 为群@消息
                if (cme.getMsgType() == 23) {
                    final AtMsgMeta atMe = AtMsgMeta.fromJSON(cme.getText());
                    if (atMe != null && atMe.isAtMe(myselfUid)) {
                        showLabelIndex = 1;
                    }
                }

                // 别人发来的消息计入未读，自己发的不计
                if (!mb.getF().equals(myselfUid)) {
                    // Notifications fire only when isForCache is true. Every call inside this
                    // class passes false, so local system messages never notify.
                    if (isForCache)
                    {
                        GroupEntity groupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(ctx, incomeGroupId);
                        boolean gmsgmute = false;
                        if (groupEntity != null && groupEntity.isGroupMsgMute()) {
                            gmsgmute = true;
                        }
                        // 群消息免打扰不影响@消息的提醒
                        if (PreferenceHelper.isToneEnabled(ctx) && (gmsgmute == false || showLabelIndex != 0)
                                && !mb.getF().equals(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid())) {

                            boolean isPublic = GroupEntity.isWorldChat(incomeGroupId);
                            FriendNotifier.notifyGroupMention(ctx, isPublic, mb.getTy(), mb.getM(), mb.getNickName(), incomeGroupId, currentGroupName, showLabelIndex != 0);
                        }
                    }
                } else
                    readFlag = 0;
            }

            // 优先使用好友备注作为显示昵称
            RosterElementEntity friend = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(mb.getF());
            // The friend's remark name, when set, replaces the sender nickname on the conversation
            // entry.
            String currentNickName = (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) ? friend.getRemarkName() : mb.getNickName();

            // 最后更新会话列表
            WowChatSdk.getInstance().getImHelper().getAlarmsProvider().addReceivedGroupMsgAlarm(mb.getTy(), incomeGroupId, currentGroupName, currentNickName, mb.getM(), time, readFlag, autoSet2Saleroom, showLabelIndex);
        }

    /**
     * 插入一条群主已转让的本地群系统消息。
     */
    public static void addOwnerTransferredMessage(Context ctx, String newOwnerName, String groupId, String groupName)
        {
            // A null owner name inserts no message at all.
            if (newOwnerName != null) {
                String msg = MessageFormat.format(ctx.getResources().getString(R.string.wc_str_group_message_transfer_other), newOwnerName);
                addSystemMessage(ctx, groupId, groupName, msg, 0, false, false);
            }
        }

    /**
     * 封装一条转发文件消息并加入到消息历史里。
     */
    public static ChatMsgEntity addTransferFileMessage(Context ctx, String toGroupId, String fromUid, String md5, String fileExt, long fileLength, String fileName, String playTime, String fileHttpUrl, String originalPath){
        ChatMsgEntity cme = ChatMsgEntity.createMsgEntity_TO_TRANSFOR_FILE(toGroupId, fromUid , ctx.getResources().getString(R.string.wc_str_chat_myself), CommonUtils2.getCurrentTimeMillis(), md5, fileExt, fileLength, fileName, playTime, fileHttpUrl, originalPath);
        saveSentMessage(ctx, toGroupId, cme);
        return cme;
    }

    /**
     * 封装一条指定类型的文本消息并加入到消息历史里。
     */
    public static void addTypedTextMessage(Context ctx, String toGroupid, String fromUserUid, String fromUserNickName, int msgType, String myMsg, String fp, String serialNum){
        saveSentMessage(ctx, toGroupid, ChatMsgEntity
                .createChatMsgEntityAbout_Text(toGroupid, fromUserUid, ctx.getResources()
                        .getString(R.string.wc_str_chat_myself), fromUserNickName,
                        CommonUtils2.getCurrentTimeMillis(), msgType, myMsg, fp, serialNum));
    }

    /**
     * 封装一条GIF消息并加入到消息历史里。
     */
    public static void addGifMessage(Context ctx, String groupid, String fromUserUid, String myFallbackNickName, long sendTime, float sfValue, float playTime, String myMsg, String fp, String serialNum){
        saveSentMessage(ctx, groupid, ChatMsgEntity
                .createChatMsgEntity_TO_GIF(groupid, fromUserUid, ctx.getResources()
                                .getString(R.string.wc_str_chat_myself),
                        CommonUtils2.getCurrentTimeMillis(), myFallbackNickName, sendTime, sfValue, playTime, myMsg, fp, serialNum));
    }

    // 插入一条本地群系统消息
    public static void addSystemMessage(Context ctx, String incomeGroupId, String currentGroupName, String msg, long time, boolean isForCache, boolean autoSet2Saleroom){
        // Each system message gets a newly generated fingerprint, so repeated identical texts are
        // stored as separate messages.
        MsgBody4Group mb = MsgBody4Group.constructGroupSystenMsgBody(incomeGroupId, msg);
        addGroupMessage(ctx, incomeGroupId, currentGroupName, mb, time, isForCache, autoSet2Saleroom, Protocal.genFingerPrint());
    }

    /**
     * 处理收到的群消息：存入消息历史，判断是否需要通知，最后更新会话列表。
     */
    public static void addIncomingGroupMessage(Context ctx, String incomeGroupId, String currentGroupName
            , String groupType, MsgBody4Group mb, long time, boolean isForCache, boolean autoSet2Saleroom
            , String fp, boolean withoutNotify, String senderFinnalType)
        {
        // 优先使用好友备注作为显示昵称
        String currentNickName = mb.getNickName();
        // The remark name replaces the nickname for both the stored entity and the conversation
        // entry.
        RosterElementEntity friend = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(mb.getF());
        if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
            currentNickName = friend.getRemarkName();
        }
        ChatMsgEntity cme = ChatMessageUtils.buildMsgEntity(mb.getM(), incomeGroupId, mb.getF()
                , currentNickName, ctx
                , (time <= 0) ? CommonUtils2.getCurrentTimeMillis() : time, mb.getTy(), fp
                , senderFinnalType
                , mb.getShowLabelIndex());
        if (cme != null) {
            cme.setUidForBBSCome(mb.getF());

            GroupMessageStore messagesProvider = WowChatSdk.getInstance().getImHelper().getGroupMessageStore();
            // With withoutNotify, the message is only queued as pending. The unread count,
            // notification and conversation entry are all skipped.
            if (withoutNotify) {
                messagesProvider.addPendingMessage(ctx, incomeGroupId, cme);
                return;
            }
            // 返回true时不再继续处理
            if (messagesProvider.saveMessage(ctx, incomeGroupId, cme, autoSet2Saleroom)) {
                return;
            }
        }

        // 是否计入未读数（1计入，0不计入）
        int readFlag = 1;
        // @标记（1表示有人@了自己）
        int redLabel = 0;

        String currentChatingReceiverId = WowChatSdk.getInstance().getImHelper().getCurrentChattingGroupId();

        // 当前正在浏览该群的聊天界面时不计入未读
        if (currentChatingReceiverId != null && WowChatSdk.getInstance().getImHelper().getCurrentChattingGroupId().equals(incomeGroupId)) {
            readFlag = 0;
        } else {
            String myselfUid = WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid();

            // 23 为群@消息
            if (cme.getMsgType() == 23) {
                final AtMsgMeta atMe = AtMsgMeta.fromJSON(cme.getText());
                if (atMe != null && atMe.isAtMe(myselfUid)) {
                    redLabel = 1;
                }
            }

            // Only group type "0" can count as unread or notify. Any other type sets the unread
            // flag to 0.
            if (groupType.equals("0")) {
                if (isForCache)
                {
                    GroupEntity groupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(ctx, incomeGroupId);
                    boolean gmsgmute = false;
                    if (groupEntity != null && groupEntity.isGroupMsgMute()) {
                        gmsgmute = true;
                    }
                    // 群消息免打扰不影响@消息的提醒
                    if (PreferenceHelper.isToneEnabled(ctx) && (gmsgmute == false || redLabel != 0)) {
                        boolean isPublic = GroupEntity.isWorldChat(incomeGroupId);
                        FriendNotifier.notifyGroupMention(ctx, isPublic, mb.getTy(), mb.getM(), mb.getNickName(), incomeGroupId, currentGroupName, redLabel != 0);
                    }
                }
            } else
                readFlag = 0;
        }

        // 最后更新会话列表
        WowChatSdk.getInstance().getImHelper().getAlarmsProvider().addReceivedGroupMsgAlarm(mb.getTy(), incomeGroupId, currentGroupName, currentNickName, mb.getM(), time, readFlag, autoSet2Saleroom, redLabel);
    }

    /**
     * 封装一条@消息并加入到消息历史里。
     */
    public static void addAtMessage(Context ctx, String toGroupId, String fromUid, String fromNickname, String myMsg, String fp, String serialNum)
        {
        saveSentMessage(ctx, toGroupId, ChatMsgEntity
                .createMsgEntityAbout_AT_MSG(toGroupId, fromUid, ctx.getResources()
                        .getString(R.string.wc_str_chat_myself), fromNickname,
                        CommonUtils2.getCurrentTimeMillis(), 22, myMsg, fp, serialNum));
        }

    /**
     * 插入一条有成员加入群的本地群系统消息。
     */
    public static void addMembersAddedMessage(Context ctx, ArrayList<GroupMemberEntity> members, String groupId, String groupName){
        // Example: one member gives "\"Ann\"", and three give "\"Ann 等\" 3人". Only the first
        // member is named, using the remark name when set.
        int size = members.size();
        if (members == null || size <= 0) {
            return;
        }
        // 优先使用好友备注作为显示名称
        RosterElementEntity friend = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(members.get(0).getUser_uid());

        String names = "";
        if (size > 1) {
            String cName = members.get(0).getNickname();
            if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
                cName = friend.getRemarkName();
            }
            names = "\"" + cName + " 等\" " + size + "人";
        } else {
            String cName = members.get(0).getNickname();
            if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
                cName = friend.getRemarkName();
            }
            names = "\"" + cName + "\"";
        }

        String myselfUid = WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid();

        String msg = ctx.getResources().getString(R.string.wc_str_hotchat_add_member_hint);
        // When the first member is the local user, the fixed hint replaces the formatted names.
        if (!members.get(0).getUser_uid().equals(myselfUid)) {
            msg = MessageFormat.format(ctx.getResources().getString(R.string.wc_str_group_message_add_member), names);
        }
        addSystemMessage(ctx, groupId, groupName, msg, 0, false, false);
    }

    /**
     * 封装一条图片消息并加入到消息历史里。
     */
    public static void addImageMessage(Context ctx, String toGroupId, String fromUid, String myNickname, String commonKey, String miniHeaderName, String serialNum){
        ChatMsgEntity cme = ChatMsgEntity.createChatMsgEntity_TO_IMAGE(toGroupId, fromUid, ctx.getResources()
                .getString(R.string.wc_str_chat_myself), CommonUtils2.getCurrentTimeMillis(), myNickname, commonKey, miniHeaderName, serialNum);
        saveSentMessage(ctx, toGroupId, cme);
    }

    /**
     * 插入一条有成员被移出群的本地群系统消息。
     */
    public static void addMembersKickedMessage(Context ctx, ArrayList<GroupMemberEntity> members, String groupId, String groupName){

        int size = members.size();
        if (members != null && size > 0) {
            RosterElementEntity friend = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(members.get(0).getUser_uid());
            // No kick message is inserted when the first member has no roster entry.
            if (friend != null) {
                String names = "";
                if (size > 1) {
                    String cName = members.get(0).getNickname();
                    if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
                        cName = friend.getRemarkName();
                    }
                    names = "\"" + cName + " 等\" " + size + "人";
                } else {
                    String cName = members.get(0).getNickname();
                    if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
                        cName = friend.getRemarkName();
                    }
                    names = "\"" + cName + "\"";
                }

                String msg = MessageFormat.format(ctx.getResources().getString(R.string.wc_str_group_message_kick), names);
                addSystemMessage(ctx, groupId, groupName, msg, 0, false, false);
            }
        }
    }

    /**
     * 封装一条红包消息并加入到消息历史里。
     */
    public static void addRedPacketMessage(Context ctx, String toGroupId, String fromUid, String fromNickname, String redPacketId, String cover, String serialNum)
    {
        ChatMsgEntity cme = ChatMsgEntity.createChatMsgEntity_RED_PACKET(toGroupId, fromUid,ctx.getResources()
                .getString(R.string.wc_str_chat_myself), fromNickname, CommonUtils2.getCurrentTimeMillis(), redPacketId, cover, serialNum);
        saveSentMessage(ctx, toGroupId, cme);
    }

    /**
     * 封装一条普通文本消息并加入到消息历史里。
     */
    public static void addTextMessage(Context ctx, String toGroupid, String fromUserUid, String fromUserNickName, String myMsg, String fp, String serialNum)
    {
        saveSentMessage(ctx, toGroupid, ChatMsgEntity
                .createChatMsgEntityAbout_Text(toGroupid, fromUserUid, ctx.getResources()
                        .getString(R.string.wc_str_chat_myself), fromUserNickName,
                        CommonUtils2.getCurrentTimeMillis(), 0, myMsg, fp, serialNum));
    }

    /**
     * 封装一条语音消息并加入到消息历史里。
     */
    public static void addVoiceMessage(Context ctx, String toGroupId, String fromUid, String voiceHttpUrl, String redioCode, String fp, String serialNum)
    {
        ChatMsgEntity cme = ChatMsgEntity.createChatMsgEntity_TO_VOICE(toGroupId
                , fromUid, ctx.getResources()
                .getString(R.string.wc_str_chat_myself), CommonUtils2.getCurrentTimeMillis(), voiceHttpUrl, redioCode, fp, serialNum);
        saveSentMessage(ctx, toGroupId, cme);
    }
}
