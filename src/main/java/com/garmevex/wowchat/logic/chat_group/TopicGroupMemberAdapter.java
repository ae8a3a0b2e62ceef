/*
 * Lists a group's members in a RecyclerView, each row with an avatar, medal, display name, owner
 * label and divider, and adjusts the row for the screen given as fromWhere. Each holder keeps one
 * click listener whose position is refreshed on every bind. A click opens either the local user's
 * own profile or a member-info screen for the tapped member, passing fromWhere and the group
 * along. Rows become clickable for whitelist level "1" users or when the group member-type check
 * with 3 passes.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.widget.BitmapLoader;
import com.selsatec.epc.common.util.CommonUtils;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.chat_group.bean.EnumFromWhereType;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.avatar.MedalAvatarHelper;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.dao.AvatarUpdateDao;
import app.util2.IntentFactory;

import java.text.MessageFormat;
import java.util.ArrayList;

public class TopicGroupMemberAdapter extends RecyclerView.Adapter<TopicGroupMemberAdapter.TopicMemberViewHolder> {

	private ArrayList<GroupMemberEntity> memberList;
	private Activity activity;

	private GroupEntity group;

	private RosterElementEntity currentUser;

	/**
	 * Selects per-screen behaviour: the extra nickname line, the hidden last divider, and whether
	 * the member screen opens for a result.
	 */
	private EnumFromWhereType fromWhere;

	private boolean clickable = true;

	public TopicGroupMemberAdapter(Activity activity , ArrayList<GroupMemberEntity> members , GroupEntity group , EnumFromWhereType fromWhere) {
		this.memberList = members;
		this.activity = activity;
		new BitmapLoader(AvatarUtils.getAvatarCacheDir(activity) + "/");
		this.currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		this.group = group;
		this.fromWhere = fromWhere;
	}

	/**
	 * A theme colour of 0 counts as unset, and the layout's own colour is kept. onBindViewHolder
	 * calls this last, so a theme colour that is set wins over anything bound before.
	 */
	private void applyThemeColors(TopicMemberViewHolder holder) {
		if (ThemeColorLayout.livenessItemDividerColor != 0) {
			holder.dividerView.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
		}
		if (ThemeColorLayout.livenessItemTitleColor != 0) {
			holder.nameView.setTextColor(ThemeColorLayout.livenessItemTitleColor);
		}
		if (ThemeColorLayout.livenessTextColor999999 != 0) {
			holder.ownerNameView.setTextColor(ThemeColorLayout.livenessTextColor999999);
		}
	}

	@Override
	public TopicMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_topic_item_grid_group_member,
				parent, false);
		return new TopicMemberViewHolder(view);
	}

	/**
	 * Returns the adapter's own list object, so changes made through it show up on the next bind,
	 * and a later updateMembers call empties it for anyone holding this reference.
	 */
	public ArrayList<GroupMemberEntity> getMembers(){
		return memberList;
	}

	@Override
	public void onBindViewHolder(TopicMemberViewHolder holder, int position) {
		GroupMemberEntity member = null;
		
		member = memberList.get(position);
		// A null entry leaves the recycled row as it was previously bound.
		if(member == null){
			return;
		}

		if(!CommonUtils.isStringEmpty(member.getUserAvatarFileName() , true)){
			String avatarUrl = AvatarUtils.getUserAvatarUrl(activity, member.getUser_uid());
			UserAvatarEntity localAvatarData = AvatarUpdateDao.getInstance(activity).loadAvatar(member.getUser_uid());
			long tempAvatarTime = -1;
			if(localAvatarData != null && localAvatarData.getUpdateTime() != -1) {
				tempAvatarTime = localAvatarData.getUpdateTime();
			}
			ImageLoadHelper.loadImage(
					activity,
					holder.avatarView,
					R.drawable.wc_head_avatar,  R.drawable.wc_head_avatar,
					avatarUrl, true, tempAvatarTime);
		}
		else{
			holder.avatarView.setImageResource(R.drawable.wc_head_avatar);
		}
		// 显示勋章类型
		MedalAvatarHelper.showMedalAvatarBox(activity, member.getShowLabelIndex(), holder.typeView);

		// The display name comes from the roster remark name first, then the in-group nickname,
		// then the plain nickname; roster is used again below for the nickname line.
		RosterElementEntity roster = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(member.getUser_uid());
		holder.nameView.setText(roster != null && !TextUtils.isEmpty(roster.getRemarkName()) ? 
				roster.getRemarkName() : TextUtils.isEmpty(member.getNickname_ingroup()) ?
						member.getNickname() : member.getNickname_ingroup());

		// The local user is fetched afresh here rather than taken from currentUser.
		if(clickable && ("1".equals(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getWhitelistLevel())
				 || EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3))) {
			holder.clickListener.setPosition(position);
			holder.itemView.setOnClickListener(holder.clickListener);
		}

		// 是否为群主/创建者
		if(EnumMemberType.checkShiftOperation(member.getMemberType() , 0)){
			holder.ownerNameView.setVisibility(View.VISIBLE);
		}
		else{
			holder.ownerNameView.setVisibility(View.GONE);
		}

		// 记录当前条目的位置
		holder.setPosition(position);

		// 添加管理员、添加大咖时，有备注名则另显示成员昵称
		if(fromWhere == EnumFromWhereType.HOTCHAT_GROUP_ADD_MANAGER
				|| fromWhere == EnumFromWhereType.HOTCHAT_GROUP_ADD_BIGSHOT){
			// The real nickname is shown on the extra line, formatted into the resource string,
			// only when a remark name replaced it above; on other screens this view keeps its
			// layout visibility.
			if(roster != null && !TextUtils.isEmpty(roster.getRemarkName())){
				holder.nicknameView.setVisibility(View.VISIBLE);
				holder.nicknameView.setText(MessageFormat.format(
						activity.getResources().getString(R.string.wc_str_hotchat_search_item_show_nickname),
						(TextUtils.isEmpty(member.getNickname_ingroup()) ? member.getNickname() : member.getNickname_ingroup())));
			}
			else {
				holder.nicknameView.setVisibility(View.GONE);
			}
		}

		// 最后一行,且在群管理 - 管理列表 中时 ， 屏蔽下划线
		if(position == memberList.size()-1 && fromWhere == EnumFromWhereType.HOTCHAT_GROUP_MANAGE_SHOW_ADMIN){
			holder.dividerView.setVisibility(View.GONE);
		}
		else{
			holder.dividerView.setVisibility(View.VISIBLE);
		}

		applyThemeColors(holder);
	}

	/**
	 * Empties the previous list object, unless it is the one passed in, before swapping in the new one, so anyone holding it,
	 * including getMembers callers, sees it empty. It does not notify the RecyclerView.
	 */
	public void updateMembers(ArrayList<GroupMemberEntity> members) {
		if (this.memberList != members) {
			this.memberList.clear();
		}
		this.memberList = members;
	}
	
	@Override
	public int getItemCount() {
		
		// No extra cells are added, so an empty list gives 0 rows.
		int count = memberList.size();

		return count;
	}

	public class TopicMemberViewHolder extends RecyclerView.ViewHolder {

		int position;

		View itemView;
		ImageView avatarView;
		ImageView typeView;
		TextView nameView;
		TextView ownerNameView;

		// 成员昵称
		TextView nicknameView;

		View dividerView;

		TopicMemberClickListener clickListener;

		public TopicMemberViewHolder(View view) {
			super(view);
			// Click listeners go on this inner layout, which this field holds in place of
			// RecyclerView.ViewHolder's own itemView.
			this.itemView = view.findViewById(R.id.wc_topic_item_rl);
			this.avatarView = (ImageView) view.findViewById(R.id.wc_iv_userhead);
			this.typeView = (ImageView) view.findViewById(R.id.wc_iv_user_type);
			this.nameView = (TextView) view.findViewById(R.id.wc_item_grid_group_member_tv_name);
			this.ownerNameView = (TextView) view.findViewById(R.id.wc_item_grid_group_member_tv_owner_name);
			this.nicknameView = (TextView)view.findViewById(R.id.wc_item_grid_group_member_tv_nickname_ingroup);
			this.dividerView = view.findViewById(R.id.wc_topicchat_manage_v_divider_item);
			this.clickListener = new TopicMemberClickListener();
		}

		public void setPosition(int position){
			this.position = position;
		}

		private class TopicMemberClickListener implements View.OnClickListener{
			private int position = 0;

			public void setPosition(int position){
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The member is looked up at click time by the position saved during the last
				// bind.
				GroupMemberEntity member = memberList.get(position);
				// When the local user taps their own row, their own friend-info screen opens
				// instead.
				if(currentUser != null && currentUser.getUser_uid().equals(member.getUser_uid())){
					activity.startActivity(IntentFactory.createFriendInfoIntent(
							activity, currentUser));
				}
				else{
					// DELETE_MEMBER opens the member screen with a plain startActivity; every
					// other source uses request code 1, so the hosting activity receives the
					// result in onActivityResult.
					if(fromWhere == EnumFromWhereType.DELETE_MEMBER) {
						activity.startActivity(IntentFactory.createMemberInfoIntent(
								activity, member, fromWhere,
								group));
					}
					else{
						activity.startActivityForResult(IntentFactory.createMemberInfoIntent(
								activity, member, fromWhere,
								group), 1);
					}
				}
			}
		}
	}
}
