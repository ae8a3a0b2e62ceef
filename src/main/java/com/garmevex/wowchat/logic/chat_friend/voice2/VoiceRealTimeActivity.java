/*
 * Drives a one-to-one real-time voice call screen for both the caller (callFrom 1) and the callee
 * (any other value, 0 by default). initViews builds the views, the CallHandler and the
 * RealTimeVoiceWrapper, then tests the microphone and starts ringing. startRinging logs in to the
 * VV1 server through initP2P, and handler message 1 retries every second until onLoginSucc sets
 * loginSucceeded. A caller then sends the IM call request (message 2) and waits for the answer
 * through responseObserver; a callee waits for the accept button. After acceptance, message 4
 * repeats the connect action every 3 seconds until the call is up, while endCall and finish stop
 * ringing, timeouts and the VV1 session.
 */
package com.garmevex.wowchat.logic.chat_friend.voice2;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.TimeoutTask;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.vc.core.P2PController;
import com.vc.core.VcConstants;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.im.dto.MsgBody4Friend;
import com.garmevex.wowchat.im.dto.MsgBodyRoot;
import com.garmevex.wowchat.logic.chat_friend.history.ChatStatusObserver;
import com.garmevex.wowchat.logic.chat_friend.history.RealTimeVoiceRequestObserver;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatSoundPlayer;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendMessageSender;
import com.garmevex.wowchat.service.FloatingVoiceService;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.dao.AvatarUpdateDao;
import app.core.task.CatchingAsyncTask;
import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.PreferenceHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.renvovan.rainbowav.sdk.AccountManager;
import net.renvovan.rainbowav.sdk.iface.ILoginEventListener;
import net.renvovan.rainbowav.sdk.util.NetworkUtil;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 实时语音通话界面：通话的界面控制主要由{@link RealTimeVoiceWrapper}负责，
 * 本类负责登录VV1服务器、收发通话请求，以及相应的界面状态切换。
 */
public class VoiceRealTimeActivity extends DataLoadableActivity
        implements View.OnClickListener, SensorEventListener, ILoginEventListener, EasyPermissions.PermissionCallbacks {
    /**
     * Used both as the log tag and as the tag of the proximity wake lock.
     */
    private final String logTag = VoiceRealTimeActivity.class.getSimpleName();

    /**
     * Captured in onCreate and handed to the floating window service as the "TaskId" extra; it
     * stays -1 only before onCreate runs.
     */
    private int taskId = -1;

    private TextView nicknameText = null;
    private ViewGroup acceptButton = null;
    private ViewGroup speakerButton = null;
    private ViewGroup muteButton = null;
    private LottieAnimationView callingAnimation;
    private ViewGroup rejectButton = null;
    private ImageView shrinkButton = null;
    private TextView statusText;
    /** 音效播放器 */
    private MediaPlayer ringPlayer = null;
    /** 手机“从扬声器或听筒发声”的切换工具类 */
    private AudioManager audioManager = null;

    /**
     * Launch time of a push-started incoming call, read from the intent; startRinging subtracts it
     * from the current time to age the call.
     */
    private long startTime = 0;
    /**
     * True only when the intent says a push started the screen; only then does startRinging check
     * whether the call was already handled or is stale.
     */
    private boolean beCallingInit = false;

    /**
     * Created in initViews; onLoginSucc clears its pending messages (or recreates it if null), and
     * onDestroy clears and drops it.
     */
    private CallHandler handler = null;
    /**
     * Set once by onLoginSucc; it stops the 1-second login retries, cancels the 30-second
     * server-failure check, and decides whether the accept button can answer at once.
     */
    private boolean loginSucceeded = false;

    /**
     * Owns the call itself (start, stop, timer, vibrator, in-call view); this activity only drives
     * it.
     */
    private RealTimeVoiceWrapper callController = null;

    private SensorManager sensorManager;
    private Sensor proximitySensor;
    /**
     * Screen-off lock taken while the phone is held to the ear; created in initViews, released in
     * onSensorChanged or onDestroy.
     */
    private PowerManager.WakeLock proximityWakeLock;

    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    /**
     * Last speaker choice made with the speaker button, kept so unplugging a headset can restore
     * it.
     */
    private boolean speakerOn = false;

    /**
     * Set by VoiceServiceConnection once the floating window service binds; used to hide that
     * window.
     */
    protected FloatingVoiceService.FloatingVoiceBinder floatingBinder;
    private VoiceServiceConnection serviceConnection;
    /**
     * Result of bindService, checked in onDestroy before unbinding.
     */
    private boolean serviceBound = false;
    /**
     * Set after overlay permission is granted and the service started from onActivityResult, so
     * the onRestart that follows skips unbinding once.
     */
    private boolean overlayPermissionPending = false;

    /**
     * Shared across instances: becomes true when the caller's request is sent successfully and is
     * reset in finish and onDestroy.
     */
    public static boolean requestSent = false;
    public static String callingFriendUid;

    private ViewGroup incomingView;
    private ViewGroup outgoingView;
    private ImageView speakerIcon;
    private ImageView avatarView;

    /** 被叫(或主叫)的用户在IM层的好友关系实体对象 */
    private RosterElementEntity friendEntity = null;
    /**
     * Peer uid from the "__friendUid__" extra; message 4 parses it with Long.parseLong, so it must
     * be numeric there.
     */
    private String friendUid = null;

    /** 存放本对象的容器Activity的引用 */
    private Activity activity = null;

    /** 本通话Activity被打开的原因（1为主叫） */
    private int callFrom;

    /**
     * Registered in onResume only when the friend is offline; a caller sends the request as soon
     * as this reports the friend online.
     */
    private Observer liveStatusObserver = createFriendStatusObserver();
    /**
     * Built in initViews around the in-call view, registered as the incoming-call observer in
     * onResume, and called directly by startRinging for push-started calls.
     */
    private Observer friendStatusObserver = null;
	/**
	 * Hears that an incoming call was withdrawn: a String, or the Integer 1, records a missed-call
	 * entry (19, counted unread), ends without notifying the peer and closes; other Integers are
	 * ignored.
	 */
	private Observer callStateObserver = new Observer()
	{
		@Override
		public void update(Observable observable, Object data)
		{
			if (data instanceof String)
			{
				showMessage(getString(R.string.wc_real_time_chat_be_request_cancel));

				showStatusText(getString(R.string.wc_real_time_chat_be_request_cancel), 19, 1);

				endCall(0);
				finish();
			}
			else if (data instanceof Integer)
			{
				if (((Integer) data) == 1)
				{
					showMessage(getString(R.string.wc_real_time_chat_be_request_cancel));
					showStatusText(getString(R.string.wc_real_time_chat_be_no_received_callback), 19, 1);

					endCall(0);
					finish();
				}
			}
			
		}
	};

    /**
     * Delivers the peer's answer to our request as an Integer: 0 refused, 1 accepted, 2 busy. The
     * cast expects an Integer; each case except acceptance falls through to finish at the end.
     */
    private Observer responseObserver = new Observer()
    {
        @Override
        public void update(Observable observable, Object data)
        {
            Integer responseCode = (Integer) data;
            switch(responseCode)
            {
                // 【3】当前语音通话被拒时
                case 0:
                {
                    showMessage(getString(R.string.wc_real_time_chat_request_be_refused));
                    onCallCancelled(); // 刷新UI
                    endCall(0);
                    break;
                }
                // 【4】当前语音通话被接受时
                case 1:
                {
                    // This text also serves as the "connecting" state that onLoginSucc compares
                    // against.
                    statusText.setText(getResources().getString(R.string.wc_real_time_chat_connecting_wait));
                    acceptCallAndConnect();
                    // endCall(0) only stops the timeout, animation and ringing here; no message is
                    // sent to the peer.
                    endCall(0);
                    // Returns instead of breaking so the final finish is skipped and the screen
                    // stays open for the connected call.
                    return;
                }
                case 2:
                {
                    // Busy is recorded as a record sent by this side (17).
                    showStatusText(getString(R.string.wc_real_time_chat_request_other_busy_text), 17, 0);
                    TipToast.show(VoiceRealTimeActivity.this, getResources().getString(R.string.wc_real_time_chat_request_other_busy_text));
                    endCall(0);

                    break;
                }
                default:
                {
                    TipToast.show(VoiceRealTimeActivity.this, MessageFormat.format("Obtained the feedback,but responseCode={0},unkown parameter!", responseCode));
                    break;
                }

            }

            // Reached by refused, busy and unknown codes; accepted returns earlier.
            finish();
        }
    };


    // 【3】超时后取消当前VV1语音请求
    private TimeoutTask timeoutTask = null;
	/**
	 * Replaces timeoutTask so endCall can cancel it; the caller passes 30000 ms after sending the
	 * request, the callee 60000 ms to answer.
	 */
	private void startTimeout(int timeout)
	{
		timeoutTask = new TimeoutTask(timeout)
		{
			@Override
			protected void onTimeout()
			{
				// A caller's timeout uses endCall(3), which tells the peer via
				// cancelRequestOnTimeout; a callee's uses endCall(0), which sends nothing.
				if (callFrom == 1)
				{
					// 本机请求好友通话时超时了（对方长时间没响应）
					TipToast.show(activity, getString(R.string.wc_real_time_chat_be_request_timeout), TipToast.Level.WARN);
					showStatusText(activity.getResources().getString(R.string.wc_chat_person_call_timeout_message),
							17, 0);

					endCall(3);
				}
				else
				{
					// 被叫时超时仍未接听
					TipToast.show(activity, getString(R.string.wc_real_time_chat_be_request_cancel), TipToast.Level.WARN);
					showStatusText(getString(R.string.wc_real_time_chat_be_request_cancel), 19, 1);

					endCall(0);
				}

				finish();
			}
		};
	}

    /**
     * 登录VV1服务器，并在1秒后检查是否已登录成功，未成功则重试。
     */
    private void initP2P(int waitHintResouceId) {
        // -1 means leave the status text untouched; the callee passes it because it shows no
        // calling hint.
        if (waitHintResouceId != -1) {
            statusText.setText(getResources().getString(waitHintResouceId));
        }

        String localIpPort = PreferenceHelper.getRtcIpAndPort(this);
        AppLogger.debug("Daniel", "localIpPort=" + localIpPort + "====");

        // If the stored value differs, only the host part before ':' is kept, e.g. "host:7000"
        // becomes "host"; the value must contain ':' or substring gets -1 and throws.
        if (!VcConstants.SERVER_IP.equals(localIpPort)) {
            VcConstants.SERVER_IP = localIpPort.substring(0, localIpPort.indexOf(":"));
        }

        boolean resp = P2PManager.getInstance(activity).login(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid());
        // The listener is attached only when login() reports the attempt started; onLoginSucc then
        // completes the login.
        if (resp) {
            P2PController.getInstance().setLoginEventListener(this);
        }

        // Message 1 fires in one second, returns if login succeeded, otherwise calls initP2P
        // again, which posts another message 1, so retries continue every second until success or
        // until the handler is cleared.
        handler.sendEmptyMessageDelayed(1, 1000L);
    }

    private void startRinging() {
        // Caller: shows the outgoing layout and logs in immediately, with message 3 as the
        // 30-second failure check.
        if (callFrom == 1) {
            incomingView.setVisibility(View.GONE);
            outgoingView.setVisibility(View.VISIBLE);

            // 主动呼叫时，可以立即向VV1服务器发起登录了
            initP2P(R.string.wc_real_time_chat_now_calling_hint);

            // 30秒后仍未登录VV1服务器则按服务器异常处理
            handler.sendEmptyMessageDelayed(3, 30000L);
        } else {
            // Callee: stops and drops the ring player held by the voice call provider before this
            // screen starts its own ringtone.
            if (WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().player != null) {
                try {
                    WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().player.stop();
                    WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().player = null;
                } catch (Exception e) {
                    AppLogger.debug(logTag, "LockScreen.audio.stop");
                }
            }

            if (beCallingInit) {
                // A push-started call is live only if not yet handled and at most 26 seconds old;
                // e.g. startTime 30000 ms ago gives 30000 > 26000 and the screen finishes. With no
                // time extra, startTime is 0, so the age is huge and the screen finishes too.
                boolean active = (WowChatSdk.getInstance().voiceCallHandledMap.get(friendUid) != null && WowChatSdk.getInstance().voiceCallHandledMap.get(friendUid) == true);
                long now = System.currentTimeMillis() - startTime; // 已处理过或超过26秒，则本次来电视为失效
                if (!active && now <= 26 * 1000) {
                    // Marks the call handled only when the map already has an entry for this
                    // friend; absent entries are left absent.
                    if (WowChatSdk.getInstance().voiceCallHandledMap.get(friendUid) != null)
                        WowChatSdk.getInstance().voiceCallHandledMap.put(friendUid, true);

                    if (friendStatusObserver != null) {
                        // Hands friendUid to the request observer directly, as if the
                        // incoming-call notification had arrived through the provider.
                        friendStatusObserver.update(null, friendUid);
                    }
                } else {
                    finish();
                    return;
                }
            }

            // The callee logs in without changing the status text and gets 60 seconds to answer.
            initP2P(-1);
            // 被叫方有60秒的时间，如果时间到了还没有接听，则代表本次来电未接听
            startTimeout(60000);
        }

        // Both sides ring; the player is kept so respondToCall and endCall can stop it.
        ringPlayer = ChatSoundPlayer.playCallingSound(this, true);

        // 被叫时按节奏震动一轮（不重复）
        if (callFrom == 0) {
            // Android's vibrate pattern starts with a delay, then alternates on and off: wait 100
            // ms, vibrate 500, pause 400, and so on; -1 means play it once.
            long[] times = new long[]{100, 500, 400, 1000, 500, 1000, 1000, 1000, 500, 1000};
            callController.vibrator.vibrate(times, -1);
        }
    }

    private void startFloatingService() {
        Intent service = new Intent(this, FloatingVoiceService.class);
        service.putExtra("TaskId", taskId);
        // The elapsed time is passed only while the call timer runs, so the floating window can
        // continue from it.
        if (callController.getTimer().isRunning()) {
            service.putExtra("CurrentTime", callController.getTimer().getCurrentTime());
        }
        // BIND_AUTO_CREATE starts the service if needed; the screen then goes to the background,
        // leaving the floating window.
        serviceBound = bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        moveTaskToBack(true);
    }

    private Observer createFriendStatusObserver() {
        return new ChatStatusObserver() {
            @Override
            protected void onStatusOff(String roster_id, String status) {
                AppLogger.verbose(logTag, MessageFormat.format($$(R.string.chat_friend_off_line), roster_id));
            }

            @Override
            protected void onStatusOn(String roster_id, String status) {
                // Only a caller reacts, and only when the reported status string equals friendUid;
                // it then sends the call request.
                if (callFrom == 1 && status.equals(friendUid)) {
                    sendCallRequest();
                }

                AppLogger.info(logTag, MessageFormat.format($$(R.string.chat_friend_on_line), roster_id));
            }
        };
    }

    /**
     * Sends the reject message in the background; result 0 closes the screen, any other result
     * shows a failure toast and leaves it open.
     */
    private void abortRequest() {
        new CatchingAsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return FriendMessageSender.sendVoiceCallReject(activity, friendUid,
                        WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid(), false, -1);
            }

            @Override
            protected void onPostExecuteToCatch(Integer result) {
                if (result == 0) {
                    AppLogger.debug(logTag, getString(R.string.real_time_chat_be_request_abort));
                    finish();
                } else {
                    showMessage(getString(R.string.real_time_chat_be_request_abort_faild));
                }

            }
        }.execute();
    }

    /**
     * 试录一段音频，以确认麦克风可用，失败时提示用户去设置中开启权限。
     */
    private void startRecordingTest() {
        // Checks the microphone by preparing and starting a real recording; if that succeeds,
        // finally stops it immediately, so only the ability to start is tested.
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // The parent folder is created first so createNewFile does not fail on a missing
            // directory.
            File file = new File(WowChatSdk.getInstance().workDirs.voiceDir + File.separator + "local_sendpic.m4a");
            file.getParentFile().mkdirs();
            file.createNewFile();
            mediaRecorder.setAudioSource(7);//MediaRecorder.AudioSource.VOICE_COMMUNICATION
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioSamplingRate(44100);//普通音质：8000
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioEncodingBitRate(96000);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            AppLogger.debug(logTag, "e : " + e.getMessage());
            // On failure both buttons run endCall(1), which sends the cancel message; the positive
            // one also opens this app's system settings page before closing.
            CustomConfirmDialog dlg = CustomConfirmDialog.showConfirmDialog(activity, $$(R.string.wc_general_prompt), $$(R.string.video_call_send_real_voice_startup_faild),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            endCall(1);

                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            startActivity(intent);
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            endCall(1);
                            finish();
                        }
                    });
            dlg.getBtnYes().setText($$(R.string.wc_general_yes));
            dlg.setTvColor();
        } finally {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.setPreviewDisplay(null);
            // stop() can throw when recording never started or captured too little, so that error
            // is swallowed and release still runs.
            try {
                mediaRecorder.stop();
            } catch (Exception e) {

            }
            mediaRecorder.release();
        }
    }

    /**
     * Listens for headset plug changes and for system dialogs closing; onDestroy unregisters it.
     */
    private void registerHeadsetReceiver() {
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    /**
     * Tells the peer this side cancelled; the result only chooses between a confirmation and a
     * failure toast and does not close the screen.
     */
    private void cancelRequest() {
        new CatchingAsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) { //IM层发私聊消息表示通知对方我已经取消语音了
                return FriendMessageSender.sendVoiceCallCancel(activity, friendUid,
                        WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid());
            }

            @Override
            protected void onPostExecuteToCatch(Integer result) {
                if (result == 0) {
                    showMessage(activity.getString(R.string.real_time_chat_request_canceled));
                } else {
                    AppLogger.error(logTag, "Canceled request is failed to send.");
                    TipToast.show(activity, activity.getString(R.string.real_time_chat_request_canceled_request_send_faild));
                }
            }
        }.execute();
    }

    /**
     * 向聊天目标好友发出VV1语音通话请求。
     */
    private void sendCallRequest() {
        // Sends the call request as an empty friend chat message of the real-time voice type; runs
        // from message 2 after login, or when the friend comes online. Success sets requestSent;
        // failure shows a toast and closes.
        new CatchingAsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) { // 表示发起语音通话请求的聊天消息
                MsgBody4Friend vo = MsgBody4Friend.constructFriendChatMsgBody(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid(), friendUid, "", MsgBodyRoot.TYPE_VOICE_REALTIIME);
                return FriendMessageSender.sendVoiceCallRequest(activity, friendUid, vo, false, -1);
            }

            @Override
            protected void onPostExecuteToCatch(Integer result) {
                if (result == 0) {
                    requestSent = true;
                    AppLogger.verbose(logTag, "Request has been sent out,please wait...");
                }
                else {
                    showMessage(activity.getString(R.string.real_time_chat_request_send_faild));
                    finish();
                }
            }
        }.execute();
    }

    /**
     * 好友超时未接听时，通知对方本次呼叫已取消。
     */
    private void cancelRequestOnTimeout() {
        // Only logs when the timeout notice fails; the screen is finished by the timeout handler
        // itself.
        new CatchingAsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) { // 好友超时没接电话那么就取消呼叫好友
                return FriendMessageSender.sendVoiceCallTimeout(activity, friendUid,
                        WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid());
            }

            @Override
            protected void onPostExecuteToCatch(Integer result) {
                if (result != 0) {
                    AppLogger.debug(logTag, "Canceled request is failed to send timeout end.");
                }
            }
        }.execute();
    }

    /**
     * Accepting stops the ringtone on the UI thread in onPreExecute, then starts the call in the
     * background; declining runs endCall(2), whose reject message closes the screen on success.
     */
    private void respondToCall(final boolean accept) {
        final String message = accept ? "[Accepted.]" : "[Refused.]";

        // 同意通话
        if (accept) {
            new CatchingAsyncTask<Object, Integer, Integer>() {

                @Override
                protected void onPreExecute() {
                    try {
                        if (ringPlayer != null) {
                            ringPlayer.stop();
                        }
                    } catch (Exception ex) {
                        AppLogger.errorWithThrowable(logTag, ex);
                    }
                }

                @Override
                protected Integer doInBackground(Object... params) {
                    startCallAfterAccept();

                    return 0;
                }

                @Override
                protected void onPostExecuteToCatch(Integer result) {
                    if (result == 0) {
                        AppLogger.verbose(logTag, message);
                    } else {
                        showMessage(getString(R.string.real_time_chat_be_request_agree_faild));
                        hideListeningView();
                    }

                    // Runs after either result to cancel the answer timeout and animation without
                    // sending anything to the caller.
                    endCall(0);
                }

            }.execute();
        } else { // 拒绝通话
            endCall(2);
        }
    }

    protected void hideListeningView() {
        // Stops any running call through the controller before hiding the in-call view.
        callController.stopIfCalling(false);
        callController.getReceiveView().setVisibility(View.GONE);
    }

    protected void showListeningView() {
        callController.getReceiveView().setVisibility(View.VISIBLE);
        TipToast.show(activity, getString(R.string.wc_real_time_chat_listen_by_receiver));
        incomingView.setVisibility(View.GONE);
    }

    protected void startCallAfterAccept() {
        // The callee starts the call with false; message 4 then re-sends the connect action every
        // 3 seconds until the controller reports the call running.
        callController.startCall(false, friendUid, -1);
        // 每3秒检查一次是否已接通
        handler.sendEmptyMessageDelayed(4, 3000L);
    }

    protected void onCallCancelled() {
        showStatusText(getResources().getString(R.string.wc_chat_person_call_voice_cancel_from_a_message), 17, 0);
    }

    protected void onCallRejected() {
        showStatusText(getResources().getString(R.string.wc_chat_person_call_reject_message), 18, 0);
        finish();
    }

    // 【4】主叫收到对方接受通话时
    protected void acceptCallAndConnect() {
        // Removing the response observer first means later answers from the peer no longer reach
        // this screen.
        WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().setRealTimeVoiceCallOutObserver(null);
        // The caller starts with true, the mirror of startCallAfterAccept.
        callController.startCall(true, friendUid, -1);
        handler.sendEmptyMessageDelayed(4, 3000L);
    }

    protected int getCallFrom() {
        return callFrom;
    }

    /**
     * Every close of the screen passes here, so the shared flag, the VV1 session and the response
     * observer are reset in one place.
     */
    @Override
    public void finish() {
        requestSent = false;
        P2PManager.getInstance(this).logout();
        WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().setRealTimeVoiceCallOutObserver(null);
        super.finish();
    }

    /**
     * Earpiece routing: speaker off with communication mode, the same state the speaker button
     * sets when turned off.
     */
    protected void resetAudioRoute() {
        // 切回听筒模式
        speakerButton.setSelected(false);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * No server data is loaded by this screen, so the base class gets null and refreshToView does
     * nothing.
     */
    @Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object taskFlag) {
	}

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    @Override
	protected void initDataFromIntent() {
    	// A missing "__fromWhere__" extra makes this the callee (0).
    	callFrom = getIntent().getIntExtra("__fromWhere__", 0);
    	friendUid = getIntent().getStringExtra("__friendUid__");

    	// May be null when the uid is not in the roster; initViews, onResume and showStatusText
    	// check for that.
    	friendEntity = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(friendUid);
        // 是否是被推送拉起的，以及对应的启动时间
        beCallingInit = getIntent().getBooleanExtra("__startupRealTimeVoiceBeCallingForInit__", false);
        startTime = getIntent().getLongExtra("__startupRealTimeVoiceBeCallingTimeForInit__", 0);
	}

    // 权限被拒绝时
    @Override
    public void onPermissionsDenied(int what, List<String> perms) {
        // Joins the denied permissions with newlines and then drops the final newline; perms is
        // expected to be non-empty, as replace(-1, 0) throws on an empty buffer.
        StringBuffer sb = new StringBuffer();
        for (String str : perms) {
            sb.append(str);
            sb.append("\n");
        }
        sb.replace(sb.length() - 1, sb.length(), "");

        // 124 is the RECORD_AUDIO request from initViews; without the microphone the screen
        // closes, though the settings prompt below can still show.
        if(what == 124) {
            finish();
        }

        // 用户选择了不再询问
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            Toast.makeText(this, MessageFormat.format(getResources().getString(R.string.wc_common_refuse_permission), sb), Toast.LENGTH_SHORT).show();
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setRationale(MessageFormat.format(getResources().getString(R.string.wc_common_need_permission), sb));
            builder.setPositiveButton(getResources().getString(R.string.wc_general_yes));
            builder.setNegativeButton(getResources().getString(R.string.wc_general_no));
            AppSettingsDialog dialog = builder.build();
            dialog.show();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the overlay permission screen opened by the shrink button or the headset
        // receiver; on success the floating window starts and the pending flag protects it from
        // the next onRestart.
        if (requestCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (! Settings.canDrawOverlays(this)) {
                Toast.makeText(this, getResources().getString(R.string.wc_common_grant_permission_failed),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.wc_common_grant_permission_successful),
                        Toast.LENGTH_SHORT).show();
                this.startFloatingService();
                this.overlayPermissionPending = true;
            }
        }
    }

    /**
     * Left empty so the call screen can only be left through its buttons or by shrinking to the
     * floating window.
     */
    @Override
    public void onBackPressed() {
        // disable the back-key
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Sends the reject via endCall(2), then records a peer-sent entry (18) and closes at once.
        if (id == R.id.wc_btn_real_time_voice_request_come_dialog_reject) {
            respondToCall(false); // 语音请求被拒绝
            onCallRejected();
        }
        else if (id == R.id.wc_btn_real_time_voice_request_come_dialog_accept) {
			// The button is disabled to stop double answers; if VV1 is not logged in yet,
			// onLoginSucc sees this status text later and accepts then.
			statusText.setText(getResources().getString(R.string.wc_real_time_chat_connecting_wait));
            acceptButton.setEnabled(false);
            if ( loginSucceeded ) {
                respondToCall(true); // 语音请求被同意
            }
        }
        else if (id == R.id.wc_real_time_voice_request_out_speaker) {
            // 如果当前处于关闭状态
            if ( ! audioManager.isSpeakerphoneOn() ) {
                speakerButton.setSelected(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
                speakerOn = true;
            } else {
                speakerButton.setSelected(false);
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                speakerOn = false;
            }
        }
        else if (id == R.id.wc_real_time_voice_request_out_mute) {
            // 如果当前已静音
            if ( muteButton.isSelected() ) {
                muteButton.setSelected(false);
                audioManager.setMicrophoneMute(false);
            } else {
                muteButton.setSelected(true);
                audioManager.setMicrophoneMute(true);
            }
        }
        else if (id == R.id.wc_iv_real_time_shrink) {
            // Ignored while the floating window is already shown; on Android M and later it asks
            // for overlay permission (request 0) or shrinks at once.
            if (FloatingVoiceService.isShowing) return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (! Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, getResources().getString(R.string.wc_common_not_permission_please_grant_app_permission),
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    this.startActivityForResult(intent, 0);
                } else {
                    this.startFloatingService();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so anything that call triggers already sees a non-null
        // activity.
        activity = this;
        super.onCreate(savedInstanceState);
        taskId = getTaskId();
    }

    @Override
	protected void onDestroy() {
        // Detaches every observer set in onResume and stops any running call before the sensor,
        // wake lock and handler are released.
        WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().setRealTimeVoiceCallComeObserver(null);
        if (callController != null) callController.stopIfCalling(true);
        WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().setIncomingCallObserver(null);
        RosterElementEntity.setLiveStatusChangeObs(null);
        requestSent = false;

        if (sensorManager != null) sensorManager.unregisterListener(this);
        // proximityWakeLock is created in initViews, so it must have run for this line.
        if (proximityWakeLock.isHeld()) proximityWakeLock.release();
        proximityWakeLock = null;

        if (handler != null) {
            // Drops every pending retry, failure check and connect message so none runs after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        unregisterReceiver(mHeadsetPlugReceiver);

        if (floatingBinder != null) floatingBinder.hide();
        // Unbinds only when bindService reported success and onRestart has not already unbound it.
        if (serviceBound && serviceConnection != null) {
            unbindService(serviceConnection);
        }

		super.onDestroy();
	}

    @Override
    public void onLoginFail(long arg0, byte[] arg1) {
        AppLogger.debug(logTag, "\u3010VV1\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u5931\u8d25!");
    }

    @Override
    public void onLoginSucc(long account, byte[] arg1) {
        AppLogger.info(logTag, "\u3010VV1\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u6210\u529f.");

        // Stored globally; message 4 sends it as the local account with each connect action.
        AccountManager.myAccount = account;
        if (handler != null) {
            // Clears every pending message, which cancels the 1-second retry and the 30-second
            // failure check.
            handler.removeCallbacksAndMessages(null);
        } else {
            handler = new VoiceRealTimeActivity.CallHandler(this);
        }

        // 【1】已正常登录VV1服务器
        loginSucceeded = true;

        // 【2】如果当前是主叫方，则登录VV1服务器成功后就可以发送语音通话请求了
        if (callFrom == 1) {
            // Message 2 shows the waiting text, sends the request and starts the 30-second answer
            // timeout.
            handler.sendEmptyMessage(2);
        }
        // 如果是被叫方，且已点了接听
        else {
            // A callee who pressed accept before login finished has this status text, so the
            // answer is sent now.
            if (statusText.getText().toString().equals(getResources().getString(R.string.wc_real_time_chat_connecting_wait))) {
                respondToCall(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning from the overlay settings after the window was just started must keep it, so
        // that one return is skipped.
        if (this.overlayPermissionPending) {
            this.overlayPermissionPending = false;
            return;
        }

        // Coming back to the full screen closes the floating window: unbind, then hide it.
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
            if (floatingBinder != null) floatingBinder.hide();
        } catch (Exception e) {
            AppLogger.debug(logTag, e.getMessage());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observers are registered on every resume; onDestroy clears them.
        WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().setRealTimeVoiceCallComeObserver(callStateObserver);
        WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().setRealTimeVoiceCallOutObserver(responseObserver);
        WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().setIncomingCallObserver(friendStatusObserver);
        // The online-status observer is needed only while the friend is offline.
        if (friendEntity != null && !friendEntity.isOnline()) {
            RosterElementEntity.setLiveStatusChangeObs(liveStatusObserver);
        }
        if (proximitySensor != null) {
            // Registered only when the device has a proximity sensor; it is unregistered in
            // onDestroy.
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    // 当手机靠近到耳朵的时候，关闭屏幕
    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading of 0.0 counts as the phone held to the ear: audio goes to the earpiece and the
        // wake lock turns the screen off.
        if (event.values[0] == 0.0) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (!proximityWakeLock.isHeld()) {
                proximityWakeLock.acquire();
            }
        } else {
            // Moving away restores the speaker only if the user had selected it, then turns the
            // screen back on.
            if (speakerButton.isSelected()) {
                audioManager.setSpeakerphoneOn(true);
                speakerButton.setSelected(true);
            }
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (proximityWakeLock.isHeld()) {
                proximityWakeLock.release();
            }
        }
    }

    @Override
	protected void initListeners() {
        rejectButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        // Shrinking needs the overlay permission checks of Android M and later, so below that the
        // button is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shrinkButton.setOnClickListener(this);
        } else {
            shrinkButton.setVisibility(View.INVISIBLE);
        }
	}

	@Override
	protected void initViews() {
        setContentView(R.layout.wc_activity_real_time_voice);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        callingAnimation = (LottieAnimationView) findViewById(R.id.wc_animat_calling);
        incomingView = (ViewGroup) findViewById(R.id.wc_ll_real_time_voice_request_come_dialog_receive_view);
        outgoingView = (ViewGroup) findViewById(R.id.wc_real_time_voice_request_out_receive_view);

        nicknameText = (TextView) findViewById(R.id.wc_tv_real_time_voice_request_come_nickname);
        rejectButton = (ViewGroup) findViewById(R.id.wc_btn_real_time_voice_request_come_dialog_reject);
        acceptButton = (ViewGroup) findViewById(R.id.wc_btn_real_time_voice_request_come_dialog_accept);
        speakerIcon = (ImageView) findViewById(R.id.wc_iv_real_time_speaker);
        ViewGroup hungupButton = (ViewGroup) findViewById(R.id.wc_btn_real_time_voice_request_out_end);
        muteButton = (ViewGroup) findViewById(R.id.wc_real_time_voice_request_out_mute);
        speakerButton = (ViewGroup) findViewById(R.id.wc_real_time_voice_request_out_speaker);
        avatarView = (ImageView) findViewById(R.id.wc_iv_real_time_voice_request_come_avatar);
        shrinkButton = (ImageView) findViewById(R.id.wc_iv_real_time_shrink);
        statusText = (TextView) findViewById(R.id.wc_tv_voipcall_status_msg);

        // Created before startRinging below, which posts messages to it.
        handler = new CallHandler(this);

        //因为涉及到自动更新，所以要重新设置
        UserAvatarEntity userAvatarEntity = AvatarUpdateDao.getInstance(activity).loadAvatar(friendUid);
        // -1 means no cached update time for the friend's avatar, passed when no avatar record
        // exists or it holds -1.
        long updateTime = (userAvatarEntity == null || userAvatarEntity.getUpdateTime() == -1) ? -1 : userAvatarEntity.getUpdateTime();
        ImageLoadHelper.loadImage(activity, avatarView, R.drawable.wc_head_avatar, R.drawable.wc_head_avatar,
                AvatarUtils.getUserAvatarUrl(activity, friendUid), true, CommonUtils2.dpToPx(activity, 120.0F), CommonUtils2.dpToPx(activity, 120.0F), updateTime, false);

        if(friendEntity != null)
            nicknameText.setText(friendEntity.getNickname());

        // The controller must exist before the request observer and startRinging, which use its
        // in-call view and vibrator.
        callController = new RealTimeVoiceWrapper(this);
        friendStatusObserver = new RealTimeVoiceRequestObserver(this, callController.getReceiveView(), callController);

        // 如果有录音权限，则先试录并开始响铃，否则向用户申请录音权限
        if ( EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            startRecordingTest();
            startRinging();
        } else {
            String m = activity.getResources().getString(R.string.wc_common_grant_app_permission_about_voice);
            EasyPermissions.requestPermissions(this, m, 124, Manifest.permission.RECORD_AUDIO);
        }

        // Obtain a reference to the system-wide sensor event manager.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Get the default sensor for proximity sensing.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the screen off while the sensor reports an object
        // near.
        proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, logTag);

        registerHeadsetReceiver();
        // Created here, before the shrink button or the headset receiver can start the floating
        // service.
        serviceConnection = new VoiceServiceConnection();
	}

    public void showMessage(String msg)
    {
        // Stops the end sound before showing the toast.
        ChatSoundPlayer.releaseEndSound(this);
        TipToast.show(this, msg);
    }

	/**
	 * 显示通话状态文字：通话的结果作为一条实时语音记录存入与好友的聊天记录（17 本方发起，18 对方发起，
	 * 19 未接），并成为会话列表中该聊天的最新消息（messageType 1 计为未读）。
	 */	
	protected void showStatusText(String message, int gravity, int messageType)
	{
		// 17 records this user as sender, labelled with the "myself" string; 18 and 19 use the
		// friend. If friendEntity is null the chat record is skipped but the roster message is
		// still sent.
		RosterElementEntity sender = gravity == 17 ? WowChatSdk.getInstance().getImHelper().getLocalUserInfo() : friendEntity;
		if (sender != null)
			ChatMessageUtils.sendRealtimeVoiceMsg(this, friendUid, sender.getUser_uid(), gravity == 17 ? getString(R.string.wc_str_chat_myself) : sender.getNickname(),
					message, gravity, Protocal.genFingerPrint(), sender.getUserType(), sender.getShowLabelIndex());
		AlarmsProvider.sendMessageToRoster(this, friendEntity, message, 6, messageType);
	}

	/**
	 * 结束当前呼叫：停止倒计时、动画和铃声，并按原因通知对方。
	 * 
	 * @param from 1：本机取消请求；2：本机拒绝请求；3：超时未接听；其它值不通知对方
	 */
	public void endCall(int from)
	{
		// 一律停止倒计时
		if ( timeoutTask != null )
		{
			// Cancelling here stops a timeout from firing after the call has already ended.
			timeoutTask.cancel();
			timeoutTask = null;
		}

		callingAnimation.cancelAnimation();
		callingAnimation.setVisibility(View.GONE);

		// 停止正在播放的铃声
		try
		{
			if (ringPlayer != null)
				ringPlayer.stop();
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(logTag, e);
		}

        // 移除VV1登录结果监听
        P2PController.getInstance().setLoginEventListener(null);

        // 通知对方本机已取消请求
        if ( from == 1 )
        {
            cancelRequest();
        }
        // 通知对方本机拒绝了请求
        else if ( from == 2 )
        {
            abortRequest();
        }
        // 通知对方因超时未接听而取消
        else if ( from == 3)
        {
            cancelRequestOnTimeout();
        }
    }

    @Override
    public void onPermissionsGranted(int what, List<String> perms) {
        // 录音权限
        if(what == 124) {
            startRinging();
        }
    }

    /**
     * 处理耳机插拔及系统对话框关闭的广播接收器
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        /**
         * Starts false, so a plug broadcast with state 0 before any plug-in (such as the sticky
         * one delivered on registration) changes nothing.
         */
        boolean pluggedIn;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // System dialogs closing (e.g. the Home key) shrinks the call to the floating window,
            // the same way the shrink button does.
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (FloatingVoiceService.isShowing) return;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (! Settings.canDrawOverlays(context)) {
                        Intent intent2 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        VoiceRealTimeActivity.this.startActivityForResult(intent2, 0);
                    } else {
                        VoiceRealTimeActivity.this.startFloatingService();
                    }
                }
                return;
            }

            // 耳机插拔广播
            if(!action.equals(Intent.ACTION_HEADSET_PLUG)) {
                return;
            }

            if(intent.hasExtra("state")) {
                int headsetstate = intent.getIntExtra("state", 0);

                // On unplug the speaker button is re-enabled and the route from speakerOn
                // restored; plugging in disables the button while the headset is used.
                if (headsetstate == 0) {
                    if (pluggedIn) {
                        pluggedIn = false;
                        speakerButton.setEnabled(true);
                        speakerIcon.setEnabled(true);
                        if (speakerOn) {
                            speakerButton.setSelected(true);
                            audioManager.setMode(AudioManager.MODE_NORMAL);
                            audioManager.setSpeakerphoneOn(true);
                        } else {
                            speakerButton.setSelected(false);
                            audioManager.setSpeakerphoneOn(false);
                            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        }
                    }
                } else if (headsetstate == 1) {
                    pluggedIn = true;
                    speakerButton.setEnabled(false);
                    speakerIcon.setEnabled(false);
                }
            }
        }
    }

    public class VoiceServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Kept so onDestroy, onRestart and onServiceDisconnected can hide the floating window.
            floatingBinder = (FloatingVoiceService.FloatingVoiceBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            floatingBinder.hide();
        }
    }

    // ---------start 消息处理 ---------------------------------------

    private class CallHandler extends Handler {

        /**
         * Messages are ignored once the weak reference is cleared.
         */
        WeakReference<Activity> activityRef;
        private Activity activity;

        public CallHandler(Activity context) {
            activity = context;
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity ac = activityRef.get();
            if (ac != null) {
                switch (msg.what) {
                    // 检查VV1服务器是否已登录，未登录则重新登录
                    case 1:
                    {
                        // Stops the retry chain: no new initP2P, so no new message 1.
                        if (loginSucceeded) return;

                        synchronized (this) {
                            if (callFrom == 1) {
                                initP2P(R.string.wc_real_time_chat_now_calling_hint);
                            } else {
                                initP2P(-1);
                            }
                        }
                        break;
                    }
                    // 登录成功后发起通话请求
                    case 2:
                    {
                        statusText.setText(activity.getResources().getString(R.string.wc_real_time_chat_calling_send_wait));
                        sendCallRequest();

                        // The caller waits 30 seconds for an answer before the timeout sends the
                        // timeout notice.
                        startTimeout(30000);
                        break;
                    }
                    // 长时间未登录VV1服务器，按服务器异常处理
                    case 3:
                    {
                        // Runs 30 seconds after a caller starts ringing; it only records an error
                        // (17), warns and closes when login never succeeded.
                        if (!loginSucceeded) {
                            showStatusText(activity.getResources().getString(R.string.wc_chat_person_call_voice_call_error_message), 17, 0);
                            TipToast.show(VoiceRealTimeActivity.this.activity, activity.getResources().getString(R.string.wc_real_time_chat_server_exception_hint));
                            endCall(0);
                            finish();
                        }
                        break;
                    }
                    // 未接通前每3秒向VV1服务器重发一次通话动作
                    case 4:
                    {
                        // While the call is not running, the caller re-sends receiveAction and the
                        // callee requestAction, each from AccountManager.myAccount to the numeric
                        // friendUid with the current APN, then checks again in 3 seconds.
                        if ( !callController.isCalling() )
                        {
                            if ( callFrom  == 1 )
                            {
                                P2PManager.getInstance(VoiceRealTimeActivity.this.activity).getP2PController().receiveAction(AccountManager.myAccount, Long.parseLong(friendUid), NetworkUtil.getApn(VoiceRealTimeActivity.this.activity), 1, 0);
                            }
                            else
                            {
                                P2PManager.getInstance(VoiceRealTimeActivity.this.activity).getP2PController().requestAction(AccountManager.myAccount, Long.parseLong(friendUid), NetworkUtil.getApn(VoiceRealTimeActivity.this.activity), 1);
                            }
                            handler.sendEmptyMessageDelayed(4, 3000L);
                        }

                        break;
                    }
                }
            }
        }
    }

    // ---------end 消息处理 ---------------------------------------
}
