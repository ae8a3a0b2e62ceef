/*
 * Hold-to-record voice panel. A long press on the send button starts the VoiceRecorder; releasing
 * inside the button finishes and sends, while releasing outside it or a cancelled gesture cancels
 * the recording. The touch listener tracks finger position and drives setSendVoiceStatus, which
 * switches the button, status icon, progress bar and prompt text among three states. The recorder
 * reports back through RecordListener: progress updates the seconds shown, and a timeout sets
 * pendingRelease so that the next release only resets the UI. setViewSendVoicePrompt must be
 * called before any touch or progress, because every state change and timer update writes to
 * promptView.
 */
package com.garmevex.wowchat.logic.emoticons_keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmevex.wowchat.logic.chat_friend.voice.VoiceRecorder;

import com.zb.global.R;
import app.util2.ViewFader;

public class SendVoiceBoardView extends LinearLayout implements VoiceRecorder.RecordListener {

    /**
     * Starts at 0, the normal state, so the first setSendVoiceStatus(0) is skipped by its early
     * return.
     */
    private int status;  //用于保存当前所处的录音状态
    protected VoiceRecorder voiceController = null;    //音频录制器
    /**
     * 语音按钮区域
     */
    private ImageButton sendButton;  //录音的按钮
    private ImageView statusIcon;    //录音状态的icon
    private TextView promptView;     //录音提示文字
    /**
     * 发送录音动画
     */
    private ProgressBar progressBar;  //显示录音状态的动画
    private int recordSeconds = 0;    //用于记录录音秒数
    private boolean inButton = true;  //用于记录手指是否在按钮的区域当中  false:超出button区域   true:未超出button区域
    // 录音超时后为true，此时抬起手指不再完成或取消录音
    private boolean pendingRelease = false;

    private SendVoiceListener boardListener;  //监听

    /**
     * voiceTempCache must be non-null, because setListener is called on it at the end of the
     * constructor without a check.
     */
    public SendVoiceBoardView(Context context, AttributeSet attrs, VoiceRecorder voiceTempCache) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wc_layout_send_voice_board, this, true);
        voiceController = voiceTempCache;
        sendButton = findViewById(R.id.wc_layout_send_voice_board_btn_send_voice);
        progressBar = findViewById(R.id.wc_layout_send_voice_board_animat_send_voice);
        ImageView withdrawSending = findViewById(R.id.wc_layout_send_voice_board_iv_withdraw_sending);
        statusIcon = findViewById(R.id.wc_layout_send_voice_board_iv_status_icon);

        //设置录音按钮的触摸事件
        sendButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Coordinates are relative to the button itself, which is what isInsideButton
                // compares against the button's width and height.
                float x = event.getX();
                float y = event.getY();

                switch (event.getAction()) {
                    // Pressing down does not start recording; only the long click registered below
                    // does.
                    case MotionEvent.ACTION_DOWN:
                        inButton = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // After a timeout, the release is consumed without finishing or
                        // cancelling, and the flag is cleared for the next gesture.
                        if (pendingRelease) {
                            pendingRelease = false;
                        } else {
                            if (isInsideButton(x, y)) {
                                finishRecord();
                            } else {
                                //取消录音
                                cancelRecord();
                            }
                        }
                        // Every release resets the seconds and returns the UI to the normal state,
                        // whichever branch ran above.
                        recordSeconds = 0;
                        setSendVoiceStatus(0);
                        break;
                    // When the gesture is cancelled, for example because a parent takes the touch,
                    // the recording is discarded unless it already timed out.
                    case MotionEvent.ACTION_CANCEL:
                        if (pendingRelease) {
                            pendingRelease = false;
                        } else {
                            cancelRecord();
                        }
                        recordSeconds = 0;
                        setSendVoiceStatus(0);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Sliding out switches to the cancel look and sliding back restores the
                        // recording look; because setSendVoiceStatus ignores repeats, moves that
                        // stay on one side redraw nothing.
                        if (isInsideButton(x, y)) {
                            inButton = true;
                            setSendVoiceStatus(1);
                        } else {
                            inButton = false;
                            setSendVoiceStatus(2);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own long-click
                // detection still fires.
                return false;
            }
        });

        //设置按钮的长按事件
        sendButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setSendVoiceStatus(1);
                startRecord();
                return false;
            }
        });
        voiceController.setListener(this);
    }

    /**
     * 判断点击事件是否在按钮范围内
     */
    private boolean isInsideButton(float x, float y) {
        // Edges count as inside: for a 200-pixel-wide button, x = 200 is inside and x = 200.5 is
        // outside.
        boolean result = true;
        if (x < 0 || y < 0 || x > sendButton.getWidth() || y > sendButton.getHeight())
            result = false;
        return result;
    }

    /**
     * 取消录音
     */
    private void cancelRecord() {
        if (voiceController != null) {  //取消
            voiceController.cancelRecord(true);
        }
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        if (voiceController != null) {  //开始录音
            voiceController.startRecord();
            // The board listener is notified only when a recorder exists, and only after
            // startRecord has been called on it.
            if (null != boardListener) {
                boardListener.onVoiceStart();
            }
        }
    }

    /**
     * 完成录制
     */
    private void finishRecord() {
        if (voiceController != null) {  //完成
            voiceController.finishAndSend();
        }
    }

    /**
     * 设置录音状态
     *
     * @param status : 0 normal, 1 pressed down 2 cancel sending
     */
    private void setSendVoiceStatus(int status) {
        // A request for the current state returns at once, so each transition runs its view
        // updates only once.
        if (status == this.status)
            return;

        switch (status) {
            case 0:  //默认状态
                // The normal state hides the progress bar and swaps its drawables back to the
                // loading look, ready for the next press.
                progressBar.setVisibility(View.GONE);
                showLoadingAnim();
                sendButton.setImageResource(R.drawable.wc_circle_send_voice_normal);
                statusIcon.setImageResource(R.drawable.wc_icon_send_voice_micphone_off);
                promptView.setText(getContext().getResources().getString(R.string.wc_str_recorder_tips_prepareRecord));
                promptView.setTextColor(getResources().getColor(R.color.wc_color_9b9b9b));
                this.status = 0;
                break;
            case 1:  //录音中-在Button区域内
                sendButton.setImageResource(R.drawable.wc_circle_send_voice_pressed);
                // The bar fades in over 500 ms instead of appearing at once.
                ViewFader.fadeVisibility(progressBar, View.VISIBLE, 500L);
                showRecordingAnim();
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.wc_icon_send_voice_micphone_recording));
                updateTimerText(recordSeconds);
                promptView.setTextColor(getResources().getColor(R.color.wc_color_9b9b9b));
                this.status = 1;
                break;
            case 2:  //取消
                progressBar.setVisibility(View.GONE);
                showLoadingAnim();
                sendButton.setImageResource(R.drawable.wc_circle_send_voice_pressed);
                statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.wc_icon_send_voice_cancel));
                updateTimerText(recordSeconds);
                // The cancel state colors the prompt with wc_color_ed5d57 instead of the
                // wc_color_9b9b9b used in the other states.
                promptView.setTextColor(getResources().getColor(R.color.wc_color_ed5d57));
                this.status = 2;
                break;
            default:
        }
    }

    private void updateTimerText(int sec) {
        String timeLable = "";
        // Seconds up to 9 get a leading zero: 7 becomes "07s", while 12 stays "12s".
        if (sec <= 9) {
            timeLable = "0" + sec + "s";
        } else
            timeLable = sec + "s";
        if (inButton) {
            // 60 - sec > 10 holds up to 49 seconds. From 50 seconds on, the warning shows the
            // seconds left: at 52 it shows the warning text, "8s", two spaces and "52s".
            if (60 - sec > 10) {
                promptView.setText(getContext().getResources().getString(R.string.wc_str_recorder_tips_recording) + timeLable);
                promptView.setTextColor(getResources().getColor(R.color.wc_color_9b9b9b));
            } else {
                promptView.setText(getContext().getResources().getString(R.string.wc_str_recorder_tips_waring) + (60 - sec) + "s" + "  " + timeLable);
                promptView.setTextColor(getResources().getColor(R.color.wc_color_357612));
            }
        } else {
            // Outside the button, only the text changes; the color stays as setSendVoiceStatus(2)
            // left it.
            promptView.setText(getContext().getResources().getString(R.string.wc_str_recorder_tips_cancel) + timeLable);
        }
    }

    /**
     * 设置为发送录音过程中的"提示"
     */
    public void setViewSendVoicePrompt(TextView viewSendVoicePrompt) {
        this.promptView = viewSendVoicePrompt;
    }

    @Override
    public void onRecordTimeout() {
        // Makes the next ACTION_UP or ACTION_CANCEL skip finishing or cancelling.
        pendingRelease = true;
    }

    @Override
    public void onRecordProgress(long time) {
        // The cast applies to time before the division, so milliseconds are truncated to whole
        // seconds: 12345 becomes 12.
        recordSeconds = (int) time / 1000;
        // The prompt is updated whatever the current status is, using the inButton value from the
        // last touch event.
        updateTimerText(recordSeconds);
    }

    /**
     * 初始化录音的UI
     */
    public void showRecordingAnim() {
        // Setting both the indeterminate and progress drawables makes the bar show the same
        // drawable in either mode; showLoadingAnim swaps both back.
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wc_progressbar_circle));
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.wc_progressbar_circle));
    }

    /**
     * 初始化loading的UI
     */
    public void showLoadingAnim() {
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.wc_send_voice_loading_color));
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.wc_send_voice_loading_color));
    }

    public void setSendVoiceBoardListener(SendVoiceListener listener) {
        this.boardListener = listener;
    }

    /**
     * Its single callback is sent only from startRecord, after recording has been started.
     */
    public interface SendVoiceListener {
        void onVoiceStart();
    }
}
