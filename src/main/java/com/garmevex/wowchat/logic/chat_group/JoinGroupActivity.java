package com.garmevex.wowchat.logic.chat_group;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selsatec.android.widget.TipToast;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.bean.InviteData;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.AppLogger;
import app.util2.IntentFactory;

import java.text.MessageFormat;

/**
 * Shows a group invitation (group name, avatar, inviter) and joins the group through the inviter's
 * uid.
 */
public class JoinGroupActivity extends DataLoadableActivity implements View.OnClickListener {

    private String logTag = "JoinGroupActivity";

    private View mainView;

    /**
     * 群聊图标
     */
    private ImageView avatarView;
    /**
     * 群名
     */
    private TextView nameView;
    /**
     * 邀请人
     */
    private TextView inviteText;
    /**
     * 加入群聊按钮
     */
    private TextView joinButton;
    /**
     * 取消按钮
     */
    private TextView cancelButton;


    /**
     * 群组信息
     */
    private GroupEntity group;

    /**
     * 邀请数据
     */
    private InviteData invite;

    private boolean joining = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // super.onCreate has read the extras, made the views and bound the listeners.
        showGroupInfo();
    }

    private void showGroupInfo() {
        // If either extra is missing, nothing is filled in, and onClick ignores the join button
        // too.
        if (group != null && invite != null) {
            nameView.setText(group.getG_name());
            inviteText.setText(MessageFormat.format(getResources().getString(R.string.xx邀请你加入群聊)
                    , invite.getInvite_nickName()));
            Glide.with(this)
                    .load(AvatarUtils.getGroupAvatarUrl(this, group.getG_id()))
                    .into(avatarView);
        }
    }

    protected void initListeners() {
        joinButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    protected void initViews() {
        customeTitleBarResId = R.id.join_group_titleBar;
        setContentView(R.layout.wc_activity_join_group);
        mainView = findViewById(R.id.wc_ll_activity_join_group_main);
        avatarView = findViewById(R.id.iv_join_group_ico);
        nameView = findViewById(R.id.tv_join_group_name);
        inviteText = findViewById(R.id.tv_join_group_invite);
        joinButton = findViewById(R.id.wc_btn_join_group_join);
        cancelButton = findViewById(R.id.wc_btn_join_group_cancel);

        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        getCustomeTitleBar().getLeftBtnBack().setOnClickListener(backListener);
        getCustomeTitleBar().setMainTitle(getResources().getString(R.string.群聊邀请));

        applyTheme();
    }

    protected void initDataFromIntent() {
        Intent intent = getIntent();
        group = (GroupEntity) intent.getSerializableExtra("__groupInfo__");
        invite = (InviteData) intent.getSerializableExtra("__inviteData__");
    }

    public void applyTheme() {
        int mainColor = ThemeColorLayout.dark02;
        if (0 != mainColor) {
            mainView.setBackgroundColor(mainColor);
        }

        if (ThemeColorLayout.white01 != 0) {
            getCustomeTitleBar().getMainTitle().setTextColor(ThemeColorLayout.white01);
            cancelButton.setTextColor(ThemeColorLayout.white01);
        }

        if (ThemeColorLayout.dark04 != 0) {
            // This cast requires the cancel button's background to be a GradientDrawable.
            GradientDrawable cancelCdrawable = (GradientDrawable) cancelButton.getBackground();
            cancelCdrawable.setColor(ThemeColorLayout.dark04);
        }

        int nameTxtColor = ThemeColorLayout.white02;
        if (0 != nameTxtColor) {
            nameView.setTextColor(nameTxtColor);
        }

        int inviteColor = ThemeColorLayout.gray02;
        if (0 != inviteColor) {
            inviteText.setTextColor(inviteColor);
        }

        Drawable backDrawable = ThemeColorLayout.livenessChatBackDrawable;
        if (backDrawable != null) {
            getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
            getCustomeTitleBar().getLeftBtnBack().setImageDrawable(backDrawable);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.wc_btn_join_group_join) {    //加入群组
            // joining blocks a new task while one is in flight. It is set when background work
            // starts and cleared when a result arrives.
            if (!this.joining && group != null && invite != null) {
                JoinTask task = new JoinTask();
                task.execute(invite.getInvite_uid(), group.getG_id());
            }

        } else if (id == R.id.wc_btn_join_group_cancel) { //取消
            finish();

        }
    }

    protected class JoinTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {

        public JoinTask() {
            super(JoinGroupActivity.this, $$(R.string.main_more_version_check_loading));
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {

            DataFromServer dfs = null;

            // Exactly two parameters are expected: the inviter's uid, then the group id. Any other
            // count sends no request.
            if (params.length == 2) {
                JoinGroupActivity.this.joining = true;
                dfs = GroupApi.joinGroup((String) params[0], (String) params[1]);
            }

            return dfs;
        }

        @Override
        protected void onPostExecuteErrorImpl(DataFromServer errorObj) {

            if (errorObj != null && !TextUtils.isEmpty(errorObj.getMessage())) {

                TipToast.show(JoinGroupActivity.this, errorObj.getMessage(), TipToast.Level.FAIL);
            }

        }

        @Override
        protected void onPostExecuteImpl(Object outObj) {

            JoinGroupActivity.this.joining = false;
            if (outObj instanceof String) {
                String result = (String) outObj;
                // "1" means joined. The group is saved locally, a system message is posted, the
                // group chat opens, and this screen closes.
                if ("1".equals(result)) {

                    if (group != null) {

                        //保存并发送群消息
                        WowChatSdk.getInstance().getImHelper().getGroupStore().saveGroup(context, group);
                        // The system text quotes the inviter's nickname.
                        String msgObj = "你通过扫描" + "\"" + invite.getInvite_nickName() + "\"" + "的邀请二维码加入群聊";

                        GroupMessageHelper.sendSystemMsg(context, group.getG_id(), group.getG_name(), msgObj, 0L, true, true);

                        //跳入到群聊界面
                        startActivity(IntentFactory.createGroupChatIntentNoMembers(JoinGroupActivity.this, group.getG_id(), group.getG_name(), group.getGroup_type()));

                        finish();
                    }

                } else {
                    TipToast.show(JoinGroupActivity.this, "加群失败，请重试", TipToast.Level.FAIL);
                }
            } else {
                // A result that is not a String is only logged, and the screen stays open.
                AppLogger.debug(logTag, "服务端返回了无效的加群反馈信息，result=" + outObj);
            }

        }

    }

}
