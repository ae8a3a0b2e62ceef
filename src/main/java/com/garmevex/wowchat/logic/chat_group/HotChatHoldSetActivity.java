/*
 * Lets the user set the minimum amount of a currency that group members must hold, shown as a hint
 * sentence. The group, currency id and current minimum come in as intent extras. On save, a
 * background task sends the group id and the typed amount to GroupApi.updateHoldMinCount. When the
 * server answers "1", the new amount and currency go back to the caller as the activity result and
 * the screen closes. Theme colors from ThemeColorLayout static fields are applied once the views
 * exist.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.task.GroupApi;
import com.selsatec.android.widget.TipToast;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.zb.global.R;

import java.text.MessageFormat;

public class HotChatHoldSetActivity extends com.selsatec.android.DataLoadableActivity implements View.OnClickListener{
    private GroupEntity group = null ;
    /**
     * Also shown as the currency name and passed back to the caller on success.
     */
    private String currencyId = null ; //设置时根据这个来显示不同的单位
	private String minCount = null ; //当前的最小持仓量

	private EditText holdAmountInput;
	private TextView saveButton;
	private TextView holdSetHint ;
	private TextView currencyHint ;
	private TextView countHint ;
	private View mainLayout;


    @Override
    protected void initDataFromIntent() {
		// These extra keys must match the ones the launching code puts in the intent.
		group = (GroupEntity) this.getIntent().getSerializableExtra("__groupInfo__");
		currencyId = this.getIntent().getStringExtra("__currencyId__") ;
		minCount = this.getIntent().getStringExtra("__minCount__") ;
    }

    @Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.wc_navbar_iv_title_back) {
			finish();
		} else if (id == R.id.wc_hotchat_save) {
                String minHoldCount = holdAmountInput.getText().toString() ;
				// Empty input sends nothing. The argument order (group id, then count) is the
				// order doInBackground reads them in.
				if(!TextUtils.isEmpty(minHoldCount))  new SubmitHoldTask().execute(group.getG_id(), minHoldCount) ;
		}
	}

	@Override
	protected void initListeners() {
		getCustomeTitleBar().getLeftBtnBack().setOnClickListener(HotChatHoldSetActivity.this);
		// Relies on initViews having assigned saveButton before listeners are set.
		saveButton.setOnClickListener(this);

	}

	@Override
	protected void initViews() {
		customeTitleBarResId = R.id.wc_hotchat_permission_title_bar;
		setContentView(R.layout.wc_activity_hotchat_hold_set);

		((TextView)findViewById(R.id.wc_tv_hotchat_currency_name)).setText(currencyId);   //货币名称
		holdAmountInput = (EditText) this.findViewById(R.id.wc_civ_hotchat_hold_amount);   //只需要输入货币个数
        currencyHint = (TextView)findViewById(R.id.wc_hold_currency_hint) ;
        countHint = (TextView)findViewById(R.id.wc_hold_count_hint) ;
		holdSetHint = (TextView)findViewById(R.id.wc_tv_hold_set_hint) ;
		holdAmountInput.setText(minCount);
		// The length guard keeps a null or empty minimum from being used to place the cursor,
		// which otherwise goes to the end of the prefilled value.
		if (!TextUtils.isEmpty(minCount))
			holdAmountInput.setSelection(minCount.length());

		saveButton =(TextView) findViewById(R.id.wc_hotchat_save);
		getCustomeTitleBar().setMainTitle(getString(R.string.wc_str_group_info_add_speak_permission));
		mainLayout = findViewById(R.id.wc_topicchat_permission_main);
		// The amount and currency are joined as one argument, e.g. "100" and "ETH" give "100 ETH"
		// in the hint text.
		holdSetHint.setText(MessageFormat.format(getResources().getString(R.string.wc_str_group_info_hold_amount_can_speak), minCount + " " + currencyId));
		// Must stay after the findViewById calls, since it colors mainLayout and the hint views.
		applyThemeColors();
	}

	private class SubmitHoldTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
		/**
		 * Shadows the outer minCount so the result returns the newly submitted value, not the one
		 * from the intent.
		 */
		private String minCount ;
		public SubmitHoldTask() {
			super(HotChatHoldSetActivity.this, HotChatHoldSetActivity.this.$$(R.string.wc_general_submitting));
		}

		@Override
		protected DataFromServer doInBackground(Object... args) {
			int i=0;
			String gid = (String)args[i++];
			minCount = (String)args[i++];
			return GroupApi.updateHoldMinCount(gid, minCount);
		}

		@Override
		protected void onPostExecuteErrorImpl(DataFromServer result) {
			// Errors without a server message show no toast.
			if(result == null)return;
			if ( result !=null && !TextUtils.isEmpty( result.getMessage() ) ){
				TipToast.show(HotChatHoldSetActivity.this, result.getMessage(), TipToast.Level.FAIL);
			}
		}

		@Override
		protected void onPostExecuteImpl(Object result) {
			if(result==null)return;
			String message;
			// Only the string "1" counts as success. Any other value shows a failure toast and the
			// screen stays open.
			if( "1".equals( (String) result ) ){
				message = $$(R.string.user_info_update_success);
				Intent intent = new Intent();
				// Result extras for the caller to refresh its displayed holding rule.
				intent.putExtra("__currentHoldMinCount__",minCount);
				intent.putExtra("__currentCurrency__", currencyId);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				message = $$(R.string.wc_general_faild);
			}
			TipToast.show(HotChatHoldSetActivity.this, message, "1".equals( (String) result ) ? TipToast.Level.OK : TipToast.Level.FAIL);
		}
	}

    @Override
    protected DataFromServer queryData(String... params) {
        // This screen loads nothing, so there is no query and refreshToView has nothing to draw.
        return null;
    }

    @Override
    protected void refreshToView(Object result) {
    }

	public void applyThemeColors() {
		int colorRoot = ThemeColorLayout.livenessRootColor;
		// Zero means no theme color is configured, so the layout default is kept.
		if (colorRoot != 0) {
			mainLayout.setBackgroundColor(colorRoot);
		}
		// A themed back icon also forces the back button visible.
		if (ThemeColorLayout.livenessChatBackDrawable != null) {
			getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
		int colorTitle = ThemeColorLayout.livenessChatTitleColor;
		if (colorTitle != 0) {
			currencyHint.setTextColor(colorTitle);
			countHint.setTextColor(ThemeColorLayout.livenessChatTitleColor);
		}
		int color999999 = ThemeColorLayout.livenessTextColor999999;
		// Same zero check applies to the gray hint text color.
		if (color999999 != 0) {
			holdSetHint.setTextColor(color999999);
		}
	}
}
