/*
 * Shows a list of friends or group members and lets the user act on the ones they pick, with the
 * mode taken from the "__usedFor__" extra: create a group, remove members, invite friends, hand
 * over the group owner, choose friends to forward a message to, or pick one member to @. queryData
 * loads friends from the local roster or members and managers from GroupApi, and refreshToView
 * filters them by mode into memberList, which GroupMemberAdapter draws in pinyin order. Taps on
 * rows set selection flags on the member entities. The title bar's right button then reads those
 * flags and either returns a result to the caller or starts SubmitTask or CreateGroupTask. Those
 * tasks call GroupApi and, on success, update GroupCache, add a system message to the group chat
 * and close the screen.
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
import com.selsatec.android.HashMapObservable;
import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.chat_friend.quick_actionbar.ui.QuickIndexBar;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.logic.chat_group.bean.GroupMemberElementForQuickActionEntity;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.logic.repost.RepostEntity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.avatar.MedalAvatarHelper;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import app.wowchat.WowChatSdk;
import app.dao.AvatarUpdateDao;
import app.dao.GroupMemberDao;
import app.core.task.GroupApi;
import com.zb.global.R;
import app.util2.AppLogger;
import app.util2.BroadcastUtil;
import app.util2.CommonUtils2;
import app.util2.IntentFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 群成员列表Activity。
 */
public class HotChatTransferActivity extends DataLoadableActivity {

	private static final String TAG = HotChatTransferActivity.class.getSimpleName();

	/**
	 *  title bar's right button
	 */
	private TextView rightButton = null;

	/**
	 *  member list Adapter for RecyclerView
	 */
	private GroupMemberAdapter memberAdapter;

	/**
	 *  members List
	 */
	private ArrayListObservable<GroupMemberElementForQuickActionEntity> memberList = null;

	/**
	 *  root view
	 */
	private View rootView;

	/**
	 *  member list view
	 */
	private RecyclerView recyclerView;

	/**
	 *
	 * __usedFor__
	 *    0: create a new GroupChat.
	 *    1: delete GroupMember.
	 *    2: invite GroupMember.
	 *    3: transfer group owner.
	 *    4: select friends to forward a message to.
	 *    5: select a member to @.
	 *
	 *see {@link #initDataFromIntent()}, {@link #initViews()},{@link #queryData(String...)} and  {@link #refreshToView(Object)}.
	 */
	private int usedFor = -1;

	/**
	 * group info passed in by the caller
	 */
	private GroupEntity group = null;

	/**
	 *	can select
	 */
	private boolean selectable = true;

	/**
	 *	single select only
	 */
	private boolean singleSelect = false;

	/**
	 * Group cache from the SDK; after a successful delete or invite, SubmitTask updates the member
	 * list held here for the current group.
	 */
	private GroupCache groupProvider;

	/**
	 *	user information of current logon
	 */
	private RosterElementEntity currentUser;

	/**
	 * Full list parsed from the manager query in mode 3, not only the rows shown; after a
	 * successful owner transfer its member types are rewritten and it is returned to the caller.
	 */
	private ArrayList<GroupMemberEntity> managerList;

	/**
	 * Hidden and swapped with emptyView when refreshToView finds no rows to show.
	 */
	private FrameLayout contentFrame;

	private RelativeLayout searchLayout;

	private LinearLayout emptyView;

	/**
	 * Side letter index; touching a letter scrolls the list to the first row whose pinyin starts
	 * with it.
	 */
	private QuickIndexBar quickIndexBar;

	/**
	 * Big letter shown while a QuickIndexBar letter is held and hidden again when the touch is
	 * released.
	 */
	private TextView centerLetterView;

	/**
	 * Scans the adapter's rows in display order and keeps each member whose selected flag is set;
	 * gives an empty list when nothing is selected.
	 */
	private ArrayList<GroupMemberEntity> getSelectedMembers() {
		ArrayList<GroupMemberEntity> list = new ArrayList<>();

		List<GroupMemberElementForQuickActionEntity> listQuick = this.memberAdapter.getMembers();

		for (GroupMemberElementForQuickActionEntity ele : listQuick){
			GroupMemberEntity ge = ele.getGroupMemberEntity();
			if (ge.isSelected()){
				list.add(ge);
			}
		}
		return list;
	}

	/**
	 * Turns each selected member into a RepostEntity holding only user id and nickname, which is
	 * the shape the forward result carries back to the caller.
	 */
	private ArrayList<RepostEntity> getSelectedReposts() {
		ArrayList<RepostEntity> list = new ArrayList<>();

		List<GroupMemberElementForQuickActionEntity> listQuick = this.memberAdapter.getMembers();

		for (GroupMemberElementForQuickActionEntity ele : listQuick){
			GroupMemberEntity ge = ele.getGroupMemberEntity();
			if (ge.isSelected()){
				RepostEntity repostEntity = new RepostEntity();
				repostEntity.setUserId(ge.getUser_uid());
				repostEntity.setUserName(ge.getNickname());
				list.add(repostEntity);
			}
		}
		return list;
	}

	/**
	 * Each entry is a raw three-item list in the order group id, user uid, nickname; SubmitTask
	 * passes these lists to GroupApi for the delete and invite actions.
	 */
	private ArrayList<ArrayList> getSelectedIds() {
		ArrayList<ArrayList> list = new ArrayList<>();

		List<GroupMemberElementForQuickActionEntity> listQuick = this.memberAdapter.getMembers();

		for (GroupMemberElementForQuickActionEntity ele : listQuick){
			GroupMemberEntity ge = ele.getGroupMemberEntity();
			if (ge.isSelected()){
				ArrayList ids = new ArrayList();

				ids.add(ge.getG_id());
				ids.add(ge.getUser_uid());
				ids.add(ge.getNickname());
				list.add(ids);
			}
		}
		return list;
	}

	/**
	 * Returns the first selected member in list order, or null when none is selected; in
	 * single-select mode (owner transfer) that is the only one.
	 */
	private GroupMemberEntity getFirstSelectedMember() {
		GroupMemberEntity selectedMember = null;

		List<GroupMemberElementForQuickActionEntity> listQuick = this.memberAdapter.getMembers();
		for (GroupMemberElementForQuickActionEntity ele : listQuick){
			GroupMemberEntity ge = ele.getGroupMemberEntity();
			if (ge.isSelected()){
				selectedMember = ge;
				break;
			}
		}

		return selectedMember;
	}

	/**
	 * Keeps the button disabled while nothing is selected and puts the count in its label, e.g.
	 * three selected rows give the complete string followed by "(3)".
	 */
	private void updateCompleteButton(){
		int size = countSelected();
		if(size > 0) {
			rightButton.setEnabled(true);
			getCustomeTitleBar().setRightButton(getResources().getString(R.string.wc_general_complete)+"(" + size + ")", null);
		} else {
			rightButton.setEnabled(false);
			getCustomeTitleBar().setRightButton(getResources().getString(R.string.wc_general_complete), null);
		}
	}

	/**
	 * Null roster entries give null, and callers skip those. The group id comes from the group
	 * field, so group must already be set whenever this is reached.
	 */
	private GroupMemberEntity toGroupMember(RosterElementEntity re){
		GroupMemberEntity ge = null;
		if(re != null) {
			ge = new GroupMemberEntity();

			ge.setG_id(group.getG_id());
			ge.setUser_uid(re.getUser_uid());
			ge.setNickname(re.getNickname());
			ge.setSelected(false);
			ge.setUser_uid(re.getUser_uid());
			ge.setUserAvatarFileName(re.getUserAvatarFileName());
		}
		return ge;
	}

	/**
	 *	save GroupMember List into the local database
	 */
	private void submitMembers(ArrayList<GroupMemberEntity> list) {
		// Inserts the list through GroupMemberDao. Any exception is only logged, and the dao is
		// closed in finally, with errors from close ignored, so a failed save never stops the list
		// from showing.
		GroupMemberDao dao = null;
		try{
			dao = GroupMemberDao.getInstance(HotChatTransferActivity.this);
			dao.open();

			dao.insertAll(list);
		}
		catch (Exception e){
			AppLogger.errorWithThrowable(TAG, e);
		}
		finally {
			try {
				if (dao != null) {
					dao.close();
				}
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * params[0] is the action: 1 removes members and 2 invites them, both with the getSelectedIds
	 * lists as params[1]; 3 transfers the owner, with the chosen GroupMemberEntity as params[1].
	 */
	protected class SubmitTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
		private int action = 0;
		private Object[] params;
		private RosterElementEntity currentUser = null;

		public SubmitTask() {
			super(HotChatTransferActivity.this, HotChatTransferActivity.this.$$(R.string.wc_general_submitting));
			// The logged-in user is read when the task is built, on the calling thread; a null
			// user makes actions 1 and 2 fall through to the error code.
			currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		}

		@Override
		protected DataFromServer doInBackground(Object... params) {
			this.params = params;

			action = (Integer) params[0];

			// Delete also needs the group to be known to the local groups provider, because its
			// name is sent with the request.
			if(action == 1) {
				// delete Members
				GroupEntity toGroupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context,group.getG_id());
				if(toGroupEntity != null && currentUser != null) {
					return GroupApi.removeGroupMembers(currentUser.getUser_uid(), currentUser.getNickname(),
							group.getG_id(), toGroupEntity.getG_name(), (ArrayList)params[1]);
				}
			}
			else if(action == 2) {
				// add Members
				if(currentUser != null) {
					return GroupApi.submitInviteMembers(currentUser.getUser_uid(), currentUser.getNickname(),
							group.getG_id(), (ArrayList)params[1],"");
				}
			}
			else if(action == 3) {
				// 转让群主至xxx
				GroupMemberEntity gme = (GroupMemberEntity)params[1];
				// The group name again comes from the local provider; the new owner's name prefers
				// the nickname and falls back to the in-group nickname.
				GroupEntity toGroupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context,group.getG_id());
				AppLogger.info(TAG,"【转让群主-DEBUG-A】gme="+gme+", ge="+toGroupEntity+", GroupsProvider.sie="+ WowChatSdk.getInstance().getImHelper().getGroupsProvider().getGroupCount());
				if(gme != null && toGroupEntity != null) {
					AppLogger.debug(TAG, "【转让群主-DEBUG-B】HTTP请求已经提交了！！！");
					return GroupApi.submitTransferOwner(currentUser.getUser_uid(), currentUser.getNickname(),
							gme.getUser_uid(),GroupCache.firstNonEmpty(gme.getNickname(), gme.getNickname_ingroup()),
							group.getG_id(), toGroupEntity.getG_name());
				}
			}
			// Reached when a needed user or group is missing or the action is unknown; code 999999
			// sends the result to onPostExecuteErrorImpl instead of onPostExecuteImpl.
			DataFromServer t = new DataFromServer();
			t.setCode("999999");
			return t;
		}

		// 在doInBackground()中设置code为"999999"即表示HTTP Request发生了异常
		@Override
		protected void onPostExecuteErrorImpl(DataFromServer t) {
			if(t != null && !TextUtils.isEmpty(t.getMessage())) {
				TipToast.show(HotChatTransferActivity.this, t.getMessage(), TipToast.Level.FAIL);
			}
		}

		@Override
		protected void onPostExecuteImpl(Object result) {
			// The server answer is a plain string; only "1" counts as success, and any other value
			// shows a warning toast.
			final String serverResult = (String)result;
			String tipText = null;
			boolean updateSucess = "1".equals(serverResult);
			tipText = HotChatTransferActivity.this.$$(updateSucess?R.string.user_info_update_success
					:R.string.wc_general_faild);
			AppLogger.debug(TAG, "【转让群主-DEBUG-C】进onPostExecuteImpl里了，updateSucess="+updateSucess+"， result="+result);

			if(updateSucess) {
				if(action == 1) {
					// delete members
					ArrayList<GroupMemberEntity> removeSelectedList = getSelectedMembers();

					// update count
					updateMemberCount(group.getG_id(), -removeSelectedList.size());

					// Keeps the cached member list in step with the server without a new query;
					// removeList and addList get true as their second argument.
					groupProvider.getMembers(group.getG_id()).removeList(removeSelectedList, true);

					GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(HotChatTransferActivity.this,group.getG_id());
					if(ge != null) {
						GroupMessageHelper.addMembersKickedMessage(HotChatTransferActivity.this,removeSelectedList, group.getG_id(), ge.getG_name());

						// reset group avatar cache.
						BroadcastUtil.sendResetGroupAvatarBroadcast(HotChatTransferActivity.this, group.getG_id());
					}
				}
				else if(action == 3) {
					// transfer
					GroupMemberEntity transferTo = getFirstSelectedMember();
					AppLogger.debug(TAG, "【转让群主-DEBUG-D】transferTo="+transferTo);
					if(transferTo != null) {
						GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(HotChatTransferActivity.this,group.getG_id());
						AppLogger.debug(TAG, "【转让群主-DEBUG-E】ge="+ge);
						if(ge != null) {
							ge.setG_owner_user_uid(transferTo.getUser_uid());

							// The new owner's display name prefers the user's own roster remark
							// name for that friend; otherwise it uses the nickname, then the
							// in-group nickname.
							RosterElementEntity re = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(transferTo.getUser_uid());
							ge.setG_owner_name(re != null && !TextUtils.isEmpty(re.getRemarkName())?re.getRemarkName()
									:GroupCache.firstNonEmpty(transferTo.getNickname(), transferTo.getNickname_ingroup()));
							tipText = MessageFormat.format(mActivity.getResources().getString(R.string.wc_str_group_admin_limits_transfer_somebody)
									, ge.getG_owner_name());

							// send chat msg in chat panel
							GroupMessageHelper.addOwnerTransferredMessage(HotChatTransferActivity.this,ge.getG_owner_name(), group.getG_id(), ge.getG_name());

							// group chat activity 's title bar & group info page 's group owner name.
							Intent data = new Intent();
							data.putExtra("__updatedGroupInfo__", ge);

							// update local data structure only.
							for(GroupMemberEntity m : managerList) {
								if(m.getUser_uid().equals(currentUser.getUser_uid())) {
									m.setMemberType(String.valueOf(EnumMemberType.setShiftOperationForMul(new int[]{4})));
								}
								else if(m.getUser_uid().equals(transferTo.getUser_uid())) {
									m.setMemberType(String.valueOf(EnumMemberType.setShiftOperationForMul(new int[]{0})));
								}
							}
							data.putExtra("__updatedManagerList__", managerList);

							// This result carries the updated group and manager list; the caller
							// reads them under the two extra keys above.
							setResult(RESULT_OK, data);

							// close current activity.
							finishActivity();
							AppLogger.debug(TAG, "【转让群主-DEBUG-F】activityFinish了！");
						}
					}
				}
				else if(action == 2) {
					// add members
					tipText = mActivity.getResources().getString(R.string.wc_str_invite_the_successful);
					ArrayList<GroupMemberEntity> addList = getSelectedMembers();

					// update count
					updateMemberCount(group.getG_id(), addList.size());

					groupProvider.getMembers(group.getG_id()).addList(addList, true);

					GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(HotChatTransferActivity.this,group.getG_id());
					if(ge != null) {
						GroupMessageHelper.addMembersAddedMessage(HotChatTransferActivity.this,addList, group.getG_id(), ge.getG_name());

						// reset group avatar cache.
						BroadcastUtil.sendResetGroupAvatarBroadcast(HotChatTransferActivity.this, group.getG_id());
					}
				}
			}
			else {
				// Failure codes for a transfer: "2" shows wc_str_group_admin_transfer_not_admin,
				// and "3" shows the chosen member's name followed by
				// wc_str_group_admin_transfer_not_inner; other codes keep the generic failure
				// text.
				if (action == 3){
					if ("2".equals(serverResult)) {
						tipText = mActivity.getResources().getString(R.string.wc_str_group_admin_transfer_not_admin);
					} else if ("3".equals(serverResult)) {
						GroupMemberEntity transferTo = getFirstSelectedMember();
						if(transferTo != null) {
							tipText = GroupCache.firstNonEmpty(transferTo.getNickname(), transferTo.getNickname_ingroup())
									+ mActivity.getResources().getString(R.string.wc_str_group_admin_transfer_not_inner);
						}
					}
				}
			}

			// On success the screen closes after the toast. On failure it stays open with the
			// selection intact, so the user can retry.
			if(updateSucess) {
				// finish current activity.
				TipToast.show(HotChatTransferActivity.this, tipText, TipToast.Level.OK);

				finishActivity();
			} else {
				TipToast.show(HotChatTransferActivity.this, tipText, TipToast.Level.WARN);
			}
		}

		private void finishActivity() {
			HotChatTransferActivity.this.finish();
		}

		/**
		 * Adds incrCount to the stored member count and clamps the result to at least 1, e.g. "5"
		 * with -2 gives "3", and "2" with -4 gives -2, clamped to "1". It also sets this count as
		 * the activity result for the caller.
		 */
		private void updateMemberCount(String gid, int incrCount) {
			GroupEntity ge = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(HotChatTransferActivity.this,gid);
			if(ge != null) {
				int count = CommonUtils.getIntValue(ge.getG_member_count(), 1);
				final String currentMemberCountStr = ""+(count + incrCount < 1?1:count + incrCount);
				ge.setG_member_count(currentMemberCountStr);

				// return to the caller with updated member count
				Intent data = new Intent();
				data.putExtra("__currentGroupMemberCount__", currentMemberCountStr);

				setResult(RESULT_OK, data);
			}
		}
	}

	/**
	 * Counts selected rows by reading the flags on each entity, so the number is right even for
	 * rows scrolled off screen.
	 */
	public int countSelected() {
		int count = 0;

		List<GroupMemberElementForQuickActionEntity> listQuick = this.memberAdapter.getMembers();

		for (GroupMemberElementForQuickActionEntity ele : listQuick){
			GroupMemberEntity ge = ele.getGroupMemberEntity();
			if (ge.isSelected()){
				count++;
			}
		}
		return count;
	}

	/**
	 * Runs as the data load for the screen. Modes 0 and 4 are built locally from the roster
	 * without any request; modes 1, 2 and 5 ask the server for the group's members and mode 3 for
	 * its managers. Any other mode returns an empty DataFromServer.
	 */
	@Override
	protected DataFromServer queryData(String... params) {
		DataFromServer d = new DataFromServer();
		if(usedFor == 0 || usedFor == 4) {
			d.setCode("000000");

			ArrayList<GroupMemberEntity> list = new ArrayList<GroupMemberEntity>();

			HashMapObservable<RosterElementEntity> friends = WowChatSdk.getInstance().getImHelper().getRosterProvider().getRosterData(this, false);

			// Every roster friend becomes an unselected member entity tied to the current group
			// id; null values are skipped.
			if(friends !=null && friends.getDataMap().size() > 0) {
				Iterator it = friends.getDataMap().entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry<String, RosterElementEntity> entry = (Map.Entry<String, RosterElementEntity>)it.next();

					GroupMemberEntity ge = toGroupMember(entry.getValue());
					if(ge != null) {
						list.add(ge);
					}
				}
			}
			d.setReturnValue(list);
		}
		else if(usedFor == 1 || usedFor == 2 || usedFor == 5) {
			d = GroupApi.queryGroupMembers(group.getG_id());
		}
		else if(usedFor == 3) {
			d = GroupApi.queryGroupManagers(group.getG_id());
		}
		return d;
	}

	@Override
	protected void refreshToView(Object object) {
		// Each mode turns the loaded data into retList, and all modes then share the same tail
		// that fills the list and picks between the list and the empty view.
		ArrayList<GroupMemberEntity> retList = new ArrayList<GroupMemberEntity>();
		if(usedFor == 0) {
			// Mode 0 removes the logged-in user from the friend list. The loop breaks right after
			// the removal, so the for-each never steps on the list it has just changed.
			retList = (ArrayList)object;

			if(currentUser != null) {
				// 除自己外，其它用户可选择为新添加的群成员
				for(GroupMemberEntity m : retList) {
					if(currentUser.getUser_uid().equals(m.getUser_uid())) {
						retList.remove(m);
						break;
					}
				}
			}
		}
		else if(usedFor == 4) {
			retList = (ArrayList)object;
		}
		else if(usedFor == 2) {
			retList = new ArrayList<GroupMemberEntity>();
			if(object != null) {
				ArrayList<GroupMemberEntity> listInvite = GroupApi.parseGroupMembers(((String)object));

				HashMapObservable<RosterElementEntity> friends = WowChatSdk.getInstance().getImHelper().getRosterProvider().getRosterData(this, false);

				// 解析好友列表，并过滤已存在的群成员
				Iterator it = friends.getDataMap().entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry<String, RosterElementEntity> entry = (Map.Entry<String, RosterElementEntity>)it.next();

					for(int i=0; i < listInvite.size(); i++) {
						GroupMemberEntity m = listInvite.get(i);
						// A friend with an empty uid stops the scan for that friend, so it is
						// never offered.
						if(TextUtils.isEmpty(entry.getValue().getUser_uid())) {
							break;
						}

						boolean rst = entry.getValue().getUser_uid().equals(m.getUser_uid());
						if(rst) {
							//说明这个friend在已存在的的群成员里，则从返回的好友列表中要过滤掉加群邀请人（含自己）
							// 完全匹配时，不用添加好友#userId#，跳过本次循环，继续从【好友列表】中处理下一个好友
							AppLogger.info(TAG, "[i="+i+"]A正在匹配friend.getUser_uid()="+entry.getValue().getUser_uid()+"，member.getUser_uid()="+m.getUser_uid() +"，"+ " 匹配了吗？"+rst);
							break;
						}
						else {
							AppLogger.info(TAG, "[i="+i+"]B正在匹配friend.getUser_uid()="+entry.getValue().getUser_uid()+"，member.getUser_uid()="+m.getUser_uid() +"，"+ " 匹配了吗？"+rst);
							if(i == listInvite.size() - 1) {
								//说明这个friend不在已存在的的群成员里，但这个新加此群的好友又没被添加进去过，只需加一个并跳出此次匹配过程

								GroupMemberEntity ge = toGroupMember(entry.getValue());
								if(ge != null) {
									retList.add(ge);
								}
							}
						}
					}
				}
			}
		}
		else if(usedFor == 1 || usedFor == 5) {
			if(currentUser != null) {
				retList = GroupApi.parseGroupMembers(((String)object));

				// save group member into DB.
				submitMembers(retList);

				// 不能删除当前登录用户
				if(retList.size() > 0) {
					int userIdx = -1;
					for(int i=0; i < retList.size(); i++) {
						GroupMemberEntity m = retList.get(i);
						if(currentUser.getUser_uid().equals(m.getUser_uid())) {
							userIdx = i;
							break;
						}
					}
					if(userIdx != -1) {
						// remove current login user.
						retList.remove(userIdx);
					}
				}
			}
		}
		else if(usedFor == 3) {
			if(currentUser != null) {
				managerList = GroupApi.parseGroupMembers((String)object);
				if(managerList.size() > 0) {
					retList = new ArrayList<>();
					for(GroupMemberEntity m : managerList) {
						// Only members for which checkShiftOperation with 3 accepts their type can
						// receive the owner role; the logged-in user is then taken out of those.
						if(EnumMemberType.checkShiftOperation(m.getMemberType(), 3)) {
							retList.add(m);
						}
					}
					// 排除当前登录用户
					int selfIdx = -1;
					for(int i=0; i < retList.size(); i++) {
						GroupMemberEntity m = retList.get(i);
						if(currentUser.getUser_uid().equals(m.getUser_uid())) {
							selfIdx = i;
						}
					}
					if(selfIdx != -1 && retList.size() > 0) {
						retList.remove(selfIdx);
					}
				}
			}
		}

		// Appends to memberList's data list rather than replacing it, then sorts with the entity's
		// own compareTo, which gives the order the letter index and section headers depend on.
		for (GroupMemberEntity ge : retList) {
			memberList.getDataList().add(new GroupMemberElementForQuickActionEntity(ge));
		}
		Collections.sort(memberList.getDataList());
		// The empty view shows whenever the filtered list is empty, e.g. in mode 2 when every
		// friend is already in the group.
		if (retList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			contentFrame.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			contentFrame.setVisibility(View.VISIBLE);
		}
		// The adapter gets the same list object that memberList holds, so later changes to it are
		// seen by the adapter directly.
		memberAdapter.setMembers(memberList.getDataList());
		memberAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initDataFromIntent() {
		// A missing extra means mode 0 (create group). The group extra is read the same way, and
		// initViews needs both values to pick its titles and buttons.
		usedFor = getIntent().getIntExtra("__usedFor__", 0);
		group = (GroupEntity)getIntent().getSerializableExtra("__groupInfo__");

		currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the search screen started from the search bar; its chosen person's name and
		// id are passed straight back to this screen's caller.
		if(resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				//回传数据到上一页面
				Intent intent = new Intent();
				String nickName = data.getStringExtra("__selectPersonName__");
				intent.putExtra("__selectPersonName__", nickName);

				String userId = data.getStringExtra("__selectPersonId__");
				intent.putExtra("__selectPersonId__", userId);

				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Redraws rows on return to the screen, so selection flags and names show their current
		// values.
		memberAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initListeners() {
		// One listener serves every mode; the button is enabled only while countSelected is above
		// zero (see updateCompleteButton), and in mode 5 it is given an empty label.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(usedFor == 0) {
					// 创建群聊入口处

					if(getSelectedMembers().size() > 0) {
						new CreateGroupTask().execute();
					}
					else {
						TipToast.show(HotChatTransferActivity.this, mActivity.getResources()
								.getString(R.string.wc_str_group_select_join_chat_friend), TipToast.Level.WARN);
					}
				}
				else if(usedFor == 1) {
					// 删除群成员入口处

					if (EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 0)
							|| EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3)){
						ArrayList<ArrayList> selectedIds = getSelectedIds();
						// 删除群成员
						if(selectedIds != null && selectedIds.size() > 0) {
							new SubmitTask().execute(1, selectedIds);
						}
					}
				}
				else if(usedFor == 2) {
					// 邀请群成员入口处

					ArrayList<ArrayList> selectedIds = getSelectedIds();
					// 邀请新成员
					if(selectedIds != null && selectedIds.size() > 0) {
						new SubmitTask().execute(2, selectedIds);
					}
				}
				else if(usedFor == 3) {
					// 转让群管理员入口处

					final GroupMemberEntity gme = getFirstSelectedMember();

					// The transfer only starts when the user confirms the dialog; the chosen
					// member is held in a final local so the confirm handler sends that same
					// entity.
					CustomConfirmDialog d = CustomConfirmDialog.showConfirmDialog(mActivity,
							$$(R.string.wc_asset_wxts),
							MessageFormat.format($$(R.string.wc_str_sure_transfer_other), gme.getNickname()),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 转让群主
									new SubmitTask().execute(3, gme);
								}
							},
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// do nothing.
								}
							});
					d.setTvColor();
				}
				else if(usedFor == 4) {
					// 转发逻辑
					String tip = "";
					// One recipient gets a prompt with the friend's name; more than one gets a
					// prompt with the count, e.g. 3.
					final ArrayList<RepostEntity> selectedList = getSelectedReposts();
					if(selectedList.size() == 1) {
						tip = mActivity.getResources().getString(R.string.wc_str_sure_msg_send_to_friend);
						tip = MessageFormat.format(tip,selectedList.get(0).getUserName());
					}
					else {
						tip = mActivity.getResources().getString(R.string.wc_str_sure_msg_send_someone);
						tip = MessageFormat.format(tip,selectedList.size());
					}

					CustomConfirmDialog d = CustomConfirmDialog.showConfirmDialog(mActivity,
							$$(R.string.wc_chat_message_transmit_title),tip,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 确定转发
									Intent intent = new Intent();
									intent.putExtra("select_friends", selectedList);
									setResult(Activity.RESULT_OK, intent);
									finish();
								}
							},
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// do nothing.
								}
							});
					d.getBtnYes().setText($$(R.string.wc_chat_message_transmit_btn));
					d.setTvColor();
				}
			}
		});
		// Scrolls to the first row whose pinyin starts with the touched letter and does nothing
		// when no row matches.
		quickIndexBar.setListener(new QuickIndexBar.IndexChangeListener() {
			@Override
			public void onTouchReleased() {
				centerLetterView.setVisibility(View.GONE);
			}

			@Override
			public void onLetterSelected(String letter) {
				// 展示一个居中的字母
				showCenterLetter(letter);
				// 找到第一个出现该首字母的角标，然后滚动列表
				for (int i = 0; i < memberList.getDataList().size(); i++) {
					char firstLetter = memberList.getDataList().get(i).getPinyin().charAt(0);
					if (TextUtils.equals(letter, firstLetter + "")) {
						// Adapter positions include a header row when one is set, so the data
						// index is shifted by one in that case.
						recyclerView.getLayoutManager().scrollToPosition(memberAdapter.getHeaderView() != null ? i + 1 : i);
						break;
					}

				}

			}
		});
		// search entry (the @-picker's): the group's members found by name, the one picked comes back as request 1
		searchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(IntentFactory.createSearchIntent(HotChatTransferActivity.this, 4, "").putExtra("__gId__", group.getG_id()), 1);
			}
		});
	}

	@Override
	protected void initViews() {
		customeTitleBarResId = R.id.wc_groupchat_groupmember_list_view_titleBar;
		setContentView(R.layout.wc_groupchat_groupmember_list);

		groupProvider = WowChatSdk.getInstance().getImHelper().getGroupsProvider();

		/** set title bar's right button*/
		getCustomeTitleBar().setRightButton(getResources().getString(R.string.wc_general_complete), null);

		/** back button listener*/
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/** to make rightButton more bigger , just need add padding here */
		TipToast.setPadding(getCustomeTitleBar().getRightGeneralButton(),0,0,
				CommonUtils2.dpToPx(this,15.0F),0);

		// recorder rightButton
		rightButton = getCustomeTitleBar().getRightGeneralButton();
		// Starts disabled; only updateCompleteButton enables it once a row is selected.
		rightButton.setEnabled(false);

		rootView = findViewById(R.id.wc_groupchat_groupmember_main);
		recyclerView = (RecyclerView) findViewById(R.id.wc_groupchat_groupmember_list_rv);
		// memberList has to exist before the adapter is built, because the adapter's field
		// initializer reads memberList.getDataList().
		if (memberList == null) {
			memberList = new ArrayListObservable<>();
		}
		memberAdapter = new GroupMemberAdapter(HotChatTransferActivity.this);

		recyclerView.setLayoutManager(new LinearLayoutManager(HotChatTransferActivity.this));
		recyclerView.setAdapter(memberAdapter);
		quickIndexBar = (QuickIndexBar) findViewById(R.id.wc_quick_index_bar);
		centerLetterView = (TextView) findViewById(R.id.tv_center);
		emptyView = findViewById(R.id.wc_groupmember_no_invite_member);
		searchLayout = findViewById(R.id.wc_groupmember_rl_search);
		contentFrame = findViewById(R.id.wc_groupchat_groupmember_list_contentMainFL);
		// Each mode sets the title and whether rows show check boxes. Mode 1 without the needed
		// member type only lists members, with no button. Mode 3 allows one selection. Mode 5
		// hides the check boxes and shows the search bar.
		if(usedFor == 0) {
			getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_group_select_member_title));
			selectable = true;
		}
		else if(usedFor == 1) {
			if (EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 0)
					|| EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3)) {
				getCustomeTitleBar().setRightButton(getResources().getString(R.string.wc_delete), null);
				getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_group_delete_member));
				selectable = true;
			} else {
				setTitle(getResources().getString(R.string.wc_str_group_view_member));
				rightButton.setVisibility(View.GONE);
				selectable = false;
			}
		}
		else if(usedFor == 2) {
			getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_group_select_member_title));
		}
		else if(usedFor == 3) {
			getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_group_info_transfer_manager));
			singleSelect = true;
		}
		else if(usedFor == 4) {
			getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_group_select_member_title));
			selectable = true;
		}
		else if(usedFor == 5) {
			getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_group_search_title_at));
			//选择@用户不需要右侧按钮
			getCustomeTitleBar().setRightButton("",null);
			selectable = false;
			searchLayout.setVisibility(View.VISIBLE);
		}

		applyThemeColors();
	}

	/**
	 * A theme value of 0 leaves the layout's own background, and a null drawable leaves the
	 * default back icon.
	 */
	public void applyThemeColors() {
		int rootBgColor = ThemeColorLayout.livenessRootColor;
		if(rootBgColor != 0) {
			// 改变根背景色
			rootView.setBackgroundColor(rootBgColor);
		}
		if (ThemeColorLayout.livenessChatBackDrawable != null) {
			getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
	}

	protected void showCenterLetter(String centerLetter) {
		centerLetterView.setVisibility(View.VISIBLE);
		centerLetterView.setText(centerLetter);
	}

	/**
	 * Creates a new group from the selected friends and opens its chat on success.
	 */
	private class CreateGroupTask extends DataLoadingAsyncTask<String, Integer, DataFromServer> {
		private RosterElementEntity currentUser = null;
	
		public CreateGroupTask() {
			super(HotChatTransferActivity.this, HotChatTransferActivity.this.$$(R.string.wc_general_submitting));
	
			currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		}

		/**
		 * The logged-in user is added only when withMe is true and at least one friend is
		 * selected. The server request gets the list with the user, and the joined message gets
		 * the list without.
		 */
		private ArrayList<GroupMemberEntity> collectMembers(boolean withMe){
			ArrayList<GroupMemberEntity> selectedList = getSelectedMembers();

			if(withMe && currentUser != null && selectedList.size() > 0) {
				GroupMemberEntity gme = new GroupMemberEntity();
				gme.setNickname(currentUser.getNickname());
				gme.setUser_uid(currentUser.getUser_uid());
				gme.setUserAvatarFileName(currentUser.getUserAvatarFileName());
				selectedList.add(gme);
			}
			return selectedList;
		}
	
		@Override
		protected DataFromServer doInBackground(String... params) {
			// Runs only after the button handler has checked that at least one friend is selected.
			return GroupApi.createGroup(currentUser.getUser_uid(), currentUser.getNickname(), collectMembers(true),
					"1");
		}

		// 在doInBackground()中设置code为"999999"即表示HTTP Request发生了异常
		@Override
		protected void onPostExecuteErrorImpl(DataFromServer t) {
			if(t != null && !TextUtils.isEmpty(t.getMessage())) {
				TipToast.show(HotChatTransferActivity.this, t.getMessage(), TipToast.Level.FAIL);
			}
		}

		@Override
		protected void onPostExecuteImpl(Object result) {
			if (result != null) {
				final String serverResult = (String) result;
				
				// If parsing gives no group, an error dialog with two no-op buttons is shown and
				// the screen stays open.
				GroupEntity g = GroupApi.parseGroupEntity(serverResult);
				if (g == null) {
					CustomConfirmDialog.showConfirmDialog(mActivity, $$(R.string.wc_general_error), $$(R.string.wc_str_group_creat_failed_please_try_again_later),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						},
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).setTvColor();

					return;
				}
				
				// Adds the new group to the local provider before the chat screen opens.
				WowChatSdk.getInstance().getImHelper().getGroupsProvider().addGroup(
						context, g);
				
				TipToast.show(
						HotChatTransferActivity.this,
						mActivity.getResources().getString(R.string.wc_str_group_creat_successfully), TipToast.Level.OK);

				// Builds a fresh selection list without the logged-in user for the joined message.
				GroupMessageHelper.addMembersAddedMessage(HotChatTransferActivity.this,collectMembers(false), g.getG_id(), g.getG_name());
								
				// 跳到群聊
				startActivity(IntentFactory.createGroupChatIntentNoMembers(HotChatTransferActivity.this, g.getG_id(), g.getG_name(), "1"));

				setResult(Activity.RESULT_OK);
				
				finish();
			}
		}
	}

	/**
	 * Row adapter with optional header and footer rows around the member rows, telling them apart
	 * by view type.
	 */
	class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.MemberViewHolder> {

		// headerView 的ViewType
		private static final int TYPE_HEADER_VIEW = 0;
		// footerView 的ViewType
		private static final int TYPE_FOOTER_VIEW = 1;
		//真正的ViewType
		private static final int TYPE_GROUP_VIEW = 2;

		private View headerView;
		private View footerView;

		/**
		 * Starts as memberList's data list; setMembers replaces it after each load.
		 */
		private List<GroupMemberElementForQuickActionEntity> members = memberList.getDataList();
		private LayoutInflater inflater;

		public GroupMemberAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Used only in single-select mode: all flags are cleared before the tapped row is set, so
		 * at most one member stays selected.
		 */
		private void clearSelection() {
			List<GroupMemberElementForQuickActionEntity> list = getMembers();

			for (GroupMemberElementForQuickActionEntity ele : list){
				ele.getGroupMemberEntity().setSelected(false);
			}
		}

		@Override
		public int getItemCount() {
			//如果HeaderView和FooterView同时为空，所有的itemView加起来
			if (headerView == null && footerView == null) {
				return members.size();
			}
			//如果HeaderView为空，FooterView不为空，必须多显示一个FooterView，所以itemView个数+1
			else if (headerView == null && footerView != null) {
				return members.size() + 1;
			}
			//如果HeaderView不为空，FooterView为空，必须多显示一个HeaderView，所以itemView个数+1
			else if (headerView != null && footerView == null) {
				return members.size() + 1;
			}
			//如果HeaderView和FooterView都不为空，所有的itemView加起来+2
			else {
				return members.size() + 2;
			}
		}

		@Override
		public int getItemViewType(int position) {
			//itemView的第一个position的viewType为TYPE_HEADER_VIEW
			if (headerView != null && position == 0) {
				return TYPE_HEADER_VIEW;
				//itemView的最后一个position的viewType为TYPE_FOOTER_VIEW
			} else if (footerView != null && position == getItemCount() - 1) {
				return TYPE_FOOTER_VIEW;
			} else {
				return TYPE_GROUP_VIEW;
			}
		}

		@Override
		public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// headerView不为空且viewType为TYPE_HEADER_VIEW，直接new ViewHolder并返回
			if (headerView != null && viewType == TYPE_HEADER_VIEW) {
				return new MemberViewHolder(headerView);
			}
			//footerView不为空且viewType为TYPE_FOOTER_VIEW，直接new ViewHolder并返回
			else if (footerView != null && viewType == TYPE_FOOTER_VIEW) {
				return new MemberViewHolder(footerView);
			} else {
				// 前两个都不是，那viewType对应的一定是群成员列表的布局的ViewType
				View inflate = inflater.inflate(R.layout.wc_item_group_member_new, parent, false);
				return new GroupMemberAdapter.MemberViewHolder(inflate);
			}
		}

		@Override
		public void onBindViewHolder(MemberViewHolder holder, int position) {
			int normalItemViewType = getItemViewType(position);
			switch (normalItemViewType) {
				case TYPE_HEADER_VIEW:
					break;
				case TYPE_FOOTER_VIEW:
					break;
				case TYPE_GROUP_VIEW:
					// 在getItemCount中，是所有的项数相加，但是position是包括headerView的，
					// 所以有headerView时，所有的position都要减1
					if (getHeaderView() != null) {
						position = position - 1;
					}
					GroupMemberElementForQuickActionEntity ele = members.get(position);
					GroupMemberEntity member = ele.getGroupMemberEntity();
					// The letter header shows only on the first row of each letter: row 0 always,
					// later rows only when their first pinyin letter differs from the row above.
					// E.g. pinyin "li", "liu", "wang" show L on row 0, none on row 1 and W on row
					// 2.
					char title = ele.getPinyin().charAt(0);
					int catalog = position;
					String indexTitle = null;
					if (catalog == 0) {
						indexTitle = title + "";
					}else {
						//不是第一个元素，因为要拿到某个元素的前一个item的char值，
						// 这个char值分别和本次循环的char值比较，
						//相同 indexTitle要显示=null
						String nextTitle = members.get(catalog-1).getPinyin();
						if (TextUtils.equals(title + "", nextTitle.charAt(0) + "")) {
							indexTitle = null;
						}else {
							indexTitle = title + "";
						}
					}

					holder.indexView.setVisibility(indexTitle == null?View.GONE:View.VISIBLE);
					holder.indexView.setText(title + "");
					holder.flagNumView.setVisibility(View.GONE);

					// The name shown prefers the user's own roster remark name for that friend,
					// then the in-group nickname, then the plain nickname.
					RosterElementEntity re = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(member.getUser_uid());
					if(re != null && !TextUtils.isEmpty(re.getRemarkName())) {
						//get alias name
						holder.nicknameView.setText(re.getRemarkName());
					}
					else {
						if(!TextUtils.isEmpty(member.getNickname_ingroup())) {
							holder.nicknameView.setText(member.getNickname_ingroup());
						}
						else {
							holder.nicknameView.setText(member.getNickname());
						}
					}
					// The default avatar is set first, so a reused row never keeps the previous
					// member's picture when this member has no avatar file.
					holder.avatarView.setImageResource(R.drawable.wc_head_avatar);

					// 展示群成员选择框
					holder.checkBox.setChecked(member.isSelected());
					if(selectable) {
						holder.checkBox.setVisibility(View.VISIBLE);
					} else {
						holder.checkBox.setVisibility(View.GONE);
					}

					if (CommonUtils.isStringEmpty(member.getUserAvatarFileName(), true) == false) {
						final String filePath = AvatarUtils.getUserAvatarUrl(mActivity, member.getUser_uid());
						UserAvatarEntity avatarInfo = AvatarUpdateDao.getInstance(mActivity).loadAvatar(member.getUser_uid());
						long updateTime = -1;
						// The stored avatar update time, or -1 when none is stored, is passed to
						// ImageLoadHelper with the avatar URL.
						if (avatarInfo != null && avatarInfo.getUpdateTime() != -1) {
							updateTime = avatarInfo.getUpdateTime();
						}
						ImageLoadHelper.loadImage(mActivity, holder.avatarView, R.drawable.wc_head_avatar, R.drawable.wc_head_avatar, filePath, true, updateTime);
					}

					String labelIndex = member.getShowLabelIndex();
					MedalAvatarHelper.showMedalAvatarBox(mActivity, labelIndex, holder.typeIconView);

					// In selection modes a tap toggles the member, or in single-select mode makes
					// it the only selected one, so tapping it again keeps it selected. The button
					// and every row are then refreshed. In mode 5 a tap returns the member's
					// in-group nickname, or plain nickname, and uid, then closes.
					holder.gotoChatLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (selectable) {
								boolean setSelected = true;

								if (!singleSelect) {
									setSelected = !member.isSelected();
								} else {
									// 只能单选，先清空已选中的值
									clearSelection();
								}
								member.setSelected(setSelected);

								updateCompleteButton();

								notifyDataSetChanged();
							} else {
								// 选择要@的群内用户
								if (usedFor == 5) {
									Intent intent = new Intent();
									intent.putExtra("__selectPersonName__", TextUtils.isEmpty(member.getNickname_ingroup()) ? member.getNickname() : member.getNickname_ingroup());
									intent.putExtra("__selectPersonId__", member.getUser_uid());
									HotChatTransferActivity.this.setResult(Activity.RESULT_OK, intent);
									finish();
								}
							}
						}
					});
					break;

			}
		}

		/**
		 * Replaces the list and redraws all rows.
		 */
		public void setMembers(ArrayList<GroupMemberElementForQuickActionEntity> list) {
			members = list;
			notifyDataSetChanged();
		}

		public View getHeaderView() {
			return headerView;
		}

		public List<GroupMemberElementForQuickActionEntity> getMembers() {
			return members;
		}

		public class MemberViewHolder extends RecyclerView.ViewHolder {

			/**
			 * The theme title color is applied to the name and letter views only when it is not 0,
			 * so the layout's own colors stay otherwise.
			 */
			public MemberViewHolder(View itemView) {
				super(itemView);
				gotoChatLayout = (ViewGroup) itemView.findViewById(R.id.wc_item_group_member_gotochatFL);
				nicknameView = (TextView) itemView.findViewById(R.id.wc_item_group_member_nicknameView);
				TextView statusView = (TextView) itemView.findViewById(R.id.wc_item_group_member_statusView);
				ImageView statusImageView = (ImageView) itemView.findViewById(R.id.wc_item_group_member_statusImageView);
				avatarView = (ImageView) itemView.findViewById(R.id.wc_iv_userhead);
				typeIconView = (ImageView) itemView.findViewById(R.id.wc_iv_user_type);

				TextView mailView = (TextView) itemView.findViewById(R.id.wc_item_group_member_mailView);
				flagNumView = (TextView) itemView.findViewById(R.id.wc_item_group_member_flagNumView);
				indexView = (TextView) itemView.findViewById(R.id.wc_item_group_member_tv_index);
				checkBox = (CheckBox) itemView.findViewById(R.id.wc_item_group_member_roster_list_checkbox);

				int itemNicknameColor = ThemeColorLayout.livenessItemTitleColor;
				if(itemNicknameColor != 0) {
					// 改变Item昵称颜色
					nicknameView.setTextColor(itemNicknameColor);
					indexView.setTextColor(ThemeColorLayout.livenessItemTitleColor);
				}
			}

			ViewGroup gotoChatLayout = null;
			//首字母View
			TextView nicknameView = null;
			//成员头像view
			ImageView avatarView = null;
			//消息数量FlagView
			TextView flagNumView = null;
			//首字母View
			TextView indexView = null;
			//会员类型图标
			ImageView typeIconView;
			//群成员checkbox
			CheckBox checkBox = null;
		}

	}

}
