/*
 * Bridges Flutter to the native IM SDK. onAttachedToEngine registers this instance as the handler
 * of one method channel, the ActivityAware callbacks keep the current Activity in mActivity, and
 * onMethodCall dispatches on the method name. Each call first reloads the logged-in user's info,
 * then answers with configuration URLs, request headers signed for the REST and wallet back ends,
 * the proxy address, loading-dialog and toast actions, or writes a red-packet message into a chat.
 * Unknown names get notImplemented.
 */
package com.garmevex.wowchat.sdkinfo;

import android.app.Activity;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import app.util2.LoadingDialog;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromClient;
import com.google.gson.Gson;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.meta.RedPacketMeta;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;

import app.wowchat.WowChatSdk;
import im.sdk.core.util.ClientSigner;
import app.util2.CryptoUtil;
import org.apache.commons.codec.binary.Base64;
import im.sdk.core.util.DeviceInfo;
import app.util2.PreferenceHelper;
import im.sdk.core.util.SignUtil;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;

import java.security.PublicKey;
import java.util.Map;
import java.util.TreeMap;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles calls from Flutter on the "com.garmevex.wowchat" method channel, answering most of them
 * through the given Result.
 */
public class WowChatSDKFlutterPlugin implements MethodCallHandler, FlutterPlugin, ActivityAware {
  /**
   * Must equal the channel name used on the Dart side, or calls never reach this handler.
   */
  private static final  String  WOWCHAT_CHANNEL = "com.garmevex.wowchat";
  /**
   * Null from any detach until the next attach or reattach.
   */
  private Activity  mActivity;
  /**
   * Holds the dialog last opened by showHudWithMessage so that a later hideHud call can dismiss
   * it.
   */
  private LoadingDialog mPDialog;
  //  登录用户信息
  private RosterElementEntity localUserInfo;

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    this.mActivity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // Cleared so that no call made during the configuration change reaches the Activity being
    // destroyed; onReattachedToActivityForConfigChanges then supplies the new one.
    this.mActivity = null;
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    this.mActivity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {
    this.mActivity = null;
  }

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), WOWCHAT_CHANNEL );
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {

  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {
    // The user info is fetched on every call, so a user who logs in later or instead is seen.
    localUserInfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
    // Captured once so every case of this call uses the same Activity; it is null while no
    // Activity is attached.
    final  Activity currentActivity = mActivity;

    switch (call.method) {
      case "getWalletBaseUrl": {
        WowChatSdk.getInstance();
        result.success(WowChatSdk.walletBaseUrl);
        break;
      }
      case "getBaseUrl": {
        WowChatSdk.getInstance();
        // The REST endpoint path is appended, so Flutter receives the full post URL rather than
        // the bare base URL.
        result.success(WowChatSdk.baseUrl + "/rest_post");
        break;
      }
      case "getImageDownloadUrl": {
        WowChatSdk.getInstance();
        result.success(WowChatSdk.imageDownloadUrl);
        break;
      }
      case "getUserInfo": {
        // When no user is logged in, Gson turns null into the string "null", and that string is
        // what Flutter receives.
        result.success(new Gson().toJson(localUserInfo));
        break;
      }
      case "getAvatorFilePath": {
        result.success(AvatarUtils.getAvatarCacheDir(currentActivity));
        break;
      }
      case "getHeaders": {
        JSONObject jsonObject = new JSONObject();
        // Any exception in this block, including a non-numeric id or a missing user info, is
        // printed and reported back to Flutter as an error. Without request ids there is nothing
        // to sign, and the headers go back unsigned.
        try {
          long timestamp = System.currentTimeMillis();
          // The token is RSA-encrypted with the CryptoUtil public key and then Base64-encoded; an
          // empty token leaves the "token" field out.
          if(!TextUtils.isEmpty(localUserInfo.getToken())) {
            PublicKey publicKey = CryptoUtil.getPublicKey();
            jsonObject.put("token", Base64.encodeBase64String(CryptoUtil.rsaEncrypt(localUserInfo.getToken().getBytes(), publicKey)));
          }
          jsonObject.put("clientType", "0");
          jsonObject.put("timestamp", timestamp);

          // The three ids arrive as strings and are parsed, so "12" becomes 12; a missing id makes
          // parseInt throw NumberFormatException, which the catch below handles.
          DataFromClient data = DataFromClient.n()
                  .setProcessorId(Integer.parseInt((String) call.argument("processorId")))
                  .setJobDispatchId(Integer.parseInt((String) call.argument("jobDispatchId")))
                  .setActionId(Integer.parseInt((String) call.argument("actionId")));
          // doInput must arrive as a Dart bool, and device and appLang as Dart ints, or the casts
          // throw ClassCastException.
          data.setDoInput((Boolean) call.argument("doInput"));
          data.setDevice((Integer) call.argument("device"));
          data.setAppLang((Integer) call.argument("appLang"));
          if(null != call.argument("newData")) {
            data.setNewData(call.argument("newData"));
          }

          // A "Host" field is added only when a DNS host domain is stored in preferences, and it
          // is prefixed with "css.".
          String dnsHostDomain = PreferenceHelper.getDnsHostDomain(WowChatSdk.getAppContext());
          if(!TextUtils.isEmpty(dnsHostDomain)) {
            jsonObject.put("Host", "css." + dnsHostDomain);
          }
          // Signed with the same timestamp that is sent in the "timestamp" field, so both values
          // match.
          jsonObject.put("signature", ClientSigner.sign(data, timestamp));
        } catch (Exception e) {
          e.printStackTrace();
          // Example: a logged-in user with a token and no processorId gets past the token,
          // clientType and timestamp fields, then parseInt fails; the condition is false, so those
          // three fields are returned as a success.
          if (localUserInfo == null || call.argument("processorId") != null) {
            result.error("getHeaders", e.getMessage(), null);
            return;
          }
        }
        result.success(jsonObject.toString());
        break;
      }
      case "getWalletHeaders": {
        // Sends a sc, a dm, a code, a tmp and a token field, plus a sign field when the arguments
        // form a map.
        JSONObject json = new JSONObject();
        try {
          long timestamp = System.currentTimeMillis();
          json.put("sc", 1);
          // The device description joins model, OS version and app version with single spaces.
          json.put("dm", DeviceInfo.getModel() + " "
                  + DeviceInfo.getOsVersion() + " "
                  + DeviceInfo.getAppVersion());
          json.put("code", "10001");
          json.put("tmp", timestamp+"");
          json.put("token", localUserInfo.getToken());
          // Arguments are expected to be a map of String to String; without such a map no "sign"
          // field is added.
          if(null != call.arguments && call.arguments instanceof Map) {
            // 参数按 key 排序后参与签名
            TreeMap<String, String> paramIds = new TreeMap<>((Map<String, String>)call.arguments);
            // The same timestamp string as "tmp" and the same code as "code" go into the
            // signature.
            String sign = SignUtil.sign(paramIds, timestamp +"", "10001");
            json.put("sign", sign);
          }
        } catch (JSONException exception) {
          exception.printStackTrace();
        }
        result.success(json.toString());
        break;
      }
      case "getReceiveTimeout": {
        result.success(30);
        break;
      }
      case "getProxyAddress": {
        String hostName;
        int port;
        final  String proxyHostName = "http.proxyHost";
        final  String proxyPortName = "http.proxyPort";
        // From API 14 on, the proxy is read from JVM system properties; earlier releases use the
        // android.net.Proxy host and port for the Activity.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          hostName = System.getProperty(proxyHostName);
          String portStr = System.getProperty(proxyPortName);
          // A missing port property becomes -1, so a host set without a port is returned as
          // "host:-1".
          port = Integer.parseInt(portStr != null ? portStr : "-1");
        } else {
          hostName = Proxy.getHost(currentActivity);
          port = Proxy.getPort(currentActivity);
        }

        // An empty string means no proxy, whatever the port value is.
        if(TextUtils.isEmpty(hostName)) {
          result.success("");
        } else {
          result.success(hostName + ":" + port);
        }
        break;
      }
      case "showHudWithMessage" : {
        mPDialog = new LoadingDialog(currentActivity, (String)call.argument("message"));
        // Cancelable, so the user can close it with Back without Flutter calling hideHud.
        mPDialog.setCancelable(true);
        mPDialog.show();
        result.success(null);
        break;
      }
      case "hideHud" : {
        // Does nothing when no dialog was opened or it is already dismissed, yet still answers
        // success.
        if(null != mPDialog && mPDialog.isShowing()) {
          mPDialog.dismiss();
        }
        result.success(null);
        break;
      }
      case "showToastInfo": {
        // Info and warn toasts use TipToast's default level; only showToastError passes FAIL.
        TipToast.show(currentActivity, (String)call.argument("content"));
        result.success(null);
        break;
      }
      case "showToastWarn": {
        TipToast.show(currentActivity, (CharSequence)call.argument("content"));
        result.success(null);
        break;
      }
      case "showToastError": {
        TipToast.show(currentActivity, (CharSequence)call.argument("content"), TipToast.Level.FAIL);
        result.success(null);
        break;
      }
      case "addRedPacketMessage": {
        // Each optional argument defaults to an empty string, while a missing fingerprint is
        // replaced by a freshly generated one.
        String chaterId = call.hasArgument("chaterId")? (String)call.argument("chaterId") : "";
        String chaterType = call.hasArgument("chaterType")? (String)call.argument("chaterType") : "";
        String redEnvelopeId = call.hasArgument("redEnvelopeId")? (String)call.argument("redEnvelopeId") : "";
        String redPacketDesc = call.hasArgument("redPacketDesc")? (String)call.argument("redPacketDesc") : "";
        String redPacketType = call.hasArgument("redPacketType")? (String)call.argument("redPacketType") : "";
        String toUserUid = call.hasArgument("toUserUid")?(String)call.argument("toUserUid") : "";
        String ownerUid = call.hasArgument("ownerUid")? (String)call.argument("ownerUid") : "";
        // The sender name shown in the packet is the remark name when it is set, otherwise the
        // nickname.
        String ownerName = !TextUtils.isEmpty(localUserInfo.getRemarkName())?localUserInfo.getRemarkName():localUserInfo.getNickname();
        String currency = call.hasArgument("currency") ? (String)call.argument("currency") : "";
        String grabAmount = call.hasArgument("selfGrabAmount")? (String)call.argument("selfGrabAmount") : "";
        String expireTime = call.hasArgument("expireTime")? (String)call.argument("expireTime") : "";
        String fingerPrint = call.hasArgument("fingerPrint")? (String)call.argument("fingerPrint") : Protocal.genFingerPrint();

        // Chat id, chat type and envelope id are required; the fingerprint can only be empty if
        // the caller passes an empty string. When any is empty, the method returns before anything
        // is built or sent.
        if(TextUtils.isEmpty(chaterId) || TextUtils.isEmpty(chaterType) || TextUtils.isEmpty(redEnvelopeId) || TextUtils.isEmpty(fingerPrint)) {
          //  非法参数
          return;
        }

        RedPacketMeta redPacketMeta = new RedPacketMeta(redEnvelopeId, redPacketDesc, redPacketType,
                toUserUid, ownerUid, ownerName, currency, grabAmount, expireTime);
        Gson gson = new Gson();
        // The packet data serialized as JSON is used both as the message attachment and as the
        // alarm text.
        String messageAtta = gson.toJson(redPacketMeta);
//        1: 单聊 2:群聊
        if("1".equals(chaterType)) {
          // The message is stored under the local user's uid, user type and label index.
          ChatMessageUtils.sendRedPacketMsg(currentActivity, chaterId, localUserInfo.getUser_uid(), messageAtta, fingerPrint,
                  localUserInfo.getUserType(), localUserInfo.getShowLabelIndex());

          // The roster alarm for the friend found by chaterId is updated with the same attachment
          // after the message is sent.
          AlarmsProvider.sendMessageToRoster(mActivity, WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(chaterId), messageAtta, 8, 0);
        } else {
          // Any chaterType other than "1", not only "2", takes this group path.
          GroupMessageHelper.addRedPacketMessage(currentActivity, chaterId, localUserInfo.getUser_uid(),
                  messageAtta, fingerPrint, localUserInfo.getUserType(), localUserInfo.getShowLabelIndex());

          // The group found by chaterId supplies the group name shown in the group chat alarm.
          AlarmsProvider.updateGroupChatAlarm(mActivity, 8, chaterId, WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(currentActivity, chaterId).getG_name(), messageAtta);
        }
        result.success(null);
        break;
      }
      default:
        // Lets Flutter raise a MissingPluginException for names this handler does not know.
        result.notImplemented();
        break;
    }
  }
}
