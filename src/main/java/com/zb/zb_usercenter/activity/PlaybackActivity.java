/*
 * Plays back one recorded answer video in a video-authentication question set and lets the user
 * re-record, return to the recorder, read the question text or submit the video. onCreate and
 * onNewIntent register for EventBus, then run initData, initView and initListener in that order,
 * because the view and listeners use the question set, index and path read from the intent.
 * Submitting posts a map through EventBusUtils.videoAuthSubmit and shows a loading dialog. The
 * result comes back on the main thread in getMessage, which hides the dialog, may open
 * AuthStateActivity, and finishes the screen on success. The static fields are shared across
 * instances.
 */
package com.zb.zb_usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dysen.pldroidvideo.views.CustomJzvdStd;
import com.google.gson.Gson;
import com.zb.global.R;
import com.zb.zb_usercenter.entity.VideoAuth;
import com.zb.zb_usercenter.utils.EventBusUtils;
import com.zb.zb_usercenter.utils.LogUtils;
import com.zb.zb_usercenter.utils.ToastManager;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;
import com.zb.zb_usercenter.view.LoadingProgress;

import app.util.BitmapUtils;

import cn.jzvd.Jzvd;

import app.shortvideo.record.config.AuthConfig;
import app.shortvideo.record.config.RecordConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackActivity extends AppCompatActivity {

    private static final String TAG = "PlaybackActivity";

    RelativeLayout llHeadBack;
    LoadingProgress mLoading;
    private ImageView ivVideoInfo;
    private CustomJzvdStd mJzvdStd;
    private Button reRecordvideoBtn, mUploadBtn;  // 重录、提交视频按钮
    private LinearLayout llControlPanel;    // 控制面板
    private TextView tvVideoCount;

    private Activity mContext;
    /**
     * Static fields keep the values of the last intent read, even across instances.
     */
    private static String mVideoPath;                               // 视频文件路径
    private static int mIndex = 0;
    private int mTotalItem;
    private int mSeekingPosition = 0;

    private int mPreviousOrientation;

    private CustomConfirmDialog confirmDialog;

    private int mCurrentIndex;

    private List<VideoAuth.VideoQuestion.AuthenVideoSetBean.QuestionSetListBean> videoQuestions;
    private String mKey;
    private static VideoAuth.VideoQuestion mVideoQuestion;
    //以下为上传视频结果状态说明：
    private static final int CODE_UPLOAD_STATE_SERVER_ERROR = 190;
    private static final int CODE_DISMISS_LOADING = 187;
    private static final int CODE_UPLOAD_STATE_FAILED_NO_KNOW = 188;


    private static final int CODE_UPLOAD_STATE_FAILED_HAD_RESULT = 189;

    public static void start(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(Message msg) {
        if (EventBusUtils.isAuthResultInfo(msg)) {
            // The map must hold "message", "isSuc" and "gotoAuthState"; the two flags are cast to
            // primitive boolean, so a missing key throws on unboxing.
            Map<String, Object> info = (Map<String, Object>) msg.obj;
            String message = (String) info.get("message");
            boolean isSuc = (boolean) info.get("isSuc");
            boolean gotoAuthState = (boolean) info.get("gotoAuthState");
            ToastManager.showShortText(mContext, message);
            mLoading.dismiss();
            // Both branches can run: a successful result that also asks for the status page opens
            // AuthStateActivity and then finishes this screen.
            if (gotoAuthState) {
                // 进入认证结果状态显示界面
                showNextAuthState(message);

            }
            if (isSuc) {
                mContext.finish();
            }
        }
    }

    /**
     * @Title: showNextAuthState
     * @Description: 进入下一个状态页面
     */
    private void showNextAuthState(String stateTip) {
        Bundle bundle = new Bundle();
        // The state is always 1, so AuthStateActivity shows the checking hint and hides its
        // re-auth button.
        bundle.putInt("authState", 1);
        bundle.putString("stateTip", stateTip);
        AuthStateActivity.start(this, bundle);
    }

    private void showVideoInfo(String message) {
        confirmDialog = CustomConfirmDialog.showConfirmDialog(
                PlaybackActivity.this, null, message);
        confirmDialog.getBtnYes().setText(getString(R.string.wyzx));
        // Touching outside and pressing back are both disabled, so the dialog is left only through
        // its own buttons.
        confirmDialog.getDialog().setCanceledOnTouchOutside(false);
        confirmDialog.getDialog().setCancelable(false);
    }

    protected void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        mIndex = extras.getInt("CURRENT_INDEX");
        mVideoQuestion = (VideoAuth.VideoQuestion) extras.getSerializable("VIDEO_QUESTION");
        videoQuestions = mVideoQuestion.getAuthenVideoSet().getQuestionSetList();
        mTotalItem = videoQuestions.size();
        mVideoPath = extras.getString("MP4_PATH");
    }

    protected void initListener() {

        // mCurrentIndex is 1-based, so the question list is read at mCurrentIndex - 1; for
        // example, index 1 shows element 0.
        ivVideoInfo.setOnClickListener(v-> showVideoInfo(videoQuestions.get(mCurrentIndex - 1).getQuestionDec()));

        reRecordvideoBtn.setOnClickListener(v -> {
            // Re-record passes code 102 and the back header passes 101; both pass flag false and
            // close this screen, so the recorder replaces it.
            gotoVideoRecord(mVideoQuestion, mCurrentIndex, 102, false);
            mContext.finish();
        });

        llHeadBack.setOnClickListener(v -> {
            gotoVideoRecord(mVideoQuestion, mCurrentIndex, 101, false);
            mContext.finish();
        });

        mUploadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //提交
                Map<String, Object> videoInfo = new HashMap<>();
                videoInfo.put("filePath", mVideoPath);
                videoInfo.put("type", "40");
                videoInfo.put("currentIndex", mCurrentIndex);
                videoInfo.put("totalItem", mTotalItem);
                videoInfo.put("qiNiuToken", AuthConfig.qiNiuToken);
                videoInfo.put("authenVideoId", AuthConfig.authenVideoId);
                // The duration is sent as a string of milliseconds, and the whole question set is
                // sent as Gson JSON so the receiver gets it without the Serializable object.
                videoInfo.put("maxRecordTime", String.valueOf(RecordConfig.maxRecordDurationMs));
                videoInfo.put("videoQuestion", new Gson().toJson(mVideoQuestion));
                EventBusUtils.videoAuthSubmit(videoInfo);
                // The loading dialog stays up until getMessage receives the result and dismisses
                // it.
                mLoading.show();
            }
        });
    }

    protected void initView() {
        mJzvdStd = findViewById(R.id.jz_video);
        reRecordvideoBtn = findViewById(R.id.btn_video_rerecord);
        mUploadBtn = findViewById(R.id.btn_upload);
        llControlPanel = findViewById(R.id.ll_control_panel);
        llHeadBack = findViewById(R.id.ll_head_back);
        tvVideoCount = findViewById(R.id.tv_video_count);
        ivVideoInfo = findViewById(R.id.iv_video_info);

        // Recomputed from the same list as in initData, so it equals videoQuestions.size().
        mTotalItem = mVideoQuestion.getAuthenVideoSet().getQuestionSetList().size();
        mCurrentIndex = mIndex;
        // For example, the second of three questions shows "2/3".
        tvVideoCount.setText(mCurrentIndex + "/" + mTotalItem);

        mLoading = new LoadingProgress(mContext);
        // A static Jzvd setting, so it applies to every player in the process, not just this one.
        Jzvd.SAVE_PROGRESS = false;
        mJzvdStd.setUp(mVideoPath, getString(R.string.video) + mCurrentIndex
                , 1);

        Bitmap videoThumb = null;
        // On SDK levels below HONEYCOMB videoThumb stays null, and setImageBitmap(null) leaves the
        // thumbnail empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            videoThumb = BitmapUtils.loadBitmap(AuthConfig.frameFilePath);
        }
        mJzvdStd.thumbImageView.setImageBitmap(videoThumb);
    }

    private void gotoVideoRecord(VideoAuth.VideoQuestion videoQuestion, int currentIndex, int code, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO_QUESTION", videoQuestion);
        bundle.putInt("CURRENT_INDEX", currentIndex);
        bundle.putInt("CODE", code);
        bundle.putBoolean("FLAG", flag);
        // Unlike the same helper in AuthStateActivity, this one does not finish; the click
        // handlers call finish themselves.
        VideoRecordActivity.start(this, bundle);
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true it has handled back, and the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is set before super.onCreate so it is ready for initView's LoadingProgress and
        // the listeners.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_back);

        try {
            // The exception is logged and setup continues, so the screen still works without
            // submit results if registration fails.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        initData();
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering here stops getMessage from reaching a destroyed activity and its
            // dismissed loading dialog.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key-down as handled, so the superclass's default handling
        // of that event is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initData reads getIntent, so the new intent's question and video replace the old ones
        setIntent(intent);
        try {
            // EventBus throws if this instance is already registered; the catch logs it and the
            // reload below still runs.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        // Rerunning the setup chain rebuilds the title count, the player source and all click
        // listeners for the new question index and video.
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback while the screen is hidden; the display
        // type then resets to 1 for the next player.
        Jzvd.releaseAllVideos();
        Jzvd.setVideoImageDisplayType(1);
    }
}
