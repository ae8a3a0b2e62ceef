/*
 * Shows the outcome of a video authentication and, for a failed outcome, lets the user record
 * again. onCreate reads the extras "authState", "stateTip" and "VIDEO_QUESTION" first, because
 * initView builds the texts and button from them. setThemeColor runs last so any configured theme
 * colors replace the colors initView set. The re-auth button and the permission callback both open
 * VideoRecordActivity only when PermissionChecker.check() passes, then close this screen.
 */
package com.zb.zb_usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zb.global.R;
import com.zb.zb_usercenter.entity.VideoAuth;
import com.zb.zb_usercenter.utils.ThemeColorLayout;

import app.shortvideo.record.config.PermissionChecker;

public class AuthStateActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance and holds the question set from whichever instance
     * read its extras last.
     */
    private static VideoAuth.VideoQuestion mVideoQuestion;

    ImageView mImgHeadBack;
    TextView mTvTitle;
    TextView tvAuthStateTip,tvAuthStateInfo;
    PermissionChecker mChecker;
    Button btnReAuth;
    ImageView mIvAuthState;
    private int mAuthState;
    private String stateTip;

    private View mRootView;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AuthStateActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // State 1 is treated as under review, 2 as failed with retry allowed; other values get the
        // failure text without the button.
        mAuthState = extras.getInt("authState");
        stateTip = extras.getString("stateTip");
        mVideoQuestion = (VideoAuth.VideoQuestion) extras.getSerializable("VIDEO_QUESTION");
    }

    protected void initListener() {
        mImgHeadBack.setOnClickListener(v -> finish());
        btnReAuth.setOnClickListener(v -> {
            // Both checks gate the same condition, so gotoVideoRecord runs only when
            // check() is true.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!mChecker.check()){
                    return;
                }
            }
            if (mChecker.check()){
                gotoVideoRecord(mVideoQuestion, 1, 102, true);
            }
        });
    }

    protected void initView() {
        mRootView = findViewById(R.id.ll_activity_auth_state);
        mImgHeadBack = findViewById(R.id.btn_head_back);
        mIvAuthState = findViewById(R.id.iv_auth_state_img);
        mTvTitle = findViewById(R.id.tv_head_title);
        tvAuthStateTip = findViewById(R.id.tv_auth_state_tip);
        tvAuthStateInfo = findViewById(R.id.tv_auth_state_info);
        btnReAuth = findViewById(R.id.btn_re_auth);
        mChecker = new PermissionChecker(this);

        tvAuthStateInfo.setText(stateTip);
        // Only state 1 gets the checking text; every other value, including 0 from a missing key,
        // gets the not-passed text.
        tvAuthStateTip.setText(mAuthState == 1?R.string.auth_checking:R.string.auth_not_pass_check);
        // INVISIBLE rather than GONE keeps the button's space in the layout for the other states.
        btnReAuth.setVisibility(mAuthState == 2 ? View.VISIBLE : View.INVISIBLE);

        // 设置视频认证状态提示
        if (mAuthState == 1) {
            // For state 1 the server tip set above is replaced by a fixed hint, so stateTip is
            // shown only for the other states.
            tvAuthStateInfo.setText(getResources().getString(R.string.auth_checking_hint));
            tvAuthStateInfo.setTextColor(getResources().getColor(R.color.zb_color_5d5d5d));
        } else {
            tvAuthStateInfo.setTextColor(getResources().getColor(R.color.zb_color_red));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_state);
        initData(savedInstanceState);
        initView();
        initListener();
        //设置主题背景颜色
        setThemeColor();
    }

    private void setThemeColor(){
        // A value of 0 means no theme color is configured, so the layout or initView color stays.
        if (ThemeColorLayout.livenessRootColor != 0) {
            mRootView.setBackgroundColor(ThemeColorLayout.livenessRootColor);
        }

        if (ThemeColorLayout.livenessTextColor != 0) {
            mTvTitle.setTextColor(ThemeColorLayout.livenessTextColor);
            tvAuthStateTip.setTextColor(ThemeColorLayout.livenessTextColor);
        }

        if (mAuthState == 1) {
            if (ThemeColorLayout.livenessHintTextColor != 0) {
                tvAuthStateInfo.setTextColor(ThemeColorLayout.livenessHintTextColor);
            }
        }else {
            if (ThemeColorLayout.livenessFailedHintTextColor != 0) {
                tvAuthStateInfo.setTextColor(ThemeColorLayout.livenessFailedHintTextColor);
            }
        }

        // The image is swapped only for state 1; other states keep the image from the layout.
        // themeStyle 0 picks the plain waiting image, any other value the dark one.
        if (mAuthState == 1) {
            if(ThemeColorLayout.themeStyle == 0){
                mIvAuthState.setImageResource(R.mipmap.video_authentication_waiting);
            }else{
                mIvAuthState.setImageResource(R.mipmap.video_authentication_waiting_dark);
            }
        }
    }

    /**
     * @Title: gotoVideoRecord
     * @Description: 跳转录制视频
     */
    private void gotoVideoRecord(VideoAuth.VideoQuestion videoQuestion, int currentIndex, int code, boolean flag) {
        // The bundle keys must match what VideoRecordActivity reads; currentIndex is 1-based.
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO_QUESTION", videoQuestion);
        bundle.putInt("CURRENT_INDEX", currentIndex);
        bundle.putInt("CODE", code);
        bundle.putBoolean("FLAG", flag);
        VideoRecordActivity.start(this, bundle);
        // Finishing here keeps this status screen from staying behind the recorder.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked, so any permission result with every grant given, plus a
        // passing check(), starts recording.
        if (PermissionChecker.isAllGranted(grantResults) && mChecker.check()){
            gotoVideoRecord(mVideoQuestion, 1, 102, true);
        }
    }
}
