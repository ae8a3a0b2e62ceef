/*
 * Sends chat messages to a group through UdpMessageSender and reflects each send in the local chat
 * UI. The public send methods each pick a numeric message type and call sendAsync. sendAsync
 * refuses with a warning toast when the target is not world chat and the local user is not in the
 * group. Otherwise a worker thread posts a what=1 message to SendHandler so the outgoing message
 * is recorded locally, then builds, encrypts and sends the body, then posts a what=2 message
 * carrying the result code. SendHandler marks the stored message as failed when that code is
 * nonzero, and the parse methods only map JSON to group DTOs.
 */
package com.garmevex.wowchat.logic.chat_group.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selsatec.android.widget.TipToast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.common.dto.cnst.UserProtocalsType;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.garmevex.wowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;
import com.garmevex.wowchat.im.dto.MsgBody4Group;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.history.ChatHistoryManager;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.FileMeta;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;

import app.wowchat.WowChatSdk;
import app.chat.qos.UdpMessageSender;
import app.dao.ChatMsgDao;
import com.zb.global.R;
import app.util2.AppLogger;
import app.util2.CryptoUtil;
import app.util2.CommonUtils2;
import app.im.sdk.util2.AppInfo;

import java.lang.ref.WeakReference;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

public class GroupMessageSender {
   /**
    * Log tag used by SendHandler's failure path.
    */
   private static final String TAG = "c";

   /**
    * Builds the group body and sends it; the int returned is UdpMessageSender's result code, which
    * SendHandler treats as failure when nonzero.
    */
   private static int sendMessage(Context context, int messageType, String toGid, String content, boolean reliable, String fingerPrint) {
      MsgBody4Group body = buildMsgBody(context, messageType, toGid, content);
      return sendMsgBody(context, body, reliable, fingerPrint);
   }

   private static int sendMsgBody(Context context, MsgBody4Group body, boolean reliable, String fingerPrint) {
      try {
         // The message text is AES-encrypted in place before serialization; if encryption or the
         // version lookup throws, the exception is only printed and the body is still serialized
         // and sent.
         body.setM(CryptoUtil.aesEncryptDefault(body.getM()));
         body.setVersion(AppInfo.getVersionName(context));
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Sender user type and label index are set again from the current local user just before
      // serializing.
      RosterElementEntity localUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
      body.setSenderUserType(localUser.getUserType());
      body.setShowLabelIndex(localUser.getShowLabelIndex());
      String json = new Gson().toJson(body);
      // The whole body goes out as one JSON string under the group-chat-to-server protocol type.
      return sendData(context, json, reliable, fingerPrint, UserProtocalsType.MT44_OF_GROUP$CHAT$MSG_A$TO$SERVER);
   }

   private static int sendData(Context context, String data, boolean reliable, String fingerPrint, int type) {
      // The fingerprint passed here is the same one placed in the handler bundles, so on failure
      // SendHandler can find the pending ghost message by it.
      return UdpMessageSender.sendMessageWithFingerprint(context, "0", data, reliable, fingerPrint, type);
   }

   private static MsgBody4Group buildMsgBody(Context context, int messageType, String toGid, String content) {
      // The group lookup may return null, which the nickname choice below allows for.
      GroupEntity group = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context, toGid);
      RosterElementEntity localUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
      // prefer the nickname used inside the group
      String nickname = group != null && !TextUtils.isEmpty(group.getNickname_ingroup()) ? group.getNickname_ingroup() : localUser.getNickname();
      String uid = WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid();
      return MsgBody4Group.constructGroupChatMsgBody(messageType, uid, nickname, toGid, content, localUser.getUserType(), localUser.getShowLabelIndex());
   }

   private static void sendAsync(Activity activity, String toGid, int messageType, String content, String fingerPrint, Observer observer) {
      // Null or empty content is dropped with no toast, no local record and no observer call.
      if (content != null && content.length() > 0) {
         GroupEntity group = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(activity, toGid);
         // World chat skips the membership check; any other gid is rejected when the group is
         // unknown locally or its getImIsInGroup value is "0".
         if (!GroupEntity.isWorldChat(toGid) && (group == null || "0".equals(group.getImIsInGroup()))) {
            TipToast.show(activity, activity.getResources().getString(R.string.wc_str_group_not_inner_youself_not_send_msg), TipToast.Level.WARN);
         } else {
            // The no-argument Handler binds to the calling thread's Looper, so both what=1 and
            // what=2 messages are handled there, in the order they were posted.
            SendHandler uiHandler = new SendHandler(activity);
            new Thread() {
               @Override
               public void run() {
                  super.run();
                  // Posted before the network send so the local record and observer update do not
                  // wait for it.
                  Message message = Message.obtain();
                  Bundle bundle = new Bundle();
                  bundle.putInt("messageType", messageType);
                  bundle.putString("message", content);
                  bundle.putString("toGid", toGid);
                  bundle.putString("fingerPring", fingerPrint);
                  message.obj = observer;
                  message.what = 1;
                  message.setData(bundle);
                  uiHandler.sendMessage(message);
                  // Blocking, reliable send on the worker thread.
                  int code = GroupMessageSender.sendMessageSync(activity, messageType, toGid, content, fingerPrint);
                  message = Message.obtain();
                  bundle = new Bundle();
                  bundle.putInt("code", code);
                  bundle.putString("toGid", toGid);
                  bundle.putString("fingerPring", fingerPrint);
                  message.obj = observer;
                  // Carries only the code, gid and fingerprint, which is all the failure path
                  // needs.
                  message.what = 2;
                  message.setData(bundle);
                  uiHandler.sendMessage(message);
               }
            }.start();
         }
      }

   }

   /**
    * Every send through sendAsync uses reliable delivery.
    */
   private static int sendMessageSync(Context context, int messageType, String toGid, String content, String fingerPrint) {
      return sendMessage(context, messageType, toGid, content, true, fingerPrint);
   }

   public static void sendFileMessage(Activity activity, String toGid, FileMeta fileMeta, String fingerPrint, Observer observer) {
      // The file metadata is serialized to JSON and sent as type 5.
      sendAsync(activity, toGid, 5, new Gson().toJson(fileMeta), fingerPrint, observer);
   }

   public static void sendType1Message(Activity activity, String toGid, String content, String fingerPrint, Observer observer) {
      sendAsync(activity, toGid, 1, content, fingerPrint, observer);
   }

   public static void sendPluginMessage(Activity activity, String toGid, String content, String fingerPrint, Observer observer) {
      sendAsync(activity, toGid, 9, content, fingerPrint, observer);
   }

   public static void sendType2Message(Activity activity, String toGid, String content, String fingerPrint, Observer observer) {
      sendAsync(activity, toGid, 2, content, fingerPrint, observer);
   }

   /**
    * Types 0 and 7 generate a fresh fingerprint instead of taking one from the caller.
    */
   public static void sendType0Message(Activity activity, String toGid, String content, Observer observer) {
      sendAsync(activity, toGid, 0, content, Protocal.genFingerPrint(), observer);
   }

   public static void sendType7Message(Activity activity, String toGid, String content, Observer observer) {
      sendAsync(activity, toGid, 7, content, Protocal.genFingerPrint(), observer);
   }

   /**
    * Malformed JSON makes Gson throw JsonSyntaxException to the caller.
    */
   public static MsgBody4Group parseMsgBody4Group(String json) {
      return new Gson().fromJson(json, MsgBody4Group.class);
   }

   public static CMDBody4GroupNameChangedNotification parseGroupNameChangedNotification(String json) {
      return new Gson().fromJson(json, CMDBody4GroupNameChangedNotification.class);
   }

   public static CMDBody4MyselfBeInvitedGroupResponse parseMyselfBeInvitedGroupResponse(String json) {
      return new Gson().fromJson(json, CMDBody4MyselfBeInvitedGroupResponse.class);
   }

   public static void sendType10Message(Activity activity, String toGid, String content, String fingerPrint, Observer observer) {
      sendAsync(activity, toGid, 10, content, fingerPrint, observer);
   }

   /**
    * Holds the Activity weakly so queued messages do not keep it alive; once it is collected, both
    * message kinds are ignored.
    */
   static class SendHandler extends Handler {
      WeakReference<Activity> activityRef;

      public SendHandler(Activity activity) {
         activityRef = new WeakReference<>(activity);
      }

      @Override
      public void handleMessage(Message message) {
         Activity activity = activityRef.get();
         if (activity != null) {
            String fingerPrint = message.getData().getString("fingerPring");
            String toGid = message.getData().getString("toGid");
            Observer observer = (Observer) message.obj;
            int what = message.what;
            // 1: message handed to the sender, 2: result code of the send
            if (what == 1) {
               int messageType = message.getData().getInt("messageType");
               String content = message.getData().getString("message");
               RosterElementEntity localUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
               // Types 1, 2, 5 and 10 get no local record here; 7 is stored as an @ message, 9 as
               // a typed text with a plugin subtype, and any other type, such as 0, as plain text.
               if (messageType != 1 && messageType != 2 && messageType != 5) {
                  if (messageType == 7) {
                     GroupMessageHelper.addAtMessage(activity, toGid, localUser.getUser_uid(), content, fingerPrint, localUser.getUserType(), localUser.getShowLabelIndex());
                  } else if (messageType == 9) {
                     // The plugin subtype defaults to 26 and becomes 31 only when the template id
                     // equals open_template_id_002; content that fails to parse is logged and
                     // keeps 26.
                     int pluginMsgType = 26;
                     try {
                        MsgPluginMBean bean = new Gson().fromJson(content, MsgPluginMBean.class);
                        if (!"open_template_id_001".equals(bean.getTemplateId()) && "open_template_id_002".equals(bean.getTemplateId())) {
                           pluginMsgType = 31;
                        }
                     } catch (JsonSyntaxException e) {
                        CommonUtils2.logError(e);
                     }
                     GroupMessageHelper.addTypedTextMessage(activity, toGid, localUser.getUser_uid(), content, pluginMsgType, fingerPrint, localUser.getUserType(), localUser.getShowLabelIndex());
                  } else if (messageType != 10) {
                     GroupMessageHelper.addTextMessage(activity, toGid, localUser.getUser_uid(), content, fingerPrint, localUser.getUserType(), localUser.getShowLabelIndex());
                  }
               }
               // The observer is called with null arguments for every type once the local record
               // step is done, whatever the later send result.
               if (observer != null) {
                  observer.update(null, null);
               }
               GroupEntity group = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(activity, toGid);
               // Every group except world chat has its alarm updated with the group name and the
               // content.
               if (!GroupEntity.isWorldChat(toGid)) {
                  AlarmsProvider.updateGroupChatAlarm(activity, messageType, toGid, group.getG_name(), content);
               }
            } else if (what == 2) {
               int code = message.getData().getInt("code");
               // Code 0 means success and nothing further happens; any other code runs the failure
               // path.
               if (code != 0) {
                  AppLogger.debug(GroupMessageSender.TAG, "\u7f51\u7edc\u53d1\u9001\u6570\u636e\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1acode=" + code);
                  ChatHistoryManager historyManager = WowChatSdk.getInstance().getImHelper().getGroupMessageStore();
                  // Pending messages are kept as ghosts keyed by fingerprint until the send
                  // resolves.
                  ChatMsgEntity entity = historyManager.getGhostMessages().get(fingerPrint);
                  if (entity != null) {
                     // mark the message as failed and store that state
                     entity.setSendStatus(2);
                     RosterElementEntity localUser = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
                     ChatMsgDao dao = null;
                     try {
                        // A DAO is opened per group id; it is closed in finally even when the
                        // update throws, and errors on close are ignored.
                        dao = new ChatMsgDao(activity, toGid);
                        dao.open();
                        dao.updateSendStatus(localUser.getUser_uid(), entity);
                     } catch (Exception e) {
                        AppLogger.errorWithThrowable(GroupMessageSender.TAG, e);
                     } finally {
                        if (dao != null) {
                           try {
                              dao.close();
                           } catch (Exception ignored) {
                           }
                        }
                     }
                  }
                  // Listeners are notified and the ghost entry is removed even when no entity was
                  // found, then a failure toast is shown.
                  historyManager.notifyAllChanged();
                  WowChatSdk.getInstance().getImHelper().getGroupMessageStore().removeGhostOnTimeout(fingerPrint);
                  TipToast.show(activity, activity.getString(R.string.chat_message_send_error), TipToast.Level.FAIL);
               }
            }
         }
      }
   }
}
