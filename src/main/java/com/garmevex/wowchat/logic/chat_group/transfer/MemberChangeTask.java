/*
 * Runs one group-member change on a background thread: kicking members (action 1) or handing group
 * ownership to the first listed member (action 3). doInBackground stores the action type and
 * member list in fields, and onPostExecuteImpl reads them again to decide which local updates to
 * make. When the request succeeds, the code updates the cached group, adds a local system message
 * and returns data to the calling activity through setResult. Both the kick and transfer paths
 * cast the context to Activity, so the task must be started from one.
 */
package com.garmevex.wowchat.logic.chat_group.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.AppLogger;
import app.util2.BroadcastUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 群成员相关操作（剔除群成员、转让群主）的异步任务。
 */
public class MemberChangeTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
    // 转让群主
    private static final int TO_TRANSFER_yes = 3;
    // 本任务实际执行时的参数
    private Object[] args;
    private static final String TAG = MemberChangeTask.class.getSimpleName();
    /**
     * Hears false on any failure and true after a successful kick; a successful transfer does not
     * call it and finishes the activity instead.
     */
    private OnRequestIsSucListener listener;
    /**
     * Its id goes into every request row and every server call.
     */
    private GroupEntity group;
    /**
     * Set in doInBackground and read again after the request, both to count removed members and to
     * pick the transfer target.
     */
    private ArrayList<GroupMemberEntity> members;
    /**
     * Read once at construction; when it is null, no request is sent.
     */
    private RosterElementEntity currentUser = null;

    // 操作类型：1 表示剔除群成员，3 表示转让群主
    private int actionType = 0;

    public MemberChangeTask(Context _context, GroupEntity g, OnRequestIsSucListener listener) {
        super(_context, _context.getResources().getString(R.string.wc_general_submitting));

        this.group = g;
        this.currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        this.listener = listener;
    }

    private void finishActivity() {
        ((Activity) context).finish();
    }

    /**
     * Adds groupCount to the cached count, using 1 as the fallback when the stored text is read.
     * For example "10" with -3 gives "7", and "2" with -5 gives -3, which is clamped to "1". If
     * the group is not in the provider, nothing changes and no result is set.
     */
    private void updateMemberCount(String groupId, int groupCount) {
        GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, groupId);
        if (ge != null) {
            int currentMemberCount = CommonUtils.getIntValue(ge.getG_member_count(), 1) + groupCount;
            // 当前人数至少应有1人
            String newCurrentMemeberCount = (currentMemberCount < 1 ? "1" : currentMemberCount + "");
            ge.setG_member_count(newCurrentMemeberCount);

            // 设置返回给上一个UI的值(需要更新自己的群成员人数显示)
            Intent intent = new Intent();
            // The caller reads this key to refresh its own member-count display.
            intent.putExtra("__currentGroupMemberCount__", newCurrentMemeberCount);
            ((Activity) this.context).setResult(Activity.RESULT_OK, intent);
        }
    }

    // 执行本Task的异步任务方法
    @Override
    protected DataFromServer doInBackground(Object... _args) {
        // Expected arguments are [0] an Integer action type and [1] an
        // ArrayList<GroupMemberEntity> with at least one entry. An empty list puts no rows in
        // below.
        this.args = _args;

        // 参数0：操作类型
        actionType = (Integer) _args[0];

        // 参数1：被操作的群成员列表
        this.members = (ArrayList<GroupMemberEntity>) _args[1];

        // Each row holds the group id, the target uid and the target nickname. One row is put in
        // for each member, so all of them are sent in one call.
        ArrayList<ArrayList> staffs = new ArrayList<>();
        for (GroupMemberEntity m : this.members) {
            ArrayList row = new ArrayList<>();
            row.add(this.group.getG_id());
            row.add(m.getUser_uid());
            row.add(m.getNickname());
            staffs.add(row);
        }

        // 剔除群成员
        if (this.actionType == 1
                && group != null && this.currentUser != null) {
            // Only actions 1 and 3 with a group and a logged-in user reach the server. Every other
            // case ends with code "999999" and no request.
            return GroupApi.removeGroupMembers(this.currentUser.getUser_uid(), this.currentUser.getNickname(),
                    group.getG_id(), group.getG_name(), staffs);
        }
        // 转让群主：转让给列表里的第一个成员
        if (this.actionType == TO_TRANSFER_yes
                && group != null && this.currentUser != null) {
            GroupMemberEntity targetMember = this.members.get(0);
            return GroupApi.submitTransferOwner(this.currentUser.getUser_uid(), this.currentUser.getNickname(),
                    targetMember.getUser_uid(), GroupCache.firstNonEmpty(targetMember.getNickname(), targetMember.getNickname_ingroup()),
                    group.getG_id(), group.getG_name());
        }

        // 返回错误结果
        DataFromServer errorResult = new DataFromServer();
        errorResult.setCode("999999");
        return errorResult;
    }

    // 服务端返回错误信息后执行方法
    @Override
    protected void onPostExecuteErrorImpl(DataFromServer dfs) {
        // Nothing is shown when the message is empty, and the listener hears false on this path.
        if (dfs != null && !TextUtils.isEmpty(dfs.getMessage())) {
            TipToast.show(context, dfs.getMessage(), TipToast.Level.FAIL);
        }
        listener.onResult(false);
    }

    // 服务端返回数据成功后执行方法
    @Override
    protected void onPostExecuteImpl(Object result) {
        // The result is taken as a code string: "1" means success, and "2" and "3" get their own
        // messages only for a transfer.
        String resultCode = (String) result;
        // 返回"1"表示操作成功
        boolean updateSucess = "1".equals(resultCode);
        // This default text is overridden below for transfer failures with codes "2" and "3" and
        // for a transfer that succeeds.
        String msgInfo = context.getResources()
                .getString(updateSucess ? R.string.user_info_update_success : R.string.wc_general_faild);
        AppLogger.debug(TAG, "【转让群主-DEBUG-C】进onPostExecuteImpl里了，updateSucess=" + updateSucess + "， result=" + result);
        if (!updateSucess) {
            // 转让群主失败时显示对应的错误信息
            if (this.actionType == TO_TRANSFER_yes) {
                if ("2".equals(resultCode)) {
                    msgInfo = context.getResources().getString(R.string.wc_str_group_admin_transfer_not_admin);
                } else if ("3".equals(resultCode)) {
                    // 转让的目标成员（列表里只有一项数据）
                    GroupMemberEntity targetMember = this.members.get(0);
                    // When the target is null, the general failure text stays.
                    if (targetMember != null) {
                        msgInfo = GroupCache.firstNonEmpty(targetMember.getNickname(), targetMember.getNickname_ingroup())
                                + context.getResources().getString(R.string.wc_str_group_admin_transfer_not_inner);
                    }
                }
            }

            // Every failure code ends here, whichever message was chosen.
            listener.onResult(false);
        }
        else {
            // 剔除群成员
            if (this.actionType == 1) {
                // The count drops by members.size(), one per row sent. For example, three
                // members take "10" to "7".
                updateMemberCount(this.group.getG_id(), -this.members.size());
                // 删除缓存中群内对应成员信息
                WowChatSdk.getInstance().getImHelper().getGroupsProvider().getMembers(group.getG_id())
                        .removeList(this.members, true);
                // 插入一条本地群系统消息
                GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(this.context, group.getG_id());
                // If the group is missing from the cache, no system message or avatar broadcast is
                // sent, but the listener still hears true.
                if (ge != null) {
                    GroupMessageHelper.addMembersKickedMessage(context, this.members, group.getG_id(), ge.getG_name());
                    BroadcastUtil.sendResetGroupAvatarBroadcast(context, this.group.getG_id());
                }

                listener.onResult(true);
            }
            // 转让群主
            else if (this.actionType == TO_TRANSFER_yes) {
                // 获取转让给的人员
                GroupMemberEntity targetMember = this.members.get(0);

                AppLogger.debug(TAG, "【转让群主-DEBUG-D】transferTo=" + targetMember);

                if (targetMember != null) {
                    GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(this.context, group.getG_id());
                    AppLogger.debug(TAG, "【转让群主-DEBUG-E】ge=" + ge);

                    // If the group is not cached, no local update, result or finish happens, yet
                    // the success toast is still shown.
                    if (ge != null) {
                        // 更新本地的群资料信息
                        ge.setG_owner_user_uid(targetMember.getUser_uid());
                        // 群主名称优先使用好友备注
                        String groupOwnerName = GroupCache.firstNonEmpty(targetMember.getNickname(), targetMember.getNickname_ingroup());
                        // A friend's non-empty remark name replaces the nickname chosen above.
                        RosterElementEntity constacts = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(targetMember.getUser_uid());
                        if (constacts != null && !TextUtils.isEmpty(constacts.getRemarkName())) {
                            groupOwnerName = constacts.getRemarkName();
                        }
                        ge.setG_owner_name(groupOwnerName);

                        // On success the toast names the new owner instead of showing the generic
                        // success text.
                        msgInfo = MessageFormat.format(context.getResources().getString(R.string.wc_str_group_admin_limits_transfer_somebody), ge.getG_owner_name());
                        // 插入转让群主的本地群系统消息
                        GroupMessageHelper.addOwnerTransferredMessage(context, ge.getG_owner_name(), group.getG_id(), ge.getG_name());

                        // 设置返回给上一个UI的值(需要更新自己的群主和群名称)
                        Intent it = new Intent();
                        // The whole updated entity goes back, so the caller can refresh both the
                        // owner and the group name.
                        it.putExtra("__updatedGroupInfo__", ge);
                        ((Activity) this.context).setResult(Activity.RESULT_OK, it);
                        // The activity is finished before the toast below is shown.
                        finishActivity();
                        AppLogger.debug(TAG, "【转让群主-DEBUG-F】activityFinish了！");
                    }
                }
            }
        }

        // Shown on both branches: OK level for code "1" and WARN for any other code.
        TipToast.show(context, msgInfo, (updateSucess ? TipToast.Level.OK : TipToast.Level.WARN));
    }
}
