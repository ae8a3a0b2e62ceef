/*
 * Turns parsed incoming IM group payloads into stored group messages and group-list changes. Each
 * static entry point parses its string argument through GroupMessageSender, logs and drops the
 * event when the result is null, then resolves the target group and drops the event if none is
 * found. Most handlers resolve the group either as a newly built world group or by id from the
 * SDK's groups provider. A found group gets a message or system message through
 * GroupMessageHelper, and some handlers then also edit and persist the group, reload the list or
 * send broadcasts. The class holds no state besides its log tag.
 */
package app.chat.qos;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selsatec.epc.common.util.CommonUtils;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.garmevex.wowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;
import com.garmevex.wowchat.im.dto.MsgBody4Group;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageSender;

import app.util2.AppLogger;
import app.util2.BroadcastUtil;
import app.wowchat.WowChatSdk;

public class GroupMessageHandler {
    private static final String TAG = "c";

    /**
     * The invitation payload is parsed from the argument named _fromUserUid, and its group is
     * added to the local list first; the other handlers look groups up in that list and drop
     * messages for groups they cannot find. Only a group type of "1" also gets a system message.
     */
    static public void onMyselfBeInvitedToGroup(Context context, String _fromUserUid) {
        CMDBody4MyselfBeInvitedGroupResponse cb = GroupMessageSender.parseMyselfBeInvitedGroupResponse(_fromUserUid);
        AppLogger.verbose(TAG, cb != null ? cb.toString() : null);
        if (cb != null) {
            // 存入本地群列表
            WowChatSdk.getInstance().getImHelper().getGroupsProvider().addGroup(context, cb);
            if ("1".equals(cb.getGroup_type())) {
                // With an inviter nickname of X, this builds the text "X" followed by 邀请您加入了群聊,
                // with the quotes kept around X.
                String notificationContent = "\"" + cb.getInitveBeNickName() + "\"邀请您加入了群聊";
                GroupMessageHelper.addSystemMessage(context, cb.getG_id(), cb.getG_name(), notificationContent, 0, true, true);
            }
        }
        else {
            AppLogger.error(TAG, "加群成功后通知，但ge==null，本条通知将被忽略！！");
        }
    }

    /**
     * The message body is parsed from the argument named _fromUserUid. The group id comes from the
     * body's getT and the sender id used in the log from getF; dateTime is only passed on to
     * storage.
     */
    static public void handleGroupChatMessage(Context context, String _fromUserUid, String dateTime) {
        MsgBody4Group mb = GroupMessageSender.parseMsgBody4Group(_fromUserUid);
        if (mb == null) {
            AppLogger.error(TAG, "群聊消息体解析结果为null，本条群消息将被忽略！！");
            return;
        }
        AppLogger.verbose(TAG, mb.toString());
        String mb4GroupUid = mb.getT();

        GroupEntity groupEntity = null;
        // World-chat ids never go to the provider: a world group entity is built for each message,
        // so world messages cannot be dropped as unknown groups.
        if (GroupEntity.isWorldChat(mb4GroupUid)) {
            groupEntity = GroupCache.createWorldGroup();
        }
        else {
            groupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, mb4GroupUid);
        }

        if (groupEntity != null) {
            // 保存群消息
            GroupMessageHelper.addGroupMessage(context, groupEntity.getG_id(), groupEntity.getG_name(), mb, 0, true, true, dateTime);
        }
        // 目标群组不在本地群列表里时忽略本条消息
        else {
            AppLogger.error(TAG, "来自userid=" + mb.getF() + "的群聊消息虽收到，但目标群组" + mb4GroupUid + "并不在我的群组列表里，本条群消息将被忽略！！");
        }
    }
    /**
     * Same path as the plain chat handler, except the body is parsed from fromUserInfo and
     * fromUserUid only appears in logs; no group record is changed.
     */
    static public void handleGroupSystemMessage47(Context context, String fromUserUid, String fromUserInfo, String dateTime) {
        // 解析后的消息体
        MsgBody4Group mb = GroupMessageSender.parseMsgBody4Group(fromUserInfo);
        AppLogger.verbose(TAG, mb != null ? mb.toString() : null);
        if (mb == null) {
            AppLogger.error(TAG, "来自userid=" + fromUserUid + "的群聊系统MT47指令/通知解析结果为null，本条群消息将被忽略！！");
            return;
        }
        String mb4GroupUid = mb.getT();


        GroupEntity groupEntity = null;
        if (GroupEntity.isWorldChat(mb4GroupUid)) {
            groupEntity = GroupCache.createWorldGroup();
        }
        else {
            groupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, mb4GroupUid);
        }

        if (groupEntity != null) {
            // 保存群消息
            GroupMessageHelper.addGroupMessage(context, groupEntity.getG_id(), groupEntity.getG_name(), mb, 0, true, true, dateTime);
        }
        // 目标群组不在本地群列表里时忽略本条消息
        else {
            AppLogger.error(TAG, "来自userid=" + fromUserUid + "的群聊系统MT47指令/通知虽收到，但目标群组" + mb4GroupUid + "并不在我的群组列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * Looks the group up by the notification's gid with no world-chat branch, so a group missing
     * from the provider drops the notification.
     */
    static public void onGroupNameChanged(Context context, String fromUserUid) {
        CMDBody4GroupNameChangedNotification cb = GroupMessageSender.parseGroupNameChangedNotification(fromUserUid);
        AppLogger.verbose(TAG, cb != null ? cb.toString() : null);
        if (cb == null) {
            AppLogger.error(TAG, "群名被改通知解析结果为null，本条通知将被忽略！！");
            return;
        }
        String gid = cb.getGid();

        GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, gid);
        if (ge != null) {
            // An empty or blank new name keeps the old one, so the system message below always
            // carries a non-null group name taken from ge.
            if (!CommonUtils.isStringEmpty(cb.getNnewGroupName(), true)) {
                ge.setG_name(cb.getNnewGroupName());
            }

            // 要生成的通知内容
            String notificationContent = cb.getNotificationContent();
            GroupMessageHelper.addSystemMessage(context, ge.getG_id(), ge.getG_name(), notificationContent, 0, true, true);
        }
        else {
            AppLogger.error(TAG, "来自gid=" + gid + "的群名被改通知，但ge==null，本条通知将被忽略！！");
        }
    }

    /**
     * Stores the message first, while the group still has its old flags, then marks the group
     * record's in-group flag and member type as "0" and writes it back through updateGroup.
     */
    static public void handleGroupSystemMessage48(Context context, String fromUserUid, String fromUserInfo, String dateTime) {
        // 解析后的消息体
        MsgBody4Group mb = GroupMessageSender.parseMsgBody4Group(fromUserInfo);
        AppLogger.verbose(TAG, mb != null ? mb.toString() : null);
        if (mb == null) {
            AppLogger.error(TAG, "来自userid=" + fromUserUid + "的群聊系统MT48指令/通知解析结果为null，本条群消息将被忽略！！");
            return;
        }
        String mb4GroupUid = mb.getT();


        GroupEntity groupEntity = null;
        if (GroupEntity.isWorldChat(mb4GroupUid)) {
            groupEntity = GroupCache.createWorldGroup();
        }
        else {
            groupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, mb4GroupUid);
        }

        if (groupEntity != null) {
            // 保存群消息
            GroupMessageHelper.addGroupMessage(context, groupEntity.getG_id(), groupEntity.getG_name(), mb, 0, true, true, dateTime);

            groupEntity.setImIsInGroup("0");
            groupEntity.setMemberTypeInGroup("0");

            // 刷新群组列表数据库数据
            WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroup(context, groupEntity);
        }
        // 目标群组不在本地群列表里时忽略本条消息
        else {
            AppLogger.error(TAG, "来自userid=" + fromUserUid + "的群聊系统MT48指令/通知虽收到，但目标群组" + mb4GroupUid + "并不在我的群组列表里，本条群消息将被忽略！！");
        }
    }

    static public void handleGroupSystemMessage49(Context context, String fromUserUid, String fromUserInfo, String dateTime) {
        // 解析后的消息体
        MsgBody4Group mb = GroupMessageSender.parseMsgBody4Group(fromUserInfo);
        AppLogger.verbose(TAG, mb != null ? mb.toString() : null);
        if (mb == null) {
            AppLogger.error(TAG, "来自userid=" + fromUserUid + "的群聊系统MT49指令/通知解析结果为null，本条群消息将被忽略！！");
            return;
        }
        String mb4GroupUid = mb.getT();

        GroupEntity groupEntity = null;
        if (GroupEntity.isWorldChat(mb4GroupUid)) {
            groupEntity = GroupCache.createWorldGroup();
        }
        else {
            groupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, mb4GroupUid);
        }

        if (groupEntity != null) {
            // 保存群消息
            GroupMessageHelper.addGroupMessage(context, groupEntity.getG_id(), groupEntity.getG_name(), mb, 0, true, true, dateTime);
            // Instead of editing the entity, the whole group list is reloaded asynchronously, so
            // the list reflects the change only after that load completes.
            WowChatSdk.getInstance().getImHelper().getGroupsProvider().loadGroupsAsync(context);
        }
        // 目标群组不在本地群列表里时忽略本条消息
        else {
            AppLogger.error(TAG, "来自userid=" + fromUserUid + "的群聊系统MT49指令/通知虽收到，但目标群组" + mb4GroupUid + "并不在我的群组列表里，本条群消息将被忽略！！");
        }
    }

    /**
     * After storing the message, group type "3" sets the member count to "2", persists it and
     * tells screens through a local broadcast; every other type only requests an avatar reset.
     */
    static public void handleGroupSystemMessage50(Context context, String fromUserUid, String fromUserInfo, String dateTime) {

        // 解析后的消息体
        MsgBody4Group mb = GroupMessageSender.parseMsgBody4Group(fromUserInfo);
        AppLogger.verbose(TAG, mb != null ? mb.toString() : null);
        if (mb == null) {
            AppLogger.error(TAG, "来自userid=" + fromUserUid + "的群聊系统MT50指令/通知解析结果为null，本条群消息将被忽略！！");
            return;
        }
        String mb4GroupUid = mb.getT();

        GroupEntity groupEntity = null;
        if (GroupEntity.isWorldChat(mb4GroupUid)) {
            groupEntity = GroupCache.createWorldGroup();
        }
        else {
            groupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, mb4GroupUid);
        }

        if (groupEntity != null) {
            // 保存群消息
            GroupMessageHelper.addGroupMessage(context, groupEntity.getG_id(), groupEntity.getG_name(), mb, 0, true, true, dateTime);

            if ("3".equals(groupEntity.getGroup_type())) {
                groupEntity.setG_member_count("2");

                WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroup(context, groupEntity);

                // 客服组员退出群聊：发送本地广播通知界面刷新
                Intent intent = new Intent("__bc_action_human_service_out_group__");
                intent.putExtra("gid", groupEntity.getG_id());
                intent.putExtra("gMemberCount", "2");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            else {
                // 发送重置群头像的广播
                BroadcastUtil.sendResetGroupAvatarBroadcast(context, groupEntity.getG_id());
            }
        }
        // 目标群组不在本地群列表里时忽略本条消息
        else {
            AppLogger.error(TAG, "来自userid=" + fromUserUid + "的群聊系统MT50指令/通知虽收到，但目标群组" + mb4GroupUid + "并不在我的群组列表里，本条群消息将被忽略！！");
        }
    }
}
