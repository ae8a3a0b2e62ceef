/*
 * Shows a hot-chat group's avatar, name, notice update time and notice text, and lets the group
 * owner or a member with the manager bit edit and send the notice. Nothing is loaded from the
 * server on open, since everything shown comes from the group in the intent. The title bar's right
 * button opens a confirm dialog and then runs NoticeSubmitTask. A "1" reply returns the trimmed
 * notice as the activity result and closes the screen, while any other reply shows a warning and
 * leaves it open.
 */
package com.garmevex.wowchat.logic.chat_group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ImageLoadHelper;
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
import com.zb.global.R;
import app.dao.AvatarUpdateDao;
import app.core.task.GroupApi;
import app.util2.IntentFactory;

/**
 * 群公告
 */
public class HotChatNoticeActivity extends DataLoadableActivity {

    /**
     * Read once from the intent. Its stored notice is compared with the edit box to decide whether
     * a send dialog is needed.
     */
    private GroupEntity group;

    private View rootView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView updateTimeView;
    private EditText noticeEdit;

    @Override
    protected void initDataFromIntent() {
        // The group is the first element of the list IntentFactory reads from the intent; anything
        // other than a GroupEntity there fails on the cast.
        group = (GroupEntity) (IntentFactory.readGroupInfoAndChatType(getIntent()).get(0));
    }

    @Override
    protected DataFromServer queryData(String... p_params) {
        // Returns no query: this screen neither loads nor refreshes data from the server.
        return null;
    }

    @Override
    protected void refreshToView(Object data) {

    }

    @Override
    protected void initListeners() {
        getCustomeTitleBar().getRightGeneralButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every tap, whether or not a dialog follows.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘
                // The local user is read once per tap and captured for the confirm handler, which
                // sends its uid.
                final RosterElementEntity self = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
                // No dialog appears if the stored notice equals the trimmed edit text.
                if (group.getG_notice() == null || !group.getG_notice().equals(noticeEdit.getText().toString().trim())) {
                    CustomConfirmDialog dialog = CustomConfirmDialog.showConfirmDialog(
                            mActivity,
                            $$(R.string.wc_str_groupchat_groupinfo_notice),
                            $$(R.string.wc_str_group_edit_notice_send_confirm),
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The trimmed text is sent, the same text that the success
                                    // result at 576 carries.
                                    new NoticeSubmitTask().execute(noticeEdit.getText().toString().trim(), self.getUser_uid(), group.getG_id());
                                }
                            }, new View.OnClickListener() {
                                public void onClick(View v) {

                                }
                            });
                    // The confirm button's label is replaced with the send text after the dialog
                    // is built.
                    dialog.getBtnYes().setText($$(R.string.wc_str_group_edit_notice_send));
                    dialog.setTvColor();
                }
            }
        });

        noticeEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                // Sending is enabled only for non-empty text. The check uses the raw text, so
                // spaces alone enable the button even though the trim at send time removes them.
                if (!TextUtils.isEmpty(s)) {
                    getCustomeTitleBar().getRightGeneralButton().setEnabled(true);
                } else {
                    getCustomeTitleBar().getRightGeneralButton().setEnabled(false);
                }


            }
        });
    }

    @Override
    protected void initViews() {
        this.customeTitleBarResId = R.id.wc_groupchat_notice_title_bar;

        // 设置内容布局
        this.setContentView(R.layout.wc_activity_hotchat_notice);
        getCustomeTitleBar().setMainTitle(getResources().getString(R.string.wc_str_hotchat_introduce));

        getCustomeTitleBar().getLeftBtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rootView = (View) findViewById(R.id.wc_groupchat_notice_main);
        avatarView = (ImageView) findViewById(R.id.wc_iv_group_avator);
        nameView = (TextView) findViewById(R.id.wc_tv_group_name);
        updateTimeView = (TextView) findViewById(R.id.wc_tv_update_time);
        noticeEdit = (EditText) findViewById(R.id.wc_edit_group_notice);

        String avatarFile = AvatarUtils.getGroupAvatarUrl(this, group.getG_id());
        // updateTime stays -1 unless a stored avatar record for this group has a time other than
        // -1; loadImage then gets that stored time.
        long updateTime = -1;
        UserAvatarEntity byKey = AvatarUpdateDao.getInstance(mActivity).loadAvatar(group.getG_id());
        if (byKey != null && byKey.getUpdateTime() != -1) {
            updateTime = byKey.getUpdateTime();
        }


        ImageLoadHelper.loadImage(mActivity, avatarView, R.drawable.wc_group_head, R.drawable.wc_group_head, avatarFile, true, updateTime);
        nameView.setText(group.getG_name());
        updateTimeView.setText(group.getG_notice_updatetime());
        noticeEdit.setText(group.getG_notice());
        // Puts the cursor at the end, capped at 300. For example, a 450-character notice puts it
        // at 300 and a 20-character one at 20. The length is read from the edit box, so a null
        // notice gives 0.
        noticeEdit.setSelection(noticeEdit.getText().length() <= 300 ? noticeEdit.getText().length() : 300);
        // The button starts disabled when there is no notice, and the text watcher enables it once
        // text is typed.
        if (TextUtils.isEmpty(group.getG_notice())) {
            getCustomeTitleBar().getRightGeneralButton().setEnabled(false);
        }

        // 群主或管理员（成员类型位 3）可以编辑
        if (GroupCache.isCurrentUser(group.getG_owner_user_uid())
                || EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3)) {
            // Only editors get the right button text set; everyone else gets a read-only edit box.
            noticeEdit.setEnabled(true);
            getCustomeTitleBar().setRightButton(
                    getResources().getString(R.string.wc_general_complete), null);
        } else {
            noticeEdit.setEnabled(false);
        }

        applyTheme();

    }

    /**
     * 执行群公告更新逻辑
     */
    protected class NoticeSubmitTask extends
            DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        public NoticeSubmitTask() {
            super(HotChatNoticeActivity.this, $$(R.string.wc_general_submitting));
        }

        @Override
        protected DataFromServer doInBackground(Object... p_params) {

            // Parameters arrive in the order execute used: notice text, user uid, group id, each
            // cast to String.
            return GroupApi.updateGroupNotice(
                    (String) p_params[0], (String) p_params[1], (String) p_params[2]);

        }

        @Override
        protected void onPostExecuteErrorImpl(DataFromServer p_result) {
            // A null result, or one with an empty message, shows nothing.
            if (p_result != null) {
                if (!TextUtils.isEmpty(p_result.getMessage())){
                    TipToast.show(HotChatNoticeActivity.this,
                            p_result.getMessage(),
                            TipToast.Level.FAIL);
                }

            }
        }

        @Override
        protected void onPostExecuteImpl(Object p_result) {
            // Only the exact reply "1" counts as success; any other value, including null, takes
            // the warning branch.
            boolean isSuccess = "1".equals((String) p_result);

            String promptStr = $$(isSuccess
                    ? R.string.user_info_update_success
                    : R.string.wc_general_faild);

            if (isSuccess) {
                Intent intent = new Intent();
                // The returned notice is read again from the edit box and trimmed, rather than
                // taken from the task parameters.
                intent.putExtra("__currentGroupNotice__", noticeEdit.getText().toString().trim());
                setResult(Activity.RESULT_OK, intent);

                finish();

            }
            else if (promptStr != null)
            {
                TipToast.show(HotChatNoticeActivity.this, promptStr,
                        TipToast.Level.WARN);
            }

        }
    }

    /**
     * Follows the same rule as elsewhere: a theme value applies only when non-zero or non-null.
     * The edit box takes the title colour for its text and the divider colour as its background.
     */
    public void applyTheme() {
        if (ThemeColorLayout.livenessRootColor != 0) {
            rootView.setBackgroundColor(ThemeColorLayout.livenessRootColor);
        }

        if (ThemeColorLayout.livenessChatTitleColor != 0) {
            getCustomeTitleBar().getLeftGeneralButton().setTextColor(ThemeColorLayout.livenessChatTitleColor);
            noticeEdit.setTextColor(ThemeColorLayout.livenessChatTitleColor);
        }

        if (ThemeColorLayout.livenessItemTitleColor != 0) {
            nameView.setTextColor(ThemeColorLayout.livenessItemTitleColor);
        }

        if (ThemeColorLayout.livenessChatBackDrawable != null) {
            getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
            getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
        }

        if (ThemeColorLayout.livenessItemDividerColor != 0) {
            noticeEdit.setBackgroundColor(ThemeColorLayout.livenessItemDividerColor);
        }
    }

}
