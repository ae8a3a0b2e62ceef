/*
 * Shows and edits one chat group's details: the group and a source type come from the launching
 * intent, and the name, in-group nickname, mute switch, notice and title are filled from that
 * group object. Members are shown first from the cache or the member database, then from a server
 * string that refreshToView parses, shows and saves. Sub-screens opened with request codes 1 to 7
 * report back through onActivityResult, which edits the group object, pushes it to the groups
 * provider and redraws. Leaving the group and toggling mute run in GroupActionTask. The member
 * list is a shared observable from GroupCache, observed from setupMemberGrid until onDestroy.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.ArrayListObservable;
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
import com.garmevex.wowchat.logic.alarm.QRCodeActivity;
import com.garmevex.wowchat.logic.chat_friend.meta.AtMsgMeta;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageSender;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import app.wowchat.AppSession;
import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.dao.AvatarUpdateDao;
import app.dao.GroupMemberDao;
import app.util2.AppLogger;
import app.util2.IntentFactory;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * 群聊信息界面
 */
public class GroupInfoActivity extends DataLoadableActivity implements OnClickListener {
	private static String TAG = GroupInfoActivity.class.getSimpleName();

	private View mainLayout;
	private CommonItemView nicknameItem;
	private ViewGroup groupNameItem;
	private TextView groupNameText;
	private ViewGroup noticeItem;
	private CommonItemView msgToneItem;
	private CommonItemView qrcodeItem;
	private CommonItemView clearHistoryItem;
	private TextView noticeTitle;
	private TextView noticeText;
	private TextView groupNameHint;
	private View groupNameDivider;
	private View divider1;
	private View divider2;
	private ImageView groupNameArrow;
	private ImageView noticeArrow;
	private Button dismissButton;
	private ImageView avatarView;

	private ViewGroup moreMembersItem;
	private TextView moreMembersText;
	private CommonItemView manageItem;

	/**
	 * Must be set by initDataFromIntent before initViews runs, because initViews, setupMemberGrid
	 * and isOwner all dereference it without a null check.
	 */
	private GroupEntity group = null;

	/** 群成员头视图显示控件 */
	private RecyclerView memberGrid;
	/** 群成员头像显示控件适配器 */
	GroupMemberGridAdapter adapter;
	/** 群成员集合，其中有足够的成员对象数据用于在群的成员头像中显示 */
	private ArrayListObservable<GroupMemberEntity> members;
	/**
	 * Taken from the groups provider in initViews; every member cache read and write in this class
	 * goes through it.
	 */
	private GroupCache groupManager;
	private Observer memberObserver = null;
	/**
	 * Set by refreshToView for a GroupEntity: 8 for the owner, 9 otherwise. showMembers compares
	 * the member count with it, so refreshToView must run before the first showMembers, as
	 * initViews does.
	 */
	private int memberLimit;
	/**
	 * Turned true by the notice message callback; both back paths then return result code 903
	 * before finishing.
	 */
	private boolean groupUpdated = false;
	/**
	 * Defaults to "0" and is replaced by the second intent value; it is handed to the adapter as
	 * its from-type.
	 */
	private String source = "0";


	/**
	 * 判断当前用户是否是群主
	 */
	private boolean isOwner() {
		// Compares the group's owner uid with the logged-in user through GroupCache; group must
		// not be null.
		return GroupCache.isCurrentUser(group.getG_owner_user_uid());
	}

	/**
	 * 从数据库加载群成员（在刚进入群聊且内存中没有用户数据时使用）.
	 */
	private ArrayList<GroupMemberEntity> loadMembers() {
		// 取出该群在缓存中的群成员集合
		ArrayListObservable<GroupMemberEntity> members = groupManager.getMembers(group.getG_id());
		//判断群组的用户，如果小于1则去数据库中取后面保存
		if(members != null && groupManager.getMembers(group.getG_id()).size() < 1) {
			// Reached only when the cached list exists but is empty. If the cache list is null or
			// already has members, the method returns null and showMembers then does nothing.
			ArrayList<GroupMemberEntity> memebers = null;
			GroupMemberDao dao = null;
			try {
				dao = GroupMemberDao.getInstance(this);
				dao.open();
				memebers = dao.findByGroupId(group.getG_id());
				// Copies the database rows into this group's cache list, so later visits take them
				// from memory.
				groupManager.getMembers(group.getG_id()).putDataList(memebers, false);
			} catch (Exception e) {
				AppLogger.debug(TAG, e.getMessage());
			} finally {
				if(dao != null) {
					try {
						dao.close();
					} catch (Exception e2) {}
				}
			}
			// If open or the query throws, this is still null; if only the cache write fails, the
			// queried rows are returned anyway.
			return memebers;
		}
		return null;
	}

	/**
	 * 根据是否是群主设置群管理功能视图的可见性.
	 */
	private void updateManageVisibility() {
		if (isOwner()) {
			manageItem.setVisibility(View.VISIBLE);
		} else {
			manageItem.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据群最新的数据刷新界面显示.
	 */
	private void refresh(){
		updateManageVisibility();
		//步骤1：显示群对象等信息
		refreshToView(group);
	}

	/**
	 * 显示群成员列表并更新缓存.
	 * @param members 要显示的群成员
	 */
	private void showMembers(ArrayList<GroupMemberEntity> members){
		// A null list leaves the grid and the more-members entry as they were. With memberLimit 9,
		// 10 members show the entry and 9 hide it.
		if(members != null) {
			// 群成员数超过显示上限时显示“更多成员”入口
			if(members.size() > this.memberLimit) {
				moreMembersItem.setVisibility(View.VISIBLE);
			} else {
				moreMembersItem.setVisibility(View.GONE);
			}
			// The list is refilled in place instead of replaced, because the adapter was built in
			// setupMemberGrid on this same data list; the cache entry and the grid are then
			// updated to match.
			this.members.getDataList().clear();
			this.members.getDataList().addAll(members);
			groupManager.putMembers(group.getG_id(), this.members);
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 将群成员保存到数据库中.
	 * @param members 要保存的群成员
	 */
	private void saveMembers(ArrayList<GroupMemberEntity> members){
		// Errors are logged, not rethrown, so a failed save leaves the screen as it is; close is
		// tried whether or not the insert worked.
		GroupMemberDao dao = null;
		try{
			dao = GroupMemberDao.getInstance(this);
			dao.open();
			dao.insertAll(members);
		}
		catch(Exception e){
			AppLogger.errorWithThrowable(TAG, e);
		}
		finally{
			if(dao != null) {
				try {
					dao.close();
				} catch (Exception e2) {}
			}
		}
	}

	/**
	 * 设置群成员列表.
	 */
	private void setupMemberGrid() {
		// 群成员变化时通知并刷新群成员列表用
		this.memberObserver = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				GroupInfoActivity.this.adapter.notifyDataSetChanged();
			}
		};
		// The observer added here stays on the cache list until onDestroy removes it.
		this.members = groupManager.getMembers(this.group.getG_id());
		this.members.addObserver(this.memberObserver);
		// 群成员列表
		GridLayoutManager layoutManager = new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false);
        // Five columns per row, scrolling vertically.
        this.memberGrid.setLayoutManager(layoutManager);
		// The adapter reads the cache list's data list directly, so edits to that list appear once
		// the adapter is notified.
		this.adapter = new GroupMemberGridAdapter(this, this.members.getDataList(), this.group, 10);
		adapter.setFromType(source);
        this.memberGrid.setAdapter(adapter);
	}

	/**
	 * 应用主题色到界面控件.
	 */
	public void applyThemeColors() {
		// Each theme value applies only when it is set (a non-zero color or a non-null drawable);
		// otherwise the layout's own look stays.
		if(ThemeColorLayout.livenessRootColor != 0) {
			mainLayout.setBackgroundColor(ThemeColorLayout.livenessRootColor);
		}
		if(ThemeColorLayout.livenessChatTitleColor != 0) {
			getCustomeTitleBar().getLeftGeneralButton().setTextColor(ThemeColorLayout.livenessChatTitleColor);
		}
		if(ThemeColorLayout.livenessChatBackDrawable != null) {
			getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
		if(ThemeColorLayout.livenessItemDividerColor != 0) {
			groupNameDivider.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
			divider1.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
			divider2.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
		}
		if(ThemeColorLayout.livenessItemTitleColor != 0) {
			noticeTitle.setTextColor(ThemeColorLayout.livenessItemTitleColor);
			groupNameHint.setTextColor(ThemeColorLayout.livenessItemTitleColor);
			nicknameItem.getTitleView().setTextColor(ThemeColorLayout.livenessItemTitleColor);
			msgToneItem.getTitleView().setTextColor(ThemeColorLayout.livenessItemTitleColor);
			clearHistoryItem.getTitleView().setTextColor(ThemeColorLayout.livenessItemTitleColor);
			moreMembersText.setTextColor(ThemeColorLayout.livenessItemTitleColor);
		}
		if(ThemeColorLayout.livenessNextArrowDrawable != null) {
			groupNameArrow.setImageDrawable(ThemeColorLayout.livenessNextArrowDrawable);
			noticeArrow.setImageDrawable(ThemeColorLayout.livenessNextArrowDrawable);
		}
	}

	@Override
	protected void afterQueryData(DataFromServer result) {

	}

	/**
	 * 从服务端加载群成员数据.
	 */
	@Override
	protected DataFromServer queryData(String... params) {
		// Requests the member list for the current group id.
		return GroupApi.queryGroupMembers(group.getG_id());
	}

	/**
	 * 显示群信息，或显示并保存从服务端加载的群成员数据.
	 */
	@Override
	protected void refreshToView(Object resObj) {
		// Two kinds of input are handled: a GroupEntity fills the header fields, a String is
		// parsed as the server's member list. Null or any other type shows a prompt dialog.
		if(resObj != null && resObj instanceof GroupEntity) {
			GroupEntity group_tmp = (GroupEntity)resObj;
			this.groupNameText.setText(group_tmp.getG_name());
			this.nicknameItem.setContentText(GroupCache.resolveNickname(this, group_tmp.getNickname_ingroup()));
			this.msgToneItem.setRightRadioBtnChecked(group_tmp.isGroupMsgMute());

			// A notice that isStringEmpty reports as empty is replaced by the placeholder string.
			boolean isNull = CommonUtils.isStringEmpty(group_tmp.getG_notice(), true);
			this.noticeText.setText(isNull ? $$(R.string.wc_str_group_info_notice_placeholder) : group_tmp.getG_notice());
			getCustomeTitleBar().setMainTitle(MessageFormat.format($$(R.string.wc_str_group_info_group_chat_msg_title)
					, group_tmp.getG_member_count())); // 注意，这里为了标题栏显示的是群成员数量，而非群对象里的群成员上限
			this.memberLimit = isOwner()?8:9; // 如果是群主则群成员显示8个，否则显示9个
			return ;
		}
		else if(resObj != null && resObj instanceof String) {
			// The members are shown before they are saved, so the grid updates even if the
			// database write then fails.
			ArrayList<GroupMemberEntity> memberList = GroupApi.parseGroupMembers((String)resObj);
			showMembers(memberList);
			// 群成员数据加载后保存到数据库中
			saveMembers(memberList);

			return;
		}

		//弹出参数异常对话框
		CustomConfirmDialog cfd = CustomConfirmDialog.showConfirmDialog(this.mActivity
				, this.$$(R.string.wc_general_prompt)
				, this.$$(R.string.wc_str_group_info_param_abnormal_try_again)
				, new OnClickListener() {
			@Override
			public void onClick(View v) {}
		}, null);
		cfd.setTvColor();
	}

	/**
	 * 取当前activity的输入参数（或处理通过intent传过来的参数）.
	 */
	@Override
	protected void initDataFromIntent() {
		ArrayList result = IntentFactory.readGroupInfoAndChatType(getIntent());
		//第一个是群信息，第二个是来源类型，必须按这个顺序获取
		this.group = (GroupEntity) result.get(0);
		this.source = (String) result.get(1);
		// The stored nickname is resolved once here, so later comparisons in onActivityResult case
		// 4 use the same resolved value.
		this.group.setNickname_ingroup(GroupCache.resolveNickname(this, this.group.getNickname_ingroup()));
	}

	/**
	 * 处理各子界面返回的结果.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match the ones passed to startActivityForResult: 1 and 2 from the grid's
		// delete and add buttons, 3 manage, 4 nickname, 5 group name, 6 notice, 7 more members.
		switch (requestCode) {
		case 3:
			if (resultCode == RESULT_OK) {
				// Replaces the whole group object with the returned one; refresh then reapplies
				// the owner check and redraws the header.
				GroupEntity groupTemp = (GroupEntity) data.getSerializableExtra("__updatedGroupInfo__");
				if(groupTemp != null) {
					this.group = groupTemp;
					refresh();
				}
			}
			break;
		case 1:
		case 2:
		case 7:
			if (resultCode == RESULT_OK) {
				// Only the member count in the title changes here; the member grid itself is not
				// reloaded.
				String memberCount = data.getStringExtra("__currentGroupMemberCount__");
				group.setG_member_count(memberCount);
				refresh();
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				// 当前用户成员群昵称
				String newNickName = data.getStringExtra("__currentNickNameInGroup__");
				// The matching loop must run before the group's nickname is changed, because it
				// looks for the old nickname. If no member matches, pos stays 0 and item 0 is
				// redrawn.
				int pos = 0;

				for (int i=0; i<members.getDataList().size(); i++){
					if(group.getNickname_ingroup().equals(members.getDataList().get(i).getNickname_ingroup())
							|| group.getNickname_ingroup().equals(members.getDataList().get(i).getNickname())){
						members.getDataList().get(i).setNickname_ingroup(newNickName);
						pos = i;
						break;
					}
				}

				group.setNickname_ingroup(newNickName);

				// Pushes the edited group into the groups provider so other screens see the new
				// nickname.
				WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroupInfo(this, group);
				refresh();
				adapter.notifyItemChanged(pos);
			}
			break;
		case 5:
			if (resultCode == RESULT_OK) {
				String newGroupName = data.getStringExtra("__currentGroupNameInGroup__");
				// 修改群对象属性
				group.setG_name(newGroupName);
				WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroupInfo(this, group);
				refresh();
			}
			break;
		case 6:
			if (resultCode == RESULT_OK) {
				String newNotice = data.getStringExtra("__currentGroupNotice__");
				// 修改群对象属性
				group.setG_notice(newNotice);
				RosterElementEntity current = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
				// Records who changed the notice and when, formatted as "yyyy-MM-dd HH:mm" in the
				// device's local time.
				group.setG_notice_updateuid(current.getUser_uid());
				group.setG_notice_updatenick(current.getNickname());
				group.setG_notice_updatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				//	发送群公告到该群聊中
				String mes = $$(R.string.wc_str_group_info_at_all)+"\n"+CommonUtils.truncString(newNotice, 450);
				AtMsgMeta atMsgMeta = new AtMsgMeta();
				atMsgMeta.setMsg(mes);
				atMsgMeta.setAt("-1");

				// The message body is the AtMsgMeta serialized with Gson; when the sender's
				// observer runs, groupUpdated makes back return 903.
				GroupMessageSender.sendType7Message(GroupInfoActivity.this, group.getG_id(), new Gson().toJson(atMsgMeta), new Observer() {
					@Override
					public void update(Observable o, Object arg) {
						groupUpdated = true;
					}
				});
				refresh();
			}
			// 继续执行下面的日志输出
		default:
			AppLogger.verbose(TAG,"!!! onActivityResult-> requestCode="+requestCode);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches this activity's observer so the shared cache list stops notifying a destroyed
		// screen.
		if (this.members != null && this.memberObserver != null) {
			this.members.deleteObserver(this.memberObserver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Result 903 is set only if the notice message callback ran during this visit.
		if (groupUpdated) {
			setResult(903);
		}
		super.onBackPressed();
	}

	/**
	 * 按钮事件处理.
	 */
	@Override
	public void onClick(View v) {
		// Dispatches by view id; every branch passes the current group object to the screen it
		// opens.
		if(v.getId() == R.id.wc_groupchat_info_btn_modify_nickname) {
			String nickname = GroupCache.resolveNickname(this, group.getNickname_ingroup());
			startActivityForResult(IntentFactory.createModifyNickNameIntent(this, nickname
					, group.getG_id()), 4);

		}else if (v.getId() == R.id.wc_groupchat_info_btn_manage_group) {
			startActivityForResult(IntentFactory.createGroupIntentFor(this
							, GroupManageActivity.class, group), 3);

		}else if (v.getId() == R.id.wc_groupchat_info_btn_modify_groupname) {
			// A non-owner tapping the group name gets no response.
			if(!isOwner()){
				return;
			}
			startActivityForResult(IntentFactory.createModifyGroupNameIntent(this, group.getG_name()
					, group.getG_id()), 5);
		}	else if (v.getId() == R.id.wc_btn_show_more_members) {
			startActivityForResult(IntentFactory.createGroupIntentFor(this
					, GroupMoreMemberActivity.class, group), 7);
		}	else if (v.getId() == R.id.wc_groupchat_info_btn_group_notice) {
			startActivityForResult(IntentFactory.createGroupIntentFor(this
					, GroupNoticeActivity.class, group), 6);
		}	else if (v.getId() == R.id.wc_groupchat_info_btn_group_qrcode) {
			// Opened with startActivity rather than for a result, so nothing returns to
			// onActivityResult.
			Intent intent = IntentFactory.createGroupIntentFor(this, QRCodeActivity.class, group);
			intent.putExtra("_fromWhere", 1);
			startActivity(intent);
		}	else if (v.getId() == R.id.wc_groupchat_groupinfo_btn_clear_history) {
			CustomConfirmDialog cfd = CustomConfirmDialog.showConfirmDialog(GroupInfoActivity.this
					, GroupInfoActivity.this.$$(R.string.wc_asset_wxts)
					, GroupInfoActivity.this.$$(R.string.wc_str_group_clean_hint_message)
					, new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The group's entry in the alarm list, if it has one, gets empty
							// message content in memory and in the database; the group's stored
							// conversation is then cleared either way.
							AlarmsProvider cl = WowChatSdk.getInstance().getImHelper().getAlarmsProvider();
							int i = cl.indexOfAlarm(group.getG_id());
							if (i >= 0) {
								AlarmsProvider.AlarmMessageDto md = cl.getAlarmsObservable().get(i);
								md.setMsgContent("");
								cl.getAlarmsObservable().set(i, md, true);
								cl.saveMessageToDb(GroupInfoActivity.this, group.getG_id(), md, true);
							}

							// 清除该群的聊天记录
							AppSession im = WowChatSdk.getInstance().getImHelper();
							im.getGroupMessageStore().clearConversation(GroupInfoActivity.this
									, group.getG_id(), true);
							TipToast.show(GroupInfoActivity.this, $$(R.string.wc_str_group_clean_successful), TipToast.Level.OK);
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {}
					});
			cfd.setTvColor();
		}
	}

	/**
	 * 事件监听注册.
	 */
	@Override
	protected void initListeners() {
		// Uses adapter, so initViews must already have run setupMemberGrid.
		this.nicknameItem.setOnClickListener(this);
		this.groupNameItem.setOnClickListener(this);
		this.manageItem.setOnClickListener(this);

		this.moreMembersItem.setOnClickListener(this);
		this.noticeItem.setOnClickListener(this);
		this.clearHistoryItem.setOnClickListener(this);
		adapter.setAddClickListener(new OnClickListener() {
 			@Override
			public void onClick(View v) {
				// The add button passes mode 2 with request code 2, and the delete button passes 1
				// with request 1; both pass whether the user owns the group.
				startActivityForResult(
						IntentFactory.createGroupMemberIntent(GroupInfoActivity.this
								, 2 , group.getG_id(),
								GroupCache.isCurrentUser(group.getG_owner_user_uid())), 2);
			}
		});
		adapter.setDeleteClickListener(new OnClickListener() {
 			@Override
			public void onClick(View v) {
				startActivityForResult(
						IntentFactory.createGroupMemberIntent(GroupInfoActivity.this
								, 1 ,
								group.getG_id(), GroupCache.isCurrentUser(group.getG_owner_user_uid())), 1);
			}
		});
		this.msgToneItem.setRightRadioBtnListener(new CompoundButton.OnCheckedChangeListener() {
 			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				// Each switch change starts a task with action 5 and the new checked state as
				// params[1].
				new GroupActionTask().execute(5, isChecked);
			}
		});
		this.dismissButton.setOnClickListener(new OnClickListener() {
 			@Override
			public void onClick(View v) {
				CustomConfirmDialog cfd = CustomConfirmDialog.showConfirmDialog(GroupInfoActivity.this.mActivity
						, GroupInfoActivity.this.$$(R.string.wc_asset_wxts)
						, GroupInfoActivity.this.$$(R.string.wc_str_group_exit_hint_message)
						, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Runs only after the user confirms leaving the group.
								new GroupActionTask().execute(3);
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {}
						});
				cfd.setTvColor();
			}
		});
	}

	/**
	 * 初始化UI.
	 */
	@Override
	protected void initViews() {
		// The title bar id is assigned before the layout is set and before getCustomeTitleBar is
		// used below.
		customeTitleBarResId = R.id.wc_groupchat_groupinfo_title_bar;
		setContentView(R.layout.wc_activity_groupchat_info);

		// 群信息及群成员缓存
		this.groupManager = WowChatSdk.getInstance().getImHelper().getGroupsProvider();

		this.mainLayout = findViewById(R.id.wc_groupchat_info_MainLL);

		this.nicknameItem = (CommonItemView)findViewById(R.id.wc_groupchat_info_btn_modify_nickname);
		this.groupNameItem = (ViewGroup)findViewById(R.id.wc_groupchat_info_btn_modify_groupname);
		this.groupNameText = (TextView)findViewById(R.id.wc_groupchat_info_tv_group_name);
		this.msgToneItem = (CommonItemView)findViewById(R.id.wc_groupchat_info_radio_msg_tone);
		this.groupNameHint = (TextView)findViewById(R.id.wc_groupchat_info_tv_group_name_hint);
		this.noticeTitle = (TextView)findViewById(R.id.wc_groupchat_groupinfo_notice_title);
		this.noticeText = (TextView)findViewById(R.id.wc_groupchat_groupinfo_tv_notice);
		this.avatarView = (ImageView)findViewById(R.id.wc_groupchat_info_iv_group_avator);
		this.dismissButton = (Button)findViewById(R.id.wc_groupchat_info_invite_btn_dismiss);
		this.manageItem = (CommonItemView)findViewById(R.id.wc_groupchat_info_btn_manage_group);
		this.moreMembersItem = (ViewGroup)findViewById(R.id.wc_btn_show_more_members);
		this.moreMembersText = (TextView)findViewById(R.id.wc_groupchat_info_tv_more_people);
		this.noticeItem = (ViewGroup)findViewById(R.id.wc_groupchat_info_btn_group_notice);
		this.qrcodeItem = (CommonItemView) findViewById(R.id.wc_groupchat_info_btn_group_qrcode);
		this.clearHistoryItem = (CommonItemView) findViewById(R.id.wc_groupchat_groupinfo_btn_clear_history);
		this.groupNameDivider = findViewById(R.id.wc_groupchat_info_v_divider_group_name);
		this.divider1 = findViewById(R.id.wc_groupchat_info_v_divider_line1);
		this.divider2 = findViewById(R.id.wc_groupchat_info_v_divider_line2);
		this.groupNameArrow = (ImageView)findViewById(R.id.wc_groupchat_info_groupname_arrow);
		this.noticeArrow = (ImageView)findViewById(R.id.wc_groupchat_info_notice_arrow);

		this.qrcodeItem.setOnClickListener(this);
		this.qrcodeItem.setContentImage(getDrawable(R.mipmap.icon_qrcode_grey));

		//显示群成员列表的控件，重点控件
		this.memberGrid = (RecyclerView) findViewById(R.id.wc_groupchat_info_grid_group_member);
		// Needs memberGrid and groupManager, both assigned just above.
		setupMemberGrid();
		// 更新群管理的可见性
		updateManageVisibility();

		// 标题栏返回
		OnClickListener ocl = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (groupUpdated) {
					setResult(903);
				}
				GroupInfoActivity.this.finish();
			}
		};
		getCustomeTitleBar().getLeftGeneralButton().setOnClickListener(ocl);
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(ocl);

		//先简单显示群对象里的属性，真正的数据用后面的线程去加载
		refreshToView(group);

		// 加载头像
		String avatarLocalPath = AvatarUtils.getGroupAvatarUrl(this, group.getG_id());
		long newUpdatetime = System.currentTimeMillis();
		AvatarUpdateDao aud = AvatarUpdateDao.getInstance(mActivity);
		aud.saveAvatar(group.getG_id(), newUpdatetime);

		com.selsatec.android.ImageLoadHelper.loadImage(mActivity, this.avatarView
				, R.drawable.wc_head_avatar, R.drawable.wc_head_avatar, avatarLocalPath, true, newUpdatetime);

		//从数据库加载群成员（在刚进入群聊界面时用），此数据可能会与从后台加载的数据不一致，不一致时以服务器为准
		//显示群成员头像等相关列表
		showMembers(loadMembers());
		// Applied last, once every themed view has been found.
		applyThemeColors();
	}

	/**
	 * 群操作异步任务实现.
	 */
	protected class GroupActionTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
		/** 当前群操作类型 */
		private int actionType = 0;
		/** 当前用户对象 */
		private RosterElementEntity currentUser = null;
		/**
		 * Kept from doInBackground so both result handlers can read the requested mute state in
		 * params[1].
		 */
		private Object[] params;

		public GroupActionTask() {
			// The submitting string is given to the base task along with this activity.
			super(GroupInfoActivity.this, GroupInfoActivity.this.$$(R.string.wc_general_submitting));
			currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

		}



		/**
		 * 操作错误，这是一个可选方法，对于有特殊的错误需求的可以继承处理.
		 */
		@Override
		protected void onPostExecuteErrorImpl(DataFromServer errorResultWrapper){
			// A failed mute change sets the flag back, as onPostExecuteImpl does.
			if (actionType == 5){
				group.setGroupMsgMute(!(Boolean)params[1]);
			}
			if(errorResultWrapper != null && !TextUtils.isEmpty(errorResultWrapper.getMessage()))
				TipToast.show(GroupInfoActivity.this, errorResultWrapper.getMessage(), TipToast.Level.FAIL);
		}

		// 后台执行群操作
		@Override
		protected DataFromServer doInBackground(Object... params) {
			// params[0] picks the action: 3 leaves the group, 5 sets mute with a Boolean in
			// params[1]; any other value returns code "999999" without a server call.
			this.params = params;
			this.actionType = (Integer) params[0];

			if(this.actionType == 3) {
				// 退群
				ArrayList<ArrayList> clist = new ArrayList<>();
				ArrayList<String> alist = new ArrayList<>();
				alist.add(group.getG_id());
				// The removal list holds one entry: group id, user uid and nickname of the current
				// user.
				alist.add(currentUser.getUser_uid());
				alist.add(currentUser.getNickname());
				clist.add(alist);
				return GroupApi.removeGroupMembers(currentUser.getUser_uid(), currentUser.getNickname(), group.getG_id(), group.getG_name(), clist);
			}else if(this.actionType == 5){
				// The local mute flag changes before the request is sent, and the value
				// setGroupMsgMute returns is what the server receives.
				return GroupApi.updateGroupMsgMute(group.getG_id(), group.setGroupMsgMute((Boolean)params[1]));
			}
			else
			{
				// 未知的操作类型
				DataFromServer infom = new DataFromServer();
				infom.setCode("999999");
				return infom;
			}
		}

		@Override
		protected void onPostExecuteImpl(Object resultWrapper) {
			// The result is taken as a String, and only "1" counts as success; for example a mute
			// change that gets "1" shows the update-success tip.
			String result = (String)resultWrapper;
			String tip = null;

			boolean ret = "1".equals(result);

			tip = GroupInfoActivity.this.$$(ret?
					R.string.user_info_update_success:R.string.wc_general_faild);

			if(ret) {
				// 成功，则保存并刷新数据到内存和界面
				if(actionType == 4 || actionType == 3) {
					//删除用户数据
					AlarmsProvider alarmsProvider = WowChatSdk.getInstance().getImHelper().getAlarmsProvider();
					// On leaving, the group's alarm entry is removed and the group is dropped from
					// the cache at the index indexOfGroupId finds.
					alarmsProvider.removeGroupAlarm(group.getG_id());
					//刷新会话列表页面
					GroupCache groupCache = WowChatSdk.getInstance().getImHelper().getGroupsProvider();
					groupCache.leaveGroupAt(context, groupCache.indexOfGroupId(group.getG_id()), true);
				}
				// Runs on every success, including after the group was left, and the screen is
				// redrawn before any finish.
				WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroupInfo(context, group);
				refresh();

				// Action 4 sets result 901 and action 3 sets 902 just before the activity
				// finishes.
				if(actionType == 4) {
					tip = context.getResources().getString(R.string.wc_str_group_disbanded_successful);
					GroupInfoActivity.this.setResult(901);
					this.finishActivity();
				}
				else if(actionType == 3) {
					tip = context.getResources().getString(R.string.wc_str_group_info_leaved);
					GroupInfoActivity.this.setResult(902);
					this.finishActivity();//退群后的结束
				}
			}
			else {
				// For action 4, a result of "2" replaces the generic failure tip with the
				// not-admin message.
				if(actionType == 4 && "2".equals(result)) {
					tip = context.getResources().getString(R.string.wc_str_group_admin_disbanded_not_admin);
				}
			}

			// For action 5 the flag was already set in doInBackground; on failure it is set back
			// and the cache is not written.
			if (actionType == 5 && !ret){
                group.setGroupMsgMute(!(Boolean)params[1]);
            }

			// tip is set by the line near the top of this method, so a toast shows on every
			// result: OK on success, WARN otherwise.
			if(tip != null) {
				TipToast.show(GroupInfoActivity.this, tip , ret?
						TipToast.Level.OK : TipToast.Level.WARN);
			}
		}

		/**
		 * Closes the outer activity, not the task.
		 */
		private void finishActivity() {
			GroupInfoActivity.this.finish();
		}
	}
}
