/*
 * Records one answer video for one question in a set of authentication questions, then hands the
 * file to PlaybackActivity. onCreate runs initData, which reads the question set and index from
 * the launching Bundle, then initView, which binds views and calls refreshData, optionally
 * initTip, and initRecord. initListener runs last. refreshData copies the question's time limits
 * into static RecordConfig fields, which initRecord, the progress bar and the recorder callbacks
 * then read. The record button toggles between beginning and ending a single section. Each
 * positive section count triggers concatenation, and a successful save opens PlaybackActivity with
 * the resulting path and finishes this activity.
 */
package com.zb.zb_usercenter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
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

import com.dysen.pldroidvideo.views.CustomProgressDialog;
import com.dysen.pldroidvideo.views.FocusIndicator;
import com.dysen.pldroidvideo.views.SectionProgressBar;
import com.dysen.pldroidvideo.views.SquareGLSurfaceView;
import com.dysen.pldroidvideo.views.VerticalSeekBar;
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
import com.zb.zb_usercenter.entity.VideoAuth;
import com.zb.zb_usercenter.utils.LogUtils;
import com.zb.zb_usercenter.utils.ToastManager;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import cn.jzvd.Jzvd;

import app.shortvideo.record.config.AuthConfig;
import app.shortvideo.record.config.RecordConfig;
import app.shortvideo.record.config.RecordErrorUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 视频录制活动
 */
public class VideoRecordActivity extends AppCompatActivity
        implements PLRecordStateListener, PLVideoSaveListener, PLFocusListener {
    private String TAG = VideoRecordActivity.class.getSimpleName();

    /**
     * These are static, so they are shared by every instance of this activity and outlive it.
     * initData overwrites all four from the launching Bundle before any other method reads them.
     */
    private static boolean mIsFirst;
    /**
     * The whole question set. refreshData returns early when it is null, but initData dereferences
     * it unconditionally.
     */
    private static VideoAuth.VideoQuestion mVideoQuestion;
    /**
     * This index is 1-based, as the mIndex - 1 lookup in initRecord shows. It is passed unchanged
     * to PlaybackActivity on a successful save.
     */
    private static int mIndex;
    /**
     * Only the value 103 matters here: initView turns flag on when mCode equals it.
     */
    private static int mCode;

    /**
     * These views are bound by initView through findViewById. initListener and the recorder
     * callbacks assume initView has already run.
     */
    GLSurfaceView preview;
    ImageView adjustBrightnessButton;
    VerticalSeekBar adjustBrightness;
    LinearLayout brightnessPanel;
    FocusIndicator mFocusIndicator;
    ImageView switchCamera;
    SectionProgressBar recordProgressbar;
    ImageView concat;
    LinearLayout btns;
    ImageView saveToDraftButton;
    LinearLayout bottomControlPanel;
    LinearLayout llBottom;
    RelativeLayout llHeadBack;
    ImageView ivVideoInfo;
    ImageView ivVideoRecord;
    TextView tvVideoCount;
    TextView tvVideoTip;
    LinearLayout llDialog;
    Chronometer timer;
    private TextView tvTimeLimit;

    private boolean mFlashEnabled;
    private boolean mIsEditVideo = false;

    /**
     * This is the top-left offset that centres the focus indicator on the last tap.
     * onManualFocusStart applies it as layout margins. For example, a tap at x = 300 with a 100 px
     * wide indicator gives a left margin of 250.
     */
    private int mFocusIndicatorX;
    private int mFocusIndicatorY;

    private CustomConfirmDialog confirmDialog;
    private ShowTipDialog mDialog;
    private Button mBtnYes;

    private OrientationEventListener mOrientationListener;
    private CustomProgressDialog mProcessingDialog;
    private PLShortVideoRecorder mShortVideoRecorder;

    private VideoRecordActivity mContext;
    private PLCameraSetting mCameraSetting;
    private PLMicrophoneSetting mMicrophoneSetting;
    private PLRecordSetting mRecordSetting;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLAudioEncodeSetting mAudioEncodeSetting;
    private PLFaceBeautySetting mFaceBeautySetting;

    /**
     * These are Intent extra keys read in initRecord. Each value is an index into a RecordConfig
     * table, not a raw setting, so an out-of-range value throws ArrayIndexOutOfBoundsException
     * there.
     */
    public static final String PREVIEW_SIZE_RATIO = "PreviewSizeRatio";
    public static final String PREVIEW_SIZE_LEVEL = "PreviewSizeLevel";
    public static final String ENCODING_SIZE_LEVEL = "EncodingSizeLevel";
    public static final String ENCODING_BITRATE_LEVEL = "EncodingBitrateLevel";
    public static final String ENCODING_MODE = "EncodingMode";
    public static final String AUDIO_CHANNEL_NUM = "AudioChannelNum";
    public static final String DRAFT = "draft";

    /**
     * This speed is taken from RecordConfig.recordSpeeds in initRecord and given to both the
     * recorder and the progress bar. onSectionIncreased divides the maximum duration by it.
     */
    private double mRecordSpeed;
    /**
     * This is true from a successful beginSection until onSectionIncreased clears it. It blocks a
     * second begin and freezes the rotation metadata while a section is open.
     */
    private boolean mSectionBegan;
    private long mTotalDuration;
    /**
     * This limit is in seconds, as read from the question set. refreshData multiplies it by 1000
     * into RecordConfig.uploadTimeLimitMs.
     */
    private long mUploadTimeLimit;
    private long mLastRecordingPercentageViewUpdateTime = 0;
    /**
     * Both stacks are popped together in onSectionDecreased. An empty display stack is read as a
     * duration of 0.
     */
    private Stack<Long> mDurationRecordStack = new Stack<>();//Long - 录制视频时长
    private Stack<Double> mDurationVideoStack = new Stack<>();//Double - 显示视频时长

    /**
     * 当前用户选的第几项试题
     */
    private int currentIndex = 1;

    /**
     * This is the number of questions, set by initData and shown as the denominator of the
     * "current/total" label.
     */
    private int mTotalItem = 1;
    private static final boolean USE_TUSDK = true;
    /**
     * This is true only when mCode is 103. When set, refreshData resets the timer base and pops up
     * the question description dialog.
     */
    private Boolean flag = true;
    /**
     * The record button toggles this. onResume and the header back button check it to end a take
     * or to refuse leaving.
     */
    boolean isRecording = false;
    /**
     * initData replaces this list with the one inside mVideoQuestion. It is always indexed with
     * currentIndex - 1, so currentIndex must lie within 1..size.
     */
    private List<VideoAuth.VideoQuestion.AuthenVideoSetBean.QuestionSetListBean> videoQuestions
            = new ArrayList<>();
    /**
     * These are the pages of the tip dialog; initTip rebuilds them on each call.
     */
    List<View> views = new ArrayList<>();

    /**
     * Builds the recorder and all its settings. It needs preview and recordProgressbar bound, and
     * mVideoQuestion and mIndex set. With no extras, the defaults pick table indices 0, 3, 0, 16,
     * 6 and 0.
     */
    private void initRecord() {
        mProcessingDialog = new CustomProgressDialog(this);
        //对话框取消监听
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoRecorder.cancelConcat();
            }
        });

        // Recording state and focus events come back to this activity. The save listener is
        // supplied separately, through concatSections(mContext).
        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(this);
        mShortVideoRecorder.setFocusListener(this);


        // A fixed entry, index 2, of the speed table is used. Nothing in this class changes it
        // afterwards.
        mRecordSpeed = RecordConfig.recordSpeeds[2];

        // 录制相关配置
        int previewSizeRatio = getIntent().getIntExtra(PREVIEW_SIZE_RATIO, 0);
        int previewSizeLevel = getIntent().getIntExtra(PREVIEW_SIZE_LEVEL, 3);
        int encodingMode = getIntent().getIntExtra(ENCODING_MODE, 0);
        int encodingSizeLevel = getIntent().getIntExtra(ENCODING_SIZE_LEVEL, 16);
        int encodingBitrateLevel = getIntent().getIntExtra(ENCODING_BITRATE_LEVEL, 6);
        int audioChannelNum = getIntent().getIntExtra(AUDIO_CHANNEL_NUM, 0);

        mCameraSetting = new PLCameraSetting();
        PLCameraSetting.CAMERA_FACING_ID cameraId = RecordConfig.defaultCameraId();
        mCameraSetting.setCameraId(cameraId);
        mCameraSetting.setCameraPreviewSizeRatio(RecordConfig.previewSizeRatios[previewSizeRatio]);
        mCameraSetting.setCameraPreviewSizeLevel(RecordConfig.previewSizeLevels[previewSizeLevel]);

        mFaceBeautySetting = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);

        mMicrophoneSetting = new PLMicrophoneSetting();
        // A table value of 1 selects mono input. Any other value selects stereo, matching the
        // channel count given to the audio encoder below.
        mMicrophoneSetting.setChannelConfig(RecordConfig.audioChannelNums[audioChannelNum] == 1
                ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        mVideoEncodeSetting.setEncodingSizeLevel(RecordConfig.encodingSizeLevels[encodingSizeLevel]);
        mVideoEncodeSetting.setEncodingBitrate(RecordConfig.encodingBitrates[encodingBitrateLevel]);
        // An encoding mode of 0 turns on hardware codecs for both video and audio. Any other value
        // leaves both on software.
        mVideoEncodeSetting.setHWCodecEnabled(encodingMode == 0);
        mVideoEncodeSetting.setConstFrameRateEnabled(true); // 帧率是否固定

        mAudioEncodeSetting = new PLAudioEncodeSetting();
        mAudioEncodeSetting.setHWCodecEnabled(encodingMode == 0);
        mAudioEncodeSetting.setChannels(RecordConfig.audioChannelNums[audioChannelNum]);

        // refreshData has usually created this setting already, because initView calls refreshData
        // before initRecord.
        if (mRecordSetting == null) {
            mRecordSetting = new PLRecordSetting();
        }
        // The limit is the question's seconds times 1000; for example, a time limit of 30 gives
        // 30000 ms. It is looked up with mIndex, replacing the value refreshData set from
        // currentIndex.
        mRecordSetting.setMaxRecordDuration((mVideoQuestion.getAuthenVideoSet().
                getQuestionSetList().get(mIndex - 1).getTimeLimit()) * 1000L);
        mRecordSetting.setRecordSpeedVariable(true);
        mRecordSetting.setVideoCacheDir(AuthConfig.videoCacheDir);
        mRecordSetting.setVideoFilepath(AuthConfig.videoFilePath);

        // The camera preview renders into the preview surface. The recorder signals readiness
        // through onReady, which enables the record button.
        mShortVideoRecorder.prepare(preview, mCameraSetting, mMicrophoneSetting,
                mVideoEncodeSetting, mAudioEncodeSetting,
                null, mRecordSetting);

        // Marks the minimum upload length that refreshData placed in RecordConfig on the progress
        // bar.
        recordProgressbar.setFirstPointTime(RecordConfig.uploadTimeLimitMs);
        // With totalTime 0 the timer keeps running, and with no sections nothing is concatenated.
        onSectionCountChanged(0, 0);

        // The same speed goes to the recorder and the progress bar so that the bar advances in
        // step with the recorded time.
        mShortVideoRecorder.setRecordSpeed(mRecordSpeed);
        recordProgressbar.setProceedingSpeed(mRecordSpeed);
    }

    /**
     * Maps a sensor angle to 0, 90, 180 or 270 in 90 degree quadrants with 45 degree borders,
     * adjusted for the current configuration orientation. In portrait, 100 degrees stays at the
     * default 90, while in landscape it gives 180. The unknown value -1 falls in the first branch
     * because it is below 45, giving 0 in portrait and 90 in landscape.
     */
    private int getScreenRotation(int orientation) {
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int screenRotation = 90;
        if (orientation >= 315 || orientation < 45) {
            if (isPortrait) {
                screenRotation = 0;
            }
        } else if (orientation >= 45 && orientation < 135) {
            if (!isPortrait) {
                screenRotation = 180;
            }
        } else if (orientation >= 135 && orientation < 225) {
            if (isPortrait) {
                screenRotation = 180;
            } else {
                screenRotation = 270;
            }
        } else {
            if (isPortrait) {
                screenRotation = 270;
            } else {
                screenRotation = 0;
            }
        }
        return screenRotation;
    }

    private void initTip() {
        ImageView imageView;
        View view;
        TextView txt_content;
        TextView txt_title;
        Button btn_yes;

        // Three fixed tips are followed by the current question's description. Each entry pairs by
        // position with an image in imgIds, so both arrays must keep the same length.
        String[] contents = {getString(R.string.video_tip1), getString(R.string.video_tip2),
                getString(R.string.video_tip3),
                videoQuestions.get(currentIndex - 1).getQuestionDec()};
        int[] imgIds = {R.mipmap.icon_video_tip1, R.mipmap.icon_video_tip2,
                R.mipmap.icon_video_tip3, R.mipmap.icon_video_tip3};
        // Clearing the list keeps a repeated call from stacking old pages in front of the new
        // ones.
        views.clear();
        for (int i = 0; i < contents.length; i++) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_tip_item, null);
            imageView = (ImageView) view.findViewById(R.id.iv_img);
            txt_content = (TextView) view.findViewById(R.id.txt_content);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
            btn_yes = (Button) view.findViewById(R.id.btn_yes);
            // Only the fourth page, index 3, gets a title and a button and hides its image.
            txt_title.setText(i == 3 ? getString(R.string.first_video) : "");
            btn_yes.setVisibility(i == 3 ? View.VISIBLE : View.GONE);
            txt_title.setVisibility(i == 3 ? View.VISIBLE : View.GONE);
            imageView.setVisibility(i == 3 ? View.GONE : View.VISIBLE);
            txt_content.setText(contents[i]);
            imageView.setImageResource(imgIds[i]);
            if (i == 3) {
                // Keeps the last page's button so that the page listener can attach the dismiss
                // action to it.
                mBtnYes = btn_yes;
                btn_yes.setText(getString(R.string.wyzx));
            }
            views.add(view);
        }
        mDialog = new ShowTipDialog(this);
        mDialog.setListviews(views);
        mDialog.show();
        // The dialog cannot be cancelled by touch or by back, so the last page's button is the
        // only way to close it.
        mDialog.getDialog().setCanceledOnTouchOutside(false);
        mDialog.getDialog().setCancelable(false);
        mDialog.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The dismiss listener is attached only once the last page, index 3, is selected.
                // The user has to page to the end before the button does anything.
                if (views.size() - 1 == i) {
                    mBtnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void onSectionCountChanged(final int sectionCount, final long totalTime) {
        // Every call posts to the UI thread, and once a section exists it shows the progress
        // dialog and starts concatenating the recorded sections. The result arrives in the
        // PLVideoSaveListener callbacks, and
        // success moves on to PlaybackActivity. The timer stops only when totalTime reaches
        // maxRecordDurationMs, which is why the stop paths pass that value rather than the elapsed
        // time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (totalTime >= RecordConfig.maxRecordDurationMs) {
                    timer.stop();
                }
                if (sectionCount > 0) {
                    mProcessingDialog.show();
                    mShortVideoRecorder.concatSections(mContext);
                }
            }
        });
    }

    /**
     * Loads the question at currentIndex - 1 into the labels and publishes its limits as
     * milliseconds in static RecordConfig fields. For example, an upload limit of 5 and a time
     * limit of 60 give 5000 and 60000. The progress bar, onSectionCountChanged,
     * updateRecordingPercentageView and onSectionIncreased all read these fields.
     */
    private void refreshData() {
        if (mVideoQuestion == null) {
            return;
        }
        VideoAuth.VideoQuestion.AuthenVideoSetBean.QuestionSetListBean videoQuestion
                = videoQuestions.get(currentIndex - 1);
        // Only code 103 restarts the chronometer base and shows the description dialog at once.
        if (flag) {
            timer.setBase(SystemClock.elapsedRealtime());
            showVideoInfo(videoQuestion.getQuestionDec());
        }

        mUploadTimeLimit = mVideoQuestion.getAuthenVideoSet().getUploadTimeLimit();
        tvVideoCount.setText(currentIndex + "/" + mTotalItem);
        tvVideoTip.setText(videoQuestion.getQuestionContent());
        // MessageFormat places the limit, in seconds and as a string, into the time_limit resource
        // text.
        tvTimeLimit.setText(MessageFormat.format(getResources().getString(R.string.time_limit),
                String.valueOf(videoQuestion.getTimeLimit())));

        RecordConfig.uploadTimeLimitMs = mUploadTimeLimit * 1000L;
        RecordConfig.maxRecordDurationMs = videoQuestion.getTimeLimit() * 1000L;
        recordProgressbar.setTotalTime(this, RecordConfig.maxRecordDurationMs);
        if (mRecordSetting == null) {
            mRecordSetting = new PLRecordSetting();
        }
        mRecordSetting.setMaxRecordDuration(RecordConfig.maxRecordDurationMs);
    }

    /**
     * Shows a dialog that cannot be cancelled, with the question description and a confirm button.
     * Only the newest dialog is kept in confirmDialog.
     */
    private void showVideoInfo(String content) {
        confirmDialog = CustomConfirmDialog.showConfirmDialog(this, null, content);
        confirmDialog.getBtnYes().setText(getString(R.string.wyzx));
        confirmDialog.getTitleView().setText(getString(R.string.video_description));
        confirmDialog.getDialog().setCanceledOnTouchOutside(false);
        confirmDialog.getDialog().setCancelable(false);
    }

    /**
     * The bundle must carry CURRENT_INDEX, VIDEO_QUESTION, CODE and FLAG, which initData reads.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VideoRecordActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Camera switching is blocked while a section records. The record button's activated state
     * reflects whether recording is in progress.
     */
    private void updateRecordingBtns(boolean isRecording) {
        switchCamera.setEnabled(!isRecording);
        ivVideoRecord.setActivated(isRecording);
    }

    /**
     * Enables the record button only once recordTime reaches the minimum upload length, so a take
     * cannot be stopped earlier. With a limit of 5000 ms, 4200 keeps the button disabled with the
     * disabled icon, while 5000 enables it.
     */
    private void updateRecordingPercentageView(final long recordTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "updateRecordingPercentageView: " + recordTime);
                ivVideoRecord.setEnabled(recordTime >= RecordConfig.uploadTimeLimitMs);
                ivVideoRecord.setImageResource(recordTime >= RecordConfig.uploadTimeLimitMs
                        ? R.mipmap.icon_recording : R.mipmap.icon_disenable_record);
            }
        });
    }

    /**
     * The order matters. initData must fill videoQuestions before initView calls refreshData, and
     * initListener needs the views and the recorder that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        initData();
        initView();
        initListener();
    }

    /**
     * The recorder environment and the AuthConfig paths are set up here, before initRecord uses
     * AuthConfig's cache, video and frame paths. A missing FLAG reads as false and a missing CODE
     * reads as 0.
     */
    protected void initData() {
        PLShortVideoEnv.init(mContext);
        AuthConfig.init(mContext);
        Bundle bundle = getIntent().getExtras();
        mIndex = bundle.getInt("CURRENT_INDEX");
        mVideoQuestion = (VideoAuth.VideoQuestion) bundle.getSerializable("VIDEO_QUESTION");
        videoQuestions = mVideoQuestion.getAuthenVideoSet().getQuestionSetList();
        mCode = bundle.getInt("CODE");
        mIsFirst = bundle.getBoolean("FLAG");
        mTotalItem = videoQuestions.size();
    }

    public void initListener() {
        ivVideoInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard covers an empty question list, where get(currentIndex - 1) would
                // throw.
                if (videoQuestions.size() > 0) {
                    showVideoInfo(videoQuestions.get(currentIndex - 1).getQuestionDec());
                }
            }
        });
        ivVideoRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop branch: ends the take, resets the button icon and hides the tip overlay
                // before closing the section.
                if (isRecording) {
                    timer.stop();
                    isRecording = false;
                    ivVideoRecord.setImageResource(R.mipmap.icon_start_record);
                    llDialog.setVisibility(View.GONE);
                    // Ending the section fires onSectionIncreased, which starts concatenation. With
                    // no section running (it ended at the maximum), the sections are joined here.
                    if (!mShortVideoRecorder.endSection()) {
                        onSectionCountChanged(1, RecordConfig.maxRecordDurationMs);
                    }
                } else {
                    // Start branch: a still frame is saved first. The button stays disabled until
                    // updateRecordingPercentageView sees the minimum upload length reached.
                    onCaptureFrame();
                    isRecording = true;
                    ivVideoRecord.setImageResource(R.mipmap.icon_disenable_record);
                    ivVideoRecord.setEnabled(false);
                    // Resetting the base makes the chronometer count this take from zero.
                    timer.setBase(SystemClock.elapsedRealtime());
                    timer.start();
                    // onSectionIncreased clears mSectionBegan, so only one section is open at a
                    // time. If beginSection fails, or a section already began, a toast is
                    // shown, the take ends and the existing sections are concatenated instead.
                    if (!mSectionBegan && mShortVideoRecorder.beginSection()) {
                        mSectionBegan = true;
                        System.currentTimeMillis();
                        recordProgressbar.setCurrentState(SectionProgressBar.State.START);
                        updateRecordingBtns(true);
                    } else {
                        ToastManager.showShortText(mContext, "无法开始视频段录制");
                        isRecording = false;
                        ivVideoRecord.setImageResource(R.mipmap.icon_start_record);
                        onSectionCountChanged(1, RecordConfig.maxRecordDurationMs);
                    }
                }
            }
        });

        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Subtracting half the indicator's size centres it on the tap point, not at its
                // top-left corner.
                mFocusIndicatorX = (int) e.getX() - mFocusIndicator.getWidth() / 2;
                mFocusIndicatorY = (int) e.getY() - mFocusIndicator.getHeight() / 2;
                // The recorder gets the indicator size and the raw tap point. Its answer comes
                // back through onManualFocusStart and onManualFocusStop.
                mShortVideoRecorder.manualFocus(mFocusIndicator.getWidth(), mFocusIndicator.getHeight(), (int) e.getX(), (int) e.getY());
                return false;
            }
        });

        preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Returning true consumes every touch on the preview, so the detector keeps
                // receiving the whole gesture stream.
                return true;
            }
        });

        llHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the header is refused during a take. The hardware back key is
                // swallowed in onKeyDown, so this header is the only way back.
                if (isRecording) {
                    ToastManager.showShortText(mContext, getString(R.string.video_back_tip));
                } else {
                    mContext.finish();
                }
            }
        });
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int screenRotation = getScreenRotation(orientation);
                // Rotation metadata follows the device only before anything is recorded and while
                // no section is open. A recording therefore keeps the orientation it started with.
                if (!recordProgressbar.isRecorded() && !mSectionBegan) {
                    mVideoEncodeSetting.setRotationInMetadata(screenRotation);
                }
            }
        };
        // The sensor listener is enabled only when orientation can be detected. onDestroy disables
        // it.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    public void initView() {
        preview = (SquareGLSurfaceView) findViewById(R.id.preview);
        adjustBrightnessButton = (ImageView) findViewById(R.id.adjust_brightness_button);
        adjustBrightness = (VerticalSeekBar) findViewById(R.id.adjust_brightness);
        brightnessPanel = (LinearLayout) findViewById(R.id.brightness_panel);
        mFocusIndicator = (FocusIndicator) findViewById(R.id.focus_indicator);
        switchCamera = (ImageView) findViewById(R.id.switch_camera);
        recordProgressbar = (SectionProgressBar) findViewById(R.id.record_progressbar);
        concat = (ImageView) findViewById(R.id.concat);
        btns = (LinearLayout) findViewById(R.id.btns);
        saveToDraftButton = (ImageView) findViewById(R.id.save_to_draft_button);
        bottomControlPanel = (LinearLayout) findViewById(R.id.bottom_control_panel);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        llHeadBack = (RelativeLayout) findViewById(R.id.ll_head_back);
        ivVideoInfo = (ImageView) findViewById(R.id.iv_video_info);
        ivVideoRecord = (ImageView) findViewById(R.id.iv_video_record);
        tvVideoCount = (TextView) findViewById(R.id.tv_video_count);
        tvVideoTip = (TextView) findViewById(R.id.tv_tip);
        llDialog = (LinearLayout) findViewById(R.id.ll_dialog);
        timer = (Chronometer) findViewById(R.id.timer);
        tvTimeLimit = (TextView) findViewById(R.id.tv_time_limit);

        // This is the same 1-based CURRENT_INDEX that initData stored in mIndex. It stays 1 when
        // the extra is absent.
        currentIndex = getIntent().getIntExtra("CURRENT_INDEX", currentIndex);
        tvVideoCount.setText(currentIndex + "/" + mTotalItem);
        // Placeholder texts; refreshData overwrites them when a question set is present.
        tvVideoTip.setText("拍摄视频所提示的问题！！！");
        tvTimeLimit.setText(MessageFormat.format(getString(R.string.time_limit), "--"));

        flag = mCode == 103;
        llDialog.setVisibility(View.VISIBLE);
        // refreshData must come before initRecord so that the RecordConfig limits and
        // mRecordSetting exist. initTip also needs videoQuestions to be loaded.
        refreshData();
        if (mIsFirst) {
            initTip();
        }
        initRecord();
    }


    /**
     * 录制触控对焦
     */
    private GestureDetector mGestureDetector;

    @Override
    public void onAutoFocusStart() {
        Log.i(TAG, "auto focus start");
    }

    @Override
    public void onAutoFocusStop() {
        Log.i(TAG, "auto focus timerSwitch");
    }

    /**
     * Captures the current preview frame asynchronously and writes it as a quality 100 JPEG to
     * AuthConfig.frameFilePath, replacing the frame from the previous take. A null frame is logged
     * and ignored.
     */
    public void onCaptureFrame() {
        mShortVideoRecorder.captureFrame(new PLCaptureFrameListener() {
            @Override
            public void onFrameCaptured(PLVideoFrame capturedFrame) {
                if (capturedFrame == null) {
                    Log.e(TAG, "capture frame failed");
                    return;
                }
                Log.i(TAG, "captured frame width: " + capturedFrame.getWidth() + " height: " + capturedFrame.getHeight() + " timestamp: " + capturedFrame.getTimestampMs());
                try {
                    FileOutputStream fos = new FileOutputStream(AuthConfig.frameFilePath);
                    try {
                        capturedFrame.toBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } finally {
                        // Closing in finally releases the file even when compression throws.
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Switches between cameras and clears the focus indicator, since its point came from the
     * previous camera.
     */
    public void onClickSwitchCamera(View v) {
        mShortVideoRecorder.switchCamera();
        mFocusIndicator.focusCancel();
    }

    /**
     * Releases the recorder and stops the orientation sensor so that neither keeps running after
     * the activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.setBase(SystemClock.elapsedRealtime());
        }
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.destroy();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    public void onDurationTooShort() {
        // Like the other recorder callbacks that touch views, this one posts its work with
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.showShortText(mContext, "该视频段太短了");
            }
        });
    }

    @Override
    public void onError(final int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordErrorUtils.showError(mContext, code);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the activity from being left mid-flow. Only the header back
        // button, and only when not recording, closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onManualFocusCancel() {
        Log.i(TAG, "manual focus canceled");
        mFocusIndicator.focusCancel();
    }

    @Override
    public void onManualFocusStart(boolean result) {
        if (result) {
            Log.i(TAG, "manual focus begin success");
            // On success, the indicator moves to the offset stored at the last tap before its
            // focus animation starts.
            FrameLayout.LayoutParams focusIndicatorPos = (FrameLayout.LayoutParams) mFocusIndicator.getLayoutParams();
            focusIndicatorPos.leftMargin = mFocusIndicatorX;
            focusIndicatorPos.topMargin = mFocusIndicatorY;
            mFocusIndicator.setLayoutParams(focusIndicatorPos);
            mFocusIndicator.focus();
        } else {
            mFocusIndicator.focusCancel();
            Log.i(TAG, "manual focus not supported");
        }
    }

    @Override
    public void onManualFocusStop(boolean result) {
        Log.i(TAG, "manual focus end result: " + result);
        if (result) {
            mFocusIndicator.focusSuccess();
        } else {
            mFocusIndicator.focusFail();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.setVideoImageDisplayType(2);
        // Pausing the recorder here pairs with recorder.resume in onResume.
        mShortVideoRecorder.pause();
    }

    @Override
    public void onProgressUpdate(final float percentage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fraction is scaled to a whole percent; for example, 0.42 becomes 42.
                mProcessingDialog.setProgress((int) (100 * percentage));
            }
        });
    }

    @Override
    public void onReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFlashEnabled = false;
                // onResume disables the record button, so it becomes usable again only after the
                // recorder reports ready.
                ivVideoRecord.setEnabled(true);
            }
        });
    }

    @Override
    public void onRecordCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timer.stop();
                llDialog.setVisibility(View.GONE);
                // The section that reached the limit is joined from onSectionIncreased.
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
                updateRecordingBtns(false);
            }
        });
    }

    /**
     * A take still marked as recording when the activity returns is ended here. Passing the
     * maximum duration stops the timer and joins the sections already recorded. The record button
     * then waits for onReady.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ivVideoRecord.setEnabled(false);
        if (isRecording) {
            timer.stop();
            isRecording = false;
            ivVideoRecord.setImageResource(R.mipmap.icon_start_record);
            llDialog.setVisibility(View.GONE);
            onSectionCountChanged(1, RecordConfig.maxRecordDurationMs);
        }
        mShortVideoRecorder.resume();
    }

    @Override
    public void onSaveVideoCanceled() {
        mProcessingDialog.dismiss();
    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                RecordErrorUtils.showError(mContext, errorCode);
            }
        });
    }

    /**
     * Passes the index, the question set and the joined file path as MP4_PATH to PlaybackActivity.
     * This activity is finished so that it is not left on the back stack.
     */
    @Override
    public void onSaveVideoSuccess(final String filePath) {
        Log.i(TAG, "concat sections success filePath: " + filePath);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                getRequestedOrientation();
                Bundle bundle = new Bundle();
                bundle.putInt("CURRENT_INDEX", mIndex);
                bundle.putSerializable("VIDEO_QUESTION", mVideoQuestion);
                bundle.putString("MP4_PATH", filePath);
                PlaybackActivity.start(mContext, bundle);
                mContext.finish();
            }
        });
    }

    @Override
    public void onSectionDecreased(long decDuration, long curDuration, int sectionCount) {
        // Removes the last break point and drops the matching stack entries. Remaining sections
        // are concatenated, and the record button is re-evaluated against the previous displayed
        // length. An empty stack gives 0, which disables the button unless the upload limit is 0.
        recordProgressbar.removeLastBreakPoint();
        if (!mDurationVideoStack.isEmpty()) {
            mDurationVideoStack.pop();
        }
        if (!mDurationRecordStack.isEmpty()) {
            mDurationRecordStack.pop();
        }
        double videoSectionDuration = mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek();
        onSectionCountChanged(sectionCount, curDuration);
        updateRecordingPercentageView((long) videoSectionDuration);
    }

    @Override
    public void onSectionIncreased(long incDuration, long curDuration, int sectionCount) {
        // The maximum duration is used in place of curDuration, so the onSectionCountChanged call
        // below always stops the timer. When the count is positive it also starts concatenation.
        long totalDuration = RecordConfig.maxRecordDurationMs;
        double lastVideoDuration = mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek();
        // This value is only logged. With a 60000 ms limit, a speed of 1.0 and an empty stack,
        // 60000 / 1.0 + 0 >= 60000, so it becomes 60000.
        double videoSectionDuration = totalDuration / mRecordSpeed + lastVideoDuration >= RecordConfig.maxRecordDurationMs ? totalDuration : lastVideoDuration;
        Log.d(TAG, RecordConfig.maxRecordDurationMs + "videoSectionDuration: " + videoSectionDuration + "; incDuration: " + totalDuration + "; sectionCount: " + sectionCount + "; totalDuration: " + totalDuration);
        mTotalDuration = totalDuration;
        // Clearing this lets the next beginSection proceed and lets the orientation listener
        // update the metadata again.
        mSectionBegan = false;
        onSectionCountChanged(sectionCount, totalDuration);
    }


    @Override
    public void onSectionRecording(final long sectionDuration, final long duration, final int sectionCount) {
        Log.d(TAG, "sectionDurationMs: " + sectionDuration + "; videoDurationMs: " + duration + "; sectionCount: " + sectionCount);
        updateRecordingPercentageView(duration);
    }
}
