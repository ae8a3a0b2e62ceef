/*
 * Creates a group on the server in the background; on success it registers the group locally,
 * announces the added members and opens the group's chat screen. The constructor keeps the
 * caller's member list and reads the local user. doInBackground appends that user to the list when
 * missing and sends the list with the group type to GroupApi.createGroup. The result callbacks
 * parse the returned group, show a type-specific toast, and call listener.onResult once with true
 * or false when a listener is set.
 */
package app.group.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import com.zb.global.R;
import app.util2.IntentFactory;

import java.util.ArrayList;

public class CreateGroupTask extends DataLoadingAsyncTask<String, Integer, DataFromServer> {
    private ArrayList<GroupMemberEntity> members = new ArrayList<GroupMemberEntity>();
    private RosterElementEntity currentUser = null;

    private OnRequestIsSucListener listener;

    /**
     * The group type sent to the server; "1" and "4" each get their own success toast, and other
     * values get none.
     */
    private String groupType = "1";

    public CreateGroupTask(Context context, ArrayList<GroupMemberEntity> _members, OnRequestIsSucListener listener, String _groupType) {
        super(context, context.getResources().getString(R.string.wc_general_submitting));

        this.members.clear();
        // The field then refers to the caller's own list, so a current user appended in
        // buildMemberList also appears in the caller's list.
        this.members = _members;

        this.listener = listener;

        // Read once at construction; doInBackground and buildMemberList both use this snapshot.
        this.currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        this.groupType = _groupType;
    }

    /**
     * 生成传入uid数组的群组成员列表
     *
     * @param _include_current_user 是否把“当前用户”也加入到新建的群中
     */
    private ArrayList<GroupMemberEntity> buildMemberList(boolean _include_current_user) {
        if (_include_current_user) {
            // Nothing is added when the list is empty or no local user is known.
            if ((currentUser != null) && (members.size() > 0)) {
                boolean exist = false;
                // Scans the whole list by uid. For example, with members whose uids are 7 and 9
                // and a local uid of 9, nothing is added; with a local uid of 12, a new entry
                // built from the local user's nickname, uid, token and avatar is appended.
                for (GroupMemberEntity gme : members) {
                    if (gme.getUser_uid().equals(currentUser.getUser_uid())) {
                        exist = true;
                    }
                }

                if (!exist) {
                    GroupMemberEntity tmp = new GroupMemberEntity();
                    tmp.setNickname(currentUser.getNickname());
                    tmp.setUser_uid(currentUser.getUser_uid());
                    tmp.setSourceUserUid(currentUser.getToken());
                    tmp.setUserAvatarFileName(currentUser.getUserAvatarFileName());
                    members.add(tmp);
                }
            }
        }

        // Returns the same list object, so a later buildMemberList(false) already includes any
        // local user appended during doInBackground.
        return members;
    }

    @Override
    protected DataFromServer doInBackground(String... params) {
        // Runs off the main thread and sends the creator's uid and nickname along with the full
        // member list.
        DataFromServer gcd = GroupApi.createGroup(
                currentUser.getUser_uid(), currentUser.getNickname(), buildMemberList(true), groupType);
        return gcd;
    }


    @Override
    protected void onPostExecuteErrorImpl(DataFromServer result) {
        // Shows the server's message only when it is non-empty; the listener is told of the
        // failure in either case.
        if ((result != null) && (!TextUtils.isEmpty(result.getMessage()))) {
            TipToast.show(context, result.getMessage(), TipToast.Level.FAIL);
        }

        if (listener != null) {
            listener.onResult(false);
        }
    }

    @Override
    protected void onPostExecuteImpl(Object _result) {
        if (_result != null) {
            // The result is treated as the raw server string; a null parse means the reply did not
            // describe a group, and the else branch reports failure.
            GroupEntity newGroup = GroupApi.parseGroupEntity((String) _result);
            if (newGroup != null) {
                WowChatSdk.getInstance().getImHelper().getGroupsProvider().addGroup(this.context, newGroup);

                if ("4".equals(groupType)) {
                    TipToast.show(context, context.getResources().getString(R.string.wc_str_hotchat_creat_successfully), TipToast.Level.OK);
                } else if ("1".equals(groupType)) {
                    TipToast.show(context, context.getResources().getString(R.string.wc_str_group_creat_successfully), TipToast.Level.OK);
                }

                // This is the same list that was sent to the server, including the local user if
                // one was appended.
                GroupMessageHelper.addMembersAddedMessage(this.context, buildMemberList(false), newGroup.getG_id(), newGroup.getG_name());

                // 创建成功后，直接进入群聊界面
                Intent i = IntentFactory.createGroupChatIntentNoMembers(this.context, newGroup.getG_id(), newGroup.getG_name(), groupType);
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(i);

                if (listener != null) {
                    listener.onResult(true);
                }

                // The creating screen is closed only when the task was given an Activity, and only
                // after the listener has already been told of success.
                if(this.context instanceof Activity){
                    ((Activity)this.context).finish();
                }
            } else {
                // Both buttons have empty handlers, so the dialog only informs the user before the
                // listener is told of the failure.
                CustomConfirmDialog.showConfirmDialog(this.context,
                    context.getResources().getString(R.string.wc_general_error),
                    context.getResources().getString(R.string.wc_str_group_creat_failed_please_try_again_later),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setTvColor();

                if (listener != null) {
                    listener.onResult(false);
                }
            }
        } else if (listener != null) {
            listener.onResult(false);
        }
    }
}
