/*
 * Lets a hot-chat group's roles be managed: the owner and managers appear in one list and big
 * shots in another, both filtered by member-type bits out of the single members list. That list
 * arrives in the intent and is replaced by a server reload. It grows with members returned from
 * the add screens and shrinks after a confirmed long-press removal. Each change reruns
 * refreshAdmins or refreshBigShots and sets changed, and both back paths then hand members and
 * group back as the result. A transfer result ends the activity at once with the updated group.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.CommonItemView;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.chat_group.bean.EnumFromWhereType;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.logic.chat_group.message.LongPressTouchListener;
import com.garmevex.wowchat.logic.chat_group.transfer.UpdateGroupTask;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import com.zb.global.R;
import app.core.task.GroupApi;
import app.util2.IntentFactory;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 热门群成员的管理
 *
 */
public class HotChatManageActivity extends DataLoadableActivity
        implements View.OnClickListener {

    /**
     * Group whose roles are edited; read from the intent, replaced after an ownership transfer,
     * and its id keys every server call made here.
     */
    GroupEntity group = null;
    /**
     * Source for both lists: the refresh methods filter it by role bit and it is returned to the
     * caller. Adds and removals change it in place, while a server reload or a transfer result
     * replaces it.
     */
    ArrayList<GroupMemberEntity> members;

    private View contentView;

    private TextView adminTitleView;
    private TextView bigShotTitleView;

    private RecyclerView adminList;
    private RecyclerView bigShotList;

    private TopicGroupMemberAdapter adminAdapter;
    private TopicGroupMemberAdapter bigShotAdapter;

    private CommonItemView transferCreatorItem;
    private CommonItemView addAdminItem;
    private CommonItemView addBigShotItem;

    private View dividerView;

    /**
     * Set by every add, removal and transfer; the back paths attach a result only when it is true,
     * so a visit with no edits sets no result.
     */
    boolean changed = false;

    @Override
    protected void initDataFromIntent() {
        // Both extras are cast unchecked, so the caller must pass a GroupEntity and a serializable
        // ArrayList of GroupMemberEntity under these keys.
        group = (GroupEntity) (getIntent().getSerializableExtra("__groupInfo__"));
        members = (ArrayList<GroupMemberEntity>) getIntent().getSerializableExtra("__groupMangersAndBigshots__");
    }

    @Override
    protected DataFromServer queryData(String... p_params) {
        // Asks the server for this group's managers and big shots; refreshToView only acts on a
        // String payload.
        return GroupApi.queryManagersAndBigshots(group.getG_id());
    }

    @Override
    protected void refreshToView(Object data) {
        // Any non-String data is ignored. A null or empty parse result skips the redraw but still
        // replaces members.
        if (null != data && data instanceof String) {
            members = GroupApi.parseGroupMembers((String) data);
            if (members != null && members.size() > 0) {
                refreshAdmins();
                refreshBigShots();
            }
        }
    }

    @Override
    protected void initViews() {
        this.customeTitleBarResId = R.id.wc_topicchat_managegroup_title_bar;
        setContentView(R.layout.wc_activity_hotchat_manage_group);

        getCustomeTitleBar().setMainTitle(getString(R.string.wc_str_manage_hotchat));
        contentView = (View) findViewById(R.id.wc_topicchat_managegroup_main);

        adminTitleView = (TextView) findViewById(R.id.wc_topicchat_manage_tv_manager_title);
        bigShotTitleView = (TextView) findViewById(R.id.wc_topicchat_manage_tv_big_shots);
        adminList = (RecyclerView) findViewById(R.id.wc_topicchat_manage_rv_managers);
        bigShotList = (RecyclerView) findViewById(R.id.wc_topicchat_manage_rv_big_shots);
        transferCreatorItem = (CommonItemView) findViewById(R.id.wc_topicchat_manage_tv_transfer_creator);
        addAdminItem = (CommonItemView) findViewById(R.id.wc_topicchat_manage_tv_manager_add);
        addBigShotItem = (CommonItemView) findViewById(R.id.wc_hotchat_manage_civ_bigshot_add);
        dividerView = (View) findViewById(R.id.wc_topicchat_manage_v_divider_line);
        addAdminItem.setTitleViewImage(getResources().getDrawable(R.drawable.wc_add_admin));
        addBigShotItem.setTitleViewImage(getResources().getDrawable(R.drawable.wc_add_admin));
        transferCreatorItem.setTitleViewImage(getResources().getDrawable(R.drawable.wc_transfer_creators));

        getCustomeTitleBar().getLeftBtnBack().setOnClickListener(this);

        applyTheme();

        // Each RecyclerView gets its own LayoutManager because one instance cannot be attached to
        // two; a span count of 1 makes both plain vertical lists.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                1, GridLayoutManager.VERTICAL, false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this,
                1, GridLayoutManager.VERTICAL, false);
        adminList.setLayoutManager(gridLayoutManager);
        bigShotList.setLayoutManager(gridLayoutManager2);
        // Both adapters start empty and get their rows from refreshAdmins and refreshBigShots.
        // They take group, so initDataFromIntent must already have run; the from-where value is
        // the only difference between them.
        adminAdapter = new TopicGroupMemberAdapter(this, new ArrayList<>(), group, EnumFromWhereType.HOTCHAT_GROUP_MANAGE_SHOW_ADMIN);
        bigShotAdapter = new TopicGroupMemberAdapter(this, new ArrayList<>(), group, EnumFromWhereType.HOTCHAT_GROUP_MANAGE_SHOW_BIGSHOT);
        adminList.setAdapter(adminAdapter);
        bigShotList.setAdapter(bigShotAdapter);
    }

    /*
     * 获取管理员列表和队长，队长永远在列表第一
     */
    final void refreshAdmins() {
        // Example: members A (bit 3), O (bit 0), B (bit 3) give [O, A, B], because the owner is
        // inserted at index 0 after the loop. If several members carry bit 0, only the last one
        // seen is kept. The else-if keeps a member with both bits 0 and 3 out of the plain manager
        // rows.
        ArrayList<GroupMemberEntity> memberList = new ArrayList<GroupMemberEntity>();
        GroupMemberEntity owner = null;
        for (GroupMemberEntity member : members) {
            // 成员类型位：0 队长，3 管理员
            if (EnumMemberType.checkShiftOperation(member.getMemberType(), 0)) {
                owner = member;
            } else if (EnumMemberType.checkShiftOperation(member.getMemberType(), 3)) {
                memberList.add(member);// 普通的管理员
            }
        }
        if (owner != null) {
            memberList.add(0, owner);
        }
        // The freshly built list goes to the adapter, and notifyDataSetChanged then redraws every
        // row.
        adminAdapter.updateMembers(memberList);

        adminAdapter.notifyDataSetChanged();
    }

    final void refreshBigShots() {
        // There is no exclusion here, so a member with both bit 2 and bit 3 shows in this list and
        // in the admin list.
        ArrayList<GroupMemberEntity> memberList = new ArrayList<GroupMemberEntity>();
        for (GroupMemberEntity member : members) {
            // 成员类型位：2 大咖
            if (EnumMemberType.checkShiftOperation(member.getMemberType(), 2)) {
                memberList.add(member);// 普通的大咖
            }
        }
        bigShotAdapter.updateMembers(memberList);
        bigShotAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        transferCreatorItem.setOnClickListener(this);
        addAdminItem.setOnClickListener(this);
        addBigShotItem.setOnClickListener(this);
        // A long press on an admin row asks to remove the manager role, type 3, which is the same
        // bit refreshAdmins filters on. The holder's position indexes the adapter's current member
        // list.
        adminList.addOnItemTouchListener(new LongPressTouchListener(adminList) {

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder p_vh) {
                int p_index = ((TopicGroupMemberAdapter.TopicMemberViewHolder) p_vh).position;
                GroupMemberEntity entity = (GroupMemberEntity) adminAdapter.getMembers().get(p_index);
                // The group owner, kept at the top of this list, cannot be removed this way.
                if (entity.getUser_uid().equals(group.getG_owner_user_uid()))
                    return;
                confirmRemoveMember(3, entity);
            }

        });
        // A long press on a big-shot row asks to remove the big-shot role, type 2, with no owner
        // check.
        bigShotList.addOnItemTouchListener(new LongPressTouchListener(bigShotList) {

            @Override
            public void onItemLongPress(RecyclerView.ViewHolder p_vh) {
                int p_index = ((TopicGroupMemberAdapter.TopicMemberViewHolder) p_vh).position;
                GroupMemberEntity entity = (GroupMemberEntity) bigShotAdapter.getMembers().get(p_index);
                confirmRemoveMember(2, entity);
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, leaves members, group and changed
        // untouched.
        if (resultCode != Activity.RESULT_OK)
            return;
        // 请求码：3 转让群主，4 添加管理员，5 添加大咖
        switch (requestCode) {
            case 5:
                // Both search screens return their picks under the same key. The picks are
                // appended, and refreshBigShots then keeps only those carrying bit 2.
                ArrayList<GroupMemberEntity> addBigshotList = (ArrayList<GroupMemberEntity>) data.getSerializableExtra("__addManagerList__");
                members.addAll(addBigshotList);
                if (members != null && members.size() > 0) {
                    refreshBigShots();
                }
                changed = true;
                break;
            case 4:
                // Only the admin list is redrawn, so a returned member who also has bit 2 appears
                // among big shots only after the next refreshBigShots.
                ArrayList<GroupMemberEntity> addManagerList = (ArrayList<GroupMemberEntity>) data.getSerializableExtra("__addManagerList__");
                members.addAll(addManagerList);
                if (members != null && members.size() > 0) {
                    refreshAdmins();
                }
                changed = true;
                break;
            case 3:
                // A transfer can move both the owner and the roles. The returned list therefore
                // replaces members instead of being merged, and the group is swapped only when one
                // comes back.
                GroupEntity updatedGroup = (GroupEntity) data.getSerializableExtra("__updatedGroupInfo__");
                ArrayList<GroupMemberEntity> ownerList = (ArrayList<GroupMemberEntity>) data.getSerializableExtra("__updatedManagerList__");
                if (ownerList != null && ownerList.size() > 0) {
                    members = ownerList;
                    refreshAdmins();
                }
                if (updatedGroup != null) {
                    group = updatedGroup;
                }
                changed = true;
                // Unlike the add cases, the transfer result is passed on at once and the screen
                // closes, carrying the updated group and members.
                Intent intent = new Intent();

                intent.putExtra("__updatedGroupInfo__", group);
                intent.putExtra("__groupMangersAndBigshots__", members);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    // back键监听
    @Override
    public void onBackPressed() {

        // Gives the same result as the title-bar back button in onClick. With no changes, no
        // result is set.
        if (changed) {
            Intent intent = new Intent();
            intent.putExtra("__groupMangersAndBigshots__", members);
            intent.putExtra("__updatedGroupInfo__", group);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The title-bar back button shares this listener with the three action items.
        if (id == R.id.wc_navbar_iv_title_back) {
            // 返回键
            if (changed) {
                Intent intent = new Intent();
                intent.putExtra("__groupMangersAndBigshots__", members);
                intent.putExtra("__updatedGroupInfo__", group);
                setResult(Activity.RESULT_OK, intent);
            }
            this.finish();
            return;
        }
        // Each action opens a screen for a result, and the request code picks the branch in
        // onActivityResult. The transfer intent is also built with 3.
        Intent intent;
        int requstcode;
        if (id == R.id.wc_topicchat_manage_tv_transfer_creator) {
            intent = IntentFactory.createHotChatTransferIntent(this, 3, group);
            requstcode = 3;
        } else if (id == R.id.wc_topicchat_manage_tv_manager_add) {
            intent = IntentFactory.createHotChatSearchIntent(this, group, EnumFromWhereType.HOTCHAT_GROUP_ADD_MANAGER);
            requstcode = 4;
        } else if (id == R.id.wc_hotchat_manage_civ_bigshot_add) {
            intent = IntentFactory.createHotChatSearchIntent(this, group, EnumFromWhereType.HOTCHAT_GROUP_ADD_BIGSHOT);
            requstcode = 5;
        } else {
            // Any other id is ignored.
            return;
        }
        startActivityForResult(intent, requstcode);

    }

    /**
     * 确认撤销操作
     */
    public void confirmRemoveMember(int type, GroupMemberEntity p_newOwner) {

        // type is the role bit to clear (2 or 3) and p_newOwner is the member losing it; the
        // message names that member by nickname. Only the confirm button acts, passing both to
        // ConfirmRemoveListener; the other listener has an empty body.
        CustomConfirmDialog dialog = CustomConfirmDialog
                .showConfirmDialog(
                        mActivity,
                        $$(R.string.wc_asset_wxts),
                        MessageFormat
                                .format($$(R.string.wc_str_remove_the_manager),
                                        p_newOwner.getNickname()),
                        new ConfirmRemoveListener(HotChatManageActivity.this, p_newOwner, type), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });
        dialog.setTvColor();
    }


    /**
     * Sends the removal and, on success, updates the shared members list and redraws only the list
     * named by type; the member's other roles stay as they were.
     */
    class ConfirmRemoveListener implements View.OnClickListener {

        /**
         * The outer activity is held explicitly so that this listener and its nested result
         * listener can read and change its group, members and changed.
         */
        private final HotChatManageActivity activity;

        public ConfirmRemoveListener(HotChatManageActivity p_activity, final GroupMemberEntity p_newOwner2, final int type) {
            this.activity = p_activity;
            member = p_newOwner2;
            this.type = type;
        }

        final GroupMemberEntity member;
        final int type;

        @Override
        public void onClick(View p_v) {
            // Arguments in order: group id, role type as a string, member uid, and the literal
            // "0".
            UpdateGroupTask task = new UpdateGroupTask(activity.mActivity, new RemoveResultListener(this));
            task.execute(activity.group.getG_id(),// groupID
                    String.valueOf(type),
                    member.getUser_uid(),// grouperID
                    "0"
            );
        }

        class RemoveResultListener implements OnRequestIsSucListener {

            private final ConfirmRemoveListener confirm;

            public RemoveResultListener(ConfirmRemoveListener p_confirm) {
                confirm = p_confirm;
            }

            @Override
            public void onResult(boolean is_sucessed) {
                if (is_sucessed) {
                    TipToast.show(activity.mActivity, activity.getResources()
                            .getString(R.string.wc_str_hot_delete_successful), TipToast.Level.OK);
                    // A member who keeps another role (a manager who is also a big shot) stays with
                    // this role's bit cleared. Otherwise removal uses List.remove(Object), so it
                    // matches by GroupMemberEntity equals.
                    int otherRoles = Integer.parseInt(confirm.member.getMemberType()) & ~(1 << confirm.type);
                    if (otherRoles != 0) {
                        confirm.member.setMemberType(String.valueOf(otherRoles));
                    } else {
                        activity.members.remove(confirm.member);
                    }
                    // Set even when only the type changed, because the edited entity is part of
                    // the returned list.
                    activity.changed = true;
                    // Only the list named by type is redrawn; the other list keeps its rows until
                    // its own refresh.
                    if (confirm.activity.members != null && confirm.activity.members.size() > 0) {
                        if (confirm.type == 2) {
                            confirm.activity.refreshBigShots();
                        } else if (confirm.type == 3) {
                            confirm.activity.refreshAdmins();
                        }
                    }
                } else {
                    // On failure, members, changed and both lists stay as they were.
                    TipToast.show(activity.mActivity, activity.getResources()
                            .getString(R.string.wc_str_hot_delete_failed), TipToast.Level.OK);
                }
            }
        }
    }

    /**
     * Each theme value is applied only when set, meaning a non-zero colour or a non-null drawable;
     * otherwise the layout's own styling stays. The values are static fields and are read when
     * initViews calls this, and a custom back drawable also makes the back button visible.
     */
    public void applyTheme() {
        if (ThemeColorLayout.livenessItemTitleColor != 0) {
            adminTitleView.setTextColor(ThemeColorLayout.livenessItemTitleColor);
            bigShotTitleView.setTextColor(ThemeColorLayout.livenessItemTitleColor);
        }


        if (ThemeColorLayout.livenessRootColor != 0) {
            contentView.setBackgroundColor(ThemeColorLayout.livenessRootColor);
        }

        if (ThemeColorLayout.livenessChatBackDrawable != null) {
            getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
            getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
        }
        if (ThemeColorLayout.livenessItemDividerColor != 0) {
            dividerView.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
        }
    }
}
