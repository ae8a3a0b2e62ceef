/*
 * Drives one voice call screen: it starts an incoming or outgoing P2P call, reacts to call events
 * from the P2P controller, and ends the call on hang-up, remote close or audio failure. startCall
 * sets up the audio provider, sends a receive or request action and registers this object for
 * events. onReceiveEvent forwards each event as a Message to the handler, which starts audio and
 * the call timer on acceptance or connection and tears the call down on close. stopSession is the
 * shared teardown path. Active-call state lives in a static flag, and the host activity is cast to
 * VoiceRealTimeActivity throughout.
 */
package com.garmevex.wowchat.logic.chat_friend.voice2;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.android.widget.CallTimer;
import com.selsatec.android.widget.TipToast;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatSoundPlayer;
import com.garmevex.wowchat.service.FloatingVoiceService;

import com.zb.global.R;
import app.util2.AppLogger;

import net.renvovan.rainbowav.sdk.AccountManager;
import net.renvovan.rainbowav.sdk.iface.IReceiveEventListener;
import net.renvovan.rainbowav.sdk.util.NetworkUtil;

public class RealTimeVoiceWrapper extends RealTimeVoiceProvider implements IReceiveEventListener, CallStateProvider {
    private static final String TAG = "c";
    /**
     * Sent with every request, receive and close action; nothing in this class changes it from 1.
     */
    private int chatType = 1;
    /**
     * Parsed in startCall and used as the peer in every action, including stopSession's close.
     */
    private long remoteAccount;
    private TextView statusText = null;
    private ViewGroup receiveView = null;
    private ViewGroup endButton = null;
    private CallTimer timer = null;
    protected Vibrator vibrator;
    protected boolean incoming;
    /**
     * Static, so one flag spans all wrapper instances; it is set once audio or the P2P link is up,
     * and cleared in stopSession.
     */
    private static boolean voiceChatting = false;
    @Override
    public boolean isCalling() {
        return isVoiceChatting();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this wrapper, so
     * events posted from onReceiveEvent run there, where the view and activity calls happen.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            AppLogger.verbose(TAG, "handler.handleMessage|current thread=" + Thread.currentThread());

            // Defaults to 0 when the key is missing; it is only used in log text.
            long fromAccount = msg.getData().getLong("fromAccount", 0);

            String strMsg = null;
            switch(msg.what) {
                case -2: {
                    strMsg = "DEBUG: 与对方p2p连接失败!";
                    break;
                }
                case 8: // 对方接受了请求，双方开始语音通话
                {
                    // If audio fails after the peer accepts, the session is closed with
                    // notification and the screen finished, before the flag or timer are touched.
                    if (!startAudio()) {
                        stopSession(true);
                        activity.finish();
                        return;
                    }
                    // startCall sets these flags true for outgoing calls; here they are set false
                    // once audio is running.
                    controller.mMicphone = false;
                    controller.mSound = false;
                    // Vibrator.vibrate takes milliseconds, so this is a buzz of about one second.
                    vibrator.vibrate(1001);
                    ((VoiceRealTimeActivity) activity).resetAudioRoute();
                    ((VoiceRealTimeActivity) activity).showListeningView();
                    voiceChatting = true;
                    timer.onStart();
                    strMsg = "DEBUG："+fromAccount+"接受了请求，语音通话中...";

                    break;
                }
                case 18: // 被动收到关闭的消息
                {
                    TipToast.show(activity, activity.getString(R.string.real_time_chat_has_been_end));
                    // Only a call that was active plays the end sound and shows its duration; a
                    // close before that only shows the toast and tears down.
                    if(voiceChatting) {
                        ChatSoundPlayer.playEndSound(activity, false);
                        if(((VoiceRealTimeActivity) activity).getCallFrom()==1){
                            ((VoiceRealTimeActivity) activity).showStatusText("通话时长 " + timer.getTimeText(), 17, 0);
                        }else {
                            ((VoiceRealTimeActivity) activity).showStatusText("通话时长 " + timer.getTimeText(), 18, 0);
                        }
                    }
                    // Passes true, so a close action is also sent back to the peer.
                    stopSession(true);

                    activity.finish();

                    return;
                }
                case 29: // 切换到语音通话的通知
                {
                    strMsg = fromAccount+"已切换到语音通话！";
                    break;
                }
                case 20: // P2P连接成功的消息
                {
                    AppLogger.verbose(TAG, "Promt: P2P is ok, enjoy it.");
                    // Incoming calls show the accepted message and toast, while outgoing ones
                    // switch to the listening view.
                    if(incoming){
                        ((VoiceRealTimeActivity) activity).showMessage(activity.getString(R.string.real_time_chat_request_be_agree));
                        TipToast.show(activity, activity.getString(R.string.wc_real_time_chat_listen_by_receiver)) ;
                    }else {
                        ((VoiceRealTimeActivity) activity).showListeningView();
                    }
                    voiceChatting = true;

                    timer.onStart();
                    // Returns directly, so this case skips the verbose log after the switch, as
                    // does the default case for unknown events.
                    return;
                }
                default:
                {
                    return;
                }
            }

            AppLogger.verbose(TAG, strMsg);
        }
    };

    public RealTimeVoiceWrapper(Activity activity) {
        super(activity);

        initViews();
        bindEvents();
    }

    private void stopSession(boolean sendClose)
    {
        AppLogger.verbose(TAG, "RealTimeVoiceWrapper.stop begin");

        // With sendClose false the peer is not notified; unregistering, release and endCall still
        // run.
        if (sendClose)
            P2PManager.getInstance(activity).getP2PController().closeAction(AccountManager.myAccount, remoteAccount, chatType);
        if (P2PManager.getInstance(activity).getP2PController() != null)
            P2PManager.getInstance(activity).getP2PController().unRegistryRequestEventListener(this);


        release();
        voiceChatting = false;
        timer.onStop();

        AppLogger.verbose(TAG, "RealTimeVoiceWrapper.stop end");
        ((VoiceRealTimeActivity)activity).endCall(0);
    }

    private void bindEvents() {
        // The end button always hangs up with notification, whether the call is ringing or active.
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hangUp(true);
            }
        });
    }

    private void initViews() {
        statusText = (TextView) activity.findViewById(R.id.wc_tv_voipcall_status_msg);
        receiveView = (ViewGroup) activity.findViewById(R.id.wc_real_time_voice_request_out_receive_view);
        endButton = (ViewGroup) activity.findViewById(R.id.wc_btn_real_time_voice_request_out_end);

        vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);

        // Each timer tick writes its text straight into the status view found above.
        timer = new CallTimer(activity) {
            @Override
            protected void onTimeText(String txt) {
                statusText.setText(txt);
            }
        };
    }

    public static boolean isVoiceChatting(){
        return voiceChatting;
    }

    public void startCall(boolean incoming, String account, int type) {
        this.incoming = incoming;
        // Long.parseLong throws NumberFormatException for a null or non-numeric account, before
        // any provider setup happens.
        remoteAccount = Long.parseLong(account);
        initProvider();
        if (this.incoming) {
            // The receive action is sent before audio is tried, and its error code is only checked
            // once audio has started.
            int errorCode = P2PManager.getInstance(activity).getP2PController().receiveAction(AccountManager.myAccount, remoteAccount, NetworkUtil.getApn(activity), chatType, 0);
            // The call is not yet marked active here, so a failed audio start ends the session
            // directly.
            if (!startAudio()) {
                Toast.makeText(activity, "音频启动失败，请检查权限等，再重试!", Toast.LENGTH_LONG).show();
                stopSession(true);
                activity.finish();
                return;
            } else if (errorCode != 0) {
                AppLogger.debug(TAG, "Request or receive fail,errorCode=" + errorCode);
                AppLogger.debug(TAG, "action fail, chatType=" + chatType);
                // Only release runs here: no close action is sent, the activity is not finished
                // and the listener is never registered.
                release();
                return;
            } else {
                vibrator.vibrate(1001);

                ((VoiceRealTimeActivity) activity).showMessage(activity.getString(R.string.real_time_chat_request_be_agree));
                TipToast.show(activity, activity.getString(R.string.wc_real_time_chat_listen_by_receiver));

                voiceChatting = true;
                timer.onStart();
                // The binder is checked for null, and its timer starts together with the on-screen
                // one only when it is set.
                FloatingVoiceService.FloatingVoiceBinder binder=  ((VoiceRealTimeActivity) activity).floatingBinder;
                if(binder!=null){
                    binder.startTimer();
                }
            }
            ((VoiceRealTimeActivity) activity).resetAudioRoute();
        } else {
            // Outgoing calls only send the request here; audio starts later, when the accept event
            // reaches the handler.
            P2PManager.getInstance(activity).getP2PController().requestAction(AccountManager.myAccount, remoteAccount, NetworkUtil.getApn(activity), chatType);
            controller.mMicphone = true;
            controller.mSound = true;
        }
        // Registered after the action is sent. Incoming calls whose audio failed to start return
        // before this line.
        P2PManager.getInstance(activity).getP2PController().registryRequestEventListener(this);

    }

    /**
     * 挂断
     * @param notify 是否需要通知到对方
     */
    public void hangUp(boolean notify){
        // An active call is stopped and its duration shown. Otherwise, only a
        // VoiceRealTimeActivity whose getCallFrom() is 1 records a cancellation and ends the call,
        // and any other screen returns without finishing.
        if (isCalling()) {
            ChatSoundPlayer.playEndSound(activity, false);
            // notify becomes sendClose, so hangUp(false) stops the call locally without sending a
            // close action.
            stopIfCalling(notify);
            if(((VoiceRealTimeActivity) activity).getCallFrom()==1){
                ((VoiceRealTimeActivity) activity).showStatusText("通话时长 " + timer.getTimeText(), 17, 0);
            }else {
                ((VoiceRealTimeActivity) activity).showStatusText("通话时长 " + timer.getTimeText(), 18, 0);
            }
        } else {
            if(activity instanceof VoiceRealTimeActivity && ((VoiceRealTimeActivity)activity).getCallFrom()==1) {
                ((VoiceRealTimeActivity) activity).showStatusText("已取消 ", 17, 0);
                ((VoiceRealTimeActivity) activity).endCall(1);
            }else {
                return;
            }
        }

        activity.finish();
    }

    public void stopIfCalling(boolean sendClose){
        // Does nothing unless the static flag is set, so a call that never connected is not
        // stopped here.
        if(isCalling()){
            stopSession(sendClose);
        }

    }

    public ViewGroup getReceiveView() {
        return receiveView;
    }

    /**
     * P2P呼叫事件的接口实现：我方请求后、对方回应的事件通知到这里来。
     * @param event 本次P2P事件
     * @param arg1
     * @param dataBuf
     * */
    @Override
    public void onReceiveEvent(int event, long arg1, byte[] dataBuf) {
        // Packs the event code, source account and raw payload into a Message so the work runs on
        // the handler's thread; the handler never reads the payload stored under "detail".
        Message message = new Message();
        message.what = event;
        Bundle bundle = new Bundle();
        bundle.putLong("fromAccount", arg1);
        bundle.putByteArray("detail", dataBuf);
        message.setData(bundle);
        handler.sendMessage(message);// 向Handler发送消息
    }

    public CallTimer getTimer() {
        return timer;
    }
}
