/*
 * Lets the user flip a hot-chat group's speak switch and view or change the currency holding
 * needed to speak. initViews sets the switch from the group's cached g_status and starts a
 * PermissionTask that fetches the currency settings. Flipping the switch updates the cached status
 * at once, disables the switch and starts a second PermissionTask that either confirms or reverts
 * the change. The revertingSwitch flag stops that revert, made in code, from firing the switch
 * listener again. The holding item opens a separate screen whose answer updates currencyBean, and
 * the title-bar back button returns the group only after a confirmed update.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.CommonItemView;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.bean.CurrencyHotChatBean;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.IntentFactory;

public class HotChatPermissionActivity extends DataLoadableActivity implements View.OnClickListener
{
	private CommonItemView bannedSpeakItem, addSpeakPermissionItem;
	private GroupEntity groupEntity = null;
	/**
	 * Set only after the server confirms a switch change; decides whether the title-bar back
	 * button returns the group to the caller.
	 */
	private boolean groupChanged = false;
	/**
	 * True only while setBack changes the switch in code, so the listener ignores that change
	 * instead of sending another request.
	 */
	private boolean revertingSwitch = false;
    /**
     * Null until the settings query started in initViews succeeds; clicks on the holding item are
     * ignored until then.
     */
    private CurrencyHotChatBean currencyBean;
    private View rootView;

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object data)
	{
	}

	@Override
	protected void initDataFromIntent()
	{
		groupEntity = (GroupEntity) getIntent().getSerializableExtra("__groupInfo__");
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 18 is the holding-setting screen started from onClick. Its extras
                // replace the cached currency and minimum count, and the item shows them as count,
                // space, currency: "100" and "X" give "100 X".
                case 18:
                    String newCount = data.getStringExtra("__currentHoldMinCount__");
                    String newCurrency = data.getStringExtra("__currentCurrency__");
                    currencyBean.setCurrencyId(newCurrency);
                    currencyBean.setMinCount(newCount);
                    addSpeakPermissionItem.setContentText(newCount + " " + newCurrency);
                    break;
            }
        }
    }

	@Override
	public void onClick(View v)
	{
		int i = v.getId();

		if (i == R.id.wc_navbar_iv_title_back) {
            // 返回
            if (groupChanged) {
                Intent data = new Intent();
                // "__updatedGroupInfo__" carries groupEntity with the confirmed g_status.
                data.putExtra("__updatedGroupInfo__", groupEntity);
                setResult(RESULT_OK, data);
            }
            finish();
            
        } else if (i == R.id.wc_civ_hotchat_add_speak_permission) {
            if (currencyBean == null) {
                return;
            }
            // Opens the holding-setting screen with the current currency id and minimum count; its
            // answer comes back through onActivityResult with request code 18.
            startActivityForResult(IntentFactory.createHotChatHoldSetIntent(HotChatPermissionActivity.this, groupEntity,
                    currencyBean != null ? currencyBean.getCurrencyId() : "0",
                    currencyBean != null ? currencyBean.getMinCount() : ""
            ), 18);
        }
	}

	@Override
	protected void initListeners()
	{
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(this);
        addSpeakPermissionItem.setOnClickListener(this);

		bannedSpeakItem.setRightRadioBtnListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Skips the change made by setBack, which would otherwise start another update
				// with the reverted value.
				if (revertingSwitch) {
					return;
				}
				// 请求完成前先禁用开关
				bannedSpeakItem.setEnabled(false);

				// The cached status follows the switch before the server answers: checked maps to
				// "0", unchecked to "1". PermissionTask reverts it if the update fails.
				groupEntity.setG_status(isChecked ? "0" : "1");

				// Arguments are request type 1 (update), group id and the new switch state, read
				// back in doInBackground in that order.
				new PermissionTask().execute(1, groupEntity.getG_id(), isChecked);
			}
		});
	}

	@Override
	protected void initViews()
	{
		customeTitleBarResId = R.id.wc_topicchat_permission_title_bar;
		setContentView(R.layout.wc_activity_hotchat_permission);
		getCustomeTitleBar().setMainTitle(getString(R.string.wc_str_hotchat_permission));
        rootView = findViewById(R.id.wc_topicchat_permission_main);
        
		bannedSpeakItem = (CommonItemView) findViewById(R.id.wc_civ_topicchat_banned_speak);

        addSpeakPermissionItem = (CommonItemView) findViewById(R.id.wc_civ_hotchat_add_speak_permission);
        // Only group type "5" makes the holding item visible; other types keep the visibility the
        // layout gives it.
        if ("5".equals(groupEntity.getGroup_type())) {
            addSpeakPermissionItem.setVisibility(View.VISIBLE);
        }
        
		// "0" checks the switch and "1" unchecks it; any other status leaves the switch as the
		// layout sets it. g_status must not be null here.
		if (groupEntity.getG_status().equals("0"))
		{
			bannedSpeakItem.setRightRadioBtnChecked(true);
		}
		else if (groupEntity.getG_status().equals("1"))
		{
			bannedSpeakItem.setRightRadioBtnChecked(false);
		}

        applyTheme();
        // Request type 2 fetches the group settings whose JSON fills currencyBean in
        // onPostExecuteImpl.
        new PermissionTask().execute(2, groupEntity.getG_id());
	}
	
	public void applyTheme() {
        // A zero color or a null drawable from the theme keeps the layout's own look.
        int rootColor = ThemeColorLayout.livenessRootColor;
        if (rootColor != 0) {
            rootView.setBackgroundColor(rootColor);
        }
        
        Drawable backDrawable = ThemeColorLayout.livenessChatBackDrawable;
        if (backDrawable != null) {
            getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
            getCustomeTitleBar().getLeftBtnBack().setImageDrawable(backDrawable);
        }
    }
	
	/**
	 * One task per request. params[0] picks the type (1 update, 2 query), params[1] is the group
	 * id, and for type 1 params[2] is the new switch state. The fields keep these so the
	 * post-execute handlers know which result they got.
	 */
	private class PermissionTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
		private int requestType = 0;
        boolean speakAllowed = false;
        
		public PermissionTask() {
			super(HotChatPermissionActivity.this, $$(R.string.wc_general_submitting));
		}

		@Override
		protected DataFromServer doInBackground(Object... params) {
			requestType = (int) params[0];
			String groupId = (String)params[1];
			if (requestType == 1) {
                // 更新状态
                speakAllowed = (boolean) params[2];
                // The switch state is sent with the same mapping as the cached status: allowed is
                // "0", otherwise "1".
                return GroupApi.updateSpeakPermission(groupId, speakAllowed ? "0" : "1");
            } else if (requestType == 2) {
                // 查询详情
                return GroupApi.fetchGroupSettings(groupId);
            }
			// Any other request type sends nothing.
			return null;
		}

		/** Sets the cached status and the switch back to what they were before the change. */
		private void setBack() {
			// Reverses the mapping used for the request: if "0" was sent, "1" is restored, and the
			// switch returns to the opposite of speakAllowed.
			groupEntity.setG_status(speakAllowed ? "1" : "0");
			revertingSwitch = true;
			bannedSpeakItem.setRightRadioBtnChecked(!speakAllowed);
			revertingSwitch = false;
		}

		@Override
		protected void onPostExecuteErrorImpl(DataFromServer errorObj) {
			if (errorObj == null) {
				return;
			}
			// Only an update has a switch state to revert and re-enable; a failed query only shows
			// the message.
			if (requestType == 1) {
			    // A rejected change is set back, as onPostExecuteImpl does.
			    setBack();
			    bannedSpeakItem.setEnabled(true);
			}
			if (errorObj != null && !TextUtils.isEmpty(errorObj.getMessage())) {
				TipToast.show(HotChatPermissionActivity.this, errorObj.getMessage(), TipToast.Level.FAIL);
			}
		}

		@Override
		protected void onPostExecuteImpl(Object outObj) {
			if (outObj == null) {
				return;
			}
			if (requestType == 1) {
			    String status = (String) outObj;
	            String msg = null;
	            TipToast.Level level = TipToast.Level.WARN;
	            // Only the answer "1" counts as success. Any other answer shows a failure toast
	            // and reverts the switch and cached status.
	            if ("1".equals(status)) {
	                msg = $$(R.string.user_info_update_success);
	                groupChanged = true;
	                // Writes the confirmed value (speakAllowed true gives "0") and stores the
	                // group in the SDK's group provider so other screens see the new status.
	                groupEntity.setG_status(speakAllowed == true ? "0" : "1");
	                WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroup(context, groupEntity);
	                bannedSpeakItem.setRightRadioBtnChecked(speakAllowed);
	                level = TipToast.Level.OK;
	            } else {
	                setBack();
	                msg = $$(R.string.wc_general_faild);
	            }
	            TipToast.show(HotChatPermissionActivity.this, msg, level);
	            bannedSpeakItem.setEnabled(true);
			} else if (requestType == 2) {
			    String responseJson = (String) outObj;
			    // The query reply is parsed as CurrencyHotChatBean JSON; from here clicks on the
			    // holding item open the setting screen, and the item shows "minCount currencyId".
			    currencyBean = new Gson().fromJson(responseJson, CurrencyHotChatBean.class);
                addSpeakPermissionItem.setContentText(currencyBean.getMinCount() + " " + currencyBean.getCurrencyId());
			}
		}
	}
}
