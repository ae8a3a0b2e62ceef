package com.garmevex.wowchat.logic.chat_group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wowchat.AppSession;
import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.IntentFactory;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.CommonItemView;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.meta.AtMsgMeta;
import com.garmevex.wowchat.logic.chat_group.bean.EnumFromWhereType;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageSender;
import com.garmevex.wowchat.logic.share.ShareHotChatActivity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class HotChatInfoActivity extends DataLoadableActivity implements OnClickListener {

	private GroupEntity groupEntity = null;
	private ArrayList<GroupMemberEntity> members;
	private String memberType = "-1";
	private boolean infoUpdated = false;

	private GroupMemberGridAdapter managerAdapter;
	// 视图组件
	private View mainLayout;
	private TextView groupNameText;
	private TextView noticeTitleText;
	private TextView noticeText;
	private CommonItemView permissionItem;
	private CommonItemView manageItem;
	private RecyclerView managerGrid;
	private RelativeLayout showMoreLayout;
	private RelativeLayout groupNameLayout;
	private RelativeLayout noticeLayout;
	private View clearHistoryButton;
	private TextView dismissButton;
	private ImageView groupNameArrow;
	private View introDivider;
	private View dividerLine1;
	private View dividerLine2;
	private View groupNameDivider;
	private TextView groupNameHintText;
	private TextView noticeHintText;

	/**
	 * 构建可管理群组（群成员）成员的显示列表.
	 *
	 * <p>
	 * 本方法中，群主放在第一个位置，其后是管理员和群高手；并根据列表大小设置列表和“显示更多”的可见性。
	 * </p>
	 *
	 * @return 群主、管理员和群高手的列表
	 */
	private ArrayList<GroupMemberEntity> buildManagerList() {
		ArrayList<GroupMemberEntity> moreManagers = new ArrayList<GroupMemberEntity>();

		GroupMemberEntity gOwner = null;
		for (GroupMemberEntity m : members) {
			// Bit 0 of the member type marks the owner, per the check in initViews. The continue
			// keeps the owner out of the manager pass, so no one is listed twice. If several
			// members carry bit 0, the last one seen wins.
			if (EnumMemberType.checkShiftOperation(m.getMemberType(), 0)) {
				gOwner = m;
				continue;
			}
			if (EnumMemberType.checkShiftOperation(m.getMemberType(), 3)
					|| EnumMemberType.checkShiftOperation(m.getMemberType(), 2)) {
				moreManagers.add(m);
			}
		}
		if (gOwner != null) {
			// The owner goes in at index 0 only after the loop, so it leads the grid whatever its
			// position in the server list.
			moreManagers.add(0, gOwner);
		}

		if (moreManagers.size() < 1) {
			this.managerGrid.setVisibility(View.GONE);
			this.showMoreLayout.setVisibility(View.GONE);
			return moreManagers;
		} else {
			// Nine or more entries (owner plus eight) show the "more" row. Eight or fewer hide it.
			if (moreManagers.size() > 8)
				this.showMoreLayout.setVisibility(View.VISIBLE);
			else
				this.showMoreLayout.setVisibility(View.GONE);

			this.managerGrid.setVisibility(View.VISIBLE); // show
		}

		return moreManagers;

	}

	@Override
	protected DataFromServer queryData(String... params) {
		// 加载群成员列表
		return GroupApi.queryGroupMembers(groupEntity.getG_id());
	}

	@Override
	protected void refreshToView(Object applyResult) {
		// instanceof already rules out null. A non-String result leaves the grid unchanged.
		if (applyResult != null && applyResult instanceof String) {
			String responseString = (String) applyResult;
			members = GroupApi.parseGroupMembers(responseString);
			ArrayList<GroupMemberEntity> moreManagers = buildManagerList();
			managerAdapter.setMembers(moreManagers);
			managerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initDataFromIntent() {
		// A missing extra turns memberType from "-1" into null.
		this.memberType = getIntent().getStringExtra("__mMemberType__");
		this.groupEntity = (GroupEntity) getIntent().getSerializableExtra("__groupInfo__");
	}

	@Override
	protected void initListeners() {
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(this);
		getCustomeTitleBar().getRightGeneralButton().setOnClickListener(this);

		this.clearHistoryButton.setOnClickListener(this);
		this.dismissButton.setOnClickListener(this);
		this.manageItem.setOnClickListener(this);
		this.permissionItem.setOnClickListener(this);
		this.groupNameLayout.setOnClickListener(this);
		this.noticeLayout.setOnClickListener(this);

		this.managerAdapter.setAddClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivityForResult(IntentFactory.createGroupMemberIntent(mActivity,
								2,
								groupEntity.getG_id(),
								GroupCache
										.buildOwnerUidList(groupEntity
												.getG_owner_user_uid())),
						2);

			}
		});

		this.managerAdapter.setDeleteClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = IntentFactory.createHotChatSearchIntent(
						mActivity, groupEntity,
						EnumFromWhereType.DELETE_MEMBER);
				startActivityForResult(i, 1);
			}
		});
	}

	@Override
	protected void initViews() {
		this.customeTitleBarResId = R.id.wc_topicchat_info_titlebar;
		setContentView(R.layout.wc_activity_hotchat_info);
		this.mainLayout = findViewById(R.id.wc_topicchat_info_ll_main);
		this.introDivider = findViewById(R.id.wc_topicchat_info_v_divider_group_introduce);
		this.dividerLine1 = findViewById(R.id.wc_topicchat_info_v_divider_line1);
		this.dividerLine2 = findViewById(R.id.wc_topicchat_info_v_divider_line2);
		this.groupNameDivider = findViewById(R.id.wc_topicchat_info_v_divider_group_name);
		this.groupNameText = (TextView) findViewById(R.id.wc_hotchat_info_tv_group_name);
		this.noticeTitleText = (TextView) findViewById(R.id.wc_topicchat_info_notice_title);
		this.groupNameArrow = (ImageView) findViewById(R.id.wc_hotchat_info_groupname_arrow);
		this.noticeText = (TextView) findViewById(R.id.wc_groupchat_groupinfo_tv_notice);
		this.permissionItem = (CommonItemView) findViewById(R.id.wc_topicchat_info_btn_group_permission); // 群聊权限
		this.manageItem = (CommonItemView) findViewById(R.id.wc_topicchat_info_btn_manage_group); // 群聊管理
		this.managerGrid = (RecyclerView) findViewById(R.id.wc_topicchat_info_grid_group_manager); // 群聊管理员
		this.showMoreLayout = (RelativeLayout) findViewById(R.id.wc_topicchat_btn_show_more_managers); // 显示更多群聊管理员
		this.groupNameLayout = (RelativeLayout) findViewById(R.id.wc_hotchat_info_rl_name);  // 群聊名称
		this.noticeLayout = (RelativeLayout) findViewById(R.id.wc_hotchat_info_btn_group_notice); // 群聊公告
		this.clearHistoryButton = (View) findViewById(R.id.wc_topicchat_groupinfo_btn_clear_history);
		this.dismissButton = (TextView) findViewById(R.id.wc_topicchat_info_invite_btn_dismiss); // 解散/退出群组
		this.groupNameHintText = (TextView) findViewById(R.id.wc_groupchat_info_tv_group_name_hint);
		this.noticeHintText = (TextView) findViewById(R.id.wc_groupchat_groupinfo_tv_notice);

		// Five columns per row.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5, LinearLayoutManager.VERTICAL, false);
		this.managerGrid.setLayoutManager(gridLayoutManager);
		this.managerAdapter = new GroupMemberGridAdapter(this,
				new ArrayList<GroupMemberEntity>(),
				this.groupEntity, 10);
		this.managerGrid.setAdapter(managerAdapter);
		this.getCustomeTitleBar().setMainTitle(
				MessageFormat.format(
						$$(R.string.wc_str_hotchat_info_msg_title),
						groupEntity.getG_member_count()));
		this.groupNameText.setText(groupEntity.getG_name());

		if (!TextUtils.isEmpty(groupEntity.getG_notice()) )
			this.noticeText.setText(groupEntity.getG_notice());
		// 只有群主可以管理和解散群聊
		if (EnumMemberType.checkShiftOperation(this.memberType, 0)) {
			this.manageItem.setVisibility(View.VISIBLE);
			this.dismissButton
					.setText($$(R.string.wc_str_hotchat_info_disband_hotchat));
		} else {
			this.manageItem.setVisibility(View.GONE);
		}
		// The rename arrow shows for member bits 0 and 3.
		if (EnumMemberType.checkShiftOperation(this.memberType, 0)
				|| EnumMemberType.checkShiftOperation(this.memberType, 3)) {
			this.groupNameArrow.setVisibility(View.VISIBLE);
		}else {
			this.groupNameArrow.setVisibility(View.GONE);
		}
		applyThemeColors();
	}
	public void applyThemeColors() {
		// Zero colours and null drawables mean "keep the layout defaults".
		if (ThemeColorLayout.livenessChatTitleColor != 0) {
			getCustomeTitleBar().getLeftGeneralButton().setTextColor(ThemeColorLayout.livenessChatTitleColor);
			groupNameHintText.setTextColor(ThemeColorLayout.livenessChatTitleColor);
			noticeTitleText.setTextColor(ThemeColorLayout.livenessChatTitleColor);
			noticeHintText.setTextColor(ThemeColorLayout.livenessChatTitleColor);
		}
		if (ThemeColorLayout.livenessTextColor999999 != 0) {
			groupNameText.setTextColor(ThemeColorLayout.livenessTextColor999999);
			noticeText.setTextColor(ThemeColorLayout.livenessTextColor999999);
		}
		if (ThemeColorLayout.livenessChatBackDrawable != null) {
			getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
		if (ThemeColorLayout.livenessRootColor != 0) {
			mainLayout.setBackgroundColor(ThemeColorLayout.livenessRootColor);
			this.getCustomeTitleBar().setBackgroundColor(ThemeColorLayout.livenessRootColor);
		}
		if (ThemeColorLayout.livenessItemDividerColor != 0) {
			introDivider.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
			dividerLine1.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
			dividerLine2.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
			groupNameDivider.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
		}
		// The share button is always set. The theme drawable is used when given, else the built-in
		// icon.
		if (ThemeColorLayout.livenessShareDrawable != null) {
			getCustomeTitleBar().setRightButton("",
					ThemeColorLayout.livenessShareDrawable);
		}else {
			getCustomeTitleBar().setRightButton("",
					getResources().getDrawable(R.drawable.wc_menu_share_c));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// These request codes match those used in onClick: 17 permission, 16 manage, 5 rename, 6
		// notice.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 17) {
			GroupEntity g = (GroupEntity) data.getSerializableExtra("__updatedGroupInfo__");
			// The held entity is replaced by the returned one. The views already shown are not
			// redrawn here.
			this.groupEntity = g;
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 16) {
			GroupEntity g = (GroupEntity) data.getSerializableExtra("__updatedGroupInfo__");
			// A non-null updated group from the manage screen closes this screen.
			if (g != null) {
				this.finish();
			} else {
				ArrayList<GroupMemberEntity> members = (ArrayList<GroupMemberEntity>) data
						.getSerializableExtra("__groupMangersAndBigshots__");
				// An empty or missing manager list keeps the grid as it was.
				if (members != null && members.size() > 0) {
					this.members = members;
					ArrayList<GroupMemberEntity> moreManagers = this
							.buildManagerList();
					this.managerAdapter.setMembers(moreManagers);
					this.managerAdapter.notifyDataSetChanged();
				}
			}
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 5) {
			String currentGroupName = data.getStringExtra("__currentGroupNameInGroup__");
			this.groupEntity.setG_name(currentGroupName);
			// The new name is written to the entity and stored through the groups provider before
			// it is shown.
			WowChatSdk.getInstance().getImHelper().getGroupsProvider()
					.updateGroup(this, groupEntity);
			this.groupNameText.setText(currentGroupName);
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 6) {
			String notice = data.getStringExtra("__currentGroupNotice__");
			this.noticeText.setText(notice);
			this.groupEntity.setG_notice(notice);
			RosterElementEntity userinfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
			// The local user is recorded as the notice editor. The time is kept to minutes, e.g.
			// "yyyy-MM-dd HH:mm" with no seconds.
			this.groupEntity.setG_notice_updateuid(userinfo.getUser_uid());
			this.groupEntity.setG_notice_updatenick(userinfo.getNickname());
			this.groupEntity
					.setG_notice_updatetime(new SimpleDateFormat(
							"yyyy-MM-dd HH:mm").format(new Date()));
			// 发送公告消息
			String noticeSubMsg = $$(R.string.wc_str_group_info_at_all)
					+ "\n"
					+ CommonUtils.truncString(notice,
					450);
			AtMsgMeta atMsgMeta = new AtMsgMeta();
			atMsgMeta.setMsg(noticeSubMsg);
			atMsgMeta.setAt("-1");
			GroupMessageSender.sendTextMessage(this, groupEntity.getG_id(),
					new Gson().toJson(atMsgMeta),  new Observer() {
						@Override
						public void update(Observable observable, Object data) {
							// infoUpdated is set only from the sender callback. It later decides
							// whether 903 is returned.
							infoUpdated = true;
						}
					});
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.wc_navbar_iv_title_back) {
			if (infoUpdated == true){
				// 903 is set only after a notice message was sent. Otherwise the default result
				// stays.
				setResult(903);
			}
			finish();
			return;
		}else if (id == R.id.wc_navbar_right_btn) {
			// Sharing needs the group entity. With none, the tap is ignored.
			if (groupEntity == null)
				return;
			Bundle gBundle = new Bundle();
			gBundle.putString("__groupId__", groupEntity.getG_id());
			gBundle.putString("__groupName__", groupEntity.getG_name());
			gBundle.putString("__groupMemberCount__", groupEntity.getG_member_count());
			gBundle.putString("__groupNotice__", groupEntity.getG_notice());
			Intent i = new Intent(this, ShareHotChatActivity.class);
			i.putExtra("__bundle__", gBundle);
			startActivity(i);
			return;
		}

		if (id == R.id.wc_topicchat_info_btn_group_permission) { // 权限设置
			this.startActivityForResult(
					IntentFactory.createHotChatPermissionIntent(
							this, groupEntity),
					17);
		} else if (id == R.id.wc_topicchat_info_btn_manage_group) { // 群管理
			this.startActivityForResult(
					IntentFactory.createHotChatManageIntent(
							this, groupEntity),
					16);
		} else if (id == R.id.wc_hotchat_info_rl_name) { // 群名称的设置
			this.startActivityForResult(
					IntentFactory.createModifyGroupNameIntent(
							this, this.groupEntity.getG_name(),
							this.groupEntity.getG_id()),
					5);
		} else if (id == R.id.wc_hotchat_info_btn_group_notice) { // 群公告的设置
			this.startActivityForResult(
					IntentFactory.createGroupIntentFor(
							this, HotChatNoticeActivity.class, groupEntity),
					6);
		} else if (id == R.id.wc_topicchat_groupinfo_btn_clear_history) { // 清空聊天记录
			CustomConfirmDialog.showConfirmDialog(
					this,
					$$(R.string.wc_asset_wxts),
					$$(R.string.wc_str_group_clean_hint_message),
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 清空该群在提醒列表中的最后一条消息内容
							AlarmsProvider provider = WowChatSdk.getInstance().getImHelper().getAlarmsProvider();
							// A negative index means the group has no alarm entry, so only the
							// history is cleared.
							int alarmIndex = provider.indexOfAlarm(groupEntity.getG_id());
							if (alarmIndex >= 0) {
								AlarmsProvider.AlarmMessageDto amDto = (AlarmsProvider.AlarmMessageDto) provider
										.getAlarmsObservable().get(alarmIndex);
								// The alarm preview is emptied in memory and in the database
								// before the history itself is cleared.
								amDto.setMsgContent("");
								provider.getAlarmsObservable().set(alarmIndex, amDto, true);
								provider.saveMessageToDb(mActivity, groupEntity.getG_id(), amDto, true);
							}

							// 清空该群的聊天记录
							WowChatSdk.getInstance().getImHelper().getGroupMessageStore().clearConversation(
									mActivity, groupEntity.getG_id(),true);

							TipToast.show(
									mActivity,
									$$(R.string.wc_str_group_clean_successful),
									TipToast.Level.OK);

						}
					},
					new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).setTvColor();
		} else if (id == R.id.wc_topicchat_info_invite_btn_dismiss) { // 解散/退出群聊
			// Owners disband and others leave. Both ask for confirmation first.
			if (EnumMemberType.checkShiftOperation(
					memberType, 0)) { // 解散，需要确认
				CustomConfirmDialog
						.showConfirmDialog(
								this,
								$$(R.string.wc_asset_wxts),
								$$(R.string.wc_str_sure_disbanded),
								new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// Disbanding passes code 4 followed by the resolved
										// in-group nickname, the group id and the group name.
										new GroupOperationTask()
												.execute(4,
														GroupCache
																.resolveNicknameInGroup(
																		mActivity,
																		groupEntity
																				.getNickname_ingroup()),
														groupEntity
																.getG_id(),
														groupEntity
																.getG_name());
									}
								},
								new OnClickListener() {
									@Override
									public void onClick(View arg0) {
									}
								}).setTvColor();
			} else { // 退出，需要确认
				CustomConfirmDialog
						.showConfirmDialog(
								mActivity,
								$$(R.string.wc_asset_wxts),
								$$(R.string.wc_str_group_exit_hint_message),
								new OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// Leaving passes only the code. doInBackground reads the
										// group and the user from the activity and task fields.
										new GroupOperationTask()
												.execute(3);
									}
								},
								new OnClickListener() {
									@Override
									public void onClick(View arg0) {
									}
								}).setTvColor();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// This is the same 903 rule as the title-bar back button, so both exits report alike.
		if (infoUpdated == true){
			setResult(903);
		}
		super.onBackPressed();
	}

	/**
	 * 群组操作异步任务类（本任务完成如下事件的执行：群组创建者解散该群，群成员一下退出该群）.
	 *
	 */
	private class GroupOperationTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
		private Object[] taskArgs;
		private int operationType = 0;
		// 当前的user_uid和nickname
		private RosterElementEntity currentUser = null;

		public GroupOperationTask(){
			super(mActivity, $$(R.string.wc_general_submitting));
			// The local user is captured on construction, on the UI thread, before doInBackground
			// runs.
			this.currentUser = WowChatSdk.getInstance().getImHelper()
					.getLocalUserInfo();
		}

		private void finishHostActivity(){
			mActivity.finish();
		}

		@Override
		protected DataFromServer doInBackground(Object... args) {
			taskArgs = args;
			// The operation code is also kept in a field, since onPostExecuteImpl has no access to
			// the args.
			int operationType = (Integer) args[0];
			this.operationType = operationType;
			if (operationType == 3) // leave group
			{
				// Leaving is sent as a removal of one row: group id, own uid, own nickname.
				ArrayList<ArrayList> members = new ArrayList<ArrayList>();
				ArrayList member = new ArrayList();
				member.add(groupEntity.getG_id());
				member.add(currentUser.getUser_uid());
				member.add(currentUser.getNickname());
				members.add(member);
				return GroupApi.removeGroupMembers(currentUser.getUser_uid(),
						currentUser.getNickname(),
						groupEntity.getG_id(), groupEntity.getG_name(),
						members);
			}
			else if (operationType == 4) // dismiss group
			{
				// args[1..3] are read as nickname, group id and group name, so the execute call
				// for code 4 must pass them in that order.
				return GroupApi.submitDismissGroup(
						currentUser.getUser_uid(),
						(String) args[1], (String) args[2],
						(String) args[3]);
			}

			// Any code other than 3 or 4 yields a result with code "999999" and sends no request.
			DataFromServer tempResult = new DataFromServer();
			tempResult.setCode("999999");
			return tempResult;
		}

		@Override
		protected void onPostExecuteErrorImpl(DataFromServer dfs) {
			// An error toast appears only when the server supplied a message.
			if (dfs != null && !TextUtils.isEmpty(dfs.getMessage())) {
				TipToast.show(
						mActivity, dfs.getMessage(),
						TipToast.Level.FAIL);
			}
		}

		@Override
		protected void onPostExecuteImpl(Object result) {
			String responseString = (String) result;
			// Only the exact response "1" counts as success. Any other string, including null,
			// shows the generic failure toast.
			boolean isSuccess = "1".equals(responseString);

			String msgString = $$(isSuccess ?
					R.string.user_info_update_success
					: R.string.wc_general_faild);

			if (isSuccess) {
				if (this.operationType == 3
						|| this.operationType == 4) {
					AppSession appSession = WowChatSdk.getInstance().getImHelper();
					appSession.getAlarmsProvider().removeGroupAlarm(groupEntity.getG_id());
					// After success the group's alarm entry and its local group record are both
					// dropped. The host then returns 902 and closes, because the group is no
					// longer usable from here.
					appSession.getGroupsProvider().removeGroup(
							context, appSession.getGroupsProvider().indexOfGroup(groupEntity.getG_id()),true);
					if (this.operationType == 4)
						msgString = context.getResources().getString(
								R.string.wc_str_hotchat_info_disband_hotchat);
					else if (this.operationType == 3)
						msgString = context.getResources().getString(R.string.wc_str_group_info_leaved);
					TipToast.show(
							context, msgString,
							TipToast.Level.OK);
					setResult(902);
					finishHostActivity();
				}
			}
			else {
				TipToast.show(
						context, msgString,
						TipToast.Level.WARN);
			}
		}
	}

}
