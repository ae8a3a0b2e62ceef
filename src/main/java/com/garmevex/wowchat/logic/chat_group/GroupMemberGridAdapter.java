/*
 * Shows a group's members as a RecyclerView grid. For the group owner, or a member who passes the
 * member-type check with 3, it adds an add cell and then a delete cell as the last two positions.
 * getItemCount adds those two cells and caps the total at maxCount, and onBindViewHolder uses the
 * same condition to decide which positions are buttons, so the two must change together. A member
 * cell loads an avatar and picks a display name; for whitelist level "1" users, a tap opens the
 * user's own profile or a member profile fetched through SubmitRequestTask.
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
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.logic.chat_group.transfer.SubmitRequestTask;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.avatar.MedalAvatarHelper;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.dao.AvatarUpdateDao;
import app.util2.IntentFactory;

import java.util.ArrayList;

public class GroupMemberGridAdapter extends RecyclerView.Adapter<GroupMemberGridAdapter.GridMemberViewHolder> {

	private ArrayList<GroupMemberEntity> memberList;
	private Activity activity;

	private GroupEntity group;

	private View.OnClickListener addClickListener;
	private View.OnClickListener deleteClickListener;

	private RosterElementEntity currentUser;
	private boolean canManage;

	/**
	 * Compared only against "4" when a member profile opens; any other value, including this
	 * default, leads to the group chat member-info screen.
	 */
	private String fromType = "0";

	/**
	 * Upper bound on the cell count, the two button cells included; zero or a negative value means
	 * no cap.
	 */
	private int maxCount;
	
	public GroupMemberGridAdapter(Activity activity , ArrayList<GroupMemberEntity> members , GroupEntity group , int maxcount) {
		this.memberList = members;
		this.activity = activity;
		new BitmapLoader(AvatarUtils.getAvatarCacheDir(activity) + "/");
		this.currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		this.group = group;
		// Only the group owner gets this flag; other members can still get the buttons through the
		// member-type check in getItemCount and onBindViewHolder.
		canManage = GroupCache.isCurrentUser(group.getG_owner_user_uid());
		maxCount = maxcount;
	}

	@Override
	public GridMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_item_grid_group_member,
				parent, false);
		return new GridMemberViewHolder(view);
	}

	public void setAddClickListener(View.OnClickListener listener){
		this.addClickListener = listener;
	}

	@Override
	public void onBindViewHolder(GridMemberViewHolder holder, int position) {
		GroupMemberEntity member = null;
		
		// Buttons are placed by counting back from getItemCount, so when maxCount trims the total
		// the buttons stay at the end and members drop off instead: 5 members with a cap of 6 give
		// 6 cells, delete at 5, add at 4 and members 0 to 3.
		int count = getItemCount();
		if(position == count-1 && (canManage || EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3))){
			// 是删除按钮
			holder.avatarView.setImageResource(R.drawable.wc_icon_delete_group_member);
			holder.nameView.setText("");
			
			// The add and delete listeners take effect only if they are set before the cell binds;
			// until then this bind shows the icon and attaches no listener.
			if(deleteClickListener == null){
				return;
			}
			
			holder.avatarView.setOnClickListener(deleteClickListener);
			
			return;
		}
		else if(position == count-2 && (canManage || EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3))){
			// 是添加按钮
			holder.avatarView.setImageResource(R.drawable.wc_icon_add_group_member);
			holder.nameView.setText("");
			
			if(addClickListener == null){
				return;
			}
			
			holder.avatarView.setOnClickListener(addClickListener);
			
			return;
		}
		else{
			member = memberList.get(position);
		}
		
		if(member == null){
			return;
		}

		// An avatar is fetched only when the member has an avatar file name; the locally stored
		// update time, or -1 when none is recorded, goes to ImageLoadHelper along with the URL.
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

		// The label prefers the remark name from the friend roster, then the in-group nickname,
		// then the plain nickname; a non-friend with an empty in-group nickname shows the plain
		// nickname.
		RosterElementEntity roster = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(member.getUser_uid());
		holder.nameView.setText(roster != null && !TextUtils.isEmpty(roster.getRemarkName()) ? 
				roster.getRemarkName() : TextUtils.isEmpty(member.getNickname_ingroup()) ?
						member.getNickname() : member.getNickname_ingroup());

		// 白名单用户可点击头像查看成员信息
		if("1".equals(currentUser.getWhitelistLevel())) {
			// The holder's single listener remembers the bound position, so a click reads the
			// member at that index in memberList.
			holder.clickListener.setPosition(position);
			holder.avatarView.setOnClickListener(holder.clickListener);
		}
		else{
			// Cleared for other users because a recycled holder may still carry the listener from
			// an earlier bind.
			holder.avatarView.setOnClickListener(null);
		}
		MedalAvatarHelper.showMedalAvatarBox(activity, member.getShowLabelIndex(), holder.typeView);
	}

	@Override
	public int getItemCount() {
		// 显示添加和删除按钮
		if(memberList.size() == 0)
			return 0;

		int count = memberList.size();
		if(canManage || EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3)){
			count += 2;
		}

		if(maxCount > 0 && count > maxCount){
			count = maxCount;
		}

		return count;
	}

	/**
	 * Empties the previous list object, unless it is the one passed in, before swapping in the new
	 * one, so anyone still holding it sees it empty. It does not notify the RecyclerView.
	 */
	public void updateMembers(ArrayList<GroupMemberEntity> members) {
		if(this.memberList != members){
			this.memberList.clear();
		}
		this.memberList = members;
	}
	
	public void setDeleteClickListener(View.OnClickListener listener){
		this.deleteClickListener = listener;
	}

	public void setFromType(String fromType){
		this.fromType = fromType;
	}

	public class GridMemberViewHolder extends RecyclerView.ViewHolder {

		ImageView avatarView;
		ImageView typeView;
		TextView nameView;
		
		GridMemberClickListener clickListener;

		public GridMemberViewHolder( View view) {
			super(view);
			this.avatarView = (ImageView) view.findViewById(R.id.wc_iv_userhead);
			this.typeView = (ImageView) view.findViewById(R.id.wc_iv_user_type);
			this.nameView = (TextView) view.findViewById(R.id.wc_item_grid_group_member_tv_name);
			this.clickListener = new GridMemberClickListener();
		}

		private class GridMemberClickListener implements View.OnClickListener{
			private int position = 0;

			public void setPosition(int position){
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The index is read at click time, so it points into whatever list updateMembers
				// last installed.
				String userUid = memberList.get(position).getUser_uid();

				// Tapping one's own cell opens the friend-info screen for the local user without a
				// server request.
				if(currentUser != null && currentUser.getUser_uid().equals(userUid)){
					activity.startActivity(IntentFactory.createFriendInfoIntent(
							activity, currentUser));
				}
				else{
					// Otherwise the member record is requested with the group id and the user uid.
					// A reply of "0" ends the click silently; any other reply is parsed, and the
					// first member opens a member-info screen whose source type depends on
					// fromType being "4".
					new SubmitRequestTask(activity, new OnRequestResultListener() {
						@Override
						public void onResult(boolean success, Object data) {
							if(success){
								if("0".equals(data)){
									return;
								}

								GroupMemberEntity member = (GroupMemberEntity) GroupApi.parseGroupMembers((String)data).get(0);
								if("4".equals(fromType)){
									activity.startActivity(IntentFactory.createMemberInfoIntent(
											activity, member, EnumFromWhereType.HOTCHAT_GROUP_MEMBER_INFO,
											group));
								}
								else{
									activity.startActivity(IntentFactory.createMemberInfoIntent(
											activity, member, EnumFromWhereType.GROUP_CHAT_MEMBER_INFO,
											group));
								}
							}
						}
					}).execute(group.getG_id() , userUid , "");
				}
			}
		}
	}
}
