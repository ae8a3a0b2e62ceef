/*
 * Shows and edits one group's notice. The group read from the launching intent fills in the
 * avatar, name, update time and notice text. The edit field and a completion label are enabled
 * only for the group owner or for members whose member type passes the rights check. Tapping the
 * right button hides the keyboard, skips unchanged text, asks for confirmation and then runs
 * SendNoticeTask with the trimmed text, the local user's uid and the group id. On a "1" reply the
 * activity returns RESULT_OK with the new notice as an extra and closes. initViews needs the group
 * set by initDataFromIntent, and initListeners needs the title bar and edit views that initViews
 * sets up.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.logic.chat_group.cache.GroupCache;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.dao.AvatarUpdateDao;
import com.zb.global.R;
import app.util2.AppLogger;
import app.util2.IntentFactory;

@SuppressLint("Registered")
public class GroupNoticeActivity extends DataLoadableActivity
{
	private RelativeLayout infoBackground;
	private RelativeLayout editBackground;
	private ImageView avatarView;
	private TextView nameView , updateTimeView;
	private EditText noticeEdit ;
	private GroupEntity group ;
	
	private View rootView ;

	
	@Override
	protected void initDataFromIntent()
	{
		// The first element of the list read from the intent is taken as the group, and every
		// later step dereferences it, so the intent must carry one.
		group = (GroupEntity) IntentFactory.readGroupInfoAndChatType(getIntent()).get(0);
	}


	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.wc_groupchat_notice_title_bar;
		setContentView(R.layout.wc_activity_groupchat_notice);
		getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_groupchat_groupinfo_notice));
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		rootView = findViewById(R.id.wc_groupchat_notice_main);
		infoBackground = (RelativeLayout) findViewById(R.id.wc_rl_group_notice_info_bg);
		editBackground = (RelativeLayout)findViewById(R.id.wc_rl_group_notice_et_bg);
		avatarView = (ImageView) findViewById(R.id.wc_iv_group_avator);
		nameView = (TextView) findViewById(R.id.wc_tv_group_name);
		updateTimeView = (TextView) findViewById(R.id.wc_tv_update_time);
		noticeEdit = (EditText) findViewById(R.id.wc_edit_group_notice);
		
		String avatarId = AvatarUtils.getGroupAvatarUrl(this , group.getG_id());
		// -1 is kept when there is no stored avatar record or its stored time is -1; otherwise the
		// stored update time goes to the image loader together with the group avatar URL.
		long updateTime = -1;
		UserAvatarEntity userAvatarEntity = AvatarUpdateDao.getInstance(this.mActivity).loadAvatar(group.getG_id());
		if(userAvatarEntity != null && userAvatarEntity.getUpdateTime() != -1)
		{
			updateTime = userAvatarEntity.getUpdateTime();
		}
		ImageLoadHelper.loadImage(mActivity, avatarView,
				R.drawable.wc_group_head, R.drawable.wc_group_head, avatarId,
				true, updateTime);
		
		
		nameView.setText(group.getG_name());
		updateTimeView.setText(group.getG_notice_updatetime());
		noticeEdit.setText(group.getG_notice());
		
		// the cursor is placed at the end, at most at position 300
		if(group.getG_notice() != null)
		{
			// Example: a 450-character notice puts the cursor at 300, and a 120-character one puts
			// it at 120; a null notice skips this, so length() is never called on null.
			noticeEdit.setSelection(group.getG_notice().length() > 300 ? 300 : group.getG_notice().length());
		}
		// An empty or null notice starts with the right button disabled; the text watcher in
		// initListeners enables it once the field has text.
		if(TextUtils.isEmpty(group.getG_notice()))
		{
			getCustomeTitleBar().getRightGeneralButton().setEnabled(false);
		}

		AppLogger.debug("gj", group.getMemberTypeInGroup()+" ---; "+EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 0)+EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 0));
		// only the owner and members with the matching rights may edit the notice
		if(GroupCache.isCurrentUser(group.getG_owner_user_uid()) || EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 0) || EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3))
		{
			noticeEdit.setEnabled(true);
			getCustomeTitleBar().setRightButton(getResources().getString(R.string.wc_general_complete), null);
		}
		else
		{
			// Without these rights no completion label is set, though initListeners still attaches
			// the click listener to the right button.
			noticeEdit.setEnabled(false);
		}

		//SDK样式

		applyThemeColors();
	}

	/**
	 * A theme value of 0 or null means unset and leaves the layout's own color or icon in place.
	 */
	public void applyThemeColors()
	{
		int dark02 = ThemeColorLayout.dark02;
		if(dark02 != 0)
		{
			rootView.setBackgroundColor(dark02);
		}
		int white02 = ThemeColorLayout.white02;
		if(white02 !=0)
		{
			noticeEdit.setTextColor(white02);
			nameView.setTextColor(ThemeColorLayout.white02);
		}
		if (ThemeColorLayout.livenessChatBackDrawable != null)
		{
			getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
		// The casts require both backgrounds in the layout to be GradientDrawable shapes; any
		// other drawable type would throw ClassCastException here.
		if (ThemeColorLayout.dark03 != 0)
		{
			((GradientDrawable) editBackground.getBackground()).setColor(ThemeColorLayout.dark03);
			((GradientDrawable) infoBackground.getBackground()).setColor(ThemeColorLayout.dark03);
		}
	}

	@Override
	protected void initListeners()
	{
		getCustomeTitleBar().getRightGeneralButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The keyboard is closed before the confirmation dialog opens.
				im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				// Read before the dialog and captured by the confirm listener, which uses its uid
				// only if the user confirms.
				RosterElementEntity current = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
				
				
				// Nothing is sent when the trimmed field still equals the current notice.
				if (group.getG_notice() != null && group.getG_notice().equals(noticeEdit.getText().toString().trim()))
					return;
				
				CustomConfirmDialog dialogTips = CustomConfirmDialog.showConfirmDialog(GroupNoticeActivity.this.mActivity
						, $$(R.string.wc_str_groupchat_groupinfo_notice)
						, $$(R.string.wc_str_group_edit_notice_send_confirm)
						, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The parameter order of text, user uid, group id must match the casts in
						// doInBackground.
						new SendNoticeTask().execute(new Object[] { noticeEdit.getText().toString().trim() , current.getUser_uid() , group.getG_id()});
					}
				}, new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						//do nothing
					}
				});
				dialogTips.getBtnYes().setText($$(R.string.wc_str_group_edit_notice_send));


				//SDK样式
				dialogTips.setTvColor();
			}
		});
		
		noticeEdit.addTextChangedListener(new TextWatcher()
		{
			
			@SuppressLint("NewApi")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@SuppressLint("NewApi")
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@SuppressLint("NewApi")
			@Override
			public void afterTextChanged(Editable s)
			{
				// Only emptiness is checked, so a field holding just spaces enables the button
				// even though it trims to an empty notice.
				if(!TextUtils.isEmpty(s))
				{
					getCustomeTitleBar().getRightGeneralButton().setEnabled(true);
				}
				else
				{
					getCustomeTitleBar().getRightGeneralButton().setEnabled(false);
				}
			}
		});
	}
	
	
	/**
	 * Sends the notice update off the UI thread through DataLoadingAsyncTask, with the submitting
	 * text passed to the base task.
	 */
	protected class SendNoticeTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{
		public SendNoticeTask()
		{
			super(GroupNoticeActivity.this, $$(R.string.wc_general_submitting));
		}
		
		@Override
		protected DataFromServer doInBackground(Object... params)
		{
			return GroupApi.updateGroupNotice( (String)params[0], (String)params[1], (String)params[2]);
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecuteErrorImpl(DataFromServer result)
		{
			// A failed result without a message shows no toast.
			if(result != null && !TextUtils.isEmpty(result.getMessage()))
			{
				TipToast.show(GroupNoticeActivity.this, result.getMessage(), TipToast.Level.FAIL);
			}
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// Only the exact string "1" counts as success; any other value, including null, shows
			// the failure tip.
			boolean isSuccess = "1".equals((String)result);
			String tip = $$(isSuccess ?  R.string.user_info_update_success : R.string.wc_general_faild);
			
			if(isSuccess)
			{
				Intent intent = new Intent();
				// The extra holds the field's trimmed text as it reads at this moment, for the
				// caller to use as the new notice.
				intent.putExtra("__currentGroupNotice__", noticeEdit.getText().toString().trim());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			else if(tip != null)
			{
				TipToast.show(GroupNoticeActivity.this, tip, TipToast.Level.WARN);
			}
		}
		
		
	}

	/**
	 * Nothing is loaded through the base data path because all content comes from the intent, so
	 * this and refreshToView are left empty.
	 */
	@Override
	protected DataFromServer queryData(String... args)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object args)
	{
	}


}
