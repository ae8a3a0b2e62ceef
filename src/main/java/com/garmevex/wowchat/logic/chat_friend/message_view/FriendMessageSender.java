/*
 * Sends one-to-one chat messages and call-signalling packets through UdpMessageSender. Each typed
 * sender funnels into sendAsync, which starts a thread that does three things in order. It first
 * posts a 0x01 message so that SendResultHandler writes the local chat entry, calls the observer
 * and raises the roster alarm. It then calls sendFriendMessage to encrypt, stamp and send the
 * body, and finally posts a 0x02 message with the return code. The fingerprint travels in both
 * messages, so a nonzero code can find the matching ghost message and set its send status to 2.
 * The remaining send methods run synchronously on the caller's thread, and the other statics
 * return their input or parse JSON with Gson.
 */
package com.garmevex.wowchat.logic.chat_friend.message_view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selsatec.android.widget.TipToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garmevex.wowchat.chatserver_dto_bean.RecallMessageEntity;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.common.dto.cnst.UserProtocalsType;
import com.garmevex.wowchat.im.dto.MsgBody4Friend;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.history.ChatHistoryManager;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.FileMeta;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;

import app.wowchat.WowChatSdk;
import app.chat.qos.UdpMessageSender;
import app.dao.ChatMessageDao;
import com.zb.global.R;
import app.im.sdk.util2.AppInfo;
import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.CryptoUtil;

import java.lang.ref.WeakReference;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * P2P消息发送类
 */
public class FriendMessageSender
{
    /**
     * Log tag returned by getTag and used for every AppLogger call in SendResultHandler.
     */
    private final static String TAG = "b";

    /**
     * 开启子线程去发送P2P消息，并且以 Handler + UI 频道来通知UI发送成功或者失败
     *
     * @param messageType 要发送的P2P的消息类型
     * @param friendUID   好友的uid
     * @param message     消息的内容 例如: 文本消息的内容，文件的元数据等等
     * @param fingerPrint 消息的指纹
     * @param listener    回调监听，用来处理UI消息展示
     */
    private static void sendAsync(Activity currentActivity, final int messageType, String friendUID, String message, final String fingerPrint, final Observer listener)
    {
        // Null or empty content is dropped silently: no thread starts, so neither the local record
        // nor the observer is touched.
        if (message != null && message.length() > 0)
        {
            // Final locals let the anonymous Thread capture the values; they equal the parameters.
            final int sendMessageType = messageType;
            final String thisfingerPrint = fingerPrint;
            final String friendUid = friendUID;
            final String tmpMsg = message;
            final Activity activity = currentActivity;
            // The handler is created here, on the calling thread, so it binds to that thread's
            // Looper. sendAsync must therefore be called from a thread that has one, usually the
            // main thread, and both result messages are handled there.
            final SendResultHandler handler = new SendResultHandler(currentActivity);

            new Thread()
            {
                @Override
                public void run()
                {
                    super.run();

                    // The body is built from the plaintext. sendFriendMessage later replaces its
                    // content with ciphertext, but the bundle keeps tmpMsg, so the local record
                    // shows plain text.
                    MsgBody4Friend body = MsgBody4Friend.constructFriendChatMsgBody(
                            WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid(), friendUid, tmpMsg, sendMessageType);
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putInt("messageType", sendMessageType);
                    data.putString("message", tmpMsg);
                    data.putString("friendUID", friendUid);
                    data.putString("fingerPring", thisfingerPrint);
                    // 0x01 is posted before the network send so the message shows in the chat at
                    // once. Messages sent from one thread to a Handler are delivered in order, so
                    // it is handled before the matching 0x02.
                    msg.what = 0x01;
                    msg.obj = listener;
                    msg.setData(data);
                    handler.sendMessage(msg);

                    // Blocks this thread until UdpMessageSender returns; the handler treats 0 as
                    // success and any other value as failure.
                    int code = sendFriendMessage(activity, friendUid, body, fingerPrint);

                    Message msg2 = Message.obtain();
                    Bundle data2 = new Bundle();
                    data2.putInt("code", code);
                    data2.putString("fingerPring", thisfingerPrint);
                    data2.putInt("messageType", sendMessageType);
                    msg2.what = 0x02;
                    msg2.obj = listener;
                    msg2.setData(data2);
                    handler.sendMessage(msg2);
                }
            }.start();
        }
    }

    /**
     * 发送一个文本类型的P2P消息，并并且以 Handler + UI 频道来通知UI发送成功或者失败
     *
     * @param friendUID   好友的uid
     * @param message     消息的内容
     * @param fingerPrint 消息的指纹
     * @param listener    回调监听，用来处理UI消息展示
     */
    public static void sendTextMessage(Activity currentActivity, final String friendUid, final String message, final String fingerPrint, final Observer listener)
    {
        sendAsync(currentActivity, 1, friendUid, message, fingerPrint, listener);
    }

    /**
     * 发送一个PING类型的P2P消息，使用新生成的消息指纹
     *
     * @param activity  用于下一步的可能会弹出的页面，如错误提示弹出框
     * @param friendUid 本次要聊天对象的uid
     * @param message   消息的内容
     * @param listener  回调监听
     */
    public static void sendSystemMessage(Activity activity, String friendUid, String message, Observer listener)
    {
        // Type 11 is cut short in SendResultHandler: the 0x01 step writes no local entry and calls
        // neither the observer nor the alarm, and the 0x02 step does no failure handling.
        sendAsync(activity, 11, friendUid, message, Protocal.genFingerPrint(), listener);
    }

    /**
     * 发送一个类型为0的P2P消息，使用新生成的消息指纹（传入的指纹不会被使用）
     */
    public static void sendTypeZero(Activity activity, String friendUid, String fingerprint, String message, Observer listener)
    {
        // Type 0 reaches the handler's default branch. It is recorded through sendTextNoFriendMsg
        // when the uid is missing from both roster lookups, and otherwise as a regular text with
        // flag 0.
        sendAsync(activity, 0, friendUid, message, Protocal.genFingerPrint(), listener);
    }

    /**
     * Types 1, 2, 5 and 10 break out of the handler's switch without writing a local entry, yet
     * still trigger the observer update and the roster alarm.
     */
    public static void sendTypeTwo(Activity currentActivity, final String friendUid, final String message, final String fingerPrint, final Observer listener)
    {
        sendAsync(currentActivity, 2, friendUid, message, fingerPrint, listener);
    }

    public static void sendTypeTen(Activity currentActivity, final String friendUid, final String message, final String fingerPrint, final Observer listener)
    {
        sendAsync(currentActivity, 10, friendUid, message, fingerPrint, listener);
    }

    /**
     * Sends one body synchronously and returns UdpMessageSender's code. It mutates the given body:
     * the content field becomes its AES encryption and the version name from AppInfo is set. The
     * local user's type and label index are then stamped on it before Gson serialises it and it is
     * sent as MT03_OF_CHATTING_MESSAGE with the caller's fingerprint.
     */
    public static int sendFriendMessage(Context context, String toUid, MsgBody4Friend message, String fingerPrint)
    {
        try
        {
            message.setM(CryptoUtil.aesEncryptDefault(message.getM()));
            message.setVersion(AppInfo.getVersionName(context));
        } catch (Exception e)
        {
            // An exception here is only printed; the send still goes ahead with the body as it
            // stands at that point.
            e.printStackTrace();
        }
        // Requires a logged-in local user, since the result is used without a check.
        RosterElementEntity self = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        message.setSenderUserType(self.getUserType());
        message.setShowLabelIndex(self.getShowLabelIndex());
        return UdpMessageSender.sendMessageWithFingerprint(context, toUid, new Gson().toJson(message), true, fingerPrint, UserProtocalsType.MT03_OF_CHATTING_MESSAGE);
    }

    /**
     * 发送文件信息消息类型包体
     *
     * @param currentActivity 用于下一步的可能会弹出的页面，如错误提示弹出框
     * @param friendUid       本次要聊天对象uid
     * @param lastMeta        文件的元数据
     * @param fingerPrint     消息的指纹
     * @param listener        回调监听，用来处理UI消息展示
     */
    public static void sendFile(Activity currentActivity, String friendUid, FileMeta lastMeta, String fingerPrint, Observer listener)
    {
        // The file metadata travels as a JSON string in the content field, so sendFriendMessage
        // encrypts it like any other content.
        sendAsync(currentActivity, 5, friendUid, new Gson().toJson(lastMeta), fingerPrint, listener);
    }

    //发送插件消息

    /**
     * 发送一个插件类型的P2P消息，并并且以 Handler + UI 频道来通知UI发送成功或者失败
     *
     * @param currentActivity 用于下一步的可能会弹出的页面，如错误提示弹出框
     * @param friendUID       好友的uid
     * @param message         消息的内容
     * @param fingerPrint     消息的指纹
     * @param listener        回调监听，用来处理UI消息展示
     */
    public static void sendPluginMessage(Activity currentActivity,
                                         final String friendUID,
                                         final String message,
                                         final String fingerPrint,
                                         final Observer listener)
    {
        // Type 9 content should be MsgPluginMBean JSON, because the handler parses it to pick the
        // display flag from the template id.
        sendAsync(currentActivity, 9, friendUID, message, fingerPrint, listener);
    }

    /**
     * 发送消息的结果处理类
     */
    static class SendResultHandler extends Handler
    {
        /**
         * Held weakly, so queued messages do not keep the Activity reachable; once it is
         * collected, handleMessage ignores both 0x01 and 0x02.
         */
        WeakReference<Activity> activityRef = null;

        public SendResultHandler(Activity activity)
        {
            activityRef = new WeakReference<Activity>(activity);
        }

        /**
         * Runs on the Looper the handler was built on. For 0x01 it writes the local entry
         * according to the type, then calls the observer and the roster alarm. For 0x02 it acts
         * only on a nonzero code for types other than 11.
         */
        @Override
        public void handleMessage(Message msg)
        {
            Activity activity = activityRef.get();
            if (activity != null)
            {
                // The key spelling matches what sendAsync writes; a mismatch would read the
                // fingerprint as null.
                String fingerPring = msg.getData().getString("fingerPring");
                int messageType = msg.getData().getInt("messageType");
                Observer observer = (Observer) msg.obj;
                if (msg.what == 0x01)
                {
                    String message = msg.getData().getString("message");
                    String friendUID = msg.getData().getString("friendUID");

                    // Falls back to the SDK's uid map when the roster provider has no entry.
                    // friendEntity stays null if both lookups miss; that selects
                    // sendTextNoFriendMsg in the default branch, and the null is passed as is to
                    // AlarmsProvider.
                    RosterElementEntity friendEntity = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(friendUID);
                    if (friendEntity == null)
                    {
                        friendEntity = WowChatSdk.getInstance().getRosterByUid().get(friendUID);
                    }

                    RosterElementEntity self = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
                    switch (messageType)
                    {
                        case 1:
                        case 2:
                        case 5:
                        case 10:
                            break;
                        case 9:               //插件消息
                            // 26 is the default flag. Template open_template_id_002 switches it to
                            // 31, and a JSON parse failure keeps 26; for example, a body whose
                            // templateId is open_template_id_002 is stored with flag 31.
                            int plugnFlag = 26;
                            try
                            {
                                Gson gson = new Gson();
                                MsgPluginMBean msgPluginMBean = gson.fromJson(message, MsgPluginMBean.class);
                                if ("open_template_id_001".equals(msgPluginMBean.getTemplateId()))
                                {
                                    plugnFlag = 26;
                                } else if ("open_template_id_002".equals(msgPluginMBean.getTemplateId()))
                                {
                                    plugnFlag = 31;
                                }
                            } catch (JsonSyntaxException e)
                            {
                                CommonUtils2.logError(e);
                            }
                            // Plugin messages are written as text entries whose sender name is the
                            // localized self label.
                            ChatMessageUtils.sendTextMsg(activity,
                                    friendUID,
                                    self.getUser_uid(),
                                    activity.getResources().getString(R.string.wc_str_chat_myself),
                                    message,
                                    plugnFlag,
                                    fingerPring,
                                    self.getUserType(),
                                    self.getShowLabelIndex());
                            break;
                        case 3:                //自己赠送消息
                            ChatMessageUtils.sendGiftSendMsg(activity,
                                    friendUID,
                                    self.getUser_uid(),
                                    message,
                                    fingerPring,
                                    self.getUserType(),
                                    self.getShowLabelIndex());
                            break;
                        case 4:                //自己获取赠送消息
                            ChatMessageUtils.sendGiftGetMsg(activity,
                                    friendUID,
                                    self.getUser_uid(),
                                    message,
                                    fingerPring,
                                    self.getUserType(),
                                    self.getShowLabelIndex()
                            );
                            break;
                        // Returning here instead of breaking skips the observer update and the
                        // roster alarm for type 11.
                        case 11:
                            return;
                        default:
                            if (friendEntity == null)
                            {
                                ChatMessageUtils.sendTextNoFriendMsg(activity,
                                        friendUID,
                                        self.getUser_uid(),
                                        message,
                                        fingerPring,
                                        self.getUserType(),
                                        self.getShowLabelIndex());
                            } else
                            {
                                ChatMessageUtils.sendTextMsg(activity,
                                        friendUID,
                                        self.getUser_uid(),
                                        activity.getResources().getString(R.string.wc_str_chat_myself),
                                        message,
                                        0,
                                        fingerPring,
                                        self.getUserType(),
                                        self.getShowLabelIndex());
                            }
                            break;
                    }

                    // Called with null arguments, so observers learn only that something changed,
                    // not which message.
                    if (observer != null)
                    {
                        observer.update(null, null);
                    }

                    // Runs for every type except 11, including when friendEntity is null.
                    AlarmsProvider.sendMessageToRoster(activity, friendEntity, message, messageType, 0);
                } else if (msg.what == 0x02)
                {
                    int code = msg.getData().getInt("code");
                    // Type 11 results are ignored: there is no status change, history refresh or
                    // toast.
                    if (messageType != 11)
                    {
                        if (code == 0)
                        {
                            AppLogger.debug(getTag(), "UDP发送成功了 ");
                        } else
                        {
                            AppLogger.debug(getTag(), "网络发送数据失败，错误码：" + "code=" + code);

                            // The ghost map is keyed by fingerprint, which is why the fingerprint
                            // is carried through both handler messages. If no entry is found, only
                            // the refresh, the ghost removal and the toast below happen.
                            ChatHistoryManager chatHistoryManager = WowChatSdk.getInstance().getImHelper().getFriendHistoryManager();
                            ChatMsgEntity entity = chatHistoryManager.getGhostMessages().get(fingerPring);
                            if (entity != null)
                            {
                                // Status 2 is set on the in-memory entity first, so the list shows
                                // it even if the database update below fails.
                                entity.setSendStatus(2);

                                ChatMessageDao chatMessageDao = null;
                                RosterElementEntity self = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
                                try
                                {
                                    // The DAO is opened for this single update. An open or update
                                    // failure is logged, and close is still attempted in finally,
                                    // with its own errors swallowed.
                                    chatMessageDao = ChatMessageDao.getInstance(activity);
                                    chatMessageDao.open();
                                    chatMessageDao.updateSendStatus(self.getUser_uid(), entity);
                                } catch (Exception e)
                                {
                                    AppLogger.errorWithThrowable(getTag(), e);
                                } finally
                                {
                                    if (chatMessageDao != null)
                                    {
                                        try
                                        {
                                            chatMessageDao.close();
                                        } catch (Exception e)
                                        {
                                        }
                                    }
                                }
                            }
                            // Refreshes the history views so the entry is redrawn with its new
                            // status.
                            chatHistoryManager.notifyAllChanged();


                            // Ghost tracking for this fingerprint ends here, after its status has
                            // been recorded.
                            WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().removeGhostOnTimeout(fingerPring);
                            TipToast.show(activity, activity.getString(R.string.chat_message_send_error), TipToast.Level.FAIL);
                        }
                    }
                }
            }
        }
    }

    /**
     * 原样返回文本
     */
    public static String wrapText(String rawChat)
    {
        return rawChat;
    }

    /**
     * 原样返回文本
     */
    public static String wrapFingerPrint(String rawText)
    {
        return rawText;
    }

    /**
     * 原样返回文本
     */
    public static String wrapContent(String rawText)
    {
        return rawText;
    }

    /**
     * 返回第二个参数
     *
     * @param plainResultJsonStr 消息接口原始数据
     * @return 第二个参数本身
     */
    public static String pickSecondText(String raw, String plainResultJsonStr)
    {
        return plainResultJsonStr;
    }

    /**
     * 返回第二个参数
     */
    public static String pickSecondContent(String raw, String plainResultJsonStr)
    {
        return plainResultJsonStr;
    }

    /**
     * 原样返回用户uid
     */
    public static String wrapUid(String toUid)
    {
        return toUid;
    }

    /**
     * 将Json字符串解析为好友信息
     *
     * @param plainResultJsonStr 消息接口原始数据
     */
    public static RosterElementEntity wrapData(String plainResultJsonStr)
    {
        // Gson returns null for a null string and throws JsonSyntaxException for malformed JSON;
        // fields absent from the JSON are left unset.
        return new Gson().fromJson(plainResultJsonStr, RosterElementEntity.class);
    }

    /**
     * Same parsing rules as wrapData, into a RecallMessageEntity.
     */
    public static RecallMessageEntity wrapData4Bk(String plainResultJsonStr)
    {
        return new Gson().fromJson(plainResultJsonStr, RecallMessageEntity.class);
    }

    public static RosterElementEntity wrapDetail(String plainResultJsonStr)
    {
        return new Gson().fromJson(plainResultJsonStr, RosterElementEntity.class);
    }

    public static RosterElementEntity wrapRoster(String plainResultJsonStr)
    {
        return new Gson().fromJson(plainResultJsonStr, RosterElementEntity.class);
    }

    /**
     * Package-private accessor for TAG, used by the handler's log calls.
     */
    static String getTag()
    {
        return TAG;
    }

    /**
     * 发送MsgBody4Friend类型的消息协议 
     * 
     * @param context 上下文对象
     * @param recipientId 接收者id
     * @param obj 消息报文对象
     * @param bridgeMode 未使用
     * @param friendMsgType 未使用
     * @return 底层发送的返回码
     */
    public static int sendVoiceCallRequest(Context context
            , String recipientId, MsgBody4Friend obj, boolean bridgeMode, int friendMsgType)
    {
        // 【1】组织协议对象
        String dataContent = new Gson().toJson(obj);
        
        // 【2】底层协议发送
        return UdpMessageSender.sendMessage(context, recipientId, dataContent, true, UserProtocalsType.MT31_OF_REAL$TIME$VOICE$REQUEST_REQUESTING$FROM$A);
    }
    
    /**
     * 发送实时语音通话请求的取消指令 
     * 
     * @param context 上下文对象
     * @param recipientId 接收者id
     * @param messageText 文本消息内容
     * @return 底层发送的返回码
     */
    public static int sendVoiceCallCancel(Context context
                                    , String recipientId, String messageText)
    {
        // 【2】底层协议发送
        return UdpMessageSender
                .sendMessage(context, recipientId, messageText, true, UserProtocalsType.MT32_OF_REAL$TIME$VOICE$REQUEST_ABRORT$FROM$A);
    }
    
    /**
     * 发送拒绝实时语音通话请求的指令 
     * 
     * @param context 上下文对象
     * @param recipientId 接收者id
     * @param messageText 文本消息内容
     * @param bridgeMode 未使用
     * @param friendMsgType 未使用
     * @return 底层发送的返回码
     */
    public static int sendVoiceCallReject(Context context
                                , String recipientId, String messageText, boolean bridgeMode, int friendMsgType)
    {
        // Sends the text as given, with no encryption, fingerprint or handler step, and returns
        // the code from UdpMessageSender directly.
        return UdpMessageSender
                .sendMessage(context, recipientId, messageText, true, 34);
    }
    
    /**
     * 原样返回给定文本.
     * 
     * @param rawText 
     * @return 返回{@code String}类型值
     */
    public static String toDisplayText(String rawText)
    {
        return rawText;
    }
    
    /**
     * 原样返回给定文本.
     * 
     * @param displayText 
     * @return 返回{@code String}类型值
     */
    public static String toRawText(String displayText)
    {
        return displayText;
    }

    /**
     * 原样返回给定文本.
     * 
     * @param unicodeText 纯文本串 
     * @return 返回{@code String}类型值
     */
    public static String toPlainText(String unicodeText)
    {
        return unicodeText;
    }
    
    /**
     * 发送实时语音通话请求超时未接听的取消指令
     *
     * @param context 上下文对象
     * @param recipientId 接收者id
     * @param messageText 文本消息内容
     * @return 底层发送的返回码
     */
    public static int sendVoiceCallTimeout(Context context
            , String recipientId, String messageText)
    {
        // 【2】底层协议发送
        return UdpMessageSender
                .sendMessage(context, recipientId, messageText, true, 37);
    }


    /**
     * bridgeMode and voiceNormal are ignored. The text is sent as is with code 36, and the codes 31, 32,
     * 34, 36 and 37 each belong to one method in this class.
     */
    public static int sendVoiceCallBusy(Context context, String recipientId, String text,boolean bridgeMode,int voiceNormal) {
        // 【2】底层协议发送
        return UdpMessageSender
                .sendMessage(context, recipientId, text, true, 36);
    }
}
