/*
 * Turns data from the IM channel and real-time voice events into roster, group, history and alarm
 * updates, notifications, rings and observer callbacks. onTransBuffer is the main entry: an
 * if-else chain on typeu picks one branch, which parses dataContent, acts through the SDK
 * singleton and returns, and any exception thrown in a branch is caught and logged at the end.
 * onReceiveEvent repackages voice-engine events into a Message for messageHandler, which reacts to
 * event ids 2, -2 and 20. Incoming voice calls keep state between packets: handleIncomingVoiceCall
 * marks the caller false in the SDK's voiceCallHandledMap and starts the ring in player, and a
 * later typeu 32 or 37 packet reads that entry to choose between stopping the ring locally and
 * notifying realTimeVoiceCallComeObserver.
 */
package app.chat.qos;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import com.selsatec.android.widget.TipToast;
import com.garmevex.wowchat.chatserver_dto_bean.RecallMessageEntity;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.common.dto.cnst.UserProtocalsType;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.im.dto.MsgBodyRoot;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatSoundPlayer;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendMessageSender;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendNotifier;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.voice2.VoiceCallListener;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.group.create.ResultCallbackTask;
import app.dao.BaseDao;
import app.dao.CustomerDao;
import app.dao.RosterElementDao;
import app.util2.AppLogger;
import app.util2.CommonUtils2;

import java.text.MessageFormat;
import java.util.Observer;

import net.openmob.mobileimsdk.android.core.QoS4SendDaemon;
import net.openmob.mobileimsdk.android.event.ChatTransDataEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.renvovan.rainbowav.sdk.iface.IReceiveEventListener;

/**
 * 处理IM通道收到的数据及实时语音事件.
 */
public class RealTimeVoiceHandler
        implements ChatTransDataEvent, IReceiveEventListener {
    private static final String logTag = "b";
    /**
     * Static, so every instance shares one value; getVoiceCallObserver returns it and the
     * one-to-one chat branch passes it to handleRawIncomingMsg.
     */
    private static Observer voiceCallObserver;

    /**
     * 声明一个上下文对象.
     */
    private Context context = null;

    /**
     * Holds the ringtone started by handleIncomingVoiceCall; the typeu 32 and 37 branches stop it
     * and set it back to null.
     */
    public MediaPlayer player = null;

    /** 收到好友的<b>实时语音聊天</b>请求时首先通知的观察者对象. */
    private Observer incomingCallObserver = null;
    /** 默认呼叫观察者对象. */
    private Observer defaultCallObserver = null;

    /** 对方同意本方实时语音聊天请求等事件的观察者对象. */
    private Observer realTimeVoiceCallOutObserver = null;

    /** 对方取消实时语音聊天请求等事件的观察者对象. */
    private Observer realTimeVoiceCallComeObserver = null;

    /**
     * 构造方法.
     */
    public RealTimeVoiceHandler(Context context) {
        // The context is used for DAO access, string resources, the vibrator service, toasts and
        // notifications in every branch below.
        this.context = context;
    }

    /**
     * 空实现.
     */
    public void setPlaceholderObserver(Observer placeholderObserver) {
    }

    /**
     * When isLoggedIn returns false, handleIncomingVoiceCall hands the caller's uid to this
     * observer, falling back to defaultCallObserver only when this one is null.
     */
    public void setIncomingCallObserver(Observer incomingCallObserver) {
        this.incomingCallObserver = incomingCallObserver;
    }

    /**
     * Second choice for the incoming caller's uid; if both this and incomingCallObserver are null,
     * the call is dropped after the roster insert.
     */
    public void setDefaultCallObserver(Observer defaultCallObserver) {
        this.defaultCallObserver = defaultCallObserver;
    }

    /**
     * Its update receives an Integer that tells the events apart: 0 from a typeu 34 packet, 2 from
     * typeu 36, and 1 from voice-engine event 2 through notifyVoiceCallAgreed.
     */
    public void setRealTimeVoiceCallOutObserver(Observer realTimeVoiceCallOutObserver) {
        this.realTimeVoiceCallOutObserver = realTimeVoiceCallOutObserver;
    }

    /**
     * Its update receives the caller's uid string on a typeu 32 cancel, or Integer 1 on typeu 37,
     * and in both cases only when the caller's voiceCallHandledMap entry is not false.
     */
    public void setRealTimeVoiceCallComeObserver(Observer realTimeVoiceCallComeObserver){
        this.realTimeVoiceCallComeObserver = realTimeVoiceCallComeObserver;
    }

    /**
     * Returns the static observer, so the result is the same whichever instance is asked.
     */
    public Observer getVoiceCallObserver() {
        return voiceCallObserver;
    }

    /**
     * 通知订阅者：对方已同意实时语音聊天.
     *
     * @param fromFriendUid 同意实时语音聊天的好友uid
     */
    private void notifyVoiceCallAgreed(String fromFriendUid) {
        // A null uid returns before anything is notified or logged; messageHandler itself filters
        // out an account of 0 before calling here.
        if (fromFriendUid == null)
            return;

        if (this.realTimeVoiceCallOutObserver != null) {
            // Sends 1 rather than the uid, so the observer cannot tell which friend agreed from
            // the argument alone.
            this.realTimeVoiceCallOutObserver.update(null, 1);
        } else {
            AppLogger.verbose(logTag, "收到了来自" + fromFriendUid + "的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
        }
    }

    @Override
    public void onErrorResponse(int errorCode, String errorMsg) {
        // Server errors are only logged; no observer or call state reacts to them.
        AppLogger.debug(logTag, "收到了服务端返回的错误信息：errorCode=" + errorCode + ", errorMsg=" + errorMsg);
    }

    /**
     * Called from the typeu 31 branch, directly or from the async lookup callback; it stores the
     * caller, then either hands the uid to an observer or rings, notifies and vibrates the device.
     */
    private void handleIncomingVoiceCall(String fromFriendUid, RosterElementEntity friendFromDB) {
        // Declared outside the try so the finally block closes the DAO only when getInstance
        // returned one.
        BaseDao baseDao = null;
        try {
            RosterElementDao rosterElementDAO = RosterElementDao.getInstance(this.context);
            baseDao = rosterElementDAO;
            rosterElementDAO.open();
            // This stored row is what the typeu 37 branch reads back when the caller is missing
            // from the in-memory roster.
            rosterElementDAO.insert(friendFromDB);
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(logTag, ex);
        } finally {
            if (baseDao != null) {
                try {
                    // Close failures are swallowed so they cannot stop the call handling below.
                    baseDao.close();
                } catch (Exception e) {
                }
            }
        }
        // The branch depends only on isLoggedIn: false sends the uid to the first non-null
        // observer, true rings locally.
        if (!WowChatSdk.getInstance().isLoggedIn()) {
            Observer observer = null;
            observer = incomingCallObserver;
            if (observer == null)
                observer = defaultCallObserver;
            if (observer == null)
                return;
            observer.update(null, fromFriendUid);
        } else {
            WowChatSdk chatManager = WowChatSdk.getInstance();
            // Marks this caller as ringing, not yet handled. The typeu 32 and 37 branches stop the
            // ring locally while the entry is false; once the call screen set it to true, a later
            // cancel goes to realTimeVoiceCallComeObserver.
            chatManager.voiceCallHandledMap.put(fromFriendUid, false);
            try {
                // If playback fails the exception is logged and player keeps its previous value,
                // which the cancel branches later stop.
                player = ChatSoundPlayer.playCallingSound(context, false);
            } catch (Exception e) {
                AppLogger.debug(logTag, "LockScreen.audio.start");
            }
            // 生成通知信息
            FriendNotifier
                    .notifyRealTimeChatRequest(this.context,
                            fromFriendUid,
                            friendFromDB != null ? friendFromDB.getNickname() : "null(" + fromFriendUid + ")");
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // 震动模块
            long[] pattern = {100, 500, 400, 1000, 500, 1000, 1000, 1000, 500, 1000};
            // Android reads the pattern as alternating off and on times starting with off: 2500 ms
            // off and 4500 ms on, 7000 ms in all, and -1 plays it once without repeating.
            vibrator.vibrate(pattern, -1);
        }
    }

    @Override
    public void onReceiveEvent(int eventId, long fromAccount, byte[] data) {
        // Packs the sender and payload into a Message so the reaction runs on messageHandler's
        // thread rather than the thread that delivered the event.
        Message msg = new Message();
        msg.what = eventId;
        Bundle b = new Bundle();
        // The keys "fromAccount" and "detail" must match the ones handleMessage reads; "detail" is
        // stored but never read back there.
        b.putLong("fromAccount", fromAccount);
        b.putByteArray("detail", data);
        msg.setData(b);
        this.messageHandler.sendMessage(msg);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so that
     * thread must have a Looper.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = null;
            long whoAgree = 0;
            b = msg.getData();
            // A missing key yields 0, which the case 2 branch treats as an invalid sender.
            whoAgree = b.getLong("fromAccount", 0);
            switch (msg.what) {
                case 2: {
                    AppLogger.verbose(logTag, "《VV》《VOICE》收到来自" + whoAgree + "的实时语音聊天\"同意\"指令。。。");
                    if (whoAgree != 0) {
                        // The account number is turned into a uid string, e.g. 10086 becomes
                        // "10086", and forwarded as an agree event.
                        notifyVoiceCallAgreed(String.valueOf(whoAgree));
                    } else {
                        AppLogger.debug(logTag, "《VV》《VOICE》收到来自" + whoAgree + "的实时语音聊天\"同意\"指令，可是fromAccount=0！");
                    }
                    break;
                }
                // The p2p connection results -2 and 20 are only logged; no observer or field
                // changes for them.
                case -2: {
                    AppLogger.verbose(logTag, "DEBUG: 与对方p2p连接失败!");
                    break;
                }
                case 20: {
                    AppLogger.verbose(logTag, "DEBUG: 与对方p2p连接成功!");
                    break;
                }
            }
        }
    };

    /**
     * IM通道收到数据时的回调.
     *
     * @param fingerPrint      消息指纹
     * @param fromFriendUid    数据来源的uid
     * @param dataContent      数据内容
     * @param typeu            数据类型
     */
    @Override
    public void onTransBuffer(String fingerPrint, String fromFriendUid, String dataContent, int typeu) {
        // Any exception from a branch lands in the final catch and is logged, so one bad packet
        // does not escape to the IM layer.
        try {
            AppLogger.verbose(logTag, "[typeu=" + typeu + "] IM通道收到来自对象" + fromFriendUid + "的数据dataContent=" + dataContent);

            // >>> 【1】指令：好友上线
            if (typeu == UserProtocalsType.MT01_OF_ONLINE_NOTIVICATION) {
                FriendMessageSender.pickSecondText(fromFriendUid, dataContent);
                // The roster is searched by dataContent, not fromFriendUid, so the payload is the
                // uid of the friend whose state changed; an unknown uid is ignored.
                RosterElementEntity re = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(dataContent);
                if (re != null) {
                    re.online();
                }
                return;
            // >>> 【2】指令：好友下线
            } else if (typeu == UserProtocalsType.MT02_OF_OFFLINE_NOTIVICATION) {
                FriendMessageSender.pickSecondContent(fromFriendUid, dataContent);
                // Same lookup as the online case, by dataContent; offline() changes the in-memory
                // entity only.
                RosterElementEntity re = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(dataContent);
                if (re != null) {
                    re.offline();
                }
                return;
            } else if (typeu == UserProtocalsType.MT43_OF_TEMP$CHAT$MSG_SERVER$TO$B) {
                // This branch only logs and has no return, but since the rest is an else-if chain
                // nothing else runs for this type.
                AppLogger.verbose(logTag, "======临时聊天消息=======>>");
            } else if (typeu == UserProtocalsType.MT45_OF_GROUP$CHAT$MSG_SERVER$TO$B) {
                // Group chat content is passed whole to GroupMessageHandler together with the
                // fingerprint.
                GroupMessageHandler.handleGroupChatMessage(this.context, dataContent, fingerPrint);
                return;
            } else if (typeu == UserProtocalsType.MT46_OF_GROUP$SYSCMD_MYSELF$BE$INVITE_FROM$SERVER) {
                GroupMessageHandler.onMyselfBeInvitedToGroup(this.context, dataContent);
                return;
            } else if (typeu == UserProtocalsType.MT47_OF_GROUP$SYSCMD_COMMON$INFO_FROM$SERVER) {
                // Types 47 to 50 pass fromFriendUid and fingerPrint to their handlers, while types
                // 46 and 51 pass only dataContent.
                GroupMessageHandler.handleGroupSystemMessage47(this.context, fromFriendUid, dataContent, fingerPrint);
                return;
            } else if (typeu == UserProtocalsType.MT48_OF_GROUP$SYSCMD_DISMISSED_FROM$SERVER) {
                GroupMessageHandler.handleGroupSystemMessage48(this.context, fromFriendUid, dataContent, fingerPrint);
                return;
            } else if (typeu == UserProtocalsType.MT49_OF_GROUP$SYSCMD_YOU$BE$KICKOUT_FROM$SERVER) {
                GroupMessageHandler.handleGroupSystemMessage49(this.context, fromFriendUid, dataContent, fingerPrint);
                return;
            } else if (typeu == UserProtocalsType.MT50_OF_GROUP$SYSCMD_SOMEONEB$REMOVED_FROM$SERVER) {
                GroupMessageHandler.handleGroupSystemMessage50(this.context, fromFriendUid, dataContent, fingerPrint);
                return;
            } else if (typeu == UserProtocalsType.MT51_OF_GROUP$SYSCMD_GROUP$NAME$CHANGED_FROM$SERVER) {
                GroupMessageHandler.onGroupNameChanged(this.context, dataContent);
                return;
            } else if (typeu == UserProtocalsType.MT06_OF_ADD_FRIEND_REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A) {
                FriendMessageSender.wrapData(dataContent);
                AppLogger.debug(logTag, dataContent);
                // The toast shows dataContent as received, so the server's error text is what the
                // user sees.
                TipToast.show(context, dataContent, TipToast.Level.FAIL);
                return;
            }
            // >>> 【7】指令：收到加好友请求
            else if (typeu == UserProtocalsType.MT07_OF_ADD_FRIEND_REQUEST_INFO_SERVER$TO$B) {
                RosterElementEntity requestedFriendDTO = FriendMessageSender.wrapData(dataContent);
                // Stamps the request with the local receive time in milliseconds, stored as a
                // string in ex10, before it is added to the alarms list.
                requestedFriendDTO.setEx10(String.valueOf(System.currentTimeMillis()));

                AppLogger.verbose(logTag, "收到了来自" + requestedFriendDTO.getNickname() + "(" + requestedFriendDTO.getUser_uid() + ")的加好友请求！！！");
                WowChatSdk.getInstance().getImHelper().getAlarmsProvider().addFriendRequest(context, requestedFriendDTO,
                        true, true);

                return;
            }
            // >>> 【10】指令：成为好友的通知
            else if (typeu == UserProtocalsType.MT10_OF_PROCESS_ADD$FRIEND$REQ_FRIEND$INFO$SERVER$TO$CLIENT) {
                RosterElementEntity introducedfriend = FriendMessageSender.wrapDetail(dataContent);
                // The pinyin is set before addFriend so the new roster entry is stored with it
                // already filled in.
                introducedfriend.setPinyin();
                WowChatSdk.getInstance().getImHelper().getRosterProvider().addFriend(context, introducedfriend);
                FriendNotifier.notifyFriendAdded(context,
                        introducedfriend.getNickname(), introducedfriend.getUser_uid());
                String string = context.getResources().getString(R.string.wc_chat_person_system_add_friend);
                // The remark name wins when non-empty; e.g. remark "" and nickname "Ann" fill the
                // format's first placeholder with "Ann".
                string = MessageFormat.format(string, TextUtils.isEmpty(introducedfriend.getRemarkName())
                        ? introducedfriend.getNickname() : introducedfriend.getRemarkName());
                if (introducedfriend != null) {
                    String user_mine_uid = WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid();
                    // The system text becomes a chat record from the new friend to the local user,
                    // with 0 and 90 as its numeric arguments and the packet fingerprint as its id.
                    ChatMsgEntity cme = ChatMessageUtils.buildMsgEntity(string, introducedfriend.getUser_uid(),
                            user_mine_uid, introducedfriend.getNickname(), this.context, 0,
                            90, fingerPrint, null, null);
                    // The record is saved under the friend's uid, so it appears in that friend's
                    // chat history.
                    WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().saveMessage(context, introducedfriend.getUser_uid(), cme, true);
                }
                // The same formatted text is used for the alarm entry, then onFriendAdded is told
                // the uid.
                WowChatSdk.getInstance().getImHelper().getAlarmsProvider().addFriendAddedMessage(context, introducedfriend, string);
                WowChatSdk.getInstance().getImHelper().getAlarmsProvider().onFriendAdded(introducedfriend.getUser_uid());
                return;
            }
            // >>> 【12】指令：加好友请求被拒绝
            else if (typeu == UserProtocalsType.MT12_OF_PROCESS_ADD$FRIEND$REQ_SERVER$TO$A_REJECT_RESULT) {
                // The rejecting user is rebuilt from the payload for the log line and for
                // onFriendRequestRejected.
                RosterElementEntity re = FriendMessageSender.wrapRoster(dataContent);
                AppLogger.verbose(logTag, re.getNickname() + "(" + re.getUser_uid() + ")" + "拒绝了你的加好友请求哦！");
                // releasePromptSound is called before the alarms provider is told about the
                // rejection.
                ChatSoundPlayer.releasePromptSound(context);
                WowChatSdk.getInstance().getImHelper().getAlarmsProvider().onFriendRequestRejected(re);
                return;
            }
            // >>> 【14】指令：结束本次音视频聊天
            else if (typeu == UserProtocalsType.MT14_OF_VIDEO$VOICE_END$CHATTING) {
                FriendMessageSender.wrapUid(dataContent);

                // The listener is read from the SDK at packet time, so a packet arriving with no
                // call screen registered is only logged.
                VoiceCallListener listener = WowChatSdk.getInstance().getImHelper().getVoiceCallListener();
                if (listener != null) {
                    // The peer-exit text is shown with flag true, and onConnected is called right
                    // after it.
                    listener.onPeerStatus(this.context.getString(R.string.wc_partnet_exit_talk),
                            true);
                    listener.onConnected();
                } else {
                    AppLogger.verbose(logTag, "收到了来自" + dataContent + "的视频聊天：结束本次音视频聊天指令.");
                }

                return;
            }
            // >>> 【15】指令：切换到纯音频聊天模式
            else if (typeu == UserProtocalsType.MT15_OF_VIDEO$VOICE_SWITCH$TO$VOICE$ONLY) {
                FriendMessageSender.wrapContent(dataContent);

                VoiceCallListener listener = WowChatSdk.getInstance().getImHelper().getVoiceCallListener();
                if (listener != null) {
                    // Types 15 and 16 each make one listener call with true: onMuteChanged here
                    // and onSpeakerChanged in the next branch.
                    listener.onMuteChanged(true);
                } else {
                    AppLogger.verbose(logTag, "收到了来自" + dataContent + "的视频聊天：切换到纯音频聊天模式.");
                }

                return;
            }
            // >>> 【16】指令：切换回音视频聊天模式
            else if (typeu == UserProtocalsType.MT16_OF_VIDEO$VOICE_SWITCH$TO$VOICE$AND$VIDEO) {
                FriendMessageSender.wrapText(dataContent);

                VoiceCallListener listener = WowChatSdk.getInstance().getImHelper().getVoiceCallListener();
                if (listener != null) {
                    listener.onSpeakerChanged(true);
                } else {
                    AppLogger.verbose(logTag, "收到了来自" + dataContent + "的视频聊天：切换回音视频聊天模式.");
                }

                return;
            }
            // >>> 【35】指令：结束本次实时语音聊天
            else if (typeu == UserProtocalsType.MT35_OF_REAL$TIME$VOICE_END$CHATTING) {
                // Handled like type 14; getResources().getString gives the same text that
                // Context.getString gives there.
                FriendMessageSender.toPlainText(dataContent);

                VoiceCallListener listener = WowChatSdk.getInstance().getImHelper().getVoiceCallListener();
                if (listener != null) {
                    listener.onPeerStatus(this.context.getResources().getString(R.string.wc_partnet_exit_talk),
                            true);
                    listener.onConnected();
                } else {
                    AppLogger.verbose(logTag, "收到了来自" + dataContent + "的实时语音聊天：结束本次实时语音聊天指令.");
                }

                return;
            } else if (typeu == 36) {
                // Sends 2 with no log when the observer is missing; the packet content is not read
                // at all.
                if (this.realTimeVoiceCallOutObserver != null) {
                    this.realTimeVoiceCallOutObserver.update(null, 2);
                }
                return;
            }
            // >>> 【34】指令：对方同意实时语音聊天请求
            else if (typeu == 34) {
                FriendMessageSender.toRawText(dataContent);
                // Sends 0, unlike the voice-engine agree path, which sends 1 through
                // notifyVoiceCallAgreed.
                if (this.realTimeVoiceCallOutObserver != null) {
                    this.realTimeVoiceCallOutObserver.update(null, 0);
                } else {
                    AppLogger.verbose(logTag, "收到了来自" + dataContent + "的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
                }
                return;
            }
            // >>> 【31】指令：收到好友的实时语音聊天请求
            else if (typeu == UserProtocalsType.MT31_OF_REAL$TIME$VOICE$REQUEST_REQUESTING$FROM$A) {
                // The caller's uid comes from the F field of the parsed body, not from
                // fromFriendUid.
                String friendUid = MsgBodyRoot.parseFromSender(dataContent).getF();
                if (friendUid != null) {
                    RosterElementEntity friendEntity = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(friendUid);
                    if (friendEntity == null) {
                        // 本地没有该好友的信息时先从服务端查询
                        new ResultCallbackTask(this.context, new OnRequestResultListener() {
                            @Override
                            public void onResult(boolean success, Object result) {
                                // On failure or a null result the incoming call is dropped without
                                // ringing or logging.
                                if (success && result != null) {
                                    RosterElementEntity queriedFriend = (RosterElementEntity) result;
                                    handleIncomingVoiceCall(friendUid, queriedFriend);
                                }
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Boolean.FALSE, null, friendUid);
                        return;
                    }
                    // A known friend is handled at once on the current thread.
                    handleIncomingVoiceCall(friendUid, friendEntity);
                    return;
                }
                // A null F field is logged as an error and the request is dropped.
                AppLogger.error(logTag, "收到了好友的实时语音聊天请求，但传过来的UID=" + friendUid + ",这中间肯定出错了！");
                return;
            }
            // >>> 【32】指令：对方取消实时语音聊天请求
            else if (typeu == UserProtocalsType.MT32_OF_REAL$TIME$VOICE$REQUEST_ABRORT$FROM$A) {
                FriendMessageSender.toDisplayText(dataContent);

                // The entry is false only while this device rings for that caller with no call
                // screen open: the ring is stopped, the entry is set to true, and a type-19 record
                // and an alarm are written locally. Otherwise (the call screen took the call and
                // set it to true) the cancel goes to the UI observer with the caller's uid.
                if (Boolean.FALSE.equals(WowChatSdk.getInstance().voiceCallHandledMap.get(dataContent))) {
                    // Setting the entry to true means a repeated cancel for the same caller goes
                    // to the observer branch below instead of writing a second record.
                    WowChatSdk.getInstance().voiceCallHandledMap.put(dataContent, true);
                    // A fresh fingerprint gives the local record its own id, separate from the
                    // packet's.
                    String cancelFlagFastID = Protocal.genFingerPrint();

                    RosterElementEntity localUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

                    // The record is stored in the caller's chat with the local user as sender, the
                    // "myself" name and type 19.
                    ChatMessageUtils.sendRealtimeVoiceMsg(this.context,
                            dataContent,
                            localUser.getUser_uid(),
                            this.context.getResources().getString(R.string.wc_str_chat_myself),
                            this.context.getString(R.string.wc_real_time_chat_be_request_cancel),
                            19,
                            cancelFlagFastID,
                            localUser.getUserType(),
                            localUser.getShowLabelIndex());

                    // The alarm entry uses the roster entity found in memory, with 6 and 1 as its
                    // numeric arguments.
                    AlarmsProvider.sendMessageToRoster(this.context,
                            WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(dataContent),
                            this.context.getString(R.string.wc_real_time_chat_be_request_cancel),
                            6, 1);

                    // Stops the ring started by handleIncomingVoiceCall for this caller.
                    this.player.stop();
                    this.player = null;
                    return;
                }
                // The caller's uid is passed on so the call screen can match the cancel to its
                // call.
                if (this.realTimeVoiceCallComeObserver != null) {
                    this.realTimeVoiceCallComeObserver.update(null, dataContent);
                } else {
                    AppLogger.verbose(logTag, "收到了来自" + dataContent + "的取消实时语音聊天请求，但realTimeVoiceCallComeObserver==null，无法通知上层界面!");
                }
                return;
            }
            // >>> 【3】指令：一对一聊天消息
            else if (typeu == UserProtocalsType.MT03_OF_CHATTING_MESSAGE) {
                // The body is parsed once and used both for the read-receipt check and for its
                // user type and label index.
                MsgBodyRoot bb = MsgBodyRoot.parseFromSender(dataContent);
                RosterElementEntity friendEntity = null;
                // When the sender is the local user, the chat partner is the body's T field;
                // otherwise it is the sender.
                if (fromFriendUid.equals(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid())) {
                    friendEntity = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(bb.getT());
                } else {
                    friendEntity = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(fromFriendUid);
                }
                if (friendEntity != null) {
                    // A read receipt records the current time as last-read for the body's F uid,
                    // refreshes that chat and stores no message.
                    if (bb.getTy() == MsgBodyRoot.TYPE_AS_READ) {
                        WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().getLastReadTimes().put(bb.getF(), CommonUtils2.getCurrentTimeMillis());
                        WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().refreshMessages(context, bb.getF(), 0);
                        return;
                    }

                    // Regular messages are handed on whole with the raw dataContent, fingerprint
                    // and the shared static voiceCallObserver.
                    ChatMessageUtils.handleRawIncomingMsg(this.context,
                            friendEntity,
                            fromFriendUid,
                            dataContent, 0, true,
                            true, voiceCallObserver, fingerPrint, bb.getSenderUserType(), bb.getShowLabelIndex());
                } else {
                    AppLogger.error(logTag, "来自userid=" + fromFriendUid + "的一对一聊天消息虽收到，但目前客户端有实现相应的处理逻辑，本条消处将被忽略！");
                }

                return;
            }
            else if (typeu == 37) {
                FriendMessageSender.toDisplayText(dataContent);

                // Same as typeu 32, but the record shows the caller as sender with the no-answer
                // text. When the call screen took the call, the observer receives 1 instead of a uid.
                if (Boolean.FALSE.equals(WowChatSdk.getInstance().voiceCallHandledMap.get(dataContent))) {
                    // Marks the caller as handled before any record is written, just as the typeu
                    // 32 branch does.
                    WowChatSdk.getInstance().voiceCallHandledMap.put(dataContent, true);
                    String cancelFlagFastID = Protocal.genFingerPrint();

                    RosterElementEntity re = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(dataContent);
                    // The in-memory roster is tried first and the DB second, where
                    // handleIncomingVoiceCall stored the caller.
                    if (re == null) {
                        // 内存中没有时从数据库读取（来电时已写入）
                        RosterElementDao rosterDAO = RosterElementDao.getInstance(this.context);
                        try {
                            rosterDAO.open();
                            re = rosterDAO.findByUid(dataContent);
                        } finally {
                            // There is no catch here, so a DB failure goes to the method's outer
                            // catch and skips the record and the ring stop.
                            rosterDAO.close();
                        }
                    }

                    // Unlike typeu 32, the caller's uid is passed as both chat and sender, with
                    // the caller's nickname, user type and label index.
                    ChatMessageUtils.sendRealtimeVoiceMsg(this.context,
                            dataContent,
                            dataContent,
                            re.getNickname(),
                            this.context.getString(R.string.wc_real_time_chat_be_no_received_callback),
                            19,
                            cancelFlagFastID,
                            re.getUserType(),
                            re.getShowLabelIndex());

                    AlarmsProvider.sendMessageToRoster(this.context,
                            re,
                            this.context.getString(R.string.wc_real_time_chat_be_no_received_callback),
                            6, 1);

                    // Stops the ring for this caller, as in the typeu 32 branch.
                    this.player.stop();
                    this.player = null;
                } else {
                    // Without an observer the packet is dropped silently, with no log, unlike the
                    // typeu 32 branch.
                    if (this.realTimeVoiceCallComeObserver == null) {
                        return;
                    }
                    this.realTimeVoiceCallComeObserver.update(null, 1);
                }
                return;
            }
            // >>> 【52】指令：非好友判定
            else if (typeu == 52) {
                // A body of the real-time voice type only raises a warning toast; other types go
                // on to clean up the message that was sent.
                MsgBodyRoot noFriendTransientBB = MsgBodyRoot.parseFromSender(dataContent);
                if(noFriendTransientBB.getTy() == MsgBodyRoot.TYPE_VOICE_REALTIIME){
                    TipToast.show(this.context, this.context.getString(R.string.wc_general_no_friend), TipToast.Level.WARN);
                    return;
                }
                // Both cleanups are keyed by the packet fingerprint, removing the pending history
                // entry and the QoS resend entry for the undelivered message.
                WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().removeGhostOnTimeout(fingerPrint);
                QoS4SendDaemon.getInstance(this.context).remove(fingerPrint);

                RosterElementDao rosterDAO = null;
                RosterElementEntity therosterDTO = null;
                try {
                    rosterDAO = RosterElementDao.getInstance(context);
                    rosterDAO.open();
                    // The roster DB is searched by the body's T field; on failure the name falls
                    // back to that uid.
                    therosterDTO = rosterDAO.findByUid(noFriendTransientBB.getT());
                } catch (Exception ex) {
                    AppLogger.errorWithThrowable(logTag, ex);
                } finally {
                    // 关闭数据库
                    if (rosterDAO != null) {
                        try {
                            rosterDAO.close();
                        } catch (Exception e) {
                        }
                    }
                }
                // The system message gets a fresh fingerprint of its own, not the packet's.
                String requestFinger = Protocal.genFingerPrint();
                // The system message invites the user to add as friend the contact named in the
                // body's T field, using the nickname stored in the roster DB, or the uid without one.
                ChatMessageUtils.sendNoFriendSystemMsg(this.context, noFriendTransientBB.getT(), "",
                        MessageFormat.format(context.getResources().getString(R.string.wc_contact_send_add_buddy_content), therosterDTO != null ? therosterDTO.getNickname() : noFriendTransientBB.getT()),
                        requestFinger, null, null);
                return;
            }
            // >>> 【54】指令：消息撤回
            else if (typeu == UserProtocalsType.MT54_MESSAGE_WITHDRAW$PERSON) {
                RecallMessageEntity recallMessageEntity = FriendMessageSender.wrapData4Bk(dataContent);
                if (recallMessageEntity != null) {
                    // An empty or foreign fromUid goes to the else branch; when the local user
                    // sent the recalled message, the chat is keyed by toUid and 20 is passed.
                    if(!TextUtils.isEmpty(recallMessageEntity.getFromUid()) && recallMessageEntity.getFromUid().equals(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid())) {
                        WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().recallMessage(context, recallMessageEntity.getToUid(),
                                recallMessageEntity.getMsgId() , 20, true);
                    } else {
                        // recalled by the friend: the chat is theirs, fromUid
                        WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().recallMessage(context, recallMessageEntity.getFromUid(),
                                recallMessageEntity.getMsgId() , 21, true);
                    }
                }
                return;
            }
            // >>> 【53】指令：群内消息撤回
            else if(typeu == UserProtocalsType.MT53_MESSAGE_WITHDRAW$GROUP) {
                // The recall details sit in the body's M field; the group id keys the store, and
                // the sender check picks 20 or 21 as in the one-to-one branch.
                MsgBodyRoot msgBodyRoot = MsgBodyRoot.parseFromSender(dataContent);
                RecallMessageEntity recallMessageEntity = FriendMessageSender.wrapData4Bk(msgBodyRoot.getM());
                if (recallMessageEntity != null) {
                    if(!TextUtils.isEmpty(recallMessageEntity.getFromUid()) && recallMessageEntity.getFromUid().equals(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid())) {
                        WowChatSdk.getInstance().getImHelper().getGroupMessageStore().recallGroupMessage(context, recallMessageEntity.getGroupId(),
                                recallMessageEntity.getMsgId() , 20, true);
                    } else {
                        WowChatSdk.getInstance().getImHelper().getGroupMessageStore().recallGroupMessage(context, recallMessageEntity.getGroupId(),
                                recallMessageEntity.getMsgId() , 21, true);
                    }
                }
                return;
            }
            // >>> 【55】指令：将该用户标记为非好友
            else if(typeu == 55) {
                AppLogger.debug("Robin", "udp 55 dataContent = " + dataContent);
                // The in-memory map is checked first; the customer DB row is marked non-friend
                // only when the uid was in that map.
                if (WowChatSdk.getInstance().getRosterByUid().get(dataContent) != null) {
                    WowChatSdk.getInstance().getRosterByUid().remove(dataContent);
                    CustomerDao rosterDAO = null;
                    RosterElementEntity therosterDTO = null;
                    try {
                        // If findByUid finds no row, the exception is logged and the roster DB
                        // step below still runs, since each DB block has its own try.
                        rosterDAO = CustomerDao.getInstance(context);
                        rosterDAO.open();
                        therosterDTO = rosterDAO.findByUid(dataContent);
                        therosterDTO.setFriend("0");
                        rosterDAO.insert(therosterDTO);
                    } catch (Exception ex) {
                        AppLogger.errorWithThrowable(logTag, ex);
                    } finally {
                        // 关闭数据库
                        if (rosterDAO != null) {
                            try {
                                rosterDAO.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                RosterElementDao rosterDAO = null;
                try {
                    // The roster DB row is rewritten with friend "0" before removeFriend runs, so
                    // the stored row survives with the flag changed.
                    rosterDAO = RosterElementDao.getInstance(context);
                    rosterDAO.open();
                    RosterElementEntity therosterdto = rosterDAO.findByUid(dataContent);
                    therosterdto.setFriend("0");
                    rosterDAO.insert(therosterdto);
                    // removeFriend is skipped when the lookup or insert throws, since it sits
                    // inside the same try.
                    WowChatSdk.getInstance().getImHelper().getRosterProvider().removeFriend(this.context, therosterdto.getUser_uid(), true);
                } catch (Exception ex) {
                    AppLogger.errorWithThrowable(logTag, ex);
                } finally {
                    // 关闭数据库
                    if (rosterDAO != null) {
                        try {
                            rosterDAO.close();
                        } catch (Exception e) {
                        }
                    }
                }
                return;
            }
            else if(typeu == UserProtocalsType.MT58_GROUP_MESSAGE_DELETE$MESSAGE) {
                // The group id and message id come from the body's M field and are used both to
                // remove the group's chat entry from the alarms and to delete the stored message.
                RecallMessageEntity recallMessageEntity = FriendMessageSender.wrapData4Bk(
                        MsgBodyRoot.parseFromSender(dataContent).getM());
                WowChatSdk.getInstance().getImHelper().getAlarmsProvider().removeChat(context, null, recallMessageEntity.getGroupId(), true);
                WowChatSdk.getInstance().getImHelper().getGroupMessageStore().deleteMessage(context, recallMessageEntity.getGroupId(), recallMessageEntity.getMsgId(), true);
                return;
            }
            else if(typeu == UserProtocalsType.MT59_MESSAGE_BANSEND$MESSAGE) {
                final MsgBodyRoot vcbb = MsgBodyRoot.parseFromSender(dataContent);
                final GroupEntity that = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, vcbb.getT());
                // g_status is "0" here and "1" in the next branch; after the group is saved, the
                // packet is also handled as a group chat message so it appears in the chat.
                that.setG_status("0");
                WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroup(context, that);
                GroupMessageHandler.handleGroupChatMessage(this.context, dataContent, fingerPrint);
                return;
            }
            else if(typeu == UserProtocalsType.MT60_MESSAGE_OPENSSEND$MESSAGE) {
                final MsgBodyRoot vcbb = MsgBodyRoot.parseFromSender(dataContent);
                final GroupEntity that = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, vcbb.getT());
                that.setG_status("1");
                WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroup(context, that);
                GroupMessageHandler.handleGroupChatMessage(this.context, dataContent, fingerPrint);
                return;
            }

            // >>> 【61】修改群置顶
            else if(typeu == UserProtocalsType.MT61_MESSAGE_PIN_MSG$MESSAGE) {
                final MsgBodyRoot vcbb = MsgBodyRoot.parseFromSender(dataContent);
                final GroupEntity that = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, vcbb.getT());
                // The pinned text comes from the body's M field; the cancel branch below stores an
                // empty string instead.
                that.setTopAbout(vcbb.getM());
                WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroup(context, that);
                return;
            }
            // >>> 【62】取消群置顶
            else if(typeu == UserProtocalsType.MT62_MESSAGE_REPEAL_PIN_MSG$MESSAGE) {
                final MsgBodyRoot vcbb = MsgBodyRoot.parseFromSender(dataContent);
                final GroupEntity that = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, vcbb.getT());
                // The group is looked up by T and saved back through the groups provider, as in
                // the pin branch.
                that.setTopAbout("");
                WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroup(context, that);
                return;
            }
            // >>> 无效消息
            else {
                // Unknown types are logged with the sender uid and ignored.
                AppLogger.debug(logTag, "【非法】来自" + fromFriendUid + "的未定义typeu=" + typeu + "数据包，不无继续处理，请核实协议定义！！！");
            }
        } catch (Exception e) {
            // Catches all exceptions from the branches above, including parse failures and nulls,
            // and only logs them.
            AppLogger.errorWithThrowable(logTag, e);
        }
    }
}
