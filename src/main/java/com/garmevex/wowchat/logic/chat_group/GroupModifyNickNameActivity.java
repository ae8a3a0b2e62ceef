/*
 * Lets the user set their own nickname within one group. The current nickname and group id come
 * from the intent and fill the input field. The complete button is enabled while the field holds
 * text. Tapping it trims the text and, when a user is logged in, starts UpdateNickNameTask with
 * nickname, group id and user uid. A "1" result returns the new nickname under
 * "__currentNickNameInGroup__" and finishes. Any other result shows a warning toast, and server
 * errors show nothing.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.IntentFactory;

import java.util.ArrayList;

/**
 * 设置我在本群的昵称的页面。
 */
 

public class GroupModifyNickNameActivity extends DataLoadableActivity
{
	private View mainView;
	private EditText inputField;

	// 我在本群的昵称
	private String nickName;
	/**
	 * Read from the intent at index 1 and sent with the update request.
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
		final ArrayList values = IntentFactory.readNickNameAndId(getIntent());
		// Index 0 is the nickname and index 1 the group id, as returned by readNickNameAndId.
		this.nickName = (String)values.get(0);
		this.groupId = (String)values.get(1);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture)
	{
	}

	@Override
	protected void initViews()
	{

		this.customeTitleBarResId = R.id.wc_groupchat_modify_nickname_title_bar;
		this.setContentView(R.layout.wc_activity_groupchat_modify_nickname);
		mainView = this.findViewById(R.id.wc_activity_groupchat_modify_nickname_main);
		inputField = (EditText)findViewById(R.id.wc_groupchat_modify_nickname_input_nickname);

		// Replaced at the end of initViews by defaultBackClickListener, which does the same.
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GroupModifyNickNameActivity.this.finish();
			}
		});
		
		getCustomeTitleBar().setRightButton("完成", null);
		getCustomeTitleBar().setMainTitle("我在本群的昵称");
		
		getCustomeTitleBar().getRightGeneralButton().setClickable(true);
		getCustomeTitleBar().getRightGeneralButton().setOnClickListener(new View.OnClickListener()
		{
			// The trimmed text is sent without an emptiness check, so input of only spaces, which
			// still enables the button, goes out as an empty string. Nothing is sent when no local
			// user is available.
			@Override
			public void onClick(View v)
			{
				// 取出当事人登录都用户身份信息
				RosterElementEntity mMaster = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

				nickName = inputField.getText().toString().trim();
				// 执行昵称更新
				if(mMaster != null)
					new UpdateNickNameTask().execute(nickName, groupId, mMaster.getUser_uid());
			}
		});

		inputField.setText(this.nickName);
		// The cursor is capped at 12: a 15-character nickname puts it at 12, a 4-character one at
		// 4. nickName must be non-null.
		inputField.setSelection(this.nickName.length() > 12 ? 12 : this.nickName.length());

		// Added after setText, so the initial value does not fire it; the button state changes
		// only from the first edit on.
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
				if(!TextUtils.isEmpty(input))
					// 当输入内容不为空，则“右上角”的按钮可用
					getCustomeTitleBar().getRightGeneralButton().setEnabled(true);
				else
					// 否则直到不为空即设置回那个按钮为不可用状态
					getCustomeTitleBar().getRightGeneralButton().setEnabled(false);
			}
		});

		applyTheme();

		View.OnClickListener defaultBackClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GroupModifyNickNameActivity.this.finish();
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
		// Unlike the group-name screen, the theme title colour here is applied to the left button
		// text as well as the input text.
		if (ThemeColorLayout.livenessRootColor != 0)
			this.mainView.setBackgroundColor(ThemeColorLayout.livenessRootColor);

		if (ThemeColorLayout.livenessChatTitleColor != 0)
		{
			getCustomeTitleBar().getLeftGeneralButton().setTextColor(ThemeColorLayout.livenessChatTitleColor);
			this.inputField.setTextColor(ThemeColorLayout.livenessChatTitleColor);
		}
		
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
	}

	/**
	 * Takes three positional String arguments: nickname, group id, user uid.
	 */
	protected class UpdateNickNameTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{
		public UpdateNickNameTask()
		{
			super(GroupModifyNickNameActivity.this, GroupModifyNickNameActivity.this.$$(R.string.wc_general_submitting));
		}

		@Override
		protected DataFromServer doInBackground(Object... s)
		{
			return GroupApi.updateNickNameInGroup((String)s[0], (String)s[1], (String)s[2]);
		}

		/**
		 * Server errors produce no message on this screen.
		 */
		@Override
		protected void onPostExecuteErrorImpl(DataFromServer ret)
		{
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// Only an exact "1" counts as success; null or any other string shows the failure
			// warning.
			boolean updateStatus = "1".equals((String)result);
			String status = GroupModifyNickNameActivity.this.$$(updateStatus ? R.string.user_info_update_success : R.string.wc_general_faild);
			if (updateStatus)
			{
				Intent intent = new Intent();
				// Returns the trimmed nickname stored by the click handler; no local group message
				// is added, unlike the rename screen.
				intent.putExtra("__currentNickNameInGroup__", nickName);
				GroupModifyNickNameActivity.this.setResult(Activity.RESULT_OK, intent);
				GroupModifyNickNameActivity.this.finish();
			}
			else if (status != null)
			{
				TipToast.show(GroupModifyNickNameActivity.this, status, TipToast.Level.WARN);
			}
		}
	}
}
