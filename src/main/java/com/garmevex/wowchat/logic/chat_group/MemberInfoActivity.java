/*
 * Shows one group member's profile, with avatar, nickname, ID and medals, and offers actions on
 * that member: mute, block, remove, promote, add as a friend or open a chat. initDataFromIntent
 * reads the member, the group and the origin (fromWhere) from intent extras, and initViews
 * dereferences all of them, so they must be set first. initViews decides which action rows are
 * visible and what the main button does, recording the button's choice in addMode. onClick sends
 * each action to a server task whose callback updates the member's flags and labels. Results go
 * back to the caller through setResult, with the "__memberInfo__" and "__isadd__" extras.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.adapter.MedalAdapter;
import com.garmevex.wowchat.logic.chat_group.bean.EnumFromWhereType;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.logic.chat_group.message.BanSelectDialog;
import com.garmevex.wowchat.logic.chat_group.transfer.AddMemberTask;
import com.garmevex.wowchat.logic.chat_group.transfer.BanMemberTask;
import com.garmevex.wowchat.logic.chat_group.transfer.MemberChangeTask;
import com.garmevex.wowchat.logic.chat_group.transfer.RemoveMemberTask;
import com.garmevex.wowchat.sdkinfo.AddFriendForSdkTask;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.bean.MedalBean;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.avatar.MedalAvatarHelper;

import app.wowchat.WowChatSdk;
import com.zb.global.R;
import app.dao.AvatarUpdateDao;
import app.util2.CommonUtils2;
import app.util2.IntentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员信息页
 */
public class MemberInfoActivity extends DataLoadableActivity implements View.OnClickListener
{

	/**
	 * Filled only from the intent extras in initDataFromIntent; the rest of the page treats member
	 * and group as non-null.
	 */
	private EnumFromWhereType fromWhere = null;
	private GroupMemberEntity member = null;
	private GroupEntity group = null;
	
	
	private View mainLayout;
	
	private TextView remarkNameText = null;
	private ImageView avatarView = null;
	private TextView zidText ;
	private TextView addFriendButton ;
	private TextView banText;
	private TextView blockText;
	private TextView dismissText;
	
	private View nicknameDivider;
	private View banDivider;
	private View addDivider;
	
	private View userInfoLayout;
	
	private RecyclerView medalRecyclerView;
	private MedalAdapter medalAdapter;
	//如果有群信息变更，需要在此记录并以行参传给上一个页面
	private boolean memberChanged = false ;
	/**
	 * Replaced by a fresh dialog on every showBanOptions call; the duration listener dismisses
	 * whichever instance is current.
	 */
	private BanSelectDialog actionPopup;
	/**
	 * Chooses the task used once a duration is picked: ban goes through BanMemberTask and block
	 * through RemoveMemberTask.
	 */
	private enum BlockAction {
		ban, block
	}
	/**
	 * Only values 2 and 3 are acted on in onClick; the manager and bigshot flows are chosen there
	 * from fromWhere, not from addMode.
	 */
	private int addMode = 0; //0 设为管理，1 设为大亨，2 添加好友，3 发消息
	/**
	 * Stays true unless the remove action succeeds; it is returned to the caller as "__isadd__"
	 * with every result.
	 */
	private boolean isAdded = true;

	/**
	 * Each theme value is applied only when it is non-zero or non-null, so otherwise the layout's
	 * own colours remain. The add button and user-info backgrounds are cast to GradientDrawable,
	 * so those backgrounds must be shape drawables or the cast throws.
	 */
	public void applyThemeColors() {
		if (ThemeColorLayout.dark02 != 0) {
			mainLayout.setBackgroundColor(ThemeColorLayout.dark02);
		}
		if (ThemeColorLayout.white01 != 0) {
			getCustomeTitleBar().getLeftGeneralButton().setTextColor(ThemeColorLayout.white01);
		}
		if (ThemeColorLayout.white02 != 0) {
			remarkNameText.setTextColor(ThemeColorLayout.white02);
		}


		if (ThemeColorLayout.livenessChatBackDrawable != null) {
			getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}

		if (ThemeColorLayout.main != 0) {
			GradientDrawable drawable = (GradientDrawable)addFriendButton.getBackground();
			drawable.setColor(ThemeColorLayout.main);
		}

		if (ThemeColorLayout.dark04 != 0) {
			GradientDrawable drawable = (GradientDrawable)userInfoLayout.getBackground();
			drawable.setColor(ThemeColorLayout.dark04);
			drawable.setCornerRadius(CommonUtils2.dpToPx
					(MemberInfoActivity.this, 8.0F));
		}

		if (ThemeColorLayout.gray02 != 0) {
			zidText.setTextColor(ThemeColorLayout.gray02);
		}

		if (ThemeColorLayout.livenessItemTitleColor != 0) {
			banText.setTextColor(ThemeColorLayout.livenessItemTitleColor);
			blockText.setTextColor(ThemeColorLayout.livenessItemTitleColor);
			dismissText.setTextColor(ThemeColorLayout.livenessItemTitleColor);
		}

		if (ThemeColorLayout.livenessItemDividerColor != 0) {
			addDivider.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
			nicknameDivider.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
			banDivider.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
		}


	}

	/**
	 * Returns null and fetches nothing; everything shown comes from the intent extras.
	 */
	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	
	@Override
	protected void initDataFromIntent() 
	{
		// These keys must match the ones the caller used; "__memberInfo__" is reused as the key of
		// the result intent.
		this.member = (GroupMemberEntity) getIntent().getSerializableExtra("__memberInfo__");
		this.fromWhere = (EnumFromWhereType) getIntent().getSerializableExtra("__fromwhere__");
		this.group = (GroupEntity) getIntent().getSerializableExtra("__groupInfo__");
	}

	@Override
	protected void refreshToView(Object responseValue)
	{
	}
	  
	/**
	 * Attaches a result only when memberChanged is set; otherwise the caller gets the default
	 * result.
	 */
	@Override
	public void onBackPressed()
	{
		if(memberChanged)
		{
			Intent data = new Intent();
			data.putExtra("__memberInfo__", member);
			data.putExtra("__isadd__", isAdded);
			setResult(RESULT_OK, data);
		}
		
		super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		final int id = v.getId() ;
		
		// The title-bar back button repeats the onBackPressed result logic but ends with finish()
		// directly.
		if(id == R.id.wc_navbar_iv_title_back) 
		{
			if(memberChanged)
			{
				Intent data = new Intent();
				data.putExtra("__memberInfo__", member);
				data.putExtra("__isadd__", isAdded);
				setResult(RESULT_OK, data);
			}
			finish ();
		} 
		else if (id == R.id.wc_member_info_avatarView) {
			// Opens a full-screen viewer on the avatar URL built from the member's user_uid.
			mActivity.startActivity(IntentFactory.createImageViewIntent(mActivity
					, AvatarUtils.getUserAvatarUrl(mActivity, member.getUser_uid() )
					, AvatarUtils.getAvatarCacheDir(mActivity)));
		} else if (id == R.id.wc_member_info_group_ban) {
			// Toggles on the current flag: a muted member is unmuted at once, with "1" and a zero
			// duration. An unmuted member first gets the duration picker, which sends "0" and the
			// chosen time.
			if(member.isMemberBannedFlag()) {
				//解除禁言
				new BanMemberTask(mActivity, new OnRequestIsSucListener() {
					@Override
					public void onResult(boolean isSuc) {
						if(isSuc){
							TipToast.show(mActivity, $$(R.string.wc_str_hot_cancle_banned_succeed), TipToast.Level.OK);
							member.setMemberBannedFlag(false);
							banText.setText($$(R.string.wc_str_hotchat_banned_in_the_group));
						}
					}
				}).execute(group.getG_id(), member.getUser_uid(), "1", 0L);
			}else{
				showBanOptions(BlockAction.ban);
			}
		} else if (id == R.id.wc_member_info_group_block) {
			// Blocking goes through RemoveMemberTask in both directions, with the same "1"/0L
			// versus "0"/duration split as muting.
			if(member.isMemberInBlacklistFlag()) {
				//移除黑名单
				new RemoveMemberTask(mActivity, new OnRequestIsSucListener() {
					@Override
					public void onResult(boolean isSuc) {
						if(isSuc){
							TipToast.show(mActivity, $$(R.string.wc_str_hot_cancle_block_succeed), TipToast.Level.OK);
							member.setMemberInBlacklistFlag(false);
							blockText.setText($$(R.string.wc_str_hotchat_block_in_the_group));
						}
					}
				}).execute(group.getG_id(), member.getUser_uid(), "1", 0L);
			}else{
				showBanOptions(BlockAction.block);
			}
		} else if (id == R.id.wc_member_info_group_dismiss) {
			// Sends a one-member list with mode 1. On success it returns isAdded=false and closes,
			// even when memberChanged was never set.
			List<GroupMemberEntity> mems = new ArrayList<GroupMemberEntity>();
			mems.add(member);
			new MemberChangeTask(MemberInfoActivity.this, group, new OnRequestIsSucListener() {
				@Override
				public void onResult(boolean isSuc) {
					if(isSuc) {
						isAdded = false;
						Intent data = new Intent();
						data.putExtra("__memberInfo__", member);
						data.putExtra("__isadd__", isAdded);
						setResult(RESULT_OK, data);
						finish();
					}
				}
			}).execute(1, mems);
		} else if (id == R.id.wc_member_info_btn_addfriend) {
			// Manager uses type bit 3 and bigshot uses bit 2, as the argument comment below says.
			// On success the member type is recomputed from that one bit alone, not from the
			// member's previous type. The page then finishes with a result.
			if (fromWhere == EnumFromWhereType.HOTCHAT_GROUP_ADD_MANAGER
					|| fromWhere == EnumFromWhereType.HOTCHAT_GROUP_ADD_BIGSHOT) {
				final int memberTypeBit;
				if (fromWhere == EnumFromWhereType.HOTCHAT_GROUP_ADD_MANAGER) {
					memberTypeBit = 3;
				} else {
					memberTypeBit = 2;
				}
				new com.garmevex.wowchat.logic.chat_group.transfer.UpdateGroupTask(
						MemberInfoActivity.this, new OnRequestIsSucListener() {
							@Override
							public void onResult(boolean isSuc) {
								if (isSuc) {
									TipToast.show(
											mActivity,
											MemberInfoActivity.this.getResources()
													.getString(R.string.wc_str_hotchat_add_successful), TipToast.Level.OK);
									memberChanged = true;
									member.setMemberType(String
											.valueOf(EnumMemberType
													.setShiftOperationForMul(new int[]{memberTypeBit})));
									
									Intent data = new Intent();
									data.putExtra("__memberInfo__", member);
									data.putExtra("__isadd__", isAdded);
									setResult(RESULT_OK, data);
									finish();
								} else {
									TipToast.show(
											mActivity,
											MemberInfoActivity.this.getResources()
													.getString(R.string.wc_str_hotchat_add_failed), TipToast.Level.FAIL);
								}
							}
				}).execute(group.getG_id(),// id member type2-大亨；3-管理
						String.valueOf(memberTypeBit),// type
						member.getUser_uid(),// user_uid
						"1");// 默认添加
			} else {
				// Only 2 or 3 can reach here, because addMode is 0 or 1 exactly when fromWhere
				// picked the branch above. For mode 2, success closes the page and failure shows a
				// toast.
				if (addMode == 2) {
					new AddFriendForSdkTask(this, new OnRequestIsSucListener() {
						@Override
						public void onResult(boolean isSuc) {
							if (isSuc) {
								finish();
							} else {
								TipToast.show(mActivity, getResources().getString(R.string.wc_str_member_add_failed), TipToast.Level.FAIL);
							}
						}
					}).execute(member.getSourceUserUid(), 
							member.getUserAvatarFileName(), 
							member.getNickname_ingroup(), "");
				} else if (addMode == 3){
					// Builds a roster entry from the member so the chat screen can open. The token
					// carries sourceUserUid, the same value shown as the ID.
					RosterElementEntity entity = new RosterElementEntity();
					entity.setUser_uid(member.getUser_uid());
					entity.setNickname(member.getNickname());
					entity.setFriend(member.getFriendType());
					entity.setUserAvatarFileName(member.getUserAvatarFileName());
					entity.setToken(member.getSourceUserUid());
					entity.setMobile(member.getMobile());
					mActivity.startActivity(IntentFactory.createChatIntent(mActivity, entity));
					finish ();
				}
			}
		}
	}

	@Override
	protected void initListeners() 
	{
		// The ban, block and remove rows get listeners even when initViews hides them; a hidden
		// view receives no clicks.
		avatarView.setOnClickListener(this);
		addFriendButton.setOnClickListener(this);
		banText.setOnClickListener(this);
		blockText.setOnClickListener(this);
		dismissText.setOnClickListener(this);
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(this);
	}

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.wc_member_info_form_titlebar;
		
		setContentView(R.layout.wc_activity_member_info);
		
		getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_user_info));

		mainLayout = findViewById(R.id.wc_ll_member_info_main);
		userInfoLayout = findViewById(R.id.wc_member_info_ll_user_info);
		remarkNameText = (TextView) findViewById(R.id.wc_member_info_tv_remarkname);
		avatarView = (ImageView) findViewById(R.id.wc_member_info_avatarView);
		addFriendButton = (TextView) findViewById(R.id.wc_member_info_btn_addfriend);
		banText = (TextView) findViewById(R.id.wc_member_info_group_ban);
		blockText = (TextView) findViewById(R.id.wc_member_info_group_block);
		dismissText = (TextView) findViewById(R.id.wc_member_info_group_dismiss);
		zidText = (TextView) findViewById(R.id.wc_member_info_tv_zid);

		nicknameDivider = findViewById(R.id.wc_topicchat_manage_v_divider_nickname_line);
		banDivider = findViewById(R.id.wc_topicchat_manage_ban_v_divider_line);
		addDivider = findViewById(R.id.wc_member_info_v_divider_add);

		medalRecyclerView = (RecyclerView)findViewById(R.id.wc_rv_member_info_medal_owner);
		ImageView userType = (ImageView) findViewById(R.id.wc_member_info_iv_user_type);
		TextView vipTxt = (TextView) findViewById(R.id.wc_member_info_tv_viplevel);
		// The first use of member in this method; a missing "__memberInfo__" extra fails here.
		setUserTypeIcon(member.getShowLabelIndex(), userType, vipTxt);

		// Sets the button text and mode. For example, a member with friendType "1" opened from an
		// ordinary list gets "send message" and mode 3; a non-friend gets mode 2.
		if(fromWhere == EnumFromWhereType.HOTCHAT_GROUP_ADD_MANAGER) {
			addFriendButton.setText($$(R.string.wc_str_hotchat_as_an_manager_set_him));
			addMode = 0;
		} else if (fromWhere == EnumFromWhereType.HOTCHAT_GROUP_ADD_BIGSHOT) {
			addFriendButton.setText($$(R.string.wc_str_hotchat_as_bigshot_add_him));
			addMode = 1;
		} else if ("1".equals(member.getFriendType())) {
			addFriendButton.setText($$(R.string.wc_str_send_msg));
			addMode = 3;
		} else {
			addFriendButton.setText($$(R.string.wc_str_member_add_and_send));
			addMode = 2;
		}
		// The ID line shows sourceUserUid, not user_uid.
		zidText.setText("ID：" + member.getSourceUserUid());
		// The avatar is loaded only when a file name is present; otherwise avatarView keeps what
		// the layout gives it. One timestamp is both saved in AvatarUpdateDao and passed to the
		// loader, so both record the same moment.
		if(!CommonUtils.isStringEmpty(member.getUserAvatarFileName(), true)) {
			long timestamp = System.currentTimeMillis();
			AvatarUpdateDao.getInstance(mActivity).saveAvatar(member.getUser_uid(), timestamp);
			ImageLoadHelper.loadImage(
					mActivity,
					avatarView,
					R.drawable.wc_head_avatar,R.drawable.wc_head_avatar,
					AvatarUtils.getUserAvatarUrl(mActivity, member.getUser_uid()), true, timestamp);
		}

		// Hides every management row when any of these holds: the member is the owner; the
		// viewer's type string equals the member's; the viewer has bit 3 and the member has bit 0;
		// or the page is in a manager or bigshot flow. For example, a viewer with bit 3 looking at
		// a member with bit 0 sees no actions.
		if (member.getUser_uid().equals(group.getG_owner_user_uid()) // 是群主
				|| group.getMemberTypeInGroup().equals(member.getMemberType()) // 大家都一样就不展示
				|| (EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3)
				&& EnumMemberType.checkShiftOperation(member.getMemberType(), 0)
				) 
				|| fromWhere == EnumFromWhereType.HOTCHAT_GROUP_ADD_MANAGER // 设置管理
				|| fromWhere == EnumFromWhereType.HOTCHAT_GROUP_ADD_BIGSHOT // 设置大亨
				
			) {
			banText.setVisibility(View.GONE);
			blockText.setVisibility(View.GONE);
			dismissText.setVisibility(View.GONE);
			banDivider.setVisibility(View.GONE);
			addDivider.setVisibility(View.GONE);
		} else if (
				
				   fromWhere != EnumFromWhereType.GROUP_CHAT_MEMBER_INFO
				   && (
				      (EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 0)
						&& !EnumMemberType.checkShiftOperation(member.getMemberType(), 0)
				      ) 
				    ||  
				      (EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3)
				        && !EnumMemberType.checkShiftOperation(member.getMemberType(), 3)
				      )
				    )
				  
				) {
			// Reached only outside GROUP_CHAT_MEMBER_INFO, when the viewer has bit 0 that the
			// member lacks, or bit 3 that the member lacks. The block row also needs
			// HOTCHAT_GROUP_MEMBER_INFO or DELETE_MEMBER. If neither branch matches, the rows keep
			// the layout's visibility.
			banText.setVisibility(View.VISIBLE);
			if (fromWhere == EnumFromWhereType.HOTCHAT_GROUP_MEMBER_INFO || fromWhere == EnumFromWhereType.DELETE_MEMBER) {
				blockText.setVisibility(View.VISIBLE);
			}
			dismissText.setVisibility(View.VISIBLE);
			banDivider.setVisibility(View.VISIBLE);
			addDivider.setVisibility(View.VISIBLE);
		}

		// The owner is offered a message; addMode follows the label unless a manager or bigshot flow set it.
		if (member.getUser_uid().equals(group.getG_owner_user_uid())) {
			addFriendButton.setText($$(R.string.wc_str_send_msg));
			if (addMode == 2) {
				addMode = 3;
			}
		}
		//设置禁言状态
		if(member.isMemberBannedFlag()) {
			banText.setText($$(R.string.wc_str_hot_cancle_banned));
		}else{
			banText.setText($$(R.string.wc_str_hotchat_banned_in_the_group));
		}
		//设置黑名单状态
		if(member.isMemberInBlacklistFlag()) {
			blockText.setText($$(R.string.wc_str_hot_cancle_block));
		}else{
			blockText.setText($$(R.string.wc_str_hotchat_block_in_the_group));
		}

			// Only ever makes the button visible: for a friend, or when the local user's whitelist
			// level is "1". In any other case it keeps the layout's visibility.
			if ("1".equals(member.getFriendType()) || "1".equals(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getWhitelistLevel())) {
				addFriendButton.setVisibility(View.VISIBLE);
			}

		remarkNameText.setText(member.getNickname());


		// Keeps each SDK medal whose userTypeIndex bit is set in the member's userType. The index
		// is parsed with Integer.parseInt, so a non-numeric index throws NumberFormatException.
		ArrayList<MedalBean> medals = new ArrayList<>();
		for (MedalBean medal : WowChatSdk.getInstance().getMedals()) {
			if (EnumMemberType.checkShiftOperation(member.getUserType(), Integer.parseInt(medal.getUserTypeIndex()))) {
				medals.add(medal);
			}
		}

		medalAdapter = new MedalAdapter(mActivity, medals);
		medalRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

		medalRecyclerView.setAdapter(medalAdapter);

		applyThemeColors();
	}
	
	/**
	 * Builds the duration listener, configures the dialog's labels for the action, and shows it
	 * anchored to the bottom of mainLayout.
	 */
	public void showBanOptions(BlockAction action) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before any request, so a second tap cannot reach the
				// same dialog while the task runs.
				actionPopup.dismiss();
				long howlong =  0;
				// Maps the tapped row to milliseconds: 1 h = 3,600,000, 12 h = 43,200,000, 24 h =
				// 86,400,000, and forever = -1. Any other view id leaves 0, and the request is
				// still sent.
				if (v.getId() == R.id.wc_ban_select_tv_1_hour) {
					howlong = 3600000L;
				} else if (v.getId() == R.id.wc_ban_select_tv_12_hour) {
					howlong = 12*3600000L;
				} else if (v.getId() == R.id.wc_ban_select_tv_24_hour) {
					howlong = 24*3600000L;
				} else if (v.getId() == R.id.wc_ban_select_tv_forever){
					howlong = -1L;
				}
				
				// On success the label switches to its "cancel" text and the member flag is set,
				// so the next click in onClick takes the undo path.
				if(action == BlockAction.ban) {
					//禁言
					new BanMemberTask(mActivity, new OnRequestIsSucListener() {
						@Override
						public void onResult(boolean isSuc) {
							if(isSuc){
								banText.setText($$(R.string.wc_str_hot_cancle_banned));
								TipToast.show(mActivity, $$(R.string.wc_hotchat_banned_succeed), TipToast.Level.OK);
								member.setMemberBannedFlag(true);
							}
						}
					}).execute(group.getG_id(), member.getUser_uid(), "0", howlong);
				}else if(action == BlockAction.block) {
					//拉黑
					new RemoveMemberTask(mActivity, new OnRequestIsSucListener() {
						@Override
						public void onResult(boolean isSuc) {
							if(isSuc){
								 blockText.setText($$(R.string.wc_str_hot_cancle_block));
								TipToast.show(mActivity, $$(R.string.wc_hotchat_block_succeed), TipToast.Level.OK);
								member.setMemberInBlacklistFlag(true);
							}
						}
					}).execute( group.getG_id(), member.getUser_uid(), "0", howlong);
				}
				
			}
		} ;
		// The field is assigned before the dialog is shown, because the listener reads actionPopup
		// when a row is tapped.
		actionPopup = new BanSelectDialog(mActivity, listener);
		if(action == BlockAction.ban) {
			actionPopup.setHourTextRes(R.string.wc_str_hotchat_banned_hint);
			actionPopup.setForeverTextRes(R.string.wc_str_hotchat_banned_forever);
		} else if(action == BlockAction.block) {
			actionPopup.setHourTextRes(R.string.wc_str_hotchat_block_hint);
			actionPopup.setForeverTextRes(R.string.wc_str_hotchat_block_forever);
		}
		// The text resources are set before refreshLabels and applyTheme run, and the dialog is
		// shown only after both.
		actionPopup.refreshLabels();
		actionPopup.applyTheme();
		actionPopup.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Passes the member's showLabelIndex string to MedalAvatarHelper, which fills the type icon
	 * and the VIP text view.
	 */
	protected void setUserTypeIcon(String showTypeBitness, ImageView userType, TextView vipTxt) {
		MedalAvatarHelper.showMedalAvatarAndName(mActivity, showTypeBitness, userType, vipTxt);
	}
	
}
