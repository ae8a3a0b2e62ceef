/*
 * Lists the user's groups as a checkable list and, in use type 1, returns the chosen groups for
 * forwarding a message. queryData fetches all groups from the SDK's groups provider. refreshToView
 * drops groups of type "2", switches between the list and an empty layout, and hands the rest to
 * GroupAdapter. Selection state lives in each GroupEntity's selected flag: the adapter's click
 * handler sets it, and getSelectedCount, updateCompleteButton and getSelectedRepostEntities read
 * it back. Confirming the complete button turns the selected groups into RepostEntity objects and
 * returns them under "select_groups" with RESULT_OK.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.BitmapLoader;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.logic.repost.RepostEntity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import app.wowchat.WowChatSdk;
import app.dao.AvatarUpdateDao;
import com.zb.global.R;
import app.util2.CommonUtils2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 群组列表的界面（不是聊天界面）
 */
public class GroupSelectActivity extends DataLoadableActivity
{
	private View rootView;
	private TextView completeButton = null;
	private RecyclerView listView;
	private ArrayListObservable<GroupEntity> groups = null;
	private int useType = -1;
	/**
	 * Stays true in this class; if it were false, rows would hide the checkbox and taps would
	 * change nothing.
	 */
	private boolean selectable = true;
	/**
	 * When true, a tap clears every other selection before selecting the tapped group.
	 */
	private boolean singleChoice = false;
	private GroupAdapter adapter;
	private LinearLayout emptyLayout;
	private FrameLayout contentFrame;



	/**
	 * 更新右上角的“完成”按钮的状态。<br>
	 * 如果已选择的项目数为0，按钮为禁用状态；如果大于0，按钮为启用状态。
	 */
	private void updateCompleteButton()
	{
		// Example: with two groups selected the button is enabled and labeled with the complete
		// text followed by "(2)"; with none it is disabled and shows the plain label.
		int selectedCount = getSelectedCount();
		if (selectedCount > 0) {
			completeButton.setEnabled(true);
			getCustomeTitleBar().setRightButton(getResources().getString(R.string.wc_general_complete) + "(" + selectedCount + ")", null);
		}
		else {
			completeButton.setEnabled(false);
			getCustomeTitleBar().setRightButton(getResources().getString(R.string.wc_general_complete), null);
		}
	}


	/**
	 * 获取已选择的项目数。
	 *
	 * @return {int}已选择的项目数。
	 */
	public int getSelectedCount()
	{
		// Counts over the adapter's list, which after refreshToView is the filtered one, so groups
		// of type "2" never count.
		List<GroupEntity> groups = adapter.getGroups();
		int selectedCount = 0;
		for (GroupEntity entity : groups) {
			if (entity.isSelected()) {
				selectedCount++;
			}
		}
		return selectedCount;
	}


	@Override
	protected DataFromServer queryData(String... args)
	{
        DataFromServer d = new DataFromServer();
        d.setCode("000000");
        // The provider's group list becomes the return value, paired with a fixed code.
        d.setReturnValue(WowChatSdk.getInstance().getImHelper().getGroupsProvider().getGroups(this, false));
		return d;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void refreshToView(Object data)
	{
		// data must be the ArrayListObservable that queryData wraps; a fresh list replaces
		// this.groups, so the source list is left unfiltered.
		ArrayListObservable<GroupEntity> groups_src = (ArrayListObservable<GroupEntity>)data;
        this.groups = new ArrayListObservable<GroupEntity>();
        // groups of type "2" are not offered for selection
        for (GroupEntity group : groups_src.getDataList()) {
            if (!"2".equals(group.getGroup_type())) {
                this.groups.add(group, false);
            }
        }

        if (this.groups == null || this.groups.getDataList().size() < 1) {
            // With no groups left, the list frame is hidden and the empty layout shown, and the
            // return skips attaching the observer and updating the adapter.
            this.contentFrame.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        else {
            this.contentFrame.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
        }

        // Changes made through this.groups then redraw the whole list.
        Observer observer = new Observer()
        {
            @SuppressLint("NewApi")
            @Override
            public void update(Observable observable, Object arg1)
            {
                adapter.notifyDataSetChanged();
            }
        };
        this.groups.addObserver(observer);

		// The adapter keeps this data list itself, so the adapter and this.groups share one list.
		adapter.setGroups(GroupSelectActivity.this.groups.getDataList());
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void initDataFromIntent()
	{
		// -1 when the extra is missing; only use type 1 changes the title and gives the complete
		// button an action.
		this.useType = getIntent().getIntExtra("use_type", -1);
	}
	

	/**
	 * RecyclerView adapter over the group list, with optional header and footer views at the first
	 * and last positions; group rows shift by one when a header is set.
	 */
	class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
        // data source
        private List<GroupEntity> groups;
        // inflates the item layout
        private LayoutInflater inflater;

        private View headerView;

        private View footerView;

        public GroupAdapter(Context context) {
            super();

            // Reads the outer groups field, which initViews creates before constructing the
            // adapter, so it is not null here.
            this.groups = GroupSelectActivity.this.groups.getDataList();


            this.inflater = LayoutInflater.from(context);

            String defaultAvatarBasePath = AvatarUtils.getAvatarCacheDir(context) + "/";
            new BitmapLoader(defaultAvatarBasePath);
        }

        public class GroupViewHolder extends RecyclerView.ViewHolder {
            ViewGroup contentLayout;
            TextView nameView;
            ImageView avatarView;
            CheckBox checkBox;

            public GroupViewHolder(View itemView) {
                super(itemView);
                this.contentLayout = (ViewGroup) itemView.findViewById(R.id.wc_item_group_list_gotochatFL);
                this.nameView = (TextView) itemView.findViewById(R.id.wc_item_group_list_nicknameView);
                this.avatarView = (ImageView) itemView.findViewById(R.id.wc_item_group_list_avatarView);
                this.checkBox = (CheckBox) itemView.findViewById(R.id.wc_item_group_list_checkbox);

                //SDK样式
                if(ThemeColorLayout.livenessItemTitleColor!=0)
                    nameView.setTextColor(ThemeColorLayout.livenessItemTitleColor);
            }
        }

        // view types: 0 = header, 1 = footer, 2 = group item
        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (headerView != null && viewType == 0) {
                return new GroupViewHolder(headerView);
            }
            if (footerView != null && viewType == 1) {
                return new GroupViewHolder(footerView);
            }
            View v = inflater.inflate(R.layout.wc_item_group_list, parent, false);
            GroupViewHolder holder = new GroupViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            if (getItemViewType(position) == 2) {
                // Example: with a header, position 3 binds group index 2; without a header it
                // binds index 3.
                int adjPosition = (getHeaderView() == null ? position : position - 1);
                final GroupEntity group = getGroups().get(adjPosition);
                holder.nameView.setText(group.getG_name());
                // Resets the icon so a recycled row does not keep the previous group's avatar
                // before the new one loads.
                holder.avatarView.setImageResource(R.drawable.groupchat_groups_icon_default);
                // The checkbox state comes from the entity, not the view, so recycled rows show
                // the right selection.
                holder.checkBox.setChecked(group.isSelected());
                if (selectable) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
                else {
                    holder.checkBox.setVisibility(View.GONE);
                }


                String avatarId = AvatarUtils.getGroupAvatarUrl(mActivity, group.getG_id());
                // -1 is kept unless a stored avatar record has a time other than -1.
                long updateTime = -1;
                UserAvatarEntity userAvatarEntity = AvatarUpdateDao.getInstance(mActivity).loadAvatar(group.getG_id());
                if(userAvatarEntity != null && userAvatarEntity.getUpdateTime() != -1)
                {
                    updateTime = userAvatarEntity.getUpdateTime();
                }
                ImageLoadHelper.loadImage(mActivity, holder.avatarView,
                R.drawable.groupchat_groups_icon_default, R.drawable.groupchat_groups_icon_default, avatarId, true, updateTime);


                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(selectable) {
                            // Single choice clears every flag first, so exactly one group ends up
                            // selected; otherwise the tap toggles only this group.
                            if (singleChoice) {
                                clearSelection();
                                group.setSelected(true);
                            }
                            else {
                                group.setSelected(!group.isSelected());
                            }
                            updateCompleteButton();
                            // A full redraw makes the other rows' checkboxes reflect a cleared
                            // selection.
                            notifyDataSetChanged();
                        }
                    }
                });
            } else if (getItemViewType(position) == 0) {
                return;
            } else {
                return;
            }
        }

        public void setGroups(ArrayList<GroupEntity> groups) {
            // Replaces the list reference rather than its contents, then redraws.
            this.groups = groups;
            notifyDataSetChanged();
        }

        public List<GroupEntity> getGroups() {
            return groups;
        }

        public View getHeaderView() {
            return headerView;
        }

        @Override
        public int getItemCount() {
            // Example: 5 groups with both header and footer give 7 items; with only one of them,
            // 6.
            if (headerView == null && footerView == null) {
                return groups.size();
            }else if (headerView == null && footerView != null) {
                return groups.size() + 1;
            }else if (headerView != null && footerView == null) {
                return groups.size() + 1;
            }else {
                return groups.size() + 2;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example: with 5 groups, a header and a footer, position 0 is type 0, position 6 is
            // type 1, and positions 1 to 5 are type 2.
            if (headerView == null && footerView == null) {
                return 2;
            }

            if (position == 0 && headerView != null) {
                return 0;
            }

            if (position == getItemCount() - 1 && footerView != null) {
                return 1;
            }

            return 2;
        }

        /**
         * Resets the flag on every group in the adapter's list; it is used for single choice and
         * in onDestroy.
         */
        private void clearSelection() {
            List<GroupEntity> groups = getGroups();
            for (GroupEntity entity : groups) {
                entity.setSelected(false);
            }
        }

    }


	public ArrayList<RepostEntity> getSelectedRepostEntities()
	{
		// Order follows the adapter's list; each group's id and name go into the RepostEntity's
		// user id and user name fields.
		ArrayList<RepostEntity> repostEntityArray = new ArrayList<RepostEntity>();
		
		List<GroupEntity> groups = adapter.getGroups();
		for(GroupEntity g : groups)
		{
			if (g.isSelected())
			{
				RepostEntity r = new RepostEntity();
				r.setUserId(g.getG_id());
				r.setUserName(g.getG_name());
				
				repostEntityArray.add(r);
			}
		}
		
		return repostEntityArray;
	}
	
	
	public void applyThemeColors()
	{
		// 0 means unset and keeps the layout's background.
		if(ThemeColorLayout.livenessRootColor !=0)
			rootView.setBackgroundColor(ThemeColorLayout.livenessRootColor);

		if (ThemeColorLayout.livenessChatBackDrawable != null)
		{
			getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The flags live on the GroupEntity objects, so this clears them in case the same objects
		// are shown again elsewhere.
		adapter.clearSelection();
	}
	
	@Override
	protected void initListeners()
	{
		// Any use type other than 1 leaves the button without an action.
		completeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// use type 1: forwarding a message to the selected groups
				if(useType == 1)
				{
					final ArrayList<RepostEntity> selected = getSelectedRepostEntities();
					
					// One selected group puts its name into the message; any other count puts the
					// number of groups.
					String message = selected.size() == 1 ? MessageFormat.format(GroupSelectActivity.this.mActivity.getResources().getString(R.string.wc_str_sure_msg_send_to_friend), selected.get(0).getUserName())
							: MessageFormat.format(GroupSelectActivity.this.mActivity.getResources().getString(R.string.wc_str_sure_msg_send_someone), selected.size());
					
					// Only the confirm button returns a result and finishes; cancel leaves the
					// screen and its selection as they are.
					CustomConfirmDialog dialogTips = CustomConfirmDialog.showConfirmDialog(GroupSelectActivity.this.mActivity
							, $$(R.string.wc_chat_message_transmit_title)
							, message
							, new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent();
							intent.putExtra("select_groups", selected);

							setResult(Activity.RESULT_OK, intent);
							finish();
							
						}
					}, new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							//do nothing
						}
					});
					dialogTips.getBtnYes().setText($$(R.string.wc_chat_message_transmit_btn));

					//SDK样式
					dialogTips.setTvColor();
				}
			}
		});
	}
	
	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.wc_select_group_list_view_titleBar;
		setContentView(R.layout.wc_activity_select_group);
		getCustomeTitleBar().setRightButton(getResources().getString(R.string.wc_general_complete), null);
    	getCustomeTitleBar().getLeftBtnBack().setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// The right margin is 15 dp converted to pixels for this screen's density.
		TipToast.setMargins(getCustomeTitleBar().getRightGeneralButton(), 0, 0, CommonUtils2.dpToPx(this, 15.0F), 0);

    	// This is the title bar's right button; initListeners attaches its click handler, so
    	// initViews must run first.
    	completeButton = getCustomeTitleBar().getRightGeneralButton();

		//初始化时禁用该按钮
		completeButton.setEnabled(false);


		rootView = findViewById(R.id.wc_select_group_main);


		listView = (RecyclerView) findViewById(R.id.wc_select_group_list_rv);

		// The list must exist before GroupAdapter is constructed, since the constructor reads its
		// data list.
		if (groups == null) {
			groups = new ArrayListObservable<GroupEntity>();
		}

		adapter = new GroupAdapter(this);
		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setAdapter(adapter);



		emptyLayout = (LinearLayout) findViewById(R.id.wc_no_group_layout);
		contentFrame = (FrameLayout) findViewById(R.id.wc_select_group_list_contentMainFL);


    	// Relies on initDataFromIntent having set useType already; other use types keep the
    	// default title.
    	if(useType == 1)
    	{
    		getCustomeTitleBar().setMainTitle("选择群聊");
    		selectable = true;
    	}
    	
    	applyThemeColors();
	}

}
