/*
 * Lets the user rename a group. The current name and the group id come from the intent, and the
 * input field starts with that name. The title bar's complete button is enabled while the field
 * holds text. Tapping it trims the text and, when a user is logged in, starts UpdateGroupNameTask
 * with name, group id, user uid and nickname. On a "1" result the task adds a local name-changed
 * message, returns the new name under "__currentGroupNameInGroup__" and finishes; other results
 * show a warning toast and server errors show the server's message.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.IntentFactory;

import java.util.ArrayList;

/**
 * 设置群名的页面。
 */
 

public class GroupModifyGroupNameActivity extends DataLoadableActivity
{
	private View mainView;
	private EditText inputField;

	// 群名
	private String groupName;
	/**
	 * Read from the intent; sent to the server and used again for the local name-changed message
	 * after success.
	 */
	private String groupId;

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
	protected void initDataFromIntent()
	{
		final ArrayList values = IntentFactory.readGroupNameAndId(getIntent());
		// Index 0 is the name and index 1 the group id, in the order the list from
		// readGroupNameAndId holds them.
		this.groupName = (String)values.get(0);
		this.groupId = (String)values.get(1);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture)
	{
	}

	@Override
	protected void initViews()
	{

		this.customeTitleBarResId = R.id.wc_groupchat_modify_groupname_title_bar;
		this.setContentView(R.layout.wc_activity_groupchat_modify_groupname);
		mainView = this.findViewById(R.id.wc_groupchat_info_modify_groupname_main);
		inputField = (EditText)findViewById(R.id.wc_groupchat_modify_groupname_input_groupname);

		TextView tvGroupNameHint = (TextView)findViewById(R.id.wc_tv_group_name_hint);
		// 设置群名提示语颜色
		if (ThemeColorLayout.livenessItemTitleColor != 0)
			tvGroupNameHint.setTextColor(ThemeColorLayout.livenessItemTitleColor);

		getCustomeTitleBar().setRightButton(this.getResources().getString(R.string.wc_general_complete), null);
		getCustomeTitleBar().setMainTitle(this.getResources().getString(R.string.wc_str_change_group_name));

		// This listener is replaced at the end of initViews by defaultBackClickListener, which
		// also only finishes.
		getCustomeTitleBar().getLeftGeneralButton().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				GroupModifyGroupNameActivity.this.finish();
			}
		});

		getCustomeTitleBar().getRightGeneralButton().setClickable(true);
		getCustomeTitleBar().getRightGeneralButton().setOnClickListener(new View.OnClickListener()
		{
			// The groupName field is overwritten with the trimmed input here, and
			// onPostExecuteImpl later reads that same field. Whitespace-only input trims to empty
			// and is not sent. Nothing happens when no local user is available.
			@Override
			public void onClick(View v)
			{
				// 取出当事人登录都用户身份信息
				RosterElementEntity mMaster = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

				// 取当前输入框的群名
				groupName = inputField.getText().toString().trim();
				// 执行群名更新
				if(mMaster != null && !TextUtils.isEmpty(groupName))
					new UpdateGroupNameTask().execute(groupName, groupId, mMaster.getUser_uid(), mMaster.getNickname());
			}
		});

		inputField.setText(this.groupName);
		// The cursor is capped at position 12: a 20-character name puts it at 12, a 5-character
		// name at 5. groupName must be non-null here.
		inputField.setSelection(this.groupName.length() > 12 ? 12 : this.groupName.length());

		// The watcher is added after setText, so filling in the initial name does not trigger it.
		// The button keeps its initial state until the first edit.
		this.inputField.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable input)
			{
				// The check does not trim, so spaces alone enable the button; the click handler
				// then trims them away and sends nothing.
				if(!TextUtils.isEmpty(input))
					// 当输入内容不为空，则“右上角”的按钮可用
					getCustomeTitleBar().getRightGeneralButton().setEnabled(true);
				else
					// 否则直到不为空即设置回那个按钮为不可用状态
					getCustomeTitleBar().getRightGeneralButton().setEnabled(false);
			}
		});

		// Runs after the views are found, because applyTheme uses mainView and inputField.
		applyTheme();

		View.OnClickListener defaultBackClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GroupModifyGroupNameActivity.this.finish();
			}
		};
		// 绑定默认的左上角按钮默认事件
		getCustomeTitleBar().getLeftGeneralButton().setOnClickListener(defaultBackClickListener);
		// 绑定默认的“返回”键事件
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(defaultBackClickListener);
	}

	/**
	 * 应用设置的自定义主题色。
	 */
	public void applyTheme()
	{
		// Zero colours and a null drawable mean no theme value was set, so those views keep their
		// layout defaults.
		if (ThemeColorLayout.livenessRootColor != 0)
			this.mainView.setBackgroundColor(ThemeColorLayout.livenessRootColor);

		if (ThemeColorLayout.livenessChatBackDrawable != null)
		{
			// 显示自定组件的返回键按钮，否则可能不显示的
			this.getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			// 实现设置的自定义的导航条返回按钮图标的设置
			this.getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
		// 输入框背景色
		if (ThemeColorLayout.livenessItemDividerColor != 0)
			this.inputField.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
		// 输入的字体颜色
		if (ThemeColorLayout.livenessChatTitleColor != 0)
			this.inputField.setTextColor(ThemeColorLayout.livenessChatTitleColor);
	}

	/**
	 * Expects four positional String arguments: name, group id, user uid, nickname. It passes a
	 * "submitting" text to the base task.
	 */
	protected class UpdateGroupNameTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{
		public UpdateGroupNameTask()
		{
			super(GroupModifyGroupNameActivity.this, GroupModifyGroupNameActivity.this.$$(R.string.wc_general_submitting));
		}

		@Override
		protected DataFromServer doInBackground(Object... s)
		{
			// The casts follow the argument order given to execute in the click handler.
			return GroupApi.updateGroupName((String)s[0], (String)s[1], (String)s[2], (String)s[3]);
		}

		@Override
		protected void onPostExecuteErrorImpl(DataFromServer ret)
		{
			// Only a non-empty server message is shown; otherwise an error passes silently.
			if (ret != null && !TextUtils.isEmpty(ret.getMessage()))
			{
				TipToast.show(GroupModifyGroupNameActivity.this, ret.getMessage(), TipToast.Level.FAIL);
			}
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// Success is only an exact "1" string. "0", any other string or null counts as
			// failure.
			boolean updateStatus = "1".equals((String)result);
			String status = GroupModifyGroupNameActivity.this.$$(updateStatus ? R.string.user_info_update_success : R.string.wc_general_faild);
			if (updateStatus)
			{
				// Uses the trimmed name stored in groupName by the click handler.
				GroupMessageHelper.addGroupNameChangedMessage(GroupModifyGroupNameActivity.this, groupId, groupName);

				Intent intent = new Intent();
				intent.putExtra("__currentGroupNameInGroup__", groupName);
				GroupModifyGroupNameActivity.this.setResult(Activity.RESULT_OK, intent);
				GroupModifyGroupNameActivity.this.finish();
			}
			else if (status != null)
			{
				// Reached for every non-"1" result, showing the generic failure text as a warning.
				TipToast.show(GroupModifyGroupNameActivity.this, status, TipToast.Level.WARN);
			}
		}
	}
}
