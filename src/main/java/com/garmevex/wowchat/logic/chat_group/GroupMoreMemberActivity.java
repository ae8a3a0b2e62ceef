/*
 * Shows every member of a group in a five-column grid. The adapter's add and delete entries open
 * the group-member screen with request codes 2 and 1. initViews gets the member list from the
 * SDK's group provider and registers an Observer that refreshes the grid whenever that list
 * changes. onDestroy removes the Observer again. When an add or delete screen returns OK, the
 * title is rewritten with the new member count and that count is set as this screen's result,
 * without closing the screen.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.util2.IntentFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 群-查看更多群成员
 *
 */
 

public class GroupMoreMemberActivity extends DataLoadableActivity
{
	private GroupEntity group;

	private View mainView;
	// 显示群成员的gird 由于群成员是动态的，故这里需要实现成Observer让其成为其成员变化的订阅者
	private RecyclerView memberGrid;
	private GroupMemberGridAdapter adapter;
	private GroupCache groupManager;
	private ArrayListObservable<GroupMemberEntity> memberList;
	/**
	 * Kept in a field so onDestroy can remove this same instance from the member list.
	 */
	private Observer memberObserver = null;

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object returnValue)
	{
	}

	@Override
	protected void onDestroy()
	{
		// The null checks cover a screen destroyed before initViews ran. Removing the observer
		// stops the list, held by the SDK's group provider, from notifying this destroyed
		// activity.
		if(this.memberList != null && this.memberObserver != null)
			this.memberList.deleteObserver(this.memberObserver);
		super.onDestroy();
	}

	@Override
	protected void initDataFromIntent()
	{
		// 取得传递过来的群信息对象
		final ArrayList list = IntentFactory.readGroupInfoAndChatType(this.getIntent());
		this.group = (GroupEntity)list.get(0);
	}

	/**
	 * Expects a non-null intent carrying "__currentGroupMemberCount__" on every OK return. The
	 * result is set but the screen stays open, so the caller gets the latest count when the user
	 * leaves.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 来自群成员删除页面和群添加群成员页面的页面返回
		if(resultCode == Activity.RESULT_OK
				&& (requestCode == 1
				|| requestCode == 2))
		{
			// 取出删除群成员後反回的页面的群成员人数信息
			String groupCurrentMemberCountString  = (String)data.getStringExtra("__currentGroupMemberCount__");
			
			getCustomeTitleBar().setMainTitle(MessageFormat.format(mActivity.getResources().getString(R.string.wc_str_group_edit_member_list_navbar_main), groupCurrentMemberCountString));
			
			Intent it = new Intent();
			it.putExtra("__currentGroupMemberCount__", groupCurrentMemberCountString);
			this.setResult(Activity.RESULT_OK, it);
		}
	}

	@Override
	protected void initListeners()
	{
		// adapter is created in initViews, which must run before this method.
		adapter.setAddClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 跳到群成员添加页面
				startActivityForResult(
						IntentFactory.createGroupMemberIntent(GroupMoreMemberActivity.this, 2, group.getG_id()
								, GroupCache.isCurrentUser(group.getG_owner_user_uid()))
						, 2);
			}
		});

		adapter.setDeleteClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivityForResult(
						IntentFactory.createGroupMemberIntent(GroupMoreMemberActivity.this, 1, group.getG_id()
								, GroupCache.isCurrentUser(group.getG_owner_user_uid()))
						, 1);
			}
		});
	}

	@Override
	protected void initViews()
	{
		this.customeTitleBarResId = R.id.wc_groupchat_moremember_title_bar;
		this.setContentView(R.layout.wc_activity_groupchat_more_member);
		
		this.mainView = (View)this.findViewById(R.id.wc_groupchat_moremember_main);
		// 直接拿的单例哪里的群管理对象
		this.groupManager = WowChatSdk.getInstance().getImHelper().getGroupsProvider();
		
		// The first title uses the member count stored in the group entity when the screen opened;
		// later counts come from onActivityResult.
		getCustomeTitleBar().setMainTitle(MessageFormat.format(mActivity.getResources().getString(R.string.wc_str_group_edit_member_list_navbar_main), this.group.getG_member_count()));
		
		// 初始成员gird
		this.memberGrid = (RecyclerView)this.findViewById(R.id.wc_grid_group_member);
		
		memberObserver = new Observer()
		{
			// Runs on each change to the observed member list; the adapter reads the same list, so
			// a redraw is enough.
			@Override
			public void update(Observable o, Object arg)
			{
				// 刷新群成员gird数据源
				GroupMoreMemberActivity.this.adapter.notifyDataSetChanged();
			}
		};

		// 取得群成员列表
		loadData(false);
		// The same observable list is used by the observer and the adapter, so changes made
		// elsewhere show up here.
		this.memberList = groupManager.getMembers(this.group.getG_id());
		this.memberList.addObserver(memberObserver);

		// Five columns, orientation 1 (RecyclerView.VERTICAL), not reversed.
		final GridLayoutManager gm = new GridLayoutManager(this, 5, 1, false);
		memberGrid.setLayoutManager(gm);
		// The adapter gets the list's backing data directly, so notifyDataSetChanged shows changes
		// without copying.
		this.adapter = new GroupMemberGridAdapter(this, this.memberList.getDataList(), this.group, -1);
		memberGrid.setAdapter(adapter);

		applyTheme();

		View.OnClickListener defaultBackClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GroupMoreMemberActivity.this.finish();
			}
		};
		// 绑定默认的“返回”键事件
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(defaultBackClickListener);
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
		if(ThemeColorLayout.livenessChatTitleColor != 0)
			this.getCustomeTitleBar().getLeftGeneralButton().setTextColor(ThemeColorLayout.livenessChatTitleColor);
		if(ThemeColorLayout.livenessChatBackDrawable != null)
		{
			// 显示自定组件的返回键按钮，否则可能不显示的
			this.getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			// 实现设置的自定义的导航条返回按钮图标的设置
			this.getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
	}
}
