/*
 * Runs a short identity-check video capture. A camera preview records one clip against a
 * chronometer, and the recorder joins the recorded sections into a single file. That file plays
 * back for review, and the user then records again or submits it together with identity data from
 * the launching bundle. onCreate reads the extras first. initView then sets the shared duration
 * limits through refreshData before initRecord prepares the recorder, and initListener wires the
 * record button, tap-to-focus, back handling and orientation. Recorder state, focus and save
 * callbacks land on this activity and are moved to the UI thread before they touch views, while
 * submission and its result travel as EventBus messages.
 */
package com.zb.zb_usercenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dysen.pldroidvideo.views.CustomJzvdStd;
import com.dysen.pldroidvideo.views.CustomProgressDialog;
import com.dysen.pldroidvideo.views.FocusIndicator;
import com.dysen.pldroidvideo.views.SectionProgressBar;
import com.dysen.pldroidvideo.views.SquareGLSurfaceView;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.zb.global.R;
import com.zb.zb_usercenter.dialog.ShowTipDialog;
import com.zb.zb_usercenter.utils.EventBusUtils;
import com.zb.zb_usercenter.utils.LogUtils;
import com.zb.zb_usercenter.utils.ThemeColorLayout;
import com.zb.zb_usercenter.utils.ToastManager;
import com.zb.zb_usercenter.view.LoadingProgress;

import cn.jzvd.Jzvd;

import app.shortvideo.record.config.AuthConfig;
import app.shortvideo.record.config.PermissionChecker;
import app.shortvideo.record.config.RecordConfig;
import app.shortvideo.record.config.RecordErrorUtils;

import app.util.BitmapUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own recorder listener. initRecord registers it for record state and focus
 * events, and passing it to concatSections makes it receive the save, progress and cancel
 * callbacks of the joined file.
 */
public class KycVideoRecordActivity extends AppCompatActivity  implements PLRecordStateListener,
        PLVideoSaveListener, PLFocusListener {
    private final String TAG = KycVideoRecordActivity.class.getSimpleName();

    /* UI **/
    GLSurfaceView preview;
    FocusIndicator mFocusIndicator;
    ImageView switchCamera;

    SectionProgressBar recordProgressbar;
    LinearLayout bottomControlPanel;
    LinearLayout  bottomButtons ;

    RelativeLayout llHeadBack;
    RelativeLayout timerView;
    RelativeLayout kycButtonView;

    TextView tvHeadTitle;
    RelativeLayout rlCaptureVideo;
    RelativeLayout rlPlayVideo;
    private CustomJzvdStd mJzvdStd;

    ImageView playButton;
    TextView videoTitle;

    ImageView ivVideoRecord;
    View viewMessage;
    TextView  btnSaveVideo;
    TextView  btnRecordAgain;

    TextView  tvVideoTip , tvNumber;
    LoadingProgress mLoading;

    LinearLayout llUploadProgress;
    Chronometer timer;


    /* shortVideo**/
    private static final boolean USE_TUSDK = true;
    public static final String PREVIEW_SIZE_RATIO = "PreviewSizeRatio";
    public static final String PREVIEW_SIZE_LEVEL = "PreviewSizeLevel";
    public static final String ENCODING_MODE = "EncodingMode";
    public static final String ENCODING_SIZE_LEVEL = "EncodingSizeLevel";
    public static final String ENCODING_BITRATE_LEVEL = "EncodingBitrateLevel";
    public static final String AUDIO_CHANNEL_NUM = "AudioChannelNum";
    private static final int CODE_UPDATE_PROGRESS = 0xBA;
    private static final int CODE_DISMISS_LOADING = 0xBB;
    private static final int CODE_UPLOAD_STATE_FAILED_NO_KNOW = 0xBC;
    private static final int CODE_UPLOAD_STATE_FAILED_HAD_RESULT = 0xBD;
    private static final int CODE_UPLOAD_STATE_SERVER_ERROR = 0xBE;

    private PLShortVideoRecorder mShortVideoRecorder;

    private PLVideoEncodeSetting mVideoEncodeSetting;

    /**
     * Set true once beginSection succeeds and reset only in onSaveVideoSuccess. A second press
     * before the merged file arrives therefore takes the failure branch of the record button.
     */
    private boolean mSectionBegan;
    private PLRecordSetting mRecordSetting;



    private PLFaceBeautySetting mFaceBeautySetting;

    /**
     * Chosen from RecordConfig.recordSpeeds in initRecord and given to both the recorder and the
     * progress bar, so the two advance at the same rate. onSectionIncreased also divides by it.
     */
    private double mRecordSpeed;


    /**
     * Top-left margins for the focus indicator, computed on a tap and applied only when
     * onManualFocusStart reports success.
     */
    private int mFocusIndicatorX;
    private int mFocusIndicatorY;

    private long mTotalDuration;

    private GestureDetector mGestureDetector;

    private OrientationEventListener mOrientationListener;
    private CustomProgressDialog mProcessingDialog;

    /**
     * Popped in onSectionDecreased, which then reads the new top as the current video duration, or
     * 0 when the stack is empty.
     */
    private final Stack<Long> mDurationRecordStack = new Stack<Long>();
    private final Stack<Double> mDurationVideoStack = new Stack<Double>();


    private PermissionChecker mChecker;


    /**
     * Static, so every instance of this activity shares it and each initData overwrites it. It
     * decides whether the tip dialog opens.
     */
    private static boolean mIsFirst;
    /**
     * Holds the merged file path from onSaveVideoSuccess, which getVideoToken submits. It stays
     * empty until a merge succeeds.
     */
    private String filePath = "";
    private int currentIndex = 1;

    /**
     * Tracks whether the record button is in its recording state. The button, the back header and
     * onResume read it to decide between stopping, starting or blocking.
     */
    boolean isRecording = false;
    private KycVideoRecordActivity mContext;

    /**
     * Identity fields from the launch bundle. getVideoToken requires its country, realName,
     * cardId, countryCode and cardType entries.
     */
    HashMap<String, String> kycData;

    String idNumber = "";

    /**
     * Pages handed to the tip dialog, rebuilt from scratch on each initTip call.
     */
    List<View> views = new ArrayList<>();
    /**
     * After the loop in initTip this holds the last page's button, because every pass overwrites
     * it.
     */
    private Button mBtnYes;
    private ShowTipDialog mDialog;

    /**
     * Launch helper. The bundle should carry FLAG, KYC_ID and KYC_DATA, which initData reads, and
     * may carry the preview and encoding indices initRecord looks up.
     */
    public static void start(Context mContext, Bundle mBundle) {
        Intent intent = new Intent(mContext, KycVideoRecordActivity.class);
        intent.putExtras(mBundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that every later step, and the callbacks posted to the
        // UI thread, can use it as the context.
        mContext = KycVideoRecordActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_video_record);
        mChecker = new PermissionChecker(this);

        // A registration failure is only logged. In that case getMessage receives nothing, and the
        // loading view shown by getVideoToken stays up.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception mE) {
            LogUtils.e(mE.getMessage());
        }

        // initData must run before initView, because initView shows idNumber and checks mIsFirst,
        // both of which initData fills from the extras.
        initData();
        initView();
        initListener();
        setThemeColor();
    }

    protected void initData() {
        // Both environments are initialised before any AuthConfig path is read. initRecord and
        // onCaptureFrame later use its cache, video and frame paths.
        PLShortVideoEnv.init(mContext);
        AuthConfig.init(mContext);
        Bundle mBundle = getIntent().getExtras();
        // 是否为第一次录制视频
        mIsFirst = mBundle.getBoolean("FLAG");
        idNumber = mBundle.getString("KYC_ID");
        kycData = (HashMap) mBundle.getSerializable("KYC_DATA");
    }

    public void initView() {
        // The preview is cast to SquareGLSurfaceView, so the layout must declare that type with
        // this id.
        preview = (SquareGLSurfaceView) findViewById(R.id.preview);
        mFocusIndicator = findViewById(R.id.focus_indicator);
        switchCamera = findViewById(R.id.switch_camera);
        recordProgressbar = findViewById(R.id.record_progressbar);
        bottomControlPanel = findViewById(R.id.bottom_control_panel);
        bottomButtons = findViewById(R.id.bottom_btns);
        llHeadBack = findViewById(R.id.ll_head_back);
        timerView = findViewById(R.id.rl_timer_View);
        kycButtonView = findViewById(R.id.lv_kyc_button_view);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        rlCaptureVideo = findViewById(R.id.rl_capture_video);
        rlPlayVideo = findViewById(R.id.rl_play_video);
        mJzvdStd = findViewById(R.id.jz_kyc_video);
        playButton = mJzvdStd.findViewById(R.id.start);
        videoTitle = mJzvdStd.findViewById(R.id.title);
        ivVideoRecord = findViewById(R.id.iv_kyc_video_record);
        viewMessage = findViewById(R.id.view_message);
        btnSaveVideo = findViewById(R.id.tv_save_video);
        btnRecordAgain = findViewById(R.id.tv_record_again);

        // The tip texts live inside viewMessage. They show the standard tip and the ID number the
        // user is expected to show in the video.
        tvVideoTip = viewMessage.findViewById(R.id.tv_tip);
        tvNumber = viewMessage.findViewById(R.id.tv_tip_number);

        tvVideoTip.setText(getString(R.string.video_tip));
        tvNumber.setText(idNumber);

        llUploadProgress = findViewById(R.id.ll_upload_progress);
        timer = findViewById(R.id.timer);

        mLoading = new LoadingProgress(mContext);
        // Falls back to the field's initial value of 1 when the extra is absent.
        currentIndex = getIntent().getIntExtra("CURRENT_INDEX", currentIndex);
        viewMessage.setVisibility(View.VISIBLE);
        // Must run before initRecord, which reads RecordConfig.maxRecordDurationMs and reuses the
        // PLRecordSetting created here.
        refreshData();

        if (mIsFirst) {
            // The tip dialog opens before the recorder is prepared, but it does not block:
            // initRecord runs straight after show() returns.
            initTip();
        }

        initRecord();
    }

    private void initRecord(){
        mProcessingDialog = new CustomProgressDialog(this);
        // Cancelling the processing dialog aborts the running concatenation. The recorder is not
        // yet built at this point, but it exists by the time any cancel can happen.
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoRecorder.cancelConcat();
            }
        });
        // 1. shortVideoRecorder 是小视频sdk的核心类，主要用来控制开始
        mShortVideoRecorder = new PLShortVideoRecorder();
        // 2. setRecordStateListener 用来设置视频录制过程中，音视频的录制状态改变时的监听器
        mShortVideoRecorder.setRecordStateListener(this);
        // 3. setFocusListener 用来设置视频录制过程中相机对焦时的监听器
        mShortVideoRecorder.setFocusListener(this);
        mRecordSpeed = RecordConfig.recordSpeeds[2];
            Intent intent = getIntent();
            // Each extra is an index into a RecordConfig array, and the defaults pick fixed slots.
            // An index outside an array's bounds throws ArrayIndexOutOfBoundsException here,
            // before prepare.
            int previewSizeRatioPos = intent.getIntExtra(PREVIEW_SIZE_RATIO, 0);
            int previewSizeLevelPos = intent.getIntExtra(PREVIEW_SIZE_LEVEL, 3);
            int encodingMode = intent.getIntExtra(ENCODING_MODE, 0);
            int encodingSizeLevelPos = intent.getIntExtra(ENCODING_SIZE_LEVEL, 16);
            int encodingBitrateLevelPos = intent.getIntExtra(ENCODING_BITRATE_LEVEL, 6);
            int audioChannelPos = intent.getIntExtra(AUDIO_CHANNEL_NUM, 0);

            // 4. 通过 PLCameraSetting 设置摄像头的采集属性
            PLCameraSetting cameraSetting = new PLCameraSetting();
            PLCameraSetting.CAMERA_FACING_ID cameraId = RecordConfig.defaultCameraId();
            cameraSetting.setCameraId(cameraId);
            cameraSetting.setCameraPreviewSizeRatio(RecordConfig.previewSizeRatios[previewSizeRatioPos]);
            cameraSetting.setCameraPreviewSizeLevel(RecordConfig.previewSizeLevels[previewSizeLevelPos]);

            if (USE_TUSDK) {
                PLFaceBeautySetting PLFaceBeautySetting = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);
            }
            // 5. 通过 PLMicrophoneSetting 设置麦克风的属性，主要用来设置声道数
            PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();
            int channelConfig = AudioFormat.CHANNEL_IN_MONO;
            // Any channel count other than 1 selects stereo capture. The same entry is passed as
            // the encoder's channel count below, so capture and encoding agree.
            if (RecordConfig.audioChannelNums[audioChannelPos] != 1) {
                channelConfig = AudioFormat.CHANNEL_IN_STEREO;
            }
            microphoneSetting.setChannelConfig(channelConfig);
        // 6. 通过 PLVideoEncodeSetting 设置视频的编码属性包括视频的编码等级，编码码率以及帧率等等。
            mVideoEncodeSetting = new PLVideoEncodeSetting(this);
            mVideoEncodeSetting.setEncodingSizeLevel(RecordConfig.encodingSizeLevels[encodingSizeLevelPos]);
            mVideoEncodeSetting.setEncodingBitrate(RecordConfig.encodingBitrates[encodingBitrateLevelPos]);
            // An encoding mode of 0 enables hardware codecs for both video and audio, and any
            // other value disables them.
            mVideoEncodeSetting.setHWCodecEnabled(encodingMode == 0);
            mVideoEncodeSetting.setConstFrameRateEnabled(true);

            // 7. 通过 PLAudioEncodeSetting 设置音频编码的属性，包括编码方式以及声道数。
            PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();
            audioEncodeSetting.setHWCodecEnabled(encodingMode == 0);
            audioEncodeSetting.setChannels(RecordConfig.audioChannelNums[audioChannelPos]);

        // 8. 通过 PLRecordSetting 来设置录制的视频的保存相关信息。包括拍摄的时候的最大录制时长，小视频片段的缓存等等。
            if (mRecordSetting == null) mRecordSetting = new PLRecordSetting();
            mRecordSetting.setMaxRecordDuration(RecordConfig.maxRecordDurationMs);
            mRecordSetting.setRecordSpeedVariable(true);
            mRecordSetting.setVideoCacheDir(AuthConfig.videoCacheDir);
            mRecordSetting.setVideoFilepath(AuthConfig.videoFilePath);

            // 10. 录制推流sdk初始化 调用 prepare() 接口完成初始化。
            mShortVideoRecorder.prepare(preview, cameraSetting, microphoneSetting,
                    mVideoEncodeSetting, audioEncodeSetting, null, mRecordSetting);

            // The progress bar's first marker sits at uploadTimeLimitMs, which refreshData sets to
            // 2000 ms.
            recordProgressbar.setFirstPointTime(RecordConfig.uploadTimeLimitMs);
            // A count of 0 starts no concatenation and a time of 0 stays below the maximum, so
            // this call only posts a no-op to the UI thread.
            onSectionCountChanged(0, 0);

            mShortVideoRecorder.setRecordSpeed(mRecordSpeed);
            recordProgressbar.setProceedingSpeed(mRecordSpeed);

    }

    private void initTip() {
        // There are three texts but four images. The loop runs over the texts, so only the first
        // three images appear.
        String[] mTxtTips = {getString(R.string.video_tip1), getString(R.string.video_tip2), getString(R.string.video_tip3)};
        int[] mImageTips ={ R.mipmap.icon_video_tip1,R.mipmap.icon_video_tip2,R.mipmap.icon_video_tip3,R.mipmap.icon_video_tip3};

        views.clear();

        for (int i = 0; i < mTxtTips.length; i++) {
            View tipview = LayoutInflater.from(KycVideoRecordActivity.this).inflate(R.layout.layout_tip_item, null);
            ImageView img_tip = (ImageView) tipview.findViewById(R.id.iv_img);
            TextView txt_tip = (TextView) tipview.findViewById(R.id.txt_content);
            TextView txt_title = (TextView) tipview.findViewById(R.id.txt_title);
            mBtnYes = tipview.findViewById(R.id.btn_yes);


            txt_title.setText("");
            // Only the last page shows its button, which closes the dialog.
            mBtnYes.setVisibility(i == mTxtTips.length - 1 ? View.VISIBLE : View.GONE);
            txt_title.setVisibility(View.GONE);
            img_tip.setVisibility(View.VISIBLE);

            txt_tip.setText(mTxtTips[i]);
            img_tip.setImageResource(mImageTips[i]);

            views.add(tipview);
        }
            mDialog = new ShowTipDialog(this);

            mDialog.setListviews(views);
            mDialog.show();
            // The dialog can be closed neither by tapping outside nor by going back, so the button
            // on the last page is its only way out.
            mDialog.getDialog().setCanceledOnTouchOutside(false);
            mDialog.getDialog().setCancelable(false);


            mDialog.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int i) {
                    // The click handler is attached only when the last page is selected. Until the
                    // user swipes to that page, its button does nothing.
                    if (views.size() - 1 == i) {
                        mBtnYes.setOnClickListener(view -> {
                            if (mDialog != null) mDialog.dismiss();
                        });
                    }
                }
            });

    }

    public void initListener(){
        // Runs the permission check once at setup. The record button checks again before each
        // press on Android 6.0 and above.
        mChecker.check();

        ivVideoRecord.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!mChecker.check()) {
                    return;
                }
            }
            // Stop branch: clears the recording flag and hides the tip overlay. The merged file
            // then arrives through onSaveVideoSuccess.
            if(isRecording){
                timer.stop();
                isRecording = false;

                viewMessage.setVisibility(View.GONE);
                // Ending the section fires onSectionIncreased, which concatenates the sections.
                // With no section running (it ended at the maximum), a time equal to the maximum
                // stops the chronometer and concatenates them here.
                if (!mShortVideoRecorder.endSection()) {
                    onSectionCountChanged(1, RecordConfig.maxRecordDurationMs);
                }

            }else{
                // Start branch: first grabs a still frame into AuthConfig.frameFilePath, which
                // onSaveVideoSuccess later loads as the player thumbnail.
                onCaptureFrame();
                isRecording = true;
                ivVideoRecord.setImageResource(R.mipmap.icon_recording);

                timer.setBase(SystemClock.elapsedRealtime());
                timer.start();
                viewMessage.setVisibility(View.VISIBLE);
                // Starts only if no section is open and the recorder accepts beginSection.
                // Otherwise the UI resets to idle and concatSections is called on whatever has
                // been recorded so far.
                if (!mSectionBegan && mShortVideoRecorder.beginSection()) {
                    mSectionBegan = true;
                    long duration = System.currentTimeMillis();
                    recordProgressbar.setCurrentState(SectionProgressBar.State.START);
                    updateRecordingBtns(true);
                } else {
                    ToastManager.showShortText(mContext, getString(R.string.unable_to_start_video_recording));
                    timer.stop();
                    isRecording = false;
                    ivVideoRecord.setImageResource(R.mipmap.icon_start_record);
                    mShortVideoRecorder.concatSections(mContext);
                }
            }

        });

        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The indicator is centred on the tap. For example, a tap at (300, 400) with a
                // 100×100 indicator gives margins (250, 350).
                mFocusIndicatorX = (int) e.getX() - mFocusIndicator.getWidth() / 2;
                mFocusIndicatorY = (int) e.getY() - mFocusIndicator.getHeight() / 2;

                mShortVideoRecorder.manualFocus(mFocusIndicator.getWidth(), mFocusIndicator.getHeight(), (int) e.getX(), (int) e.getY());
                return false;
            }
        });

        preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Returning true consumes every touch on the preview, so only the gesture detector
                // handles it.
                return true;
            }
        });

        // Leaving through the header is refused while recording is in progress, and a toast
        // explains why.
        llHeadBack.setOnClickListener(v->{
            if (isRecording) {
                ToastManager.showShortText(mContext, getString(R.string.video_back_tip));
            } else {
                finish();
            }
        });


        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int mCameraRotation = getScreenRotation(orientation);
                // The rotation metadata changes only before anything is recorded and while no
                // section is open. Once recording starts, the rotation at that moment is kept for
                // the clip.
                if (!recordProgressbar.isRecorded() && !mSectionBegan) {
                    mVideoEncodeSetting.setRotationInMetadata(mCameraRotation);
                }
            }
        };
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
        btnSaveVideo.setOnClickListener(v->{
            getVideoToken();
        });
        // Returns to the capture layout and drops all recorded sections. mSectionBegan was already
        // cleared in onSaveVideoSuccess, so the next press can begin a new section.
        btnRecordAgain.setOnClickListener(v->{
            viewMessage.setVisibility(View.VISIBLE);
            isRecording = false;
            bottomControlPanel.setVisibility(View.VISIBLE);
            bottomButtons.setVisibility(View.GONE);
            rlCaptureVideo.setVisibility(View.VISIBLE);
            rlPlayVideo.setVisibility(View.GONE);
            mShortVideoRecorder.deleteAllSections();
        });

    }

    /**
     * Handles the submission result on the main thread. The map must hold message, isSuc and
     * gotoAuthState, because casting a missing flag to boolean unboxes null and throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(Message mMessage) {
        if (EventBusUtils.isAuthResultInfo(mMessage)) {
            // The loading view shown by getVideoToken is dismissed on every auth result, whether
            // it succeeded or failed.
            mLoading.dismiss();
            Map map = (Map) mMessage.obj;
            String msg = (String) map.get("message");
            boolean isSuc = (boolean) map.get("isSuc");
            boolean gotoAuthState = (boolean) map.get("gotoAuthState");

            ToastManager.showShortText(mContext, msg);

            if (isSuc && gotoAuthState) {
                // On success with a follow-up state, the activity finishes after 2000 ms, leaving
                // time for the toast. The task runs on the Timer's own background thread.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        mContext.finish();
                        EventBusUtils.sendBackToTransitionPageMessage();
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, 2000);
            }
        }
    }

    /**
     * Switching cameras also hides any focus indicator left from the other camera.
     */
    public void onClickSwitchCamera(View v) {
        mShortVideoRecorder.switchCamera();
        mFocusIndicator.focusCancel();
    }

    /**
     * Maps the sensor angle to a rotation in steps of 90, with an extra 90° offset in landscape.
     * For example, 100 gives 90 in portrait and 180 in landscape, and 350 gives 0 in portrait and
     * 90 in landscape.
     */
    private int getScreenRotation(int orientation) {
        int result;
        boolean mIsPortrait = false;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsPortrait = true;
        }

        if (orientation >= 315 || orientation < 45) {
            if (mIsPortrait) {
                result = 0;
            } else {
                result = 90;
            }
        } else if (orientation < 135) {
            if (mIsPortrait) {
                result = 90;
            } else {
                result = 180;
            }
        } else if (orientation < 225) {
            if (mIsPortrait) {
                result = 180;
            } else {
                result = 270;
            }
        } else {
            if (mIsPortrait) {
                result = 270;
            } else {
                result = 0;
            }
        }
        return result;
    }


    @Override
    public void onSectionDecreased(long decDuration, long videoRecordingDuration, int sectionCount) {
        // Undoes the last section on the progress bar and in both stacks. The new top of the video
        // stack, or 0 when it is empty, is the duration reported.
        recordProgressbar.removeLastBreakPoint();
        if (!mDurationVideoStack.isEmpty()) mDurationVideoStack.pop();
        if (!mDurationRecordStack.isEmpty()) mDurationRecordStack.pop();
        double currentVideoDuration = mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek();
        onSectionCountChanged(sectionCount, videoRecordingDuration);
        updateRecordingPercentageView((long) currentVideoDuration);
    }

    @Override
    public void onSectionIncreased(long incDuration, long videoRecordingDuration, int sectionCount) {
        // The incoming duration is replaced by the maximum. The time passed on is therefore always
        // at or above the limit, which stops the chronometer and, for a positive section count,
        // starts concatenation.
        incDuration =  RecordConfig.maxRecordDurationMs;
        double videoSectionDuration = mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek();
        // videoSectionDuration is worked out here only for the log line. With a speed of 1.0 and
        // an empty stack, 0 + 5000 / 1.0 ≥ 5000, so it becomes 5000.
        if (videoSectionDuration + incDuration / mRecordSpeed >= RecordConfig.maxRecordDurationMs) {
            videoSectionDuration = incDuration;
        }

        Log.d(TAG, RecordConfig.maxRecordDurationMs + "videoSectionDuration: " + videoSectionDuration + "; incDuration: " + incDuration + "; sectionCount: " + sectionCount + "; totalDuration: " + incDuration);
        mTotalDuration = incDuration;
        onSectionCountChanged(sectionCount, incDuration);
    }
    @Override
    public void onSectionRecording(long duration, long videoRecordingDuration, int sectionCount) {
        Log.d(TAG, "sectionDurationMs: " + duration + "; videoDurationMs: " + videoRecordingDuration + "; sectionCount: " + sectionCount);
        // Progress during a section goes only to the debug log through
        // updateRecordingPercentageView.
        updateRecordingPercentageView(videoRecordingDuration);
    }
    /****************Video开始****************/
    @Override
    public void onReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The record button is re-enabled once the recorder reports it is ready. The
                // change is posted to the UI thread, whatever thread the recorder reports from.
                ivVideoRecord.setEnabled(true);
            }
        });
    }

    @Override
    public void onError(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After an error the button is enabled again so the user can retry, and
                // RecordErrorUtils maps the code to a message.
                ivVideoRecord.setEnabled(true);
                RecordErrorUtils.showError(KycVideoRecordActivity.this, errorCode);
            }
        });
    }

    @Override
    public void onDurationTooShort() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.showShortText(mContext, getString(R.string.video_segment_is_too_short));
            }
        });
    }

    @Override
    public void onRecordStarted() {
        Log.i(TAG, "ivVideoRecord start time: " + System.currentTimeMillis());
    }

    @Override
    public void onRecordStopped() {
        Log.i(TAG, "ivVideoRecord timerSwitch time: " + System.currentTimeMillis());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // When recording stops, camera switching is enabled again and the record button is
                // no longer shown as activated.
                updateRecordingBtns(false);
            }
        });
    }

    @Override
    public void onRecordCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timer.stop();
                viewMessage.setVisibility(View.GONE);
                // Reached when the maximum duration runs out. The section that reached it is
                // merged from onSectionIncreased, and the result arrives in onSaveVideoSuccess.
            }
        });
    }

    private void updateRecordingBtns(boolean isRecording) {
        // Camera switching is disabled while recording, and the activated state of the record
        // button follows the recording state.
        switchCamera.setEnabled(!isRecording);
        ivVideoRecord.setActivated(isRecording);
    }

    private void updateRecordingPercentageView(final long time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "updateRecordingPercentageView: " + time);
            }
        });
    }


    /**
     * Shows the progress dialog and concatenates on every call with a positive count. It stops the
     * chronometer only when time is at or above the maximum, so the call with (0, 0) from
     * initRecord leaves it running.
     */
    private void onSectionCountChanged(final int count, final long time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reading the maximum inside the runnable uses the value current at run time,
                // which is the one refreshData set.
                if (time >= RecordConfig.maxRecordDurationMs) timer.stop();
                if (count > 0) {
                    // The dialog stays up until onSaveVideoSuccess, onSaveVideoFailed or
                    // onSaveVideoCanceled dismisses it.
                    mProcessingDialog.show();
                    mShortVideoRecorder.concatSections(mContext);
                }
            }
        });
    }

    /*****************自动对焦****************/
    @Override
    public void onAutoFocusStart() {
        Log.i(TAG, "auto focus start");
    }

    @Override
    public void onAutoFocusStop() {
        Log.i(TAG, "auto focus timerSwitch");
    }

    @Override
    public void onManualFocusStart(boolean success) {
        if (success) {
            Log.i(TAG, "manual focus begin success");
            // The margins only position the indicator if the focus indicator sits inside a
            // FrameLayout, because the cast requires FrameLayout parameters.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFocusIndicator.getLayoutParams();
            params.leftMargin = mFocusIndicatorX;
            params.topMargin = mFocusIndicatorY;
            mFocusIndicator.setLayoutParams(params);
            mFocusIndicator.focus();
        } else {
            mFocusIndicator.focusCancel();
            Log.i(TAG, "manual focus not supported");
        }
    }

    @Override
    public void onManualFocusStop(boolean success) {
        Log.i(TAG, "manual focus end result: " + success);
        if (success) {
            mFocusIndicator.focusSuccess();
        } else {
            mFocusIndicator.focusFail();
        }
    }

    @Override
    public void onManualFocusCancel() {
        Log.i(TAG, "manual focus canceled");
        mFocusIndicator.focusCancel();
    }

    @Override
    public void onBackPressed() {
        // Jzvd handles back first, for example to leave full-screen playback. The activity closes
        // only when the player does not consume the press.
        if(Jzvd.backPress()){
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the activity was paused mid-recording, resuming closes out that take. It resets the
        // button and requests a merge with the maximum time, which stops the chronometer.
        if(isRecording){
            timer.stop();
            isRecording = false;
            ivVideoRecord.setImageResource(R.mipmap.icon_start_record);
            viewMessage.setVisibility(View.GONE);
            onSectionCountChanged(1, RecordConfig.maxRecordDurationMs);
        }
        // The recorder is resumed here and paused in onPause, so the camera is held only while the
        // activity is in the foreground.
        mShortVideoRecorder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.setVideoImageDisplayType(2);
        mShortVideoRecorder.pause();
    }


    /******************视频保存***********************************************/
    @Override
    public void onSaveVideoSuccess(String filePath) {
        Log.i(TAG, "concat sections success filePath: " + filePath);
        // The path is saved for getVideoToken before switching threads, so a save press after the
        // layout changes sends this file.
        this.filePath=filePath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                int requestedOrientation = getRequestedOrientation();
                bottomControlPanel.setVisibility(View.GONE);
                bottomButtons.setVisibility(View.VISIBLE);
                // Clearing the flag lets the next record press begin a new section. Resetting the
                // chronometer base makes it start again from zero.
                mSectionBegan=false;
                timer.setBase(SystemClock.elapsedRealtime());
                ivVideoRecord.setImageResource(R.mipmap.icon_start_record);

                rlPlayVideo.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                rlCaptureVideo.setVisibility(View.GONE);

                mJzvdStd.setUp(filePath, getString(R.string.video) + 0, 1);
                // Loads the still written by onCaptureFrame when recording began. If that write
                // failed, the thumbnail shows whatever is already at that path.
                Bitmap bitmap = BitmapUtils.loadBitmap(AuthConfig.frameFilePath);
                mJzvdStd.thumbImageView.setImageBitmap(bitmap);
                mJzvdStd.startVideo();
                playButton.setColorFilter(playButton.getContext().getResources().getColor(R.color.btn_red_color_selected), PorterDuff.Mode.SRC_ATOP); //Drawable变色
                videoTitle.setText("");
            }
        });
    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        // Unlike the other save callbacks, this dismisses the dialog directly without posting to
        // the UI thread.
        mProcessingDialog.dismiss();

    }

    @Override
    public void onProgressUpdate(final float percentage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The percentage is scaled to whole percent, so 0.42 shows as 42.
                mProcessingDialog.setProgress((int) (100 * percentage));

            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception mE) {
            LogUtils.e(mE.getMessage());
        }

        // The chronometer's base is reset before the recorder is destroyed and the orientation
        // listener is turned off.
        if (timer!=null) {
            timer.setBase(SystemClock.elapsedRealtime());
        }

        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.destroy();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }

    }

    public void onCaptureFrame() {
        mShortVideoRecorder.captureFrame(new PLCaptureFrameListener() {
            @Override
            public void onFrameCaptured(PLVideoFrame capturedFrame) {
                // A null frame is logged and skipped, so no thumbnail file is written for that
                // take.
                if (capturedFrame == null) {
                    Log.e(TAG, "capture frame failed");
                    return;
                }
                Log.i(TAG, "captured frame width: " +
                        capturedFrame.getWidth() + " height: " + capturedFrame.getHeight() + " timestamp: " + capturedFrame.getTimestampMs());

                try {
                    // Each capture overwrites the same file as a JPEG at quality 100. The stream
                    // is closed in the finally block even if compression throws.
                    FileOutputStream mOutput = new FileOutputStream(AuthConfig.frameFilePath);
                    try {
                        capturedFrame.toBitmap().compress(Bitmap.CompressFormat.JPEG, 100, mOutput);
                    } finally {
                        mOutput.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void getVideoToken(){
        // The two image entries fall back to an empty string. The five entries below must be
        // present, because requireNonNull throws a NullPointerException when one is missing.
        String backImg = kycData.get("backImg") != null ? kycData.get("backImg") : "";
        String frontalImg=kycData.get("frontalImg") != null ? kycData.get("frontalImg") : "";
        Map param = new HashMap();
        param.put("filePath",filePath);
        param.put("frontalImg",frontalImg);
        param.put("backImg",backImg);
        // The ID number shown in the tip overlay is sent as the message expected in the video.
        param.put("msgInVideo",idNumber);
        param.put("country",Objects.requireNonNull(kycData.get("country")));
        param.put("realName",Objects.requireNonNull(kycData.get("realName")));
        param.put("cardId",Objects.requireNonNull(kycData.get("cardId")));
        param.put("countryCode",Objects.requireNonNull(kycData.get("countryCode")));
        param.put("cardType",Objects.requireNonNull(kycData.get("cardType")));
        // The request leaves through EventBus. Its result returns in getMessage, which dismisses
        // the loading view shown next.
        EventBusUtils.videoAuthSubmit(param);
        mLoading.show();
    }

    private void refreshData() {
        // These limits are static fields on RecordConfig, so setting them here also changes what
        // any other reader of RecordConfig sees. The recording is capped at 5000 ms.
        RecordConfig.uploadTimeLimitMs=2000;
        RecordConfig.maxRecordDurationMs = 5 * 1000; // 5s
        recordProgressbar.setTotalTime(this, RecordConfig.maxRecordDurationMs);
        // The setting is created here if needed, so initRecord reuses the same object and its
        // maximum duration.
        if (mRecordSetting == null) mRecordSetting = new PLRecordSetting();
        mRecordSetting.setMaxRecordDuration(RecordConfig.maxRecordDurationMs);
    }

    /*颜色*/

    private void setThemeColor(){
        // A themeStyle of 0 leaves the layout's own colours. Any other value recolours the header,
        // panels, chronometer and buttons from ThemeColorLayout.
        if (ThemeColorLayout.themeStyle!=0){
            llHeadBack.setBackgroundColor(ThemeColorLayout.livenessRootColor);
            tvHeadTitle.setTextColor(ThemeColorLayout.livenessTextColor);

            bottomControlPanel.setBackgroundColor(ThemeColorLayout.livenessRootColor);
            timerView.setBackgroundColor(ThemeColorLayout.livenessRootColor);
            timer.setTextColor(ThemeColorLayout.livenessTextColor);
            rlPlayVideo.setBackgroundColor(ThemeColorLayout.livenessRootColor);
            kycButtonView.setBackgroundColor(ThemeColorLayout.livenessRootColor);
            bottomButtons.setBackgroundColor(ThemeColorLayout.livenessRootColor);
            btnRecordAgain.setTextColor(ThemeColorLayout.livenessTextColor);
        }
    }
}
