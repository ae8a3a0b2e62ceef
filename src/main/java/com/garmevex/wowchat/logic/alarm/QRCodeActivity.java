/*
 * Shows a QR code screen for either the signed-in user or a group, chosen by the "_fromWhere"
 * intent extra. In user mode the QR bitmap is built right away from the user's own qrcode value.
 * In group mode the group is read from the intent and its token is fetched by QrFetchTask, which
 * draws the bitmap when the request finishes. The title bar's right button opens a bottom popup
 * whose save button snapshots the QR card into the gallery. onCreate must find every view before
 * the loaders and applyTheme run, because they all write to those views.
 */
package com.garmevex.wowchat.logic.alarm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;

import com.selsatec.android.widget.BottomPopupWindow;
import com.selsatec.android.widget.TipToast;
import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.dao.AvatarUpdateDao;
import app.core.task.GroupApi;
import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.IntentFactory;
import sdk.wowchat.core.utils.QrCodeUtils;

/**
 * The activity is the click listener for the back button, the right title button and the popup's
 * save button, so onClick tells them apart by view id.
 */
public class QRCodeActivity extends DataLoadableActivity implements View.OnClickListener {
    private String TAG = "QRCodeActivity";

    // 从哪里进入本窗口的标识
    private int fromWhere = 0;
    private ImageView avatarView;
    private TextView nameView;
    private TextView hintView;
    private ImageView qrCodeImageView;
    private ViewGroup rootLayout;
    private ViewGroup qrCodeLayout;

    /**
     * The local user from the SDK, read in both modes; group mode sends its uid as the requester
     * of the group QR code.
     */
    private RosterElementEntity user;
    /**
     * Set only in group mode and stays null otherwise.
     */
    private GroupEntity group; // 群信息
    /**
     * Built once in onCreate and reused for every press of the right title button.
     */
    private LongPressPopup popupMenu = null;

    /**
     * Bottom popup with only save and cancel visible; save reports to the activity's listener, so
     * the save itself happens in onClick.
     */
    private class LongPressPopup extends BottomPopupWindow{
        private Button saveButton;
        private Button copyUrlButton;            // 隐藏，暂不实现此功能
        private Button identifyButton;          // 隐藏，暂不实现此功能
        private Button cancelButton;

        public LongPressPopup(Activity context, View.OnClickListener clickListener) {
            super(context, clickListener, R.layout.wc_dialog_long_pressed, R.id.wc_dialog_long_pressed_pop_layout);
        }

        @Override
        protected void initView(View rootView) {
            saveButton = (Button)rootView.findViewById(R.id.wc_dialog_long_pressed_save_pic);
            copyUrlButton = (Button)rootView.findViewById(R.id.wc_dialog_long_pressed_copy_pic_url);              // 隐藏，暂不实现此功能
            identifyButton = (Button)rootView.findViewById(R.id.wc_dialog_long_pressed_identify_qrcode);         // 隐藏，暂不实现此功能
            cancelButton = (Button)rootView.findViewById(R.id.wc_dialog_long_pressed_cancel);
            View lineSavePic = rootView.findViewById(R.id.wc_v_line_save_pic);

            copyUrlButton.setVisibility(View.GONE);                // 隐藏，暂不实现此功能
            identifyButton.setVisibility(View.GONE);                 // 隐藏，暂不实现此功能

            // Cancel closes the popup by itself and never reaches the activity's onClick.
            cancelButton.setOnClickListener(createDismissListener());
            saveButton.setOnClickListener(clickListener);

            // 应用主题
            if (ThemeColorLayout.gray02 != 0) {
                // Theme colors are applied only when nonzero, so a zero value keeps the colors
                // from the layout.
                saveButton.setTextColor(ThemeColorLayout.gray02);
                cancelButton.setTextColor(ThemeColorLayout.gray02);
            }
            if (ThemeColorLayout.dark01 != 0) {
                lineSavePic.setBackgroundColor(ThemeColorLayout.dark01);
            }
        }
    }

    /**
     * Background request for a group QR token; it expects exactly two String arguments, the
     * requesting user id and the group id.
     */
    protected class QrFetchTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        public QrFetchTask() {
            super(QRCodeActivity.this, QRCodeActivity.this.$$(R.string.main_more_version_check_loading));
        }

        @Override
        protected DataFromServer doInBackground(Object... args) {
            // Any argument count other than two returns null without contacting the server.
            if(args.length != 2)
                return null;

            String loginUserid = (String)args[0];
            String groupId = (String)args[1];

            return GroupApi.getGroupQrcode(loginUserid, groupId);
        }

        @Override
        protected void onPostExecuteImpl(Object result) {
            // Only a String result is treated as the QR token; any other result is logged and the
            // QR image is left unset.
            if (result instanceof String) {
                // 收到二维码token后生成二维码图片并显示出来
                String jsonStr = (String) result;
                AppLogger.debug("DebugUser", "1016-25-32 jsonStr = " + jsonStr);

                // 200dp is converted to pixels for a square bitmap; the personal code uses 184dp
                // instead.
                int qrcodeSize = CommonUtils2.dpToPx(QRCodeActivity.this, 200);
                String url = "https://www.chatapp.example/download.html?qrcode=" + jsonStr;
                Bitmap qrBitmap = QrCodeUtils.createQrCodeBitmap(url, qrcodeSize, qrcodeSize);

                // If bitmap creation returns null, the image view keeps its current content.
                if (qrBitmap != null) {
                    AppLogger.debug("DebugUser", "qrBitmap.getByteCount = " + qrBitmap.getByteCount() + "; qrBitmap.getHeight = " + qrBitmap.getHeight());
                    qrCodeImageView.setImageBitmap(qrBitmap);
                }
            } else {
                AppLogger.debug(TAG, "服务端返回了无效的加群反馈信息，result=" + result);
            }
        }

        @Override
        protected void onPostExecuteErrorImpl(DataFromServer errorObject) {
            // Errors are only logged, so the QR area stays empty on failure.
            AppLogger.debug("DebugUser", "1016-25-32 result = " + errorObject.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the title bar is first looked up below.
        customeTitleBarResId = R.id.title_bar_qr_code;
        setContentView(R.layout.wc_activity_qr_code);

        getCustomeTitleBar().getLeftBtnBack().setOnClickListener(this);
        rootLayout = (ViewGroup) findViewById(R.id.wc_rl_qr_code_root);
        qrCodeLayout = (ViewGroup) findViewById(R.id.layout_qrcode);

        qrCodeImageView = (ImageView) findViewById(R.id.iv_qr_code_img);
        avatarView = (ImageView) findViewById(R.id.iv_qrcode_head);
        nameView = (TextView) findViewById(R.id.tv_qr_code_name);
        hintView = (TextView) findViewById(R.id.tv_qr_code_hint);
        ImageView qrCodeAlphaView = (ImageView) findViewById(R.id.iv_qr_code_alpha);

        popupMenu = new LongPressPopup(QRCodeActivity.this, this);

        // A missing extra or 0 selects the personal code; any other value selects the group code.
        fromWhere = this.getIntent().getIntExtra("_fromWhere", 0);
        WowChatSdk helper = WowChatSdk.getInstance();
        // Fetched before the branch because both loaders read it.
        user = helper.getImHelper().getLocalUserInfo();
        if(fromWhere == 0)
        {
            getCustomeTitleBar().setMainTitle(getString(R.string.wc_str_qrcode_myself));
            // 获取我的个人二维码
            loadUserInfo();
        }
        else
        {
            getCustomeTitleBar().setMainTitle(getString(R.string.wc_str_qrcode_group));
            // 获取群组二维码
            loadGroupInfo();
        }
        getCustomeTitleBar().getRightGeneralButton().setOnClickListener(this);

        // Runs last because it dereferences the views found above and replaces title bar buttons.
        applyTheme();
    }

    // 加载个人界面
    private void loadUserInfo()
    {
        // 头像和名字
        nameView.setText(user.getNickname());

        // With a non-empty uid the avatar URL comes from AvatarUtils and the update time from the
        // DAO, for example a record with time 1500 passes 1500; with no record, or a record
        // holding -1, -1 is passed. With an empty uid the stored file name is used and the time
        // stays -1.
        String avatarFileName = "";
        long avatarUpdateTime = -1;
        if(!TextUtils.isEmpty(user.getUser_uid()))
        {
            avatarFileName = AvatarUtils.getUserAvatarUrl(this, user.getUser_uid());
            UserAvatarEntity entity = AvatarUpdateDao.getInstance(mActivity).loadAvatar(user.getUser_uid());
            if (entity != null && entity.getUpdateTime() != -1) {
                avatarUpdateTime = entity.getUpdateTime();
            }
        }
        else
        {
            avatarFileName = user.getUserAvatarFileName();
        }
        ImageLoadHelper.loadImage(mActivity, avatarView, R.drawable.wc_head_avatar, R.drawable.wc_head_avatar
                , avatarFileName, true, avatarUpdateTime);

        // url就是二维码扫码后的跳转地址，qrcode参数是扫码打开app后需要的字段
        int qrcodeSize = CommonUtils2.dpToPx(QRCodeActivity.this, 184);
        // The personal code is built locally from the user's qrcode value, with no server call.
        String url = "https://www.chatapp.example/download.html?qrcode=" + user.getQrcode();
        Bitmap qrBitmap = QrCodeUtils.createQrCodeBitmap(url, qrcodeSize, qrcodeSize);
        // Set even when the bitmap is null.
        qrCodeImageView.setImageBitmap(qrBitmap);
    }

    // 加载群界面
    private void loadGroupInfo()
    {
        // The first element of the list read from the intent is cast to GroupEntity, so the
        // starting intent must carry group info.
        group = (GroupEntity) IntentFactory.readGroupInfoAndChatType(this.getIntent()).get(0);

        // 头像和群名称
        nameView.setText(group.getG_name());

        // With an empty group id no avatar is loaded, and the image view keeps the layout's
        // default.
        if(!TextUtils.isEmpty(group.getG_id()))
        {
            String avatarFileName = AvatarUtils.getGroupAvatarUrl(this, group.getG_id());
            long avatarUpdateTime = -1;
            UserAvatarEntity avatarEntity = AvatarUpdateDao.getInstance(mActivity).loadAvatar(group.getG_id());
            if (avatarEntity != null && avatarEntity.getUpdateTime() != -1) {
                avatarUpdateTime = avatarEntity.getUpdateTime();
            }
            ImageLoadHelper.loadImage(mActivity, avatarView, R.drawable.groupchat_groups_icon_default, R.drawable.groupchat_groups_icon_default
                    , avatarFileName, true, avatarUpdateTime);
        }

        // 获取群组二维码
        String onwerId = user.getUser_uid();
        // The QR image appears only after this task completes, so the screen first shows without a
        // code.
        new QrFetchTask().execute(onwerId, group.getG_id());
    }

    /**
     * Each theme value overrides the layout only when it is set, meaning nonzero or non-null.
     */
    public void applyTheme() {
        if (ThemeColorLayout.dark02 != 0) {
            rootLayout.setBackgroundColor(ThemeColorLayout.dark02);
        }
        if (ThemeColorLayout.dark04 != 0) {
            // The cast requires the QR card's background to be a GradientDrawable; recoloring it
            // changes the card fill without replacing its shape.
            GradientDrawable qrcodeLayoutBg = (GradientDrawable) qrCodeLayout.getBackground();
            qrcodeLayoutBg.setColor(ThemeColorLayout.dark04);
        }

        if (ThemeColorLayout.livenessChatBackDrawable != null) {
            getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
            getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
        }

        if (ThemeColorLayout.livenessMoreInfoDrawable != null) {
            // Empty text with a drawable makes the right button icon-only.
            getCustomeTitleBar().setRightButton("", ThemeColorLayout.livenessMoreInfoDrawable);
        }
        if (ThemeColorLayout.white02 != 0) {
            nameView.setTextColor(ThemeColorLayout.white02);
        }
        if (ThemeColorLayout.gray02 != 0) {
            hintView.setTextColor(ThemeColorLayout.gray02);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wc_navbar_iv_title_back) {
            QRCodeActivity.this.finish();
        } else if (id == R.id.wc_navbar_right_btn) {
            // Anchored to the root layout and shown at the bottom center with no offset.
            popupMenu.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (id == R.id.wc_dialog_long_pressed_save_pic) {
            // 保存图片
            qrCodeLayout.setDrawingCacheEnabled(true);
            // The snapshot covers the whole QR card (avatar, name, hint and code), not just the QR
            // image.
            qrCodeLayout.buildDrawingCache();

            Bitmap bitmap = qrCodeLayout.getDrawingCache();
            // A null cache and a failed save both lead to the same warning toast.
            if(bitmap != null && CommonUtils2.saveImageToGallery(this, bitmap)) {
                TipToast.show(QRCodeActivity.this, $$(R.string.成功保存到相册), TipToast.Level.OK);
            }else{
                TipToast.show(QRCodeActivity.this, $$(R.string.wc_common_sava_error), TipToast.Level.WARN);
            }
            // The popup closes after either outcome.
            popupMenu.dismiss();
        }
    }


}
