/*
 * Lets the user edit the remark name of a roster entry passed in the launching intent and submit
 * it to the server. initDataFromIntent loads the entry, and initViews reads it, so the entry must
 * be loaded before the views are built. initViews sets up the title bar, fills the edit box and
 * keeps the trimmed text in remarkName. The complete button compares that text with the stored
 * remark and, when they differ, runs UpdateRemarkTask in the background. On success the task
 * stores the new remark locally, returns it to the caller as the activity result and finishes.
 */
package com.garmevex.wowchat.logic.alarm;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.DataChange;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;

import app.wowchat.WowChatSdk;
import com.zb.global.R;
import app.dao.CustomerDao;
import app.dao.RosterElementDao;
import app.core.task.GroupApi;
import app.util2.AppLogger;

public class SetRemarkNameActivity extends DataLoadableActivity implements View.OnClickListener{

	private View mainView;
    private TextView hintView;
    private RelativeLayout remarkLayout;
	private EditText remarkEditText;
	/**
	 * Entry being edited, read from the intent; its remark is overwritten in memory and storage
	 * only after the server reports success.
	 */
	private RosterElementEntity friendInfo;
    /**
     * Local user, whose uid is sent as the first request argument.
     */
    private RosterElementEntity currentUser;
	/**
	 * Trimmed text of the edit box, kept current by the TextWatcher registered in initViews.
	 */
	private String remarkName = "";

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object result) {

	}

	@Override
	protected void initDataFromIntent() {
		// The caller must supply the entry under this key; without it friendInfo stays null and
		// the first call on it in initViews throws NullPointerException.
		friendInfo = (RosterElementEntity) getIntent().getSerializableExtra("__friendInfo__");

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wc_navbar_iv_title_back) {
			finish();
		} else if (id == R.id.wc_navbar_right_btn) {
			// Both sides are compared after trimming the typed text, so a stored "Tom" and a typed
			// " Tom " count as equal: no request is sent and a warning toast appears instead.
			if (!friendInfo.getRemarkName().equals(remarkName)) {
				// Argument order must match doInBackground: local user uid, new remark, friend
				// uid.
				new UpdateRemarkTask().execute(currentUser.getUser_uid(), remarkName, friendInfo.getUser_uid());
			} else {
				TipToast.show(this, "与原备注相同，无需更改 ", TipToast.Level.WARN);
			}
		}
	}

	@Override
	protected void initViews() {
		// Chosen before setContentView and before the first getCustomeTitleBar call below.
		this.customeTitleBarResId = R.id.title_set_remark_name;
		setContentView(R.layout.wc_activity_set_remark_name);
        mainView = findViewById(R.id.wc_rl_set_remark_name_main);
        hintView = (TextView) findViewById(R.id.wc_tv_remark_hint);
        remarkLayout = (RelativeLayout) findViewById(R.id.rl_remark_name);
		remarkEditText = (EditText) findViewById(R.id.et_remarkname_info);
		/**自定义标题栏 右侧按钮 */
		getCustomeTitleBar().getRightGeneralButton();
		// The local user is looked up once, when the views are created.
		currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
		/**自定义标题栏  主体部分*/
		getCustomeTitleBar().setMainTitle(getString(R.string.设置备注));

		/**自定义标题栏 右侧按钮的具体处理*/
		getCustomeTitleBar().setRightButton(getString(R.string.wc_general_complete), null);
		// The back and complete buttons both go to onClick, which tells them apart by view id.
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(this);
		getCustomeTitleBar().getRightGeneralButton().setOnClickListener(this);
		// Registered before setText below, so the initial remark also passes through onTextChanged
		// and seeds remarkName.
		remarkEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				remarkName = s.toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		remarkEditText.setText(friendInfo.getRemarkName());
		// The cursor moves to the end only for remarks of at most 12 characters; for a 5-character
		// remark it lands at index 5.
		if (friendInfo.getRemarkName().length() <= 12) {
			remarkEditText.setSelection(friendInfo.getRemarkName().length());
		}
		applyThemeColors();
	}

	/**
	 * 自定义布局颜色
	 */
	public void applyThemeColors() {
	   // Each theme value is applied only when it is non-zero (colors) or non-null (drawable);
	   // otherwise the layout's own styling stays.
	   if (ThemeColorLayout.dark02 != 0) {
		   mainView.setBackgroundColor(ThemeColorLayout.dark02);
	   }
	   if (ThemeColorLayout.white01 != 0){
		   remarkEditText.setTextColor(ThemeColorLayout.white01);
	   }
	   if (ThemeColorLayout.gray02 != 0){
		   hintView.setTextColor(ThemeColorLayout.gray02);
	   }
		if (ThemeColorLayout.livenessChatBackDrawable != null) {
			getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
       if (ThemeColorLayout.dark03 != 0){
		   // The row background must be a GradientDrawable in the layout, or this cast throws
		   // ClassCastException; setColor changes only its fill.
		   GradientDrawable drawable = (GradientDrawable) remarkLayout.getBackground();
		   drawable.setColor(ThemeColorLayout.dark03);
	   }
		if (ThemeColorLayout.dark06 != 0)
			remarkEditText.setHintTextColor(ThemeColorLayout.dark06);
   }

	/**
	 * Runs the remark update off the UI thread and applies the outcome locally, with the
	 * submitting string passed to the base task.
	 */
	protected class UpdateRemarkTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
		public UpdateRemarkTask() {
			super(SetRemarkNameActivity.this, $$(R.string.wc_general_submitting));
		}

		@Override
		protected DataFromServer doInBackground(Object... params) {
			// params arrive as local uid, new remark and friend uid, in the order execute was
			// called with in onClick.
			return GroupApi.updateRemarkName(
					(String) params[0], (String) params[1], (String) params[2]);
		}

		@Override
		protected void onPostExecuteImpl(Object result) {
			// Only the exact string "1" counts as success; any other value, including null, shows
			// the general error toast and keeps the activity open.
			boolean updateSuccess = "1".equals((String) result);
			int strId = updateSuccess ? R.string.user_info_update_success : R.string.wc_general_error;
            if (updateSuccess) {
                // Chooses local storage by whether the friend uid is a key in the SDK roster map:
                // if present, CustomerDao is used; if absent, RosterElementDao.
                Object friendMap = WowChatSdk.getInstance().getRosterByUid().get(friendInfo.getUser_uid());
                if(friendMap != null) {
                    CustomerDao customerDao = null;
                    try {
                        customerDao = CustomerDao.getInstance(SetRemarkNameActivity.this);
                        customerDao.open();
                        // The remark is set on friendInfo before insert so that the stored row
                        // carries the new name; a storage exception is only logged and success is
                        // still reported.
                        friendInfo.setRemarkName(remarkName);
						customerDao.insert(friendInfo);
                    } catch (Exception e) {
                    	AppLogger.debug("Robin", e.getMessage());
                    } finally {
                        // Closing happens in finally so the DAO is released even after a failed
                        // insert; errors while closing are ignored.
                        if (customerDao != null) {
                            try {
                                customerDao.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    RosterElementDao dao = null;
                    try {
                        dao = RosterElementDao.getInstance(SetRemarkNameActivity.this);
                        dao.open();
						friendInfo.setRemarkName(remarkName);
						dao.insert(friendInfo);
						// For an entry whose friend flag is "1", the entry is also added to the
						// roster provider and observers get a set event carrying the updated
						// entry.
						if(friendInfo.getFriend().equals("1")) {
							WowChatSdk.getInstance().getImHelper().getRosterProvider().addFriend(mActivity, friendInfo);
							WowChatSdk.getInstance().getImHelper().getRosterProvider().getRosterData(mActivity, false).
									notifyObservers(new DataChange.Event<>(DataChange.Type.set, friendInfo));
						}
                    } catch (Exception e) {
						AppLogger.debug("Set", e.getMessage());
                    } finally {
                        if (dao != null) {
                            try {
                                dao.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // The result is set before finish so the caller receives the new remark under
                // "__currentNickName__".
                Intent data = new Intent();
                data.putExtra("__currentNickName__", remarkName);
                setResult(RESULT_OK, data);
                finish();
            }
			Toast.makeText(SetRemarkNameActivity.this, strId, Toast.LENGTH_LONG).show();
		}

		@Override
		protected void onPostExecuteErrorImpl(DataFromServer result) {
			// The server message is shown only when present; otherwise the failure produces no
			// message.
			if (result != null && result.getMessage() != null) {
				TipToast.show(SetRemarkNameActivity.this, result.getMessage(), TipToast.Level.FAIL);
			}
		}

	}

}
