/*
 * Shows a group-management screen whose only handled action is transferring group ownership.
 * initDataFromIntent takes the group from the launching intent, and initViews inflates the layout,
 * finds the views and applies theme colours. initListeners needs the item found by initViews, so
 * initViews must run first. A tap on the transfer item opens the group-member screen with request
 * code 3. When that screen returns OK, onActivityResult hands the possibly updated group back to
 * the caller and closes this screen.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.CommonItemView;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import com.zb.global.R;
import app.util2.IntentFactory;

import java.util.ArrayList;

/**
 * 群-管理群
 *
 */
 

public class GroupManageActivity extends DataLoadableActivity implements View.OnClickListener
{
	/**
	 * Holds the group read from the intent, replaced by the updated copy from the transfer screen,
	 * and sent back as this screen's result.
	 */
	private GroupEntity groupEntity = null;
	
	private View mainView;
	private CommonItemView transferOwnerItem;

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object returnValue)
	{
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDataFromIntent()
	{
		// 取得传递过来的群对象
		ArrayList al = IntentFactory.readGroupInfoAndChatType(this.getIntent());
		// Assumes the first element of the list is the group; any other type fails with a
		// ClassCastException.
		this.groupEntity = (GroupEntity)al.get(0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 来自群转让群主页面的页面返回
		if(requestCode == 3 
				&& resultCode == Activity.RESULT_OK)
		{
			// 取出退出返回的被更新群信息对象（取出来后再给存入即可！）
			GroupEntity updatedGroupInfo  = (GroupEntity)data.getSerializableExtra("__updatedGroupInfo__");
			// A missing extra keeps the earlier group, so the caller still receives a non-null
			// group.
			if(updatedGroupInfo != null)
				this.groupEntity = updatedGroupInfo;

			// 把群对象返回上级页面
			Intent it = new Intent();
			it.putExtra("__updatedGroupInfo__", this.groupEntity);
			this.setResult(Activity.RESULT_OK, it);
			
			this.finish();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The request code 3 here must match the one checked in onActivityResult. The boolean
		// passed on tells the member screen whether the logged-in user owns the group.
		if(v.getId() == R.id.wc_btn_transfer_group_owner) 		
		{
			// 跳到转让群主页面
			this.startActivityForResult(
					IntentFactory.createGroupMemberIntent(GroupManageActivity.this, 3, this.groupEntity.getG_id()
							, GroupCache.isCurrentUser(groupEntity.getG_owner_user_uid()))
					, 3);
		}
	}

	@Override
	protected void initListeners()
	{
		// transferOwnerItem is null until initViews has run.
		this.transferOwnerItem.setOnClickListener(this);
	}

	@Override
	protected void initViews()
	{
		this.customeTitleBarResId = R.id.wc_groupchat_managegroup_title_bar;
		this.setContentView(R.layout.wc_activity_groupchat_manage_group);
		this.getCustomeTitleBar().setMainTitle(this.getString(R.string.wc_str_manage_group));

		this.mainView = (View)this.findViewById(R.id.wc_groupchat_managegroup_main);
		this.transferOwnerItem = (CommonItemView)this.findViewById(R.id.wc_btn_transfer_group_owner);
		
		this.getCustomeTitleBar().getLeftBtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				GroupManageActivity.this.finish();
			}
		});

		applyTheme();
	}
	
	/**
	 * 应用设置的自定义主题色。
	 */
	public void applyTheme()
	{
		// A zero colour or a null drawable means no theme value was set, so the layout defaults
		// stay.
		if(ThemeColorLayout.livenessRootColor != 0)
			this.mainView.setBackgroundColor(ThemeColorLayout.livenessRootColor);
		if(ThemeColorLayout.livenessChatBackDrawable != null)
		{
			// 显示自定组件的返回键按钮，否则可能不显示的
			this.getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			// 实现设置的自定义的导航条返回按钮图标的设置
			this.getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
	}
}
