/*
 * Shows a sorted, letter-indexed list of people. Depending on the mode read from the launching
 * intent, the user picks friends to create a group, views or removes group members, invites
 * friends, hands group ownership to one member, chooses forward recipients, or picks one member to
 * @. Data flows from queryData, which reads the friend roster or queries the server, to
 * refreshToView, which filters rows for the mode, wraps and sorts them into memberList and passes
 * that list to MemberAdapter. Selection is a flag on each GroupMemberEntity: row clicks change it,
 * refreshCompleteButton mirrors the count in the title bar, and the Done button turns the selected
 * entries into a server task or a result intent. When a task succeeds, it updates the in-memory
 * group and member cache, posts a group tip message, sets the activity result and closes the
 * screen.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.HashMapObservable;
import com.selsatec.android.widget.BitmapLoader;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.android.widget.TipToast.Level;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.chat_friend.quick_actionbar.ui.QuickIndexBar;
import com.garmevex.wowchat.logic.chat_group.bean.GroupMemberElementForQuickActionEntity;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.logic.repost.RepostEntity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.avatar.MedalAvatarHelper;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.dao.AvatarUpdateDao;
import app.dao.GroupMemberDao;
import app.core.task.GroupApi;
import app.util2.AppLogger;
import app.util2.BroadcastUtil;
import app.util2.CommonUtils2;
import app.util2.IntentFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 群成员列表界面：用于建群选人、查看/删除群成员、邀请入群、转让群主、转发选人及@群成员。
 */
public class GroupMemberActivity extends DataLoadableActivity {
    /**
     * Log tag for every AppLogger call in this class, including the calls made from the inner task
     * classes.
     */
    private static final String TAG = GroupMemberActivity.class.getSimpleName();

    /**
     * Root of the content layout, kept so applyThemeColors can paint its background when a theme
     * color is configured.
     */
    private View rootView = null;

    /**
     * Side letter bar; the listener set in initListeners scrolls the list to a letter and drives
     * centerTipView.
     */
    private QuickIndexBar quickIndexBar;
    /**
     * Large letter overlay, shown while a letter on the index bar is touched and hidden on
     * release.
     */
    private TextView centerTipView;

    private RecyclerView recyclerView;

    // 完成按钮
    private TextView completeButton = null;

    /**
     * 全量数据
     */
    private ArrayListObservable<GroupMemberElementForQuickActionEntity> memberList = null;

    // 是否可以多选
    private boolean showCheckBox = true;

    /**
     * 本界面要"用于"的地方：0=建群选人，1=查看/删除群成员，2=邀请入群，3=转让群主，4=转发选人，5=@群成员
     */
    private int usedFor = -1;

    // 当前操作的群id
    private String groupId = null;

    /**
     * Whether the current user owns the group, read from the intent. In view mode (1) it decides
     * between the delete layout and a read-only list, and a successful ownership transfer resets
     * it to false.
     */
    private boolean isGroupOwner = false;

    /**
     * Set only in mode 3. Row clicks then clear every selection before selecting the tapped
     * member, so at most one member is selected and getTransferTarget returns that one.
     */
    private boolean isTransferMode = false;
    /**
     * In-memory group provider. Its per-group member list is edited after successful removals and
     * invites, so the change is visible without a server reload.
     */
    private GroupCache groupStore;
    /**
     * Shown in place of contentFrame when refreshToView ends with no rows.
     */
    private LinearLayout emptyView;
    private FrameLayout contentFrame;
    /**
     * Built in initViews after memberList exists, because its field initializer reads memberList.
     */
    private MemberAdapter adapter;
    /**
     * Search entry, made visible only in mode 5; tapping it starts the member search with request
     * code 1.
     */
    private RelativeLayout searchLayout;

    /**
     * Adapter with optional header and footer rows around the member rows. View type 0 is the
     * header, 1 the footer and 2 a member row; while a header is set, adapter position p maps to
     * data index p - 1.
     */
    class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {

        private LayoutInflater inflater;
        private View headerView;
        private View footerView;
        /**
         * Starts as the same list object that memberList holds, so memberList must be non-null
         * when the adapter is constructed; setDataList may later swap it.
         */
        private List<GroupMemberElementForQuickActionEntity> dataList = memberList.getDataList();

        public MemberAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            new BitmapLoader(AvatarUtils.getAvatarCacheDir(context)+"/");
        }

        public View getHeaderView() {
            return headerView;
        }

        /**
         * 清空所有选中状态
         */
        private void clearSelection() {
            // Resets the selected flag on every row in the adapter's list; used in transfer mode
            // to keep the selection to one member.
            for (GroupMemberElementForQuickActionEntity data : getDataList()) {
                data.getGroupMemberEntity().setSelected(false);
            }
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header and footer holders wrap the views already set here instead of inflating a
            // member row.
            if (headerView != null && viewType == 0) {
                return new MemberViewHolder(headerView);
            }
            if (footerView != null && viewType == 1) {
                return new MemberViewHolder(footerView);
            }
            View layout = inflater.inflate(R.layout.wc_item_group_member_new, parent, false);
            return new MemberViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(final MemberViewHolder holder, int position) {
            // Only view type 2 carries member data; header and footer rows keep whatever their own
            // view shows.
            int viewType = getItemViewType(position);
            if (viewType == 2) {
                if (getHeaderView() != null) {
                    // Turns the adapter position into a data index when a header occupies position
                    // 0. Example: with a header, position 1 binds dataList.get(0).
                    position--;
                }

                GroupMemberElementForQuickActionEntity entity = dataList.get(position);
                /**
                 * 填充群成员布局的相关UI元素
                 */
                final GroupMemberEntity member = entity.getGroupMemberEntity();
                // 字母索引

                String index = "" + entity.getPinyin().charAt(0);
                // The letter header shows only on the first row of each initial-letter group. For
                // sorted pinyin "Li", "Liu", "Wang", rows 0 and 2 show "L" and "W" and row 1 hides
                // it. Each pinyin must be non-empty, since charAt(0) is read for this row and the
                // previous one.
                final String preIndex = position == 0 || !TextUtils.equals(("" + dataList.get(position - 1).getPinyin().charAt(0)), index) ? index : null;
                holder.indexView.setVisibility(preIndex == null ? View.GONE : View.VISIBLE);
                holder.indexView.setText(index);
                // 取该成员的备注信息
                RosterElementEntity cacheRe = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(member.getUser_uid());
                // Display name priority: the friend's remark name from the local roster, then the
                // in-group nickname, then the account nickname.
                if (cacheRe != null && !TextUtils.isEmpty(cacheRe.getRemarkName())) {
                    holder.nicknameView.setText(cacheRe.getRemarkName());
                } else {
                    if (!TextUtils.isEmpty(member.getNickname_ingroup())) {
                        holder.nicknameView.setText(member.getNickname_ingroup());
                    } else {
                        holder.nicknameView.setText(member.getNickname());
                    }
                }
                // These are reset on every bind because holders are recycled. The default avatar
                // stays in place when the member has no avatar file name.
                holder.flagNumView.setVisibility(View.GONE);
                holder.avatarView.setImageResource(R.drawable.wc_head_avatar);
                // The checkbox only mirrors the entity's selected flag. The row click handler
                // changes the flag and rebinds, so the state follows the data rather than the
                // recycled view.
                holder.checkBox.setChecked(member.isSelected());

                if (showCheckBox) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }

                // 加载头像
                String avatarPath = null;
                // The remote avatar is requested only when the avatar file name is not blank. The
                // stored update time from AvatarUpdateDao, or -1 when none is recorded, is passed
                // to ImageLoadHelper together with the avatar URL.
                if (!CommonUtils.isStringEmpty(member.getUserAvatarFileName(), true)) {
                    avatarPath = AvatarUtils.getUserAvatarUrl(mActivity, member.getUser_uid());
                    UserAvatarEntity userAvatarEntity = AvatarUpdateDao.getInstance(mActivity).loadAvatar(member.getUser_uid());
                    long updateTime = -1;
                    if (userAvatarEntity != null && userAvatarEntity.getUpdateTime() != -1) {
                        updateTime = userAvatarEntity.getUpdateTime();
                    }
                    ImageLoadHelper.loadImage(mActivity, holder.avatarView, R.drawable.wc_head_avatar, R.drawable.wc_head_avatar, avatarPath, true, updateTime);
                }
                // The medal frame comes from the member's label index and is applied on every
                // bind, whether or not an avatar was loaded.
                MedalAvatarHelper.showMedalAvatarBox(mActivity, member.getShowLabelIndex(), holder.userTypeView);

                // 点击此联系人
                holder.groupItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 可以多选时
                        if (showCheckBox) {
                            // In transfer mode the tapped member is set selected after all rows
                            // are cleared, so tapping the same member again keeps it selected. In
                            // the other multi-select modes the flag toggles.
                            boolean selected = true;
                            if (isTransferMode) {
                                clearSelection();
                            } else {
                                selected = !member.isSelected();
                            }
                            member.setSelected(selected);
                            // Updates the Done label and state before the whole list is rebound. A
                            // full rebind is needed because clearing in transfer mode can change
                            // rows other than the tapped one.
                            refreshCompleteButton();
                            notifyDataSetChanged();
                        }
                        // 不可多选时
                        else {
                            // Only the @ mode returns a choice on tap. In read-only view mode (1
                            // without ownership) a tap does nothing.
                            if (usedFor == 5) {
                                Intent resultIntent = new Intent();
                                // The returned name prefers the in-group nickname over the account
                                // nickname and ignores the roster remark name shown in the list.
                                String name = TextUtils.isEmpty(member.getNickname_ingroup()) ? member.getNickname() : member.getNickname_ingroup();
                                resultIntent.putExtra("__selectPersonName__", name);
                                resultIntent.putExtra("__selectPersonId__", member.getUser_uid());
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                        }
                    }
                });
            } else {
                getItemViewType(position);
            }
        }

        /**
         * Replaces the backing list and rebinds; refreshToView passes memberList's list here.
         */
        public void setDataList(ArrayList<GroupMemberElementForQuickActionEntity> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        public List<GroupMemberElementForQuickActionEntity> getDataList() {
            return dataList;
        }

        @Override
        public int getItemCount() {
            // One row is added for each header or footer present. Example: 10 members with both
            // gives 12 rows, with only one of them gives 11.
            if (headerView != null || footerView != null) {
                if (headerView != null && footerView != null) {
                    return dataList.size() + 2;
                } else if (headerView != null) {
                    return dataList.size() + 1;
                } else {
                    return dataList.size() + 1;
                }
            }
            return dataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (headerView != null && position == 0) {
                return 0;
            }
            // The footer is the last position, computed from getItemCount so it follows the
            // current list size.
            if (footerView != null && position == getItemCount() - 1) {
                return 1;
            }
            return 2;
        }

        public class MemberViewHolder extends RecyclerView.ViewHolder {

            ViewGroup groupItemLayout = null;
            TextView nicknameView = null;
            ImageView avatarView = null;
            ImageView userTypeView = null;
            TextView flagNumView = null;
            TextView indexView = null;
            CheckBox checkBox = null;


            /**
             * Every holder, including one wrapping a header or footer view, looks up the ids of
             * the wc_item_group_member_new layout in its item view.
             */
            public MemberViewHolder(View itemView) {
                super(itemView);
                groupItemLayout = itemView.findViewById(R.id.wc_item_group_member_gotochatFL);
                nicknameView = itemView.findViewById(R.id.wc_item_group_member_nicknameView);
                TextView statusView = itemView.findViewById(R.id.wc_item_group_member_statusView);
                ImageView statusImageView = itemView.findViewById(R.id.wc_item_group_member_statusImageView);
                avatarView = itemView.findViewById(R.id.wc_iv_userhead);
                userTypeView = itemView.findViewById(R.id.wc_iv_user_type);
                TextView mailView = itemView.findViewById(R.id.wc_item_group_member_mailView);
                flagNumView = itemView.findViewById(R.id.wc_item_group_member_flagNumView);
                indexView = itemView.findViewById(R.id.wc_item_group_member_tv_index);
                checkBox = itemView.findViewById(R.id.wc_item_group_member_roster_list_checkbox);

                // A theme color of 0 means unset. The color is applied once, when the holder is
                // created, and survives recycling because holders are reused.
                if (ThemeColorLayout.livenessItemTitleColor != 0) {
                    nicknameView.setTextColor(ThemeColorLayout.livenessItemTitleColor);
                    indexView.setTextColor(ThemeColorLayout.livenessItemTitleColor);
                }
            }
        }

    }


    /**
     * 获取已选中项数量。
     *
     * @return 已选中项数量
     */
    public int getSelectedCount() {
        // Counts flags over the adapter's current list; refreshCompleteButton uses this count for
        // the Done label and its enabled state.
        int count = 0;
        for (GroupMemberElementForQuickActionEntity data : adapter.getDataList()) {
            if (data.getGroupMemberEntity().isSelected())
                count++;
        }

        return count;
    }

    /**
     * 获取已选中的数据集合。
     *
     * @return 已选中的数据集合，没有任何选中项时返回空集合
     */
    private ArrayList<GroupMemberEntity> getSelectedMembers() {
        // Keeps the sorted display order. The entity objects themselves are added, so the callers
        // in the task handlers read the same instances whose flags the rows change.
        ArrayList<GroupMemberEntity> returnList = new ArrayList<GroupMemberEntity>();

        for (GroupMemberElementForQuickActionEntity data : adapter.getDataList()) {
            GroupMemberEntity gme = data.getGroupMemberEntity();
            if (gme.isSelected()) {
                returnList.add(gme);
            }
        }

        return returnList;
    }

    /**
     * 获取已选中的数据集合（用于消息转发，仅含uid和昵称）。
     *
     * @return 已选中的数据集合，没有任何选中项时返回空集合
     */
    private ArrayList<RepostEntity> getSelectedRepostEntities() {
        // Forward recipients carry only the uid and the account nickname, not the remark or
        // in-group name.
        ArrayList<RepostEntity> returnList = new ArrayList<RepostEntity>();

        for (GroupMemberElementForQuickActionEntity data : adapter.getDataList()) {
            GroupMemberEntity gme = data.getGroupMemberEntity();
            if (gme.isSelected()) {
                RepostEntity re = new RepostEntity();
                re.setUserId(gme.getUser_uid());
                re.setUserName(gme.getNickname());

                returnList.add(re);
            }
        }

        return returnList;
    }

    /**
     * 獲取選中的成員的必要資訊，用於提交給網絡接口。
     *
     * @return 已选中的成員的必要（gid/uid/昵稱）資訊集合
     */
    private ArrayList<ArrayList> getSelectedMemberInfos() {
        // Each inner list is positional, [group id, user uid, nickname]. It is sent as the member
        // payload of the removal or invite request through MemberOperationTask.
        ArrayList<ArrayList> dataSource = new ArrayList<ArrayList>();

        for (GroupMemberElementForQuickActionEntity data : adapter.getDataList()) {
            GroupMemberEntity gme = data.getGroupMemberEntity();
            if (gme.isSelected()) {
                ArrayList arr = new ArrayList();
                arr.add(gme.getG_id());
                arr.add(gme.getUser_uid());
                arr.add(gme.getNickname());

                dataSource.add(arr);
            }
        }

        return dataSource;
    }

    /**
     * 获取转让群主时选中的目标成员（第一个选中项），没有选中项时返回null。
     */
    private GroupMemberEntity getTransferTarget() {
        // Returns the first selected row in display order, or null when nothing is selected. In
        // transfer mode only one row can be selected.
        GroupMemberEntity returnValue = null;

        for (GroupMemberElementForQuickActionEntity data : adapter.getDataList()) {
            GroupMemberEntity gme = data.getGroupMemberEntity();
            if (gme.isSelected()) {
                returnValue = gme;
                break;
            }
        }

        return returnValue;
    }

    /**
     * 完成按钮（对应在TitleBar上的那个按钮）上的显示用文字内容刷新。
     * <p>
     * 1、此显示用文字除显示"完成"外，还会根据当前已选中项个数显示为类似"完成(N)"这样
     * 2、有选中项时按钮可用，否则不可用
     */
    private void refreshCompleteButton() {
        // Example: with 3 rows selected, the title-bar button shows the localized "complete" text
        // followed by "(3)" and is enabled. With 0 selected it falls back to the plain text and is
        // disabled.
        int count = getSelectedCount();
        if (count > 0) {
            completeButton.setEnabled(true);
            getCustomeTitleBar().setRightButton(
                    getResources().getString(
                            R.string.wc_general_complete)
                            + "(" + count + ")",
                    null);
        } else {
            completeButton.setEnabled(false);
            getCustomeTitleBar().setRightButton(
                    getResources().getString(
                            R.string.wc_general_complete),
                    null);
        }
    }

    /**
     * 从rosterElementEntry数据结构提取出一个新的GroupMemberEntity对象。
     *
     * @param rosterElementEntry
     * @return 参数为null时本方法返回null，否则此返回对象中的属性将包括从参数中提取出的对等属性
     */
    private GroupMemberEntity toGroupMemberEntity(RosterElementEntity rosterElementEntry) {
        // Turns a roster entry into a selectable row under the current groupId with selection
        // cleared; only uid, nickname and avatar file name are copied. Returns null for a null
        // entry, and callers skip it.
        GroupMemberEntity gme = null;

        if (rosterElementEntry != null) {
            gme = new GroupMemberEntity();
            gme.setG_id(this.groupId);

            gme.setUser_uid(rosterElementEntry.getUser_uid());
            gme.setNickname(rosterElementEntry.getNickname());
            gme.setSelected(false);

            gme.setUser_uid(rosterElementEntry.getUser_uid());
            gme.setUserAvatarFileName(rosterElementEntry.getUserAvatarFileName());

        }

        return gme;
    }

    /**
     * 保存群成员列表。
     *
     * @param membersOfGroupToSaveList 用户群成员列表，List数据对象为{@link GroupMemberEntity
     *                                 GroupMemberEntity}
     */
    private void saveMembers(ArrayList<GroupMemberEntity> membersOfGroupToSaveList) {
        // Opens the DAO, inserts the whole list and closes the DAO in finally. An insert failure
        // is logged and does not stop refreshToView from continuing; a failure on close is
        // ignored.
        GroupMemberDao dao = null;
        try {
            dao = GroupMemberDao.getInstance(this);
            dao.open();
            dao.insertAll(membersOfGroupToSaveList);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e);
        } finally {
            if (dao != null) {
                try {
                    dao.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 进行群成员操作的后台异步任务类。
     */
    protected class MemberOperationTask extends
            DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        // 本次异步任务中用到的参数
        private Object[] params = null;

        // 要进行的操作类型（1表示用户群踢人，2表示邀请别的人进群，3表示转让群主权限）
        private int operationType = 0;

        /**
         * The local user is captured when the task is created on the UI thread and sent as the
         * operator of every request.
         */
        private RosterElementEntity currentUser = null;

        public MemberOperationTask() {
            super(GroupMemberActivity.this, $$(R.string.wc_general_submitting));
            this.currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        }

        @Override
        protected DataFromServer doInBackground(Object... paramValues) {
            // paramValues[0] is the operation type (1 remove, 2 invite, 3 transfer). Types 1 and 2
            // also need paramValues[1], the list built by getSelectedMemberInfos.
            this.params = paramValues;
            this.operationType = (Integer) paramValues[0];

            /***************************************************************************
             * 踢人操作：
             ***************************************************************************/
            if (this.operationType == 1) {
                // 查找此群id的群对象
                GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(this.context, groupId);
                // Removal also sends the group name, so it runs only when the group is found in
                // the local provider and a local user exists.
                if (ge != null && currentUser != null) {
                    // 直接返回后台网络操作的结果
                    return GroupApi.removeGroupMembers(currentUser.getUser_uid(),
                            currentUser.getNickname(),
                            GroupMemberActivity.this.groupId,
                            ge.getG_name(),
                            (ArrayList) paramValues[1]); // 参数1：要删除的群成员
                }
            }
            /***************************************************************************
             * 发出邀请群成员操作：
             ***************************************************************************/
            else if (this.operationType == 2) {
                // 直接返回后台网络操作的结果
                if (currentUser != null) {
                    // The invite request carries the operator, the group id, the selected member
                    // infos and an empty string as its last argument.
                    return GroupApi.submitInviteMembers(currentUser.getUser_uid(),
                            currentUser.getNickname(),
                            GroupMemberActivity.this.groupId,
                            (ArrayList) paramValues[1],
                            // 参数1：新要加入群的成员
                            "");
                }
            }
            /***************************************************************************
             * 转让群：
             ***************************************************************************/
            else if (this.operationType == 3) {
                // 转让的目标成员（单选）
                GroupMemberEntity gme = getTransferTarget();
                // The transfer target is read from the current selection at request time, not from
                // the task parameters.
                GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(this.context, groupId);
                AppLogger.info(TAG, "【转让群主-DEBUG-A】gme=" + gme + ", ge=" + ge + ", GroupsProvider.sie=" + WowChatSdk.getInstance().getImHelper().getGroupsProvider().getGroupCount());
                // 有效性判断
                if (gme != null && ge != null) {
                    AppLogger.debug(TAG, "【转让群主-DEBUG-B】HTTP请求已经提交了！！！");
                    // 直接返回后台网络操作的结果
                    return GroupApi.submitTransferOwner(
                            currentUser.getUser_uid(),
                            currentUser.getNickname(),
                            gme.getUser_uid(),//  群转让目标人 uid
                            GroupCache.firstNonEmpty(gme.getNickname(), gme.getNickname_ingroup()),    // new群主的昵称
                            groupId,    //gid
                            ge.getG_name());//gname
                }
            }

            // Any case whose checks fail returns code "999999" without a server call: an unknown
            // type, a group not found locally, no local user for types 1 and 2, or no selected
            // transfer target.
            DataFromServer dfs = new DataFromServer();
            dfs.setCode("999999");
            return dfs;
        }

        @Override
        protected void onPostExecuteErrorImpl(DataFromServer result) {
            // A server-side failure shows the server's message only when it is non-empty;
            // otherwise no toast appears.
            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                TipToast.show(GroupMemberActivity.this, result.getMessage(), Level.FAIL);
            }
        }

        @Override
        protected void onPostExecuteImpl(Object result) {
            // The result is read as a String code: "1" means success, anything else failure, and
            // transfers further distinguish "2" and "3".
            String resultCode = (String) result;
            //从服务端返回结果中判断操作群操作是否成功
            boolean updateSucess = "1".equals(resultCode);
            // Default toast text for success or failure; the branches below replace it for
            // transfers and invites.
            String toastMsg = $$(updateSucess ? R.string.user_info_update_success : R.string.wc_general_faild);
            AppLogger.debug(TAG, "【转让群主-DEBUG-C】进onPostExecuteImpl里了，updateSucess=" + updateSucess + "， result=" + result);

            /***************************************************************************
             * 是否操作成功
             ***************************************************************************/
            if (updateSucess) {
                /***************************************************************************
                 * 踢人操作成功-T
                 ***************************************************************************/
                if (this.operationType == 1) {
                    // The removed members are read from the current selection, so the count
                    // change, the cache edit and the tip message all use the rows still selected
                    // when the result arrives.
                    ArrayList<GroupMemberEntity> members = getSelectedMembers();
                    // 刷新本群的"成员数量字段"
                    updateGroupMemberCount(groupId, -members.size());
                    // 刷新内存中的群成员缓存list
                    groupStore.getMembers(groupId).removeList(members, true);
                    // The tip message and the group avatar broadcast need the group name, so they
                    // are skipped when the group is not in the local provider. The cache edit
                    // above runs either way.
                    GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(GroupMemberActivity.this, groupId);
                    if (ge != null) {
                        // 发送群提示消息
                        GroupMessageHelper.addMembersKickedMessage(GroupMemberActivity.this, members, groupId, ge.getG_name());
                        // 发出更新群头像的广播
                        BroadcastUtil.sendResetGroupAvatarBroadcast(GroupMemberActivity.this, groupId);
                    }
                }
                /***************************************************************************
                 * 转让群成功-T
                 ***************************************************************************/
                else if (this.operationType == 3) {
                    // 取出转让时选中的目标成员
                    GroupMemberEntity gme = getTransferTarget();
                    // The same target as the request, re-read from the selection so the group
                    // object can be updated locally.
                    AppLogger.debug(TAG, "【转让群主-DEBUG-D】transferTo=" + gme);
                    // 有效性检查
                    if (gme != null) {
                        GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(GroupMemberActivity.this, groupId);
                        AppLogger.debug(TAG, "【转让群主-DEBUG-E】ge=" + ge);
                        if (ge != null) {
                            // 更新群对象的群主信息
                            ge.setG_owner_user_uid(gme.getUser_uid());
                            // 群主名称：优先使用好友备注名
                            RosterElementEntity rere = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(gme.getUser_uid());
                            // The stored owner name prefers the friend remark, then
                            // GroupCache.firstNonEmpty over the account and in-group nicknames.
                            // The same name is used in the toast and in the tip message.
                            ge.setG_owner_name(rere != null && !TextUtils.isEmpty(rere.getRemarkName()) ? rere.getRemarkName() : GroupCache.firstNonEmpty(gme.getNickname(), gme.getNickname_ingroup()));

                            // 当前用户已不再是群主
                            isGroupOwner = false;

                            // MessageFormat puts the new owner's name into the localized transfer
                            // text, which replaces the generic success toast.
                            toastMsg = MessageFormat.format(
                                    getResources().getString(
                                            R.string.wc_str_group_admin_limits_transfer_somebody),
                                    ge.getG_owner_name());

                            // 发送群提示消息
                            GroupMessageHelper.addOwnerTransferredMessage(GroupMemberActivity.this, ge.getG_owner_name(), groupId, ge.getG_name());

                            // 把更新后的群对象作为结果返回
                            Intent resultIntent = new Intent();
                            // The caller receives the whole updated GroupEntity under
                            // "__updatedGroupInfo__".
                            resultIntent.putExtra("__updatedGroupInfo__", ge);
                            setResult(Activity.RESULT_OK, resultIntent);

                            // 关闭本界面
                            finishActivity();
                            AppLogger.debug(TAG, "【转让群主-DEBUG-F】activityFinish了！");
                        }
                    }
                }
                /***************************************************************************
                 * 邀请其他人进群操作成功-T
                 ***************************************************************************/
                else if (this.operationType == 2) {
                    // 发送成功后toast提示

                    toastMsg = getResources().getString(R.string.wc_str_invite_the_successful);
                    // The same selection-based read as removal; the member count grows by the
                    // number of invited friends.
                    ArrayList<GroupMemberEntity> members = getSelectedMembers();
                    // 刷新本群的"成员数量字段"
                    updateGroupMemberCount(groupId, members.size());
                    // 刷新内存中的群成员缓存list
                    groupStore.getMembers(groupId).addList(members, true);
                    // As with removal, the "members added" tip and the avatar broadcast happen
                    // only when the group is found locally.
                    GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(GroupMemberActivity.this, groupId);
                    // 发送群"有新人加入"提示消息
                    if (ge != null) {
                        GroupMessageHelper.addMembersAddedMessage(GroupMemberActivity.this, members, groupId, ge.getG_name());
                        // 发出更新群头像的广播
                        BroadcastUtil.sendResetGroupAvatarBroadcast(GroupMemberActivity.this, groupId);
                    }
                }
            }
            /** 操作失败 */
            else {
                /** 尝试转让群主时 */
                if (this.operationType == 3) {
                    // 2=此群不是当前用户所有
                    if ("2".equals(resultCode)) {
                        // Code "2": the current user is not the owner of this group.
                        toastMsg = getResources().getString(R.string.wc_str_group_admin_transfer_not_admin);
                    }
                    // 3=目标管理员不在群内
                    else if ("3".equals(resultCode)) {
                        // 取出转让时选中的目标成员
                        GroupMemberEntity gme = getTransferTarget();
                        // Code "3": the target is not in the group. The toast starts with the
                        // target's name when a target is still selected; otherwise the generic
                        // failure text remains.
                        if (gme != null) {
                            toastMsg = GroupCache.firstNonEmpty(gme.getNickname(), gme.getNickname_ingroup()) + getResources().getString(R.string.wc_str_group_admin_transfer_not_inner);
                        }
                    }
                }
            }

            // 显示提示界面
            if (updateSucess) {
                // A success closes the screen after the OK toast; a failure shows a warning and
                // keeps the screen and selection so the user can retry.
                TipToast.show(GroupMemberActivity.this, toastMsg, Level.OK);
                // 关闭本界面
                finishActivity();
            } else {
                TipToast.show(GroupMemberActivity.this, toastMsg, Level.WARN);
            }

        }

        /**
         * 更新群组的成员数量信息，并把新的数量作为结果返回。
         *
         * @param groupId   要更新数量的群id
         * @param memberNum 成员数量的变化值
         */
        private void updateGroupMemberCount(String groupId, int memberNum) {
            // The member count string is parsed with 1 as the fallback, the delta is added, and
            // the result is clamped to at least 1. Example: "5" with -2 gives "3"; "2" with -3
            // gives -1, stored as "1". The new count goes back to the caller under
            // "__currentGroupMemberCount__".
            GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(GroupMemberActivity.this, groupId);
            if (ge != null) {
                int newMemberCount = CommonUtils.getIntValue(ge.getG_member_count(), 1) + memberNum;
                if (newMemberCount < 1) {
                    newMemberCount = 1;
                }

                ge.setG_member_count(newMemberCount + "");

                // 把更新的群成员数量一并返回
                Intent resultIntent = new Intent();
                resultIntent.putExtra("__currentGroupMemberCount__", ge.getG_member_count());
                setResult(Activity.RESULT_OK, resultIntent);
            }
        }

        /**
         * Finishes the outer activity from inside the task.
         */
        private void finishActivity() {
            GroupMemberActivity.this.finish();
        }
    }

    /**
     * 创建群的异步任务类。
     */
    private class CreateGroupTask extends DataLoadingAsyncTask<String, Integer, DataFromServer> {
        /**
         * Local user, sent as the group creator and, through collectMembers, added as a member.
         */
        private RosterElementEntity currentUser = null;

        public CreateGroupTask() {
            super(GroupMemberActivity.this, $$(R.string.wc_general_submitting));

            this.currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        }

        /**
         * 提交群组创建请求时的群成员列表：本方法将取出勾选的成员列表，需要时再加上"自己".
         *
         * @param withMySelf 是否把自己加入列表（仅在有选中成员时）
         * @return 群成员列表
         */
        private ArrayList<GroupMemberEntity> collectMembers(boolean withMySelf) {
            // The creator is appended only when at least one friend is selected, so an empty
            // selection stays empty. The Done handler already refuses to start with no selection.
            ArrayList<GroupMemberEntity> members = getSelectedMembers();
            if (withMySelf && this.currentUser != null && members.size() > 0) {
                GroupMemberEntity mme = new GroupMemberEntity();
                mme.setNickname(this.currentUser.getNickname());
                mme.setUser_uid(this.currentUser.getUser_uid());
                mme.setUserAvatarFileName(this.currentUser.getUserAvatarFileName());
                members.add(mme);
            }

            return members;
        }

        /**
         * Runs off the UI thread. It sends the creator's uid and nickname, the selected friends
         * plus the creator, and "1"; currentUser must be non-null here.
         */
        @Override
        protected DataFromServer doInBackground(String... params) {
            // 请求服务端接口，进行创建群操作
            DataFromServer dfs = GroupApi.createGroup(this.currentUser.getUser_uid(),
                    this.currentUser.getNickname(),
                    collectMembers(true),
                    "1");

            return dfs;
        }

        @Override
        protected void onPostExecuteErrorImpl(DataFromServer result) {
            if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                TipToast.show(GroupMemberActivity.this, result.getMessage(), Level.FAIL);
            }
        }

        @Override
        protected void onPostExecuteImpl(Object result) {
            // A null result leaves the screen unchanged with no message. On success the new group
            // is cached, a "members added" tip lists the selected friends without the creator
            // (collectMembers(false)), the new group chat opens, and this screen finishes with
            // RESULT_OK.
            if (result != null) {
                // 从JSON字串生成群组实体对象
                GroupEntity ge = GroupApi.parseGroupEntity((String) result);
                // 生成群组失败
                if (ge == null) {
                    // If the returned JSON cannot be parsed into a group, an error dialog appears
                    // whose buttons have no further action. The screen stays open with the
                    // selection intact.
                    CustomConfirmDialog dialog = CustomConfirmDialog.showConfirmDialog(
                            mActivity,
                            $$(R.string.wc_general_error),
                            $$(R.string.wc_str_group_creat_failed_please_try_again_later),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                    dialog.setTvColor();
                }
                // 成功创建群
                else {
                    // 将此新群对象添加到群缓存里
                    WowChatSdk.getInstance().getImHelper().getGroupsProvider().addGroup(this.context, ge);

                    // 显示提示信息给用户
                    TipToast.show(GroupMemberActivity.this, mActivity.getResources().getString(
                            R.string.wc_str_group_creat_successfully), Level.OK);

                    // 成功创建群后发一条邀请xx加入此群之类的消息
                    GroupMessageHelper.addMembersAddedMessage(GroupMemberActivity.this,
                            collectMembers(false),
                            ge.getG_id(),
                            ge.getG_name());

                    // 直接进入新创建的群聊天界面
                    startActivity(IntentFactory.createGroupChatIntentNoMembers(GroupMemberActivity.this, ge.getG_id(), ge.getG_name(), "1"));

                    // 返回成功结果
                    setResult(RESULT_OK);
                    // 关闭本界面
                    finish();
                }
            }
        }
    }

    @Override
    protected DataFromServer queryData(String... params) {
        // The mode decides the data source. Creation (0) and forwarding (4) build rows from the
        // local friend roster with code "000000". The member modes (1, 2, 3, 5) query the server's
        // member list for groupId. Any other mode returns a bare DataFromServer.
        DataFromServer dfs = new DataFromServer();
        // 建群选人或转发选人时：取好友列表
        if (this.usedFor == 0
                || this.usedFor == 4) {
            dfs.setCode("000000");

            ArrayList<GroupMemberEntity> ms = new ArrayList<GroupMemberEntity>();

            HashMapObservable<RosterElementEntity> friends = WowChatSdk.getInstance().getImHelper().getRosterProvider().getRosterData(this, false);
            // An absent or empty roster yields an empty list, which refreshToView shows as the
            // empty view.
            if (friends != null && friends.getDataMap().size() > 0) {
                // 遍历取出所有的好友并提取每位好友的对应用户实体
                for (Map.Entry<String, RosterElementEntity> e : friends.getDataMap().entrySet()) {
                    GroupMemberEntity me = toGroupMemberEntity(e.getValue());
                    if (me != null) {
                        ms.add(me);
                    }
                }
            }

            dfs.setReturnValue(ms);
        } else if (this.usedFor == 1
                || this.usedFor == 2
                || this.usedFor == 3
                || this.usedFor == 5) {
            dfs = GroupApi.queryGroupMembers(this.groupId);
        }

        return dfs;
    }

    @Override
    protected void refreshToView(Object dataObject) {
        // Starts empty, so an unhandled mode or a missing local user in the member modes ends in
        // the empty view.
        ArrayList<GroupMemberEntity> membersOfGroup = new ArrayList<GroupMemberEntity>();

        // 建群选人时
        if (this.usedFor == 0) {
            // Removes the local user once by uid. The loop breaks right after the removal, so
            // iteration never continues over the changed list. A local user must exist, because me
            // is dereferenced.
            membersOfGroup = (ArrayList<GroupMemberEntity>) dataObject;

            // 本次要排除掉自己
            RosterElementEntity me = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

            for (GroupMemberEntity gme : membersOfGroup) {
                // 发现正好是自己的信息则排除掉
                if (me.getUser_uid().equals(gme.getUser_uid())) {
                    membersOfGroup.remove(gme);
                    break;
                }
            }

        }

        // 转发选人时
        else if (this.usedFor == 4) {
            // Forwarding keeps every roster entry without filtering.
            membersOfGroup = (ArrayList<GroupMemberEntity>) dataObject;
        }

        // 获取群组成员信息时
        else if (this.usedFor == 1
                || this.usedFor == 3
                || this.usedFor == 5) {
            // The server JSON is parsed and saved to SQLite before the local user is removed, so
            // the stored list still includes the current user.
            RosterElementEntity currentRe = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
            if (currentRe != null) {
                String dataObjectStr = (String) dataObject;
                // 将服务端返回的群成员json数据解析
                membersOfGroup = GroupApi.parseGroupMembers(dataObjectStr);

                // 同步本地SQLite中存储的群成员数据
                saveMembers(membersOfGroup);

                //排除自己的数据（自己的信息不显示在群成员里）
                if (membersOfGroup.size() > 0) {
                    // Finds the local user's index first and removes it after the scan, so the
                    // list is not changed while it is being walked.
                    int findedRe = -1;
                    for (int i = 0; i < membersOfGroup.size(); i++) {
                        GroupMemberEntity gme = membersOfGroup.get(i);
                        if (currentRe.getUser_uid().equals(gme.getUser_uid())) {
                            findedRe = i;
                            break;
                        }
                    }
                    if (findedRe != -1) {
                        membersOfGroup.remove(findedRe);
                    }
                }
            }
        }

        /** 邀请其它人入群时：列出还不是群成员的好友 */
        else if (this.usedFor == 2) {
            // Invite candidates are the friends whose uid matches no current member.
            if (dataObject != null) {
                /**
                 * 将服务端返回的群成员json数据解析
                 */
                ArrayList<GroupMemberEntity> dataTList = GroupApi.parseGroupMembers((String) dataObject);
                HashMapObservable<RosterElementEntity> frs = WowChatSdk.getInstance().getImHelper().getRosterProvider().getRosterData(this, false);

                Map<String, RosterElementEntity> rem = frs.getDataMap();
                // For each friend, the inner loop breaks on the first member with the same uid.
                // The friend is added only when the comparison with the last member is reached
                // without a match. With members A and B, friend C is compared with A, then B (the
                // last index), and is added; friend B breaks at index 1 and is skipped. Friends
                // with an empty uid, or any friend when the member list is empty, are not added.
                for (Map.Entry<String, RosterElementEntity> entry : rem.entrySet()) {
                    // 排除现有成员
                    for (int i = 0; i < dataTList.size(); i++) {
                        GroupMemberEntity gme = dataTList.get(i);
                        if (!TextUtils.isEmpty(entry.getValue().getUser_uid()))
                            if (entry.getValue().getUser_uid().equals(gme.getUser_uid())) {
                                AppLogger.info(TAG, "[i=" + i + "]A正在匹配friend.getUser_uid()=" + entry.getValue().getUser_uid()
                                        + "，member.getUser_uid()=" + gme.getUser_uid() + "， 匹配了吗？" + true);
                                break;
                            } else {
                                AppLogger.info(TAG, "[i=" + i + "]B正在匹配friend.getUser_uid()=" + entry.getValue().getUser_uid()
                                        + "，member.getUser_uid()=" + gme.getUser_uid() + "， 匹配了吗？" + false);
                                if (i == (dataTList.size() - 1)) {
                                    RosterElementEntity re = entry.getValue();
                                    // 不是群成员的好友加入到列表中
                                    GroupMemberEntity me = toGroupMemberEntity(re);
                                    if (me != null) {
                                        membersOfGroup.add(me);
                                    }
                                }

                            }
                    }
                }
            }
        }
        // 构造出UI显示用的数据对象
        for (GroupMemberEntity x : membersOfGroup) {
            // Rows are appended to the list memberList already holds, which the adapter also
            // shares.
            memberList.getDataList().add(new GroupMemberElementForQuickActionEntity(x));
        }

        // Uses the wrapper's natural order. The letter headers and index-bar scrolling expect rows
        // with the same first pinyin letter to sit next to each other.
        Collections.sort(memberList.getDataList());

        // The empty state is decided from the filtered list, before wrapping.
        if (membersOfGroup.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contentFrame.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentFrame.setVisibility(View.VISIBLE);
        }

        // Points the adapter at the sorted list and rebinds; the extra notify repeats the rebind.
        adapter.setDataList(memberList.getDataList());
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void initDataFromIntent() {
        // The arguments are positional: index 0 the mode, 1 the group id, 2 the owner flag.
        // initViews, queryData and refreshToView all branch on these fields, so the casts expect
        // exactly these types.
        ArrayList<Object> args = IntentFactory.readGroupMemberArgs(this.getIntent());
        usedFor = (Integer) args.get(0);
        groupId = (String) args.get(1);
        isGroupOwner = (Boolean) args.get(2);

        AppLogger.error(TAG, "【群成员查看】Intent传进来的参数：usedForForInit=" + usedFor + ", gidForInit=" + groupId + ", isGroupOwnerForInit=" + isGroupOwner);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the member search started in mode 5. Its chosen name and id are passed
        // on unchanged as this screen's own result, so the caller gets the same extras as from a
        // direct tap.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("__selectPersonName__", data.getStringExtra("__selectPersonName__"));
            resultIntent.putExtra("__selectPersonId__", data.getStringExtra("__selectPersonId__"));
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Rebinding on return re-reads roster remark names and avatar update times, which may have
        // changed while this screen was hidden.
        super.onResume();

        //刷新列表
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        // 确定按钮
        this.completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用于"创建群"
                if (usedFor == 0) {
                    // Group creation needs at least one selected friend; otherwise a warning asks
                    // for a selection.
                    if (getSelectedMembers().size() > 0) {
                        // 通知服务端创建群组（选中的成员同时加到群组里）
                        new CreateGroupTask().execute();
                    } else {
                        // 显示提示信息（至少要选择1位好友才能开始新建群）
                        TipToast.show(GroupMemberActivity.this,
                                mActivity.getResources().getString(R.string.wc_str_group_select_join_chat_friend), Level.WARN);
                    }
                }
                // 删除群成员
                else if (usedFor == 1) {
                    // Removal is sent only for the owner. For everyone else the Done button is
                    // hidden in initViews.
                    if (isGroupOwner) {
                        ArrayList<ArrayList> dataSource = getSelectedMemberInfos();

                        if (dataSource != null && dataSource.size() > 0) {
                            // 准备网络请求所需的参数（操作类型和选中成员信息）
                            Object[] params = new Object[]{1, dataSource};

                            // 通知服务端：群主将这些成员移除出群
                            new MemberOperationTask().execute(params);
                        }
                    }
                }
                // 邀请群成员
                else if (usedFor == 2) {
                    // Invites need at least one selected friend, which the enabled state of Done
                    // already ensures.
                    ArrayList<ArrayList> dataSource = getSelectedMemberInfos();

                    if (dataSource != null && dataSource.size() > 0) {
                        // 准备网络请求所需的参数（操作类型和选中成员信息）
                        Object[] params = new Object[]{2, dataSource};

                        // 通知服务端：邀请这些成员入群
                        new MemberOperationTask().execute(params);
                    }
                }
                // 转让群主权限
                else if (usedFor == 3) {
                    // A transfer passes only the type; doInBackground reads the target from the
                    // current selection.
                    new MemberOperationTask().execute(3);
                }
                // 转发消息时选择接收人
                else if (usedFor == 4) {
                    // Recipients are built from the selection at the moment Done is tapped and are
                    // kept for the confirm handler.
                    final ArrayList<RepostEntity> repostEntities = getSelectedRepostEntities();
                    // 准备确认对话框上要显示的文字
                    String messageOfDialog = null;
                    // With one recipient the dialog names them; with several it shows the count.
                    if (repostEntities.size() == 1) {
                        messageOfDialog = MessageFormat.format(mActivity.getResources().getString(R.string.wc_str_sure_msg_send_to_friend),
                                repostEntities.get(0).getUserName());
                    } else {
                        messageOfDialog = MessageFormat.format(mActivity.getResources().getString(R.string.wc_str_sure_msg_send_someone), repostEntities.size());
                    }
                    // 显示转发确认对话框
                    CustomConfirmDialog dialog = CustomConfirmDialog.showConfirmDialog(mActivity, $$(R.string.wc_chat_message_transmit_title), messageOfDialog,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent resultIntent = new Intent();
                                    // The RepostEntity list is returned under "select_friends"
                                    // only after confirmation. Cancel leaves the screen and
                                    // selection as they are.
                                    resultIntent.putExtra("select_friends", repostEntities);
                                    setResult(Activity.RESULT_OK, resultIntent);
                                    finish();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                    // Relabels the confirm button with the forward action text.
                    dialog.getBtnYes().setText($$(R.string.wc_chat_message_transmit_btn));
                    dialog.setTvColor();
                }
            }
        });
        this.quickIndexBar.setListener(new QuickIndexBar.IndexChangeListener() {
            @Override
            public void onTouchReleased() {//若触摸弹起则隐藏中央字母之布局效果view
                // Hides the big letter overlay when the finger leaves the index bar.
                centerTipView.setVisibility(View.GONE);
            }

            /**
             * 当触摸滑动时触发的方法
             * 主要是得到当前右侧字母条被触摸到的item所代表的字母
             * @param letter 字母的String值
             */
            @Override
            public void onLetterSelected(String letter) {
                // 调出中央字母显示布局display控制用view显示
                showCenterTip(letter);
                //当滑动到哪个字母，则将列表滚动到该字母对应item的位置
                for (int i = 0; i < memberList.getDataList().size(); i++) {
                    // Finds the first row with that initial, which is the top of that letter's
                    // group because rows are sorted. A letter with no rows leaves the scroll
                    // position unchanged.
                    if (TextUtils.equals(letter, memberList.getDataList().get(i).getPinyin().charAt(0) + "")) {
                        // Scrolls to the data index, plus one only while a header view is set,
                        // since the adapter then shifts data rows by one.
                        recyclerView.getLayoutManager().scrollToPosition(adapter.getHeaderView() != null ? i + 1 : i);
                        break;
                    }
                }
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only mode 5 reacts. It opens search type 4 with the group id under "__gId__",
                // and the choice comes back through onActivityResult.
                switch (usedFor) {
                    case 5:
                        startActivityForResult(IntentFactory.createSearchIntent(GroupMemberActivity.this, 4, "").putExtra("__gId__", groupId), 1);
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // The title-bar id is assigned first, because every getCustomeTitleBar call below relies
        // on it.
        customeTitleBarResId = R.id.wc_groupchat_groupmember_list_view_titleBar;
        this.setContentView(R.layout.wc_groupchat_groupmember_list);

        // Same provider whose member cache the task handlers edit after a removal or invite.
        this.groupStore = WowChatSdk.getInstance().getImHelper().getGroupsProvider();

        /**
         * 设置标题栏右上角的语义为“完成”按钮
         */
        this.getCustomeTitleBar().setRightButton(getResources().getString(R.string.wc_general_complete), null);

        this.getCustomeTitleBar().getLeftBtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TipToast.setMargins(this.getCustomeTitleBar().getRightGeneralButton(), 0, 0, CommonUtils2.dpToPx(this, 15), 0);
        // 确定按钮默认不可用
        this.completeButton = this.getCustomeTitleBar().getRightGeneralButton();
        // Done starts disabled; refreshCompleteButton enables it once a row is selected.
        this.completeButton.setEnabled(false);

        rootView = findViewById(R.id.wc_groupchat_groupmember_main);

        // 初始化控件
        this.recyclerView = this.findViewById(R.id.wc_groupchat_groupmember_list_rv);

        // memberList must exist before MemberAdapter is built, since the adapter's dataList
        // initializer reads it.
        if (memberList == null) {
            memberList = new ArrayListObservable<>();
        }
        adapter = new MemberAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        this.quickIndexBar = (QuickIndexBar) this.findViewById(R.id.wc_quick_index_bar);
        this.centerTipView = (TextView) this.findViewById(R.id.tv_center);
        this.emptyView = this.findViewById(R.id.wc_groupmember_no_invite_member);
        this.searchLayout = this.findViewById(R.id.wc_groupmember_rl_search);
        this.contentFrame = this.findViewById(R.id.wc_groupchat_groupmember_list_contentMainFL);

        /*** 根据传进来的上下文确定标题栏文字内容 */
        if (this.usedFor == 0) // 建群时
        {
            // Creation mode shows the select-member title and uses multi-select.
            this.getCustomeTitleBar().setMainTitle(
                    getResources().getString(
                            R.string.wc_str_group_select_member_title));
            // 建群界面可多选
            showCheckBox = true;
        } else if (this.usedFor == 1) {
            // In view mode the owner sees a delete button and checkboxes. Others get a read-only
            // list without Done, where taps do nothing.
            if (isGroupOwner) {
                this.getCustomeTitleBar().setRightButton(
                        getResources().getString(R.string.wc_delete),
                        null);
                this.getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_group_delete_member));
                // 群主权限可多选
                showCheckBox = true;
            } else {
                this.setTitle(getResources().getString(R.string.wc_str_group_view_member));
                // 非群主权限标题栏没有"完成"按钮
                completeButton.setVisibility(View.GONE);
                // 非群主权限不可多选
                showCheckBox = false;
            }
        } else if (this.usedFor == 2) {
            // Invite mode keeps the default multi-select with checkboxes.
            this.getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_group_select_member_title));
        } else if (this.usedFor == 3) {
            // Transfer mode keeps the checkboxes, but isTransferMode makes each click a single
            // selection.
            this.getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_group_info_transfer_manager));
            // 转让群时的单选模式
            isTransferMode = true;
        }
        // 转发消息选人
        else if (this.usedFor == 4) {
            // Forwarding uses the select-member title and multi-select.
            getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_group_select_member_title));

            // 转发界面可多选
            showCheckBox = true;
        } else if (this.usedFor == 5) {
            // The @ mode blanks the right button text and shows the search entry; a tap on a row
            // returns the choice at once.
            this.getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_group_search_title_at));
            this.getCustomeTitleBar().setRightButton("", null);
            // 搜索AT模式 不可多选
            showCheckBox = false;
            searchLayout.setVisibility(View.VISIBLE);
        }
        // Runs last, after rootView and the title bar are set up.
        applyThemeColors();
    }

    /**
     * 根据配置应用主题色
     */
    public void applyThemeColors(){
        // A color of 0 and a null drawable mean no theme override, so the layout defaults stay.
        if (ThemeColorLayout.livenessRootColor != 0){
            rootView.setBackgroundColor(ThemeColorLayout.livenessRootColor);
        }

        if (ThemeColorLayout.livenessChatBackDrawable != null){
            getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
            getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
        }

    }

    /**
     * 显示中央字母
     * 此时调出中央字母显示布局display控制用view显示
     *
     * @param text 中央字母的字符串显示内容
     */
    protected void showCenterTip(String text) {
        // The overlay stays visible until onTouchReleased hides it.
        centerTipView.setVisibility(View.VISIBLE);
        centerTipView.setText(text);
    }
}
