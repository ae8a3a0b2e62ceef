/*
 * Shows the profile of a hot-chat group and lets the user join it, enter it, leave it, share it,
 * open its notice or clear its local history. The group comes from the intent; if none was passed,
 * GroupActionTask loads it by groupId, and the loaded entity then drives refreshGroupInfo and the
 * invite/leave button. The data-loading base class calls queryData for the member list, and
 * refreshToView fills the grid with the members who pass the type check. The fields memberType,
 * groupEntity and currentUser are shared between the click handlers and the background task, which
 * reads them off the UI thread and writes them back after a group load.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.logic.share.ShareHotChatActivity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;
import com.garmevex.wowchat.utils.view.RoundImageView;

import app.wowchat.AppSession;
import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.dao.AvatarUpdateDao;
import app.core.task.GroupApi;
import app.util2.BroadcastUtil;
import app.util2.CommonUtils2;
import app.util2.IntentFactory;
import app.util2.MessageBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotChatConsumerActivity extends DataLoadableActivity implements OnClickListener {
    private View rootView;
    private RelativeLayout groupNoticeLayout;
    private TextView memberCountView;
    private TextView noBigShotTextView;
    private TextView inviteLeaveButton;
    private RoundImageView avatarView;
    private TextView groupNameView;
    private TextView noticeView;
    private TextView noticeTitleView;
    private View dividerLine1;
    private View dividerLine2;
    private View clearHistoryButton;
    private ViewGroup noBigShotLayout;
    /**
     * Membership code for the current user in this group; "0" is treated as not joined and
     * switches the invite/leave button into join mode. The value "-1" only lasts until the intent
     * or a group load replaces it.
     */
    private String memberType = "-1";
    /**
     * Stays null when the caller passed only a group id, until ACTION_LOAD_GROUP parses one;
     * onClick ignores every button except back while it is null.
     */
    private GroupEntity groupEntity = null;
    /**
     * Only sent with a join request when the group type is "5"; otherwise an empty amount is
     * submitted.
     */
    private String currencyAmount = "";
    private GroupMemberGridAdapter bigShotAdapter;
    private RecyclerView bigShotsList;
    private String groupId = "";
    /**
     * Read in initViews before any task starts, because both the group-load task and the
     * join/leave requests need the user's uid and nickname.
     */
    private RosterElementEntity currentUser = null;

    @Override
    protected DataFromServer queryData(String... args) {
        // Prefers the id of the loaded entity and falls back to the raw groupId extra, so the
        // member query still works before the group itself has been loaded.
        return GroupApi.queryGroupMembers(groupEntity == null ? groupId : groupEntity.getG_id());
    }

    @Override
    protected void refreshToView(Object object) {
        // A non-string or null result is treated as failure and only shows the empty placeholder;
        // the existing adapter is left untouched.
        if (object != null && object instanceof String) {
            // 刷新群成员
            ArrayList<GroupMemberEntity> members = GroupApi
                    .parseGroupMembers((String) object);
            // A parse failure is treated like an empty member list, so the loop below runs over
            // nothing and the placeholder is shown.
            if (members == null) {
                members = new ArrayList<>();
            }
            ArrayList<GroupMemberEntity> bigShots = new ArrayList<>();
            for (GroupMemberEntity entity : members) {
                // Keeps only members whose type passes checkShiftOperation with 2; only these
                // appear in the grid.
                if (EnumMemberType
                        .checkShiftOperation(entity.getMemberType(), 2)) {
                    bigShots.add(entity);
                }
            }

            // The placeholder is visible exactly when no member passed the filter, for example 12
            // members of whom none match gives an empty grid and a visible placeholder.
            if (bigShots.size() < 1) {
                noBigShotLayout.setVisibility(View.VISIBLE);
            } else {
                noBigShotLayout.setVisibility(View.GONE);
            }
            // A new adapter is built on every refresh instead of updating the old one, so earlier
            // lists are dropped rather than merged.
            bigShotAdapter = new GroupMemberGridAdapter(mActivity, bigShots,
                    groupEntity, -1);
            bigShotsList.setAdapter(bigShotAdapter);
            bigShotAdapter.notifyDataSetChanged();
        } else {
            noBigShotLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDataFromIntent() {
        // Every value comes from the Bundle stored under "bundle"; groupEntity may be absent, in
        // which case groupId is what later loads the group.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        memberType = bundle.getString("__mMemberType__");
        groupEntity = (GroupEntity) bundle.getSerializable("__groupInfo__");
        groupId = bundle.getString("__groupId__");
        currencyAmount = bundle.getString("__currencyAmount__");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // finish() does not return from this method, so the null check below still runs; no later
        // branch matches the back button id.
        if (id == R.id.wc_navbar_iv_title_back) {
            finish();
        }
        // Until a group entity exists, share, notice, clear-history and join/leave clicks do
        // nothing, since each of them reads groupEntity.
        if (groupEntity == null) {
            return;
        }
        if (id == R.id.wc_navbar_right_btn) {
            // The share screen expects its bundle under "__bundle__", a different key from the
            // "bundle" this activity reads.
            Bundle bundle = new Bundle();
            bundle.putString("__groupId__", groupEntity.getG_id());
            bundle.putString("__groupName__", groupEntity.getG_name());
            bundle.putString("__groupMemberCount__",
                    groupEntity.getG_member_count());
            bundle.putString("__groupNotice__", groupEntity.getG_notice());
            Intent intent = new Intent(this, ShareHotChatActivity.class);
            intent.putExtra("__bundle__", bundle);
            startActivity(intent);
            return;
        }
        if (id == R.id.wc_topicchat_consumer_info_btn_group_notice) {
            Intent intent = IntentFactory.createGroupIntentFor(this,
                    HotChatNoticeActivity.class, groupEntity);
            startActivity(intent);

        } else if (id == R.id.wc_topicchat_consumer_info_btn_clear_history) {
            // 处理清空群消息时，之查找需要删除和清空的列表
            CustomConfirmDialog.showConfirmDialog(
                    HotChatConsumerActivity.this,
                    $$(R.string.wc_asset_wxts),
                    $$(R.string.wc_str_group_clean_hint_message),
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlarmsProvider alarmsProvider = WowChatSdk
                                    .getInstance().getImHelper().getAlarmsProvider();
                            // Clearing history first blanks the preview text of this group's alarm
                            // entry, if one exists, both in the observable list and in the
                            // database, and then clears the stored conversation. Without the first
                            // step the alarm list would still show the last message.
                            int index = alarmsProvider.indexOfAlarm(
                                    groupEntity.getG_id());
                            if (index >= 0) {
                                AlarmsProvider.AlarmMessageDto dto = (AlarmsProvider.AlarmMessageDto) alarmsProvider
                                        .getAlarmsObservable().get(index);
                                dto.setMsgContent("");
                                // The true flag is passed through to the observable set call as
                                // well as to saveMessageToDb.
                                alarmsProvider.getAlarmsObservable().set(index, dto,
                                        true);
                                alarmsProvider.saveMessageToDb(
                                        mActivity, groupEntity.getG_id(),
                                        dto, true);
                            }
                            WowChatSdk
                                    .getInstance()
                                    .getImHelper()
                                    .getGroupMessageStore()
                                    .clearConversation(mActivity,
                                            groupEntity
                                                    .getG_id(),
                                            true);
                            TipToast.show(
                                    mActivity,
                                    $$(R.string.wc_str_group_clean_successful),
                                    TipToast.Level.OK);
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setTvColor();
        } else if (id == R.id.wc_topicchat_consumer_info_btn_invite_leave) {
            // 判断当前用户信息是否完整
            if ("0".equals(memberType)) {
                if (currentUser == null
                        || (TextUtils.isEmpty(currentUser.getUser_uid())
                        || TextUtils.isEmpty(currentUser.getNickname()))) {
                    CommonUtils2.showToast(mActivity, false,
                            R.string.wc_str_general_request_faild, 0);
                    return;
                }
                new GroupActionTask().execute(GroupActionTask.ACTION_JOIN);
                return;
            } else if (inviteLeaveButton.getText().toString()
                    .equals(getResources()
                            .getString(R.string.wc_str_hotchat_into))) {
                Intent intent = IntentFactory.createGroupChatIntentNoMembers(
                        this, groupEntity.getG_id(),
                        groupEntity.getG_name(), groupEntity.getGroup_type());
                startActivity(intent);
                finish();
                return;
            }
            // 确认框的标题和提示信息
            String title = $$(R.string.wc_general_prompt);
            String message = $$(R.string.wc_str_group_exit_hint_message);
            OnClickListener confirmOnClickListener = new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked again inside the dialog because the leave request sends the uid and
                    // nickname of currentUser.
                    if (currentUser == null ||
                            (TextUtils.isEmpty(currentUser.getUser_uid()) ||
                                    TextUtils.isEmpty(currentUser.getNickname()))) {
                        CommonUtils2.showToast(mActivity,
                                false, R.string.wc_str_general_request_faild,
                                Toast.LENGTH_SHORT);
                    } else {
                        new GroupActionTask().execute(
                                GroupActionTask.ACTION_LEAVE);
                    }
                }
            };
            OnClickListener cancelOnClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
            CustomConfirmDialog.showConfirmDialog(HotChatConsumerActivity.this,
                    title, message, confirmOnClickListener,
                    cancelOnClickListener).setTvColor();
        }
    }

    @Override
    protected void initListeners() {
        // Back, share, clear-history, join/leave and notice all route to the single onClick above,
        // which tells them apart by view id.
        getCustomeTitleBar().getLeftBtnBack().setOnClickListener(this);
        getCustomeTitleBar().getRightGeneralButton().setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        inviteLeaveButton.setOnClickListener(this);
        groupNoticeLayout.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // The title bar id is assigned before setContentView, ahead of the getCustomeTitleBar
        // calls in initListeners and applyThemeColors.
        customeTitleBarResId = R.id.wc_hotchat_consumer_info_title_bar;
        setContentView(R.layout.wc_activity_hotchat_consumer);
        rootView = (View) findViewById(
                R.id.wc_chatroom_entrance_ll_main);
        inviteLeaveButton = (TextView) findViewById(
                R.id.wc_topicchat_consumer_info_btn_invite_leave);
        avatarView = (RoundImageView) findViewById(
                R.id.wc_topicchat_consumer_info_iv_group_avator);
        noBigShotLayout = (ViewGroup) findViewById(
                R.id.wc_hotchat_consumer_info_rl_no_bigshot);
        bigShotsList = (RecyclerView) findViewById(
                R.id.wc_topicchat_consumer_info_rv_big_shots);
        clearHistoryButton = findViewById(
                R.id.wc_topicchat_consumer_info_btn_clear_history);
        groupNameView = (TextView) findViewById(
                R.id.wc_hotchat_consumer_info_tv_group_name);
        noticeTitleView = (TextView) findViewById(
                R.id.wc_hotchat_groupinfo_notice_title);
        noticeView = (TextView) findViewById(
                R.id.wc_hotchat_consumer_info_tv_notice);
        groupNoticeLayout = (RelativeLayout) findViewById(
                R.id.wc_topicchat_consumer_info_btn_group_notice);
        memberCountView = (TextView) findViewById(
                R.id.wc_hotchat_consumer_info_tv_group_member);
        noBigShotTextView = (TextView) findViewById(
                R.id.wc_topicchat_consumer_info_tv_no_bigshot);
        dividerLine1 = (View) findViewById(
                R.id.wc_topicchat_consumer_info_v_divider_line1);
        dividerLine2 = (View) findViewById(
                R.id.wc_topicchat_consumer_info_v_divider_line2);
        // Five-column grid with orientation 1 (vertical) and no reversed layout for the members
        // that passed the filter.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5, 1, false);
        currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        bigShotsList.setLayoutManager(layoutManager);
        // Depends on groupEntity and groupId already being read from the intent. Without an entity
        // the group is fetched in the background, which needs a uid; with no uid only a failure
        // toast is shown and the screen stays empty.
        if (groupEntity == null) {
            if (currentUser == null || TextUtils.isEmpty(currentUser.getUser_uid())) {
                CommonUtils2.showToast(mActivity, false,
                        R.string.wc_str_general_request_faild, 0);
            } else {
                new GroupActionTask().execute(GroupActionTask.ACTION_LOAD_GROUP, groupId);
            }
        } else {
            refreshGroupInfo(true);
        }
        applyThemeColors();
    }

    /**
     * Passing true sets the join/leave button text and clear-history visibility from memberType;
     * passing false leaves the button as the caller set it, which the group-load path uses to keep
     * the "into" label. The avatar, name, notice and member count are refreshed in both cases.
     */
    private void refreshGroupInfo(boolean isInGroup) {
        if (isInGroup) {
            if ("0".equals(memberType)) {
                inviteLeaveButton.setText(getResources().getString(R.string.wc_str_hotchat_join_topic));
                clearHistoryButton.setVisibility(View.GONE);
            } else {
                inviteLeaveButton.setText(getResources().getString(R.string.wc_str_group_info_delete_and_exit));
                clearHistoryButton.setVisibility(View.VISIBLE);
            }
        }
        String groupAvatarUrl = AvatarUtils.getGroupAvatarUrl(
                HotChatConsumerActivity.this, groupEntity.getG_id());
        UserAvatarEntity avatarEntity = AvatarUpdateDao
                .getInstance(mActivity)
                .loadAvatar(groupEntity.getG_id());
        // Stays -1 when there is no cached avatar record or the record stores -1; otherwise the
        // stored update time is passed to the image loader along with the URL.
        long avatarUpdateTime = -1;
        if (avatarEntity != null && avatarEntity.getUpdateTime() != -1) {
            avatarUpdateTime = avatarEntity.getUpdateTime();
        }
        ImageLoadHelper.loadImage(mActivity,
                avatarView,
                R.drawable.wc_group_head,
                R.drawable.wc_group_head,
                groupAvatarUrl, true, avatarUpdateTime);
        groupNameView.setText(groupEntity.getG_name());
        // An empty notice leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(groupEntity.getG_notice())) {
            noticeView.setText(groupEntity.getG_notice());
        }
        // The member count from the entity is inserted into the localized pattern string through
        // MessageFormat.
        memberCountView.setText(MessageFormat.format(
                $$(R.string.wc_str_how_many_people_join),
                groupEntity.getG_member_count()));
    }

    /**
     * Each theme value of 0 or null means no override, so the layout's own colours and drawables
     * stay in place. The share button is the exception: it always gets a drawable, themed or the
     * default share icon.
     */
    public void applyThemeColors() {
        int livenessChatTitleColor = ThemeColorLayout.livenessChatTitleColor;
        if (livenessChatTitleColor != 0) {
            this.getCustomeTitleBar().getLeftGeneralButton()
                    .setTextColor(livenessChatTitleColor);
            groupNameView.setTextColor(livenessChatTitleColor);
            noticeTitleView.setTextColor(livenessChatTitleColor);
            noBigShotTextView.setTextColor(livenessChatTitleColor);
        }
        if (ThemeColorLayout.livenessChatBackDrawable != null) {
            // The back button is made visible explicitly because a themed back drawable is only
            // useful if the button shows.
            this.getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
            this.getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
        }
        int livenessRootColor = ThemeColorLayout.livenessRootColor;
        if (livenessRootColor != 0) {
            rootView.setBackgroundColor(livenessRootColor);
            this.getCustomeTitleBar().setBackgroundColor(livenessRootColor);
        }
        int livenessItemDividerColor = ThemeColorLayout.livenessItemDividerColor;
        if (livenessItemDividerColor != 0) {
            dividerLine1.setBackgroundColor(livenessItemDividerColor);
            dividerLine2.setBackgroundColor(livenessItemDividerColor);
        }
        int livenessSecondaryTitleColor = ThemeColorLayout.livenessSecondaryTitleColor;
        if (livenessSecondaryTitleColor != 0) {
            noticeView.setTextColor(livenessSecondaryTitleColor);
            memberCountView.setTextColor(livenessSecondaryTitleColor);
        }
        if (ThemeColorLayout.livenessShareDrawable != null) {
            getCustomeTitleBar().setRightButton(
                    "", ThemeColorLayout.livenessShareDrawable);
        } else {
            getCustomeTitleBar().setRightButton(
                    "", getResources().getDrawable(R.drawable.wc_menu_share_c));
        }
    }

    /**
     * Runs join, leave and group-load requests off the UI thread with a "submitting" progress
     * text. doInBackground records the action, and the two post-execute callbacks branch on it to
     * update the UI.
     */
    private class GroupActionTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {

        /**
         * ACTION_LOAD_MEMBERS has no request branch in doInBackground, so it gets the placeholder
         * result with code "999999".
         */
        public static final int ACTION_JOIN = 1, ACTION_LEAVE = 2, ACTION_LOAD_MEMBERS = 3,
                ACTION_LOAD_GROUP = 4;
        /**
         * Set in doInBackground from params[0]; onPostExecuteImpl relies on it to know which
         * request produced the result.
         */
        private int actionType = 0;
        private Object[] currentParams;

        public GroupActionTask() {
            super(HotChatConsumerActivity.this.mActivity,
                    HotChatConsumerActivity.this.$$(R.string.wc_general_submitting));
        }

        private void closeActivity() {
            HotChatConsumerActivity.this.mActivity.finish();
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {
            DataFromServer dataFromServer = null;
            try {
                currentParams = params;
                // The first parameter must be a boxed Integer action code; a join or leave call
                // passes only that, while a group load also passes the group id as params[1].
                actionType = (int) params[0];
                if (actionType == ACTION_LEAVE) {
                    // The server takes a list of member rows, each being [group id, user uid,
                    // nickname]; leave sends one row for the current user, who is also passed as
                    // the operator.
                    ArrayList<ArrayList> array = new ArrayList<>();
                    ArrayList member = new ArrayList();
                    member.add(groupEntity.getG_id());
                    member.add(currentUser.getUser_uid());
                    member.add(currentUser.getNickname());
                    array.add(member);
                    dataFromServer = GroupApi.removeGroupMembers(currentUser.getUser_uid(),
                            currentUser.getNickname(), groupEntity.getG_id(),
                            groupEntity.getG_name(), array);
                } else if (actionType == ACTION_JOIN) {
                    ArrayList<ArrayList> array = new ArrayList<>();
                    ArrayList member = new ArrayList();
                    member.add(groupEntity.getG_id());
                    member.add(currentUser.getUser_uid());
                    member.add(currentUser.getNickname());
                    array.add(member);
                    String amount_of_money = "";
                    // Only group type "5" sends the currency amount from the intent; every other
                    // type sends an empty string.
                    if ("5".equals(groupEntity.getGroup_type())) {
                        amount_of_money = currencyAmount;
                    }
                    dataFromServer = GroupApi.submitJoinGroup("", "", groupEntity.getG_id(), array,
                            amount_of_money);
                } else if (actionType == ACTION_LOAD_GROUP) {
                    // This local groupId hides the field and comes from the task parameters.
                    String groupId = (String) params[1];
                    dataFromServer = GroupApi.queryGroupInfo(groupId,
                            currentUser.getUser_uid());
                } else {
                    dataFromServer = new DataFromServer();
                    dataFromServer.setCode("999999");
                }
            } catch (Exception e) {
                CommonUtils2.logError(e);
            }

            return dataFromServer;
        }

        @Override
        protected void onPostExecuteErrorImpl(DataFromServer result) {
            // A null result or one with an empty message always gets the generic network toast,
            // even when its code is "400008", because this test comes first.
            if (result == null || TextUtils.isEmpty(result.getMessage())) {
                CommonUtils2.showToast(
                        HotChatConsumerActivity.this.mActivity,
                        false,
                        R.string.alarms_list_view_net_faild_hint,
                        Toast.LENGTH_SHORT);
            } else if ("400008".equals(result
                    .getCode())) {
                // Code "400008" shows the server's message in a dialog whose confirm button is
                // relabelled "go buy"; confirming closes this screen and posts a bus message
                // carrying the group id.
                CustomConfirmDialog dialog = CustomConfirmDialog
                        .showConfirmDialog(
                                HotChatConsumerActivity.this.mActivity,
                                HotChatConsumerActivity.this.$$(R.string.wc_general_prompt),
                                result.getMessage(),
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, Object> res = new HashMap<>();
                                        res.put("groupId",
                                                groupEntity.getG_id());
                                        HotChatConsumerActivity.this.finish();
                                        MessageBus.postMessage202(res);
                                    }
                                }, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                dialog.getBtnYes().setText(
                        HotChatConsumerActivity.this.$$(R.string.wc_str_go_buy));
                dialog.setTvColor();
            } else {
                TipToast.show(HotChatConsumerActivity.this.mActivity, result.getMessage(),
                        TipToast.Level.FAIL);
            }
        }

        @Override
        protected void onPostExecuteImpl(Object object) {
            // Join and leave count as successful only when the result string is "1"; a member load
            // counts as successful whenever the member list parses.
            String res;
            boolean resSuccess = false;
            if (actionType == ACTION_LOAD_MEMBERS) {
                ArrayList<GroupMemberEntity> members = GroupApi
                        .parseGroupMembers((String) object);
                if (members != null) {
                    resSuccess = true;
                }
            } else if (actionType == ACTION_LOAD_GROUP) {
                // A group that loads and parses returns early after refreshing the view, so the
                // toast logic below never runs for it. A parse failure falls through with
                // resSuccess false and shows the failure toast.
                if (object != null && object instanceof String) {
                    groupEntity = GroupApi.parseGroupEntity((String) object);
                    if (groupEntity != null) {
                        memberType = groupEntity.getMemberTypeInGroup();
                        // Members get the "into" label and refreshGroupInfo(false) so that label
                        // is not overwritten; non-members ("0") get the full refresh with the join
                        // label.
                        if (!"0".equals(memberType)) {
                            inviteLeaveButton.setText(context.getResources()
                                    .getString(R.string.wc_str_hotchat_into));
                            refreshGroupInfo(false);
                        } else {
                            refreshGroupInfo(true);
                        }
                        return;
                    }
                }
            } else {
                if (object != null && ((String) object).equals("1")) {
                    resSuccess = true;
                }
            }
            if (resSuccess) {
                // Leaving removes the group's alarm entry and the local group record, then reports
                // result code 902 to the caller before the activity closes.
                if (actionType == ACTION_LEAVE) {
                    AppSession im = WowChatSdk.getInstance()
                            .getImHelper();
                    im.getAlarmsProvider().removeGroupAlarm(groupEntity.getG_id());
                    im.getGroupsProvider().leaveGroupAt(
                            context,
                            im.getGroupsProvider().indexOfGroupId(groupEntity.getG_id()), true);
                    res = context.getResources().getString(
                            R.string.wc_str_group_info_leaved);
                    TipToast.show(context, res, TipToast.Level.OK);
                    setResult(902);
                } else if (actionType == ACTION_JOIN) {
                    // 动态添加当前用户到群中
                    ArrayList<GroupMemberEntity> members = new ArrayList<GroupMemberEntity>();
                    GroupMemberEntity member = new GroupMemberEntity();
                    member.setUser_uid(currentUser
                            .getUser_uid());
                    member.setMemberType(String.valueOf(EnumMemberType
                            .setShiftOperationForMul(
                                    new int[]{4})));
                    member.setNickname(currentUser.getNickname());
                    members.add(member);
                    GroupMessageHelper.addMembersAddedMessage(context, members,
                            groupEntity.getG_id(), groupEntity.getG_name());
                    // The in-group flag is set to "1" before addGroup so the stored entity already
                    // reflects the new membership.
                    groupEntity.setImIsInGroup("1");
                    // 设置当前用户的群身份
                    groupEntity.setMemberTypeInGroup(String
                            .valueOf(EnumMemberType
                                    .setShiftOperationForMul(new int[]{4})));
                    WowChatSdk
                            .getInstance().getImHelper()
                            .getGroupsProvider()
                            .addGroup(context,
                                    groupEntity);
                    BroadcastUtil.sendResetGroupAvatarBroadcast(
                            context, groupEntity.getG_id());
                    res = context.getResources().getString(
                            R.string.wc_str_hotchat_added_topic);
                    TipToast.show(context, res,
                            TipToast.Level.OK);
                    // The group chat opens first and this screen then closes through closeActivity
                    // below.
                    Intent intent = IntentFactory.createGroupChatIntentNoMembers(context,
                            groupEntity.getG_id(), groupEntity.getG_name(), groupEntity.getGroup_type());
                    context.startActivity(intent);
                } else {
                    // A successful member load changes nothing here and leaves the screen open.
                    return;
                }
                // 关闭当前界面
                closeActivity();
            } else {
                // This branch only runs when resSuccess is false, so the failure string is the one
                // shown, as a warning toast.
                res = HotChatConsumerActivity.this.$$(resSuccess
                        ? R.string.user_info_update_success
                        : R.string.wc_general_faild);
                TipToast.show(context, res, TipToast.Level.WARN);
            }
        }

    }

}
