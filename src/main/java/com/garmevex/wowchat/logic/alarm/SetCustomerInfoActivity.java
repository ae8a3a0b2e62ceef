/*
 * Edits the customer-information note for the friend passed in the intent. The completion button
 * is enabled only while the trimmed input is non-empty. Tapping it rejects an empty or unchanged
 * note; otherwise it sends the current user's uid, the friend's uid and the note with
 * StringRequestTask. Only after a successful result is the note written into friendInfo and the
 * local CustomerDao, then returned to the caller under "__currentCustomerInfo__" with RESULT_OK,
 * and the screen closes.
 */
package com.garmevex.wowchat.logic.alarm;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;

import app.wowchat.WowChatSdk;
import com.zb.global.R;
import app.dao.CustomerDao;
import app.ui.task.StringRequestTask;
import app.util2.AppLogger;

public class SetCustomerInfoActivity extends DataLoadableActivity
        implements View.OnClickListener {

    private RosterElementEntity currentUser;
    private RosterElementEntity friendInfo;
    private String customerInfo = "";
    private View mainLayout;
    private EditText remarkInput;
    private TextView rightButton;

    @Override
    protected void initDataFromIntent() {

        // initViews uses friendInfo without a null check, so the "__friendInfo__" extra needs to
        // be present.
        friendInfo = (RosterElementEntity) getIntent()
                .getSerializableExtra("__friendInfo__");

    }

    @Override
    protected void initViews() {

        // 设置 自定义标题 的 id
        customeTitleBarResId = R.id.wc_ctv_set_customer_info_title;
        // 加载 布局
        setContentView(R.layout.wc_activity_set_customer_info);

        mainLayout = findViewById(R.id.wc_rl_set_customer_info_main);
        remarkInput = (EditText) findViewById(R.id.et_remark_customer_info);
        rightButton = getCustomeTitleBar().getRightGeneralButton();

        currentUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

        String text = friendInfo.getNickname() + mActivity.getResources().getString(R.string.的资料);

        getCustomeTitleBar().setMainTitle(text);
        getCustomeTitleBar().setRightButton(getString(R.string.wc_general_complete), null);

        getCustomeTitleBar().getLeftBtnBack().setOnClickListener(
                SetCustomerInfoActivity.this);
        getCustomeTitleBar().getRightGeneralButton().setOnClickListener(
                SetCustomerInfoActivity.this);

        // This listener keeps customerInfo equal to the trimmed input and turns the button on or
        // off to match, for example "  " gives an empty value and a disabled button.
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                customerInfo = s.toString().trim();
                rightButton.setEnabled(customerInfo.length() > 0 ? true
                        : false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watcher is added before this setText, so loading the existing note also sets
        // customerInfo and the button state.
        remarkInput.setText(friendInfo.getCustomerInformation());
        // 设置光标默认
        if (!TextUtils.isEmpty(friendInfo.getCustomerInformation())
                && friendInfo.getCustomerInformation().length() <= 200) {
            // The cursor is moved to the end only for a non-empty note of at most 200 characters;
            // otherwise no selection is set.
            remarkInput.setSelection(friendInfo.getCustomerInformation()
                    .length());
        }
        // 应用主题背景色
        applyTheme();
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();
        if (vId == R.id.wc_navbar_iv_title_back) {
            finish();
        } else if (vId == R.id.wc_navbar_right_btn) {
            // 实现备注客户资料
            // 当备注资料为空或者和原资料相同就直接提示不需要提交
            if (TextUtils.isEmpty(customerInfo)
                    || customerInfo.equals(friendInfo
                    .getCustomerInformation())) {
                TipToast.show(SetCustomerInfoActivity.this, getResources().getString(R.string.与原备注资料相同无需更改), TipToast.Level.WARN);
            } else {
                // 提交服务器
                new StringRequestTask(mActivity,
                        new OnRequestIsSucListener() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    CustomerDao cd = null;
                                    try {
                                        cd = CustomerDao
                                                .getInstance(SetCustomerInfoActivity
                                                        .this);
                                        cd.open();

                                        // 更新对象客户资料字段
                                        friendInfo
                                                .setCustomerInformation(customerInfo);
                                        // 更新数据
                                        cd.insert(friendInfo);

                                    } catch (Exception e) {
                                        // A local save failure is only logged; the result is still
                                        // returned and the screen still closes, because the server
                                        // call already succeeded.
                                        AppLogger.debug(
                                                "Robin",
                                                e.getMessage());
                                    } finally {
                                        if (cd != null) {
                                            try {
                                                cd.close();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                    // The caller receives the trimmed note, the same value stored
                                    // locally.
                                    Intent intent = new Intent();
                                    // 将备注客户资料的内容回传给调用者
                                    intent.putExtra(
                                            "__currentCustomerInfo__",
                                            customerInfo);

                                    setResult(RESULT_OK, intent);
                                    // 退出当前窗口
                                    SetCustomerInfoActivity.this.finish();
                                    // 弹出提示
                                    Toast.makeText(
                                            SetCustomerInfoActivity.this,
                                            R.string.user_info_update_success,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .execute(currentUser.getUser_uid(), friendInfo.getUser_uid(),
                                customerInfo);
            }
        }
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object result) {
    }

    // 应用主题背景色
    public void applyTheme() {
        // 整体背景
        if (ThemeColorLayout.dark02 != 0) {
            mainLayout.setBackgroundColor(ThemeColorLayout.dark02);
        }
        // 备注
        if (ThemeColorLayout.white01 != 0) {
            remarkInput.setTextColor(ThemeColorLayout.white01);
        }

        // 设置返回按钮图标
        if (ThemeColorLayout.livenessChatBackDrawable != null) {
            getCustomeTitleBar().getLeftBtnBack().setVisibility(
                    View.VISIBLE);
            getCustomeTitleBar().getLeftBtnBack().setImageDrawable(
                    ThemeColorLayout.livenessChatBackDrawable);
        }
        // 输入框被包裹的圆角背景颜色
        if (ThemeColorLayout.dark03 != 0) {
            ((GradientDrawable) remarkInput.getBackground())
                    .setColor(ThemeColorLayout.dark03);
        }
        // 备注提示文字颜色
        if (ThemeColorLayout.white02 != 0) {
            remarkInput.setHintTextColor(ThemeColorLayout.white02);
        }
    }
}
