/*
 * Bridges Flutter code to a native chat SDK in both directions. Dart calls on the "zb_wowchat"
 * method channel reach onMethodCall, which matches the method name and hands the argument map to
 * inline code or a helper; that code calls the SDK singleton and replies through Result. Outcomes
 * that arrive later from the SDK, such as login result, new messages, roster and group changes and
 * profile updates, are pushed as JSON strings through the event sink stored by onListen. Messages
 * received from EventBus in getMessage are forwarded to Dart with methodChannel.invokeMethod.
 * onAttachedToEngine must run first, and calls that hand mActivity to the SDK need an attached
 * activity.
 */
package com.zb.zb_wowchat;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zb.zb_wowchat.utils.LogUtils;
import com.zb.zb_wowchat.utils.NotificationSetUtil;
import com.zb.zb_wowchat.utils.QMUIDeviceHelper;
import com.zb.zb_wowchat.utils.SharedPreUtils;
import com.zb.zb_wowchat.utils.WowChatTools;
import com.zb.zb_wowchat.utils.impl.CommonListener;
import com.zb.zb_wowchat.utils.impl.RedPacketListener;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.garmevex.wowchat.sdkinfo.bean.ChatBean;
import com.garmevex.wowchat.sdkinfo.bean.GroupInfoBean;
import com.garmevex.wowchat.sdkinfo.bean.OrderInfoBean;
import com.garmevex.wowchat.sdkinfo.bean.RosterInfoBean;
import com.garmevex.wowchat.sdkinfo.bean.WowChatCustomerInfo;
import com.garmevex.wowchat.sdkinfo.impl.OnLoginListener;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;
import com.garmevex.wowchat.sdkinfo.impl.OnWowChatGroupListListener;
import com.garmevex.wowchat.sdkinfo.impl.OnWowChatRosterListener;
import com.garmevex.wowchat.sdkinfo.impl.OnWowchatNewMsgListener;

import app.util2.MessageBus;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 插件主类，实现的功能
 * MethodCallHandler 方法通道的回调监听类
 * FlutterPlugin 基础插件 必须实现 生命周期管理
 * ActivityAware 含有Activity/生命周期的监听回掉类
 */
public class ZbWowchatPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware, EventChannel.StreamHandler {

    //前缀
    public static final String METHOD_CHANNEL_CHAT = "zb_wowchat";
    /**
     * Dart listens on this channel for the JSON strings pushed through mCSink, while
     * METHOD_CHANNEL_CHAT carries request and reply calls in both directions.
     */
    public static final String EVENT_CHANNEL_CHAT = "zb_wowchat_handler";
    //事件回调
    private EventChannel.EventSink mCSink;
    //Android sdk中的方法 回调flutter
    private MethodChannel methodChannel;
    //红包模块的回调
    private RedPacketListener mRedPacketListener;
    //公共模块的回调
    private CommonListener mCommonListener;

    /**
     * Application context from the engine binding, used for every SDK singleton lookup and
     * preference read. It is assigned before the method call handler is set, so it exists before
     * any channel call can arrive.
     */
    private Context mContext;
    /**
     * The current host activity, or null after onDetachedFromActivity until the next attach.
     * Branches that hand it to the SDK (login, shareImageToChat, enterChatWithType,
     * enterOrderChatWithOrderInfo, doVoiceCall) need an attached activity.
     */
    private Activity mActivity;

    /**
     * Kept so getDrawable can turn Flutter asset names into packaged asset paths after attachment.
     */
    private FlutterPlugin.FlutterPluginBinding mFlutterPluginBinding;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
        // EventBus throws if the same subscriber is registered twice. Reattaching does not register and
        // detaching from the activity does not unregister, so a second attach ends up here and is
        // only logged. Registration lasts until onDetachedFromEngine.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Nothing is cleared here, so mActivity keeps the old activity until
     * onReattachedToActivityForConfigChanges stores the recreated one.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        // From here until the next attach, every branch that passes mActivity hands the SDK a null
        // activity.
        mActivity = null;
    }


    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The application context outlives activity recreation, so the listeners built below can
        // hold it for the life of the engine attachment.
        mContext = flutterPluginBinding.getApplicationContext();
        mFlutterPluginBinding = flutterPluginBinding;
        methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), METHOD_CHANNEL_CHAT);
        // From this point every Dart call on "zb_wowchat" is delivered to onMethodCall on the
        // platform thread.
        methodChannel.setMethodCallHandler(this);
        //回调androidsdk中的方法
        mRedPacketListener = new RedPacketListener(mContext, methodChannel);
        // Both listeners use the same methodChannel that Dart calls into, so their calls to Dart
        // arrive under the same channel name. They reach the SDK only when initWowChat registers
        // them.
        mCommonListener = new CommonListener(mContext, methodChannel);
        //回调flutter的方法
        eventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), EVENT_CHANNEL_CHAT);
        // This instance is the stream handler, so Dart subscribing and cancelling reaches onListen
        // and onCancel below.
        eventChannel.setStreamHandler(this);
    }

    /**
     * Holds the event channel so it stays bound to this handler for the whole engine attachment.
     */
    private EventChannel eventChannel;


    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler stops further Dart calls from reaching this instance once the
        // engine is gone.
        methodChannel.setMethodCallHandler(null);
        try {
            // This ends EventBus delivery to getMessage. A failure here is only logged, so
            // detaching still completes.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

    }


    @Override
    public void onListen(Object arguments, EventChannel.EventSink sink) {
        // Each new Dart subscription replaces the sink. onCancel leaves it set, and every push
        // below checks it only for null.
        mCSink = sink;
    }

    /**
     * Each branch replies to Result once. Most reply immediately, while addFriend, createGroupChat
     * and createTopicChat reply only from the SDK callback. Unknown names fall through to
     * notImplemented.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onMethodCall(MethodCall call, Result result) {
        Object arguments = call.arguments;
        HashMap argumentsMap = null;
        // The standard codec decodes a Dart map as a HashMap. Any other argument leaves
        // argumentsMap null, and every branch that reads a key needs a map.
        if (arguments != null && arguments instanceof HashMap) {
            // The raw map is passed to helpers typed as HashMap of String, Boolean or Object
            // values. Generic types are not checked at runtime, so each helper's casts decide
            // which value types Dart must send.
            argumentsMap = (HashMap) arguments;
        }
        /**初始化降魔sdk*/
        if ("initWowChat".equals(call.method)) {
            // These casts unbox directly, so isPrdEnv must arrive as a bool and languageIndex and
            // themeStyle as ints. The three settings go to the SDK before the two listeners are
            // registered and the hot-chat list is requested.
            boolean isPrd = (boolean) argumentsMap.get("isPrdEnv");
            int language = (int) argumentsMap.get("languageIndex");
            int themeStyle = (int) argumentsMap.get("themeStyle");
            //设置环境
            WowChatSDKManager.getInstance(mContext).setIsPrdEnv(isPrd);
            //设置语言
            WowChatSDKManager.getInstance(mContext).setLanguage(language);
            //设置主题样式
            WowChatSDKManager.getInstance(mContext).setmThemeCustom(themeStyle);
            //设置红包模块的回调
            WowChatSDKManager.getInstance(mContext).initRedPacketModule(mRedPacketListener);
            //初始化公共模块的回调
            WowChatSDKManager.getInstance(mContext).initCommonInterface(mCommonListener);
            //请求货币热门聊天列表
            WowChatTools.requestCurrencyHotChatList(mContext);
            // The reply does not wait for the hot-chat request. The list that request fills is
            // what getCurrencyHotChatOfName and getCurrencyHotChatId search.
            result.success(null);
        } else if ("changeLaguage".equals(call.method)) {
            // Without the key the language stays unchanged, and success is still replied.
            if (argumentsMap.containsKey("languageIndex")) {
                int index = (int) argumentsMap.get("languageIndex");
                WowChatSDKManager.getInstance(mContext).setLanguage(index);
            }
            result.success(null);
        } else if ("changeTheme".equals(call.method)) {
            // As with the language, a missing themeStyle changes nothing and the call still
            // succeeds.
            if (argumentsMap.containsKey("themeStyle")) {
                int themeStyle = (int) argumentsMap.get("themeStyle");
                WowChatSDKManager.getInstance(mContext).setmThemeCustom(themeStyle);
            }
            result.success(null);
        } else if ("loginWowChat".equals(call.method)) {
            loginWowChat(mContext, argumentsMap, result);
        } else if ("wowChatLogout".equals(call.method)) {
            wowChatLogout(mContext, argumentsMap, result);
        } else if ("getCurrencyHotChatOfName".equals(call.method)) {
            getCurrencyHotChatOfName(mContext, argumentsMap, result);
        } else if ("getCurrencyHotChatId".equals(call.method)) {
            getCurrencyHotChatId(mContext, argumentsMap, result);
        } else if ("getChatList".equals(call.method)) {
            getChatList(mContext, argumentsMap, result);
        } else if ("getUnreadMsgCount".equals(call.method)) {
            getUnreadMsgCount(mContext, argumentsMap, result);
        } else if ("deleteChat".equals(call.method)) {
            deleteChat(mContext, argumentsMap, result);
        } else if ("getContractFriendsList".equals(call.method)) {
            getContractFriendsList(mContext, argumentsMap, result);
        } else if ("getGroupList".equals(call.method)) {
            getGroupList(mContext, argumentsMap, result);
        } else if ("getTopicList".equals(call.method)) {
            getTopicList(mContext, argumentsMap, result);
        } else if ("addFriend".equals(call.method)) {
            addFriend(mContext, argumentsMap, result);
        } else if ("createGroupChat".equals(call.method)) {
            createGroupChat(mContext, argumentsMap, result);
        } else if ("createTopicChat".equals(call.method)) {
            createTopicChat(mContext, argumentsMap, result);
        } else if ("enterChatWithType".equals(call.method)) {
            enterChatWithType(mContext, argumentsMap, result);
        } else if ("getWhitelistLevel".equals(call.method)) {
            getWhitelistLevel(mContext, argumentsMap, result);
        } else if ("addMessage".equals(call.method)) {
            addMessage(mContext, argumentsMap, result);
        } else if ("doVoiceCall".equals(call.method)) {
            doVoiceCall(mActivity, argumentsMap, result);
        } else if ("setAppMsgTone".equals(call.method)) {
            setAppMsgTone(mContext, argumentsMap, result);
        } else if ("isAppMsgToneOpen".equals(call.method)) {
            isAppMsgToneOpen(mContext, argumentsMap, result);
        } else if ("setAppMsgShake".equals(call.method)) {
            setAppMsgShake(mContext, argumentsMap, result);
        } else if ("isAppMsgShakeOpen".equals(call.method)) {
            isAppMsgShakeOpen(mContext, argumentsMap, result);
        } else if ("setChatNotifyFlag".equals(call.method)) {
            setChatNotifyFlag(mContext, argumentsMap, result);
        } else if ("chatMsgNofifyFlag".equals(call.method)) {
            chatMsgNofifyFlag(mContext, argumentsMap, result);
        } else if ("changeUserAvatarAndNickname".equals(call.method)) {
            changeUserAvatarAndNickname(mContext, argumentsMap, result);
        } else if ("enterOrderChatWithOrderInfo".equals(call.method)) {
            enterOrderChatWithOrderInfo(mContext, argumentsMap, result);
        } else if ("setWowChatSDKColor".equals(call.method)) {
            setWowChatSDKColor(mContext, argumentsMap, result);
        } else if ("changeKLineTheme".equals(call.method)) {
            changeKLineTheme(mContext, argumentsMap, result);
        } else if ("getPhoneSystemNotifyState".equals(call.method)) {
            getPhoneSystemNotifyState(mContext, argumentsMap, result);
        } else if ("gotoSetPhoneSystemNotify".equals(call.method)) {
            gotoSetPhoneSystemNotify(mContext, argumentsMap, result);
        } else if ("scanLoginWowChat".equals(call.method)) {
            String scanContent = (String) argumentsMap.get("scanContent");
            // The scanned text goes to the SDK unchanged, and the reply does not wait for the scan
            // login to finish.
            WowChatSDKManager.getInstance(mContext.getApplicationContext()).scanLoginSDK(scanContent);
            result.success(null);
        } else if ("shareImageToChat".equals(call.method)) {
            String screenImagePath = (String) argumentsMap.get("shareImagePath");
            // The SDK receives mActivity here, so this call needs an attached activity.
            WowChatSDKManager.getInstance(mContext.getApplicationContext()).enterRepostScreenImageActivity(mActivity,screenImagePath);
            result.success(null);
        }else if ("stickyOnTop".equals(call.method)) {
            String chatId = (String) argumentsMap.get("chatId");
            boolean isSticky = (boolean) argumentsMap.get("alwaysTop");
            String chatType= (String) argumentsMap.get("chatType");
            // alwaysTop must be a bool and is passed after chatType. The SDK's return value
            // becomes the reply.
            result.success(WowChatSDKManager.getInstance(mContext.getApplicationContext()).stickyOnTop(chatId, chatType,isSticky));
        }else if ("markAsReadOrUnread".equals(call.method)) {
            String chatId = (String) argumentsMap.get("chatId");
            boolean unread = (boolean) argumentsMap.get("hasRead");
            String chatType= (String) argumentsMap.get("chatType");
            // The hasRead value is passed as the third argument, and the SDK's return value is
            // sent back as the reply.
            result.success(WowChatSDKManager.getInstance(mContext.getApplicationContext()).markAsReadOrUnread(chatId, chatType, unread));
        }  else if ("gotoSearch".equals(call.method)) {
            WowChatSDKManager.getInstance(mContext.getApplicationContext()).gotoSearch();
            result.success(null);
        }else if ("getUserType".equals(call.method)) {
            // The three user lookups share the isMyself and userId pair, and each sends the SDK's
            // return value back unchanged.
            boolean isMine = (boolean) argumentsMap.get("isMyself");
            String userId = (String) argumentsMap.get("userId");
            result.success(WowChatSDKManager.getInstance(mContext.getApplicationContext()).getUserType(isMine,userId));
        }else if ("getUserQRUrl".equals(call.method)) {
            boolean isMine = (boolean) argumentsMap.get("isMyself");
            String userId = (String) argumentsMap.get("userId");
            result.success(WowChatSDKManager.getInstance(mContext.getApplicationContext()).getUserQRUrl(isMine,userId));
        }else if ("getUserVipLevel".equals(call.method)) {
            boolean isMine = (boolean) argumentsMap.get("isMyself");
            String userId = (String) argumentsMap.get("userId");
            result.success(WowChatSDKManager.getInstance(mContext.getApplicationContext()).getUserVipLevel(isMine,userId));
        }else if ("gotoFriendInfoView".equals(call.method)) {
            String userId = (String) argumentsMap.get("userId");
            String friendSourceUserUid = (String) argumentsMap.get("friendSourceUserUid");
            String friendUserAvatarName= (String) argumentsMap.get("friendUserAvatarName");
            String friendUserNickname= (String) argumentsMap.get("friendUserNickname");
            // All four strings pass straight through, and a missing key reaches the SDK as null.
            WowChatSDKManager.getInstance(mContext.getApplicationContext()).gotoFriendInfoView(userId,friendSourceUserUid,friendUserAvatarName,friendUserNickname);
            result.success(null);
        } else if ("scanQrCodeAddFriendOrGroup".equals(call.method)) {
            String scanContent = (String) argumentsMap.get("qrcodeUrl");
            WowChatSDKManager.getInstance(mContext.getApplicationContext()).scanQrCodeAddFriendOrGroup(scanContent);
            result.success(null);
        } else if ("updateHttpDNSConfig".equals(call.method)) {
            String domain = (String) argumentsMap.get("domain");
            String https = (String) argumentsMap.get("httpURL");
            String udp= (String) argumentsMap.get("imUdpURL");
            String voice= (String) argumentsMap.get("audioUdpURL");
            // Dart's key names are renamed to the keys the SDK reads: domain becomes Domain,
            // httpURL becomes csshttps, imUdpURL becomes cssudp and audioUdpURL becomes cssvoice.
            HashMap<String,String> hashMap=new HashMap<>();
            hashMap.put("Domain",domain);
            hashMap.put("csshttps",https);
            hashMap.put("cssudp",udp);
            hashMap.put("cssvoice",voice);
            WowChatSDKManager.getInstance(mContext.getApplicationContext()).setDnsValue(hashMap);
            result.success(null);
        }else if ("getMedalListJson".equals(call.method)) {
            result.success(WowChatSDKManager.getInstance(mContext.getApplicationContext()).getMdalListJsonString());
        }else if ("updateWowUserTypeIndex".equals(call.method)) {
            String index = (String) argumentsMap.get("userTypeIndex");
            WowChatSDKManager.getInstance(mContext.getApplicationContext()).updateUserTypeIndex(index);
            result.success(null);
        }else if ("updateZReferrerUserUid".equals(call.method)) {
            String userId = (String) argumentsMap.get("referrerUserUid");
            // The referrer id is wrapped in a one-entry map. With a null listener, the reply is
            // sent before the update finishes.
            HashMap<String, String> userInfo = new HashMap<>();
            userInfo.put("referrerUserUid", userId);
            WowChatSDKManager.getInstance(mContext.getApplicationContext()).updateZReferrerUserUid(mContext, userInfo, null);
            result.success(null);
        }else if ("setVisitBaseDomain".equals(call.method)) {
            String url = (String) argumentsMap.get("visitBaseDomain");
            WowChatSDKManager.getInstance(mContext.getApplicationContext()).setZBVisitBaseDomain(url);
            result.success(null);
        }else if ("getCustomerRosterList".equals(call.method)) {
            getCustomerRosterList(mContext, argumentsMap, result);
        }else if ("updateZUserInfo".equals(call.method)) {
            updateZUserInfo(mContext,argumentsMap,result);
        }else {
            // Dart sees notImplemented as a MissingPluginException for the method it called.
            result.notImplemented();
        }
    }

    //登录降魔sdk
    public void loginWowChat(Context context, HashMap<String, Object> userMap, Result result) {
        //设置用户信息
        WowChatCustomerInfo customer = new WowChatCustomerInfo();
        // Profile fields are copied as strings, and a missing key leaves the field null.
        customer.token = (String) userMap.get("token");
        customer.nickname = (String) userMap.get("nickname");
        customer.mobile = (String) userMap.get("mobile");
        customer.userAvatarName = (String) userMap.get("userAvatarName");
        customer.deviceToken = (String) userMap.get("deviceToken");
        // These three values are not part of the login itself. The login callback captures them
        // and sends them through updateZUserInfo once the SDK reports a result.
        String realName = (String) userMap.get("realName");
        String vipLevel = (String) userMap.get("vipLevel");
        String totalInRmb = (String) userMap.get("totalInRmb");
        String androidOsType = (String) userMap.get("androidOsType");
        // When Dart sends no androidOsType, or an empty one, a code comes from device-vendor
        // checks in order, and the first match wins. For example, a device where only the second
        // check matches gets "0", and one matching none gets "100".
        if (TextUtils.isEmpty(androidOsType)) {
            if (QMUIDeviceHelper.isMIUI()) {
                androidOsType = "1";
            } else if (QMUIDeviceHelper.isHuawei()) {
                androidOsType = "0";
            } else if (QMUIDeviceHelper.isMeizu()) {
                androidOsType = "2";
            } else {
                androidOsType = "100";
            }
        }
        customer.androidOsType = androidOsType;
        //登录降魔sdk
        WowChatSDKManager.getInstance(context).registerCustomerWithUserInfo(mActivity, customer, new OnLoginListener() {
            @Override
            public void onResult(final boolean success) {
                //回调结果给flutter
                Map<String, Object> logRes = new HashMap<>();
                logRes.put("loginListener", success);
                String map = "";
                try {
                    Gson gson = new Gson();
                    map = gson.toJson(logRes);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
                // Without a Dart listener the outcome is dropped, but the profile update below
                // still runs.
                if (mCSink != null) {
                    mCSink.success(map);
                }
                //登录之后，需要调用一次更新用户接口，去更新 realName/vipLevel/totalInRmb
                HashMap<String, String> userInfo = new HashMap<>();
                userInfo.put("realName", realName);
                userInfo.put("vipLevel", vipLevel);
                userInfo.put("totalInRmb", totalInRmb);
                // This runs after failed logins as well as successful ones, since success is not
                // checked before the update.
                WowChatSDKManager.getInstance(context.getApplicationContext()).updateZUserInfo(context, userInfo, null);
            }
        });
        //聊天消息的监听
        WowChatSDKManager.getInstance(context).onNewMsgLinstener(new OnWowchatNewMsgListener() {
            @Override
            public void newMsgInfo(ChatBean chatBean) {
                if (mCSink == null) {
                    return;
                }
                String map = null;
                Map<String, Object> logRes = new HashMap<>();
                logRes.put("newMessage", new Gson().toJson(chatBean));
                try {
                    // The total is summed over the chat list in order, and the loop stops once it
                    // passes 100, so it is exact up to 100 and otherwise some value above 100. For
                    // example, chats with 60, 50 and 30 unread give 60, then 110; the check 110 <
                    // 101 then fails, and 110 is sent without the last 30.
                    int unReadChatCount = 0;
                    List<ChatBean> chatList = WowChatSDKManager.getInstance(context).getChatList();
                    for (ChatBean chat : chatList) {
                        if (unReadChatCount < 101) {
                            unReadChatCount += chat.getUnreadMsgCount();
                        } else {
                            break;
                        }
                    }
                    logRes.put("unReadChatCount", unReadChatCount);
                    Gson gson = new Gson();
                    map = gson.toJson(logRes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCSink.success(map);
            }
        });
        //更新联系人列表
        WowChatSDKManager.getInstance(context.getApplicationContext()).onRosterChangeListener(new OnWowChatRosterListener() {
            @Override
            public void changeRosterList(ArrayList<RosterInfoBean> list) {
                if (mCSink == null) {
                    return;
                }
                String rosterList = null;
                JSONObject jo = null;
                try {
                    rosterList = new Gson().toJson(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    jo = new JSONObject();
                    jo.put("rosterListener", rosterList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mCSink.success(jo.toString());
            }
        });
        //更新群列表
        WowChatSDKManager.getInstance(context.getApplicationContext()).onGroupChangeListener(new OnWowChatGroupListListener() {
            @Override
            public void changeGroupList(ArrayList<GroupInfoBean> list) {
                if (mCSink == null) {
                    return;
                }
                String groupList = null;
                JSONObject jo = null;
                try {
                    groupList = new Gson().toJson(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    jo = new JSONObject();
                    jo.put("groupListener", groupList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCSink.success(jo.toString());
            }
        });
        // The reply comes after all four listeners are registered but before the login outcome is
        // known.
        result.success(null);
    }

    public void wowChatLogout(Context context, HashMap<String, Object> userMap, Result result) {
        String id = (String) userMap.get("userId");
        // Logs out through the SDK, and the reply does not wait for the logout to finish.
        WowChatSDKManager.getInstance(context.getApplicationContext()).logoutWowChat();
        result.success(null);
    }

    /**
     * This is the same three-field update that the login callback performs. The SDK call gets a
     * null listener, so success is replied before the update completes.
     */
    public void updateZUserInfo(Context context, HashMap<String, Object> userMap, Result result){
        String realName = (String) userMap.get("realName");
        String vipLevel = (String) userMap.get("vipLevel");
        String totalInRmb = (String) userMap.get("totalInRmb");
        HashMap<String, String> userInfo = new HashMap<>();
        userInfo.put("realName", realName);
        userInfo.put("vipLevel", vipLevel);
        userInfo.put("totalInRmb", totalInRmb);
        WowChatSDKManager.getInstance(context.getApplicationContext()).updateZUserInfo(context, userInfo, null);
        result.success(null);
    }


    /**
     * Searches the hot-chat list that initWowChat requested, by chat id. The reply is "-1" when
     * that list is still null or the lookup returns null or empty, so Dart never receives null
     * here.
     */
    public static void getCurrencyHotChatOfName(Context context, HashMap<String, String> map, Result result) {
        String name = null;
        if (null != WowChatTools.mCurrencyHotChatBeanList) {
            String chatId = map.get("chatId");
            name = WowChatTools.getCurrencyID(chatId);
        }
        if (TextUtils.isEmpty(name)) {
            name = "-1";
        }
        result.success(name);
    }

    /**
     * This is the reverse of getCurrencyHotChatOfName: a currency name goes in and a chat id comes
     * back, with the same "-1" rule for a missing list or an empty result.
     */
    public static void getCurrencyHotChatId(Context context, HashMap<String, String> map, Result result) {
        String id = null;
        if (null != WowChatTools.mCurrencyHotChatBeanList) {
            String currencyName = map.get("currencyName");
            id = WowChatTools.getCurrencyHotChatId(currencyName);
        }
        if (TextUtils.isEmpty(id)) {
            id = "-1";
        }
        result.success(id);
    }

    public static void getChatList(Context context, HashMap<String, String> map, Result result) {
        ArrayList<ChatBean> chatlist = WowChatSDKManager.getInstance(context.getApplicationContext()).getChatList();
        String json = null;
        try {
            Gson gson = new Gson();
            // The whole chat list goes back as one JSON array string. If Gson throws, the reply is
            // null.
            json = gson.toJson(chatlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.success(json);
    }

    public static void getUnreadMsgCount(Context context, HashMap<String, String> userMap, Result result) {
        String id = userMap.get("orderId");
        // The unread count for the chat tied to this order id is returned as an int.
        int unReadCount = WowChatSDKManager.getInstance(context.getApplicationContext()).getUnreadMsgCountByOrderId(id);
        result.success(unReadCount);
    }

    public static void deleteChat(Context context, HashMap<String, String> userMap, Result result) {
        String id = userMap.get("chatId");
        String type = userMap.get("chatType");
        WowChatSDKManager.getInstance(context.getApplicationContext()).deleteChat(id, type);
        // Always replies 200 once the delete call returns, because the SDK's outcome is not
        // checked.
        result.success(200);
    }

    public static void getContractFriendsList(Context context, HashMap<String, String> userMap, Result result) {
        // Returns the contact list as a JSON array string, or null if serialising throws.
        ArrayList<RosterInfoBean> friendsList = WowChatSDKManager.getInstance(context).getContractFriendsList();
        String json = null;
        try {
            Gson gson = new Gson();
            json = gson.toJson(friendsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.success(json);
    }

    public static void getCustomerRosterList(Context context, HashMap<String, String> userMap, Result result) {
        // Same serialisation as the contact list, but built from the SDK's customer list.
        ArrayList<RosterInfoBean> roasterInfoList = WowChatSDKManager.getInstance(context).getCustomerList();
        String json = null;
        try {
            Gson gson = new Gson();
            json = gson.toJson(roasterInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.success(json);
    }

    public static void getGroupList(Context context, HashMap<String, String> userMap, Result result) {
        // The group list is serialised the same way, and a Gson failure replies null.
        ArrayList<GroupInfoBean> groupList = WowChatSDKManager.getInstance(context).getGroupList();
        String json = null;
        try {
            Gson gson = new Gson();
            json = gson.toJson(groupList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.success(json);
    }

    //返回父主题列表
    public static void getTopicList(Context context, HashMap<String, String> userMap, Result result) {
        // The topic list comes from the SDK as GroupInfoBean items and is serialised like the
        // group list.
        ArrayList<GroupInfoBean> groupAndTopicList = WowChatSDKManager.getInstance(context.getApplicationContext()).getTopicList();
        String json = null;
        try {
            Gson gson = new Gson();
            json = gson.toJson(groupAndTopicList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.success(json);
    }

    public static void addFriend(Context context, HashMap<String, String> userMap, Result result) {
        String zbUserId = userMap.get("zbUserId");
        String nickname = userMap.get("nickname");
        String avatar = userMap.get("avatar");
        // Replies 200 on success and -1 on failure, from the listener once the request completes.
        // The name goes empty; the avatar is the avatar file name.
        WowChatSDKManager.getInstance(context.getApplicationContext()).addFriend(context, zbUserId, "", nickname, avatar, new OnRequestIsSucListener() {
            @Override
            public void onResult(boolean b) {
                if (b) {
                    result.success(200);
                } else {
                    result.success(-1);
                }
            }
        });
    }

    public static void createGroupChat(Context context, HashMap<String, String> userMap, Result result) {
        String rosterList = userMap.get("rosterList");
        Type listType = new TypeToken<List<RosterInfoBean>>() {
        }.getType();
        Gson gson = new Gson();
        // Dart sends the members as a JSON array string. The TypeToken keeps the element type so
        // Gson builds RosterInfoBean objects instead of maps, and the cast below relies on Gson's
        // default List being an ArrayList. For example, a string holding two objects becomes a
        // list of two members.
        List<RosterInfoBean> list = gson.fromJson(rosterList, listType);

        // The only difference from createTopicChat is this type argument, "1" against "4". The
        // reply comes from the listener, 200 on success and -1 on failure.
        WowChatSDKManager.getInstance(context.getApplicationContext()).creatGroupChat(context, (ArrayList<RosterInfoBean>) list, "1", new OnRequestIsSucListener() {
            @Override
            public void onResult(boolean b) {
                if (b) {
                    result.success(200);
                } else {
                    result.success(-1);
                }
            }
        });
    }

    public static void createTopicChat(Context context, HashMap<String, String> userMap, Result result) {
        String rosterList = userMap.get("rosterList");
        Type listType = new TypeToken<List<RosterInfoBean>>() {
        }.getType();
        Gson gson = new Gson();
        List<RosterInfoBean> list = gson.fromJson(rosterList, listType);
        // Same flow as createGroupChat with type argument "4": the members are decoded from JSON
        // and the reply is 200 or -1 from the callback.
        WowChatSDKManager.getInstance(context.getApplicationContext()).creatGroupChat(context, (ArrayList<RosterInfoBean>) list, "4", new OnRequestIsSucListener() {
            @Override
            public void onResult(boolean b) {
                if (b) {
                    result.success(200);
                } else {
                    result.success(-1);
                }
            }
        });
    }

    public <T> void enterChatWithType(Context context, HashMap<String, T> userMap, Result result) {
        ChatBean chatBean = new ChatBean();
        // The generic value type lets the raw map be accepted whatever Dart sent. String.valueOf
        // turns each value, numbers included, into text, and a missing key becomes the text null.
        chatBean.setChatId(String.valueOf(userMap.get("chatId")));
        chatBean.setChatType(String.valueOf(userMap.get("chatType")));
        chatBean.setChatName(String.valueOf(userMap.get("chatName")));
        chatBean.setAvatar(String.valueOf(userMap.get("avatar")));
        String amount = String.valueOf(userMap.get("currencyAmount"));
        // Only an empty amount is replaced: "" becomes "0", while "12.5" passes through unchanged.
        chatBean.setCurrencyAmount(TextUtils.isEmpty(amount) ? "0" : amount);
        WowChatSDKManager.getInstance(context.getApplicationContext()).enterChatByType(mActivity, chatBean);
        result.success(null);
    }

    public void enterOrderChatWithOrderInfo(Context context, HashMap<String, Object> userMap, Result result) {
        OrderInfoBean orderInfoBean = new OrderInfoBean();
        orderInfoBean.setOrderId(String.valueOf(userMap.get("orderId")));
        orderInfoBean.setOrderUnitPrice(String.valueOf(userMap.get("orderUnitPrice")));
        orderInfoBean.setOrderAmount(String.valueOf(userMap.get("orderAmount")));
        orderInfoBean.setOrderMoney(String.valueOf(userMap.get("orderMoney")));
        orderInfoBean.setCounterpartyToken(String.valueOf(userMap.get("counterpartyToken")));
        orderInfoBean.setCounterpartyNickname(String.valueOf(userMap.get("counterpartyNickname")));
        orderInfoBean.setOtherUserAvatar(String.valueOf(userMap.get("otherUserAvatar")));
        Object orderStatus = userMap.get("orderStatus");
        // orderStatus is optional. When present it must be an int, and when absent the bean keeps
        // its own default.
        if (orderStatus != null) {
            orderInfoBean.setOrderStatus((int) orderStatus);
        }
        WowChatSDKManager.getInstance(context.getApplicationContext()).enterOrderChatByOrderInfo(mActivity, orderInfoBean);
        result.success(null);
    }

    public void addMessage(Context context, HashMap<String, String> userMap, Result result) {
        // The whole map goes to the SDK unchanged, so the keys read are decided by the SDK.
        WowChatSDKManager.getInstance(context.getApplicationContext()).addMsgToChatFromThird(userMap);
        result.success(null);
    }

    @Override
    public void onCancel(Object arguments) {

    }

    public void doVoiceCall(Context context, HashMap<String, String> userMap, Result result) {
        String userId = userMap.get("userId");
        // onMethodCall passes mActivity as the context, so getApplicationContext here needs an
        // attached activity. The activity itself, not the application context, is what reaches the
        // SDK.
        WowChatSDKManager.getInstance(context.getApplicationContext()).doVoiceCall(context, userId);
        result.success(null);
    }

    public void setAppMsgTone(Context context, HashMap<String, Boolean> userMap, Result result) {
        // toneOpen must be present as a bool. The value is saved under KEY_TONE_FLAG and also
        // applied to the SDK, so it survives restarts, and isAppMsgToneOpen reads the saved copy.
        boolean toneOpen = userMap.get("toneOpen");
        SharedPreUtils.getInstance(context).putBoolean("KEY_TONE_FLAG", toneOpen);
        WowChatSDKManager.getInstance(context.getApplicationContext()).setChatNotifyTone(toneOpen);
        result.success(null);
    }

    public void isAppMsgToneOpen(Context context, HashMap<String, Boolean> userMap, Result result) {
        // A flag that was never saved reads as true, so the tone counts as on by default.
        boolean isAppMsgToneOpen = SharedPreUtils.getInstance(context).getBoolean("KEY_TONE_FLAG", true);
        result.success(isAppMsgToneOpen);
    }

    public void setAppMsgShake(Context context, HashMap<String, Boolean> userMap, Result result) {
        // Shake follows the tone pattern: it is saved under KEY_SHAKE_FLAG and also applied to the
        // SDK.
        boolean shakeOpen = userMap.get("shakeOpen");
        SharedPreUtils.getInstance(context).putBoolean("KEY_SHAKE_FLAG", shakeOpen);
        WowChatSDKManager.getInstance(context.getApplicationContext()).setChatNotifyShake(shakeOpen);
        result.success(null);
    }

    public void isAppMsgShakeOpen(Context context, HashMap<String, Boolean> userMap, Result result) {
        boolean isAppMsgShakeOpen = SharedPreUtils.getInstance(context).getBoolean("KEY_SHAKE_FLAG", true);
        result.success(isAppMsgShakeOpen);
    }

    public void setChatNotifyFlag(Context context, HashMap<String, Boolean> userMap, Result result) {
        boolean chatNotifyFlag = userMap.get("chatNotifyFlag");
        // Only saved locally; unlike tone and shake, nothing is passed to the SDK here.
        SharedPreUtils.getInstance(context).putBoolean("KEY_CHAT_NOTIFY_FLAG", chatNotifyFlag);
        result.success(null);
    }

    public void chatMsgNofifyFlag(Context context, HashMap<String, String> userMap, Result result) {
        // Defaults to true until setChatNotifyFlag has saved a value.
        boolean chatNotifyFlag = SharedPreUtils.getInstance(context).getBoolean("KEY_CHAT_NOTIFY_FLAG", true);
        result.success(chatNotifyFlag);
    }

    public void changeUserAvatarAndNickname(Context context, HashMap<String, Object> userMap, Result result) {
        String nickname = (String) userMap.get("nickname");
        String headUrl = (String) userMap.get("headUrl");
        // Missing or empty values become "", so the SDK never receives null for either field.
        if (TextUtils.isEmpty(headUrl)) {
            headUrl = "";
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        // The reply below does not wait for this request. Only success is reported, as
        // {"userInfoUpdate": true} on the event stream, and a failure sends nothing.
        WowChatSDKManager.getInstance(context.getApplicationContext()).changeUserAvatarAndNickname(headUrl, nickname, new OnRequestIsSucListener() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    if (mCSink == null) {
                        return;
                    }
                    String map = "";
                    try {
                        Map<String, Object> logRes = new HashMap<>();
                        logRes.put("userInfoUpdate", success);
                        Gson gson = new Gson();
                        map = gson.toJson(logRes);
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage());
                    }
                    mCSink.success(map);
                }

            }
        });
        result.success(null);
    }

    public void setWowChatSDKColor(Context context, HashMap<String, Object> userMap, Result result) {
        String livenessMoreInfoDrawable = (String) userMap.get("livenessMoreInfoDrawable");
        String livenessChatBackDrawable = (String) userMap.get("livenessChatBackDrawable");
        String livenessShareDrawable = (String) userMap.get("livenessShareDrawable");

        // Every color key must be present. Color.parseColor accepts forms such as "#RRGGBB" and
        // "#AARRGGBB" and throws IllegalArgumentException otherwise; for example, "#FF0000" parses
        // to opaque red, 0xFFFF0000.
        String livenessRootColor = (String) userMap.get("livenessRootColor");
        String livenessBottomRootColor = (String) userMap.get("livenessBottomRootColor");
        String livenessMenuItemBgColor = (String) userMap.get("livenessMenuItemBgColor");
        String livenessEtInputBoxBgColor = (String) userMap.get("livenessEtInputBoxBgColor");
        String livenessEtInputBoxTxtColor = (String) userMap.get("livenessEtInputBoxTxtColor");
        String livenessChatTopOrderInfoColor = (String) userMap.get("livenessChatTopOrderInfoColor");
        String livenessChatTitleColor = (String) userMap.get("livenessChatTitleColor");
        String livenessContentLayoutLeftColor = (String) userMap.get("livenessContentLayoutLeftColor");
        String livenessContentTxtLeftColor = (String) userMap.get("livenessContentTxtLeftColor");
        String livenessUnreadBgLineColor = (String) userMap.get("livenessUnreadBgLineColor");
        String livenessTextColor999999 = (String) userMap.get("livenessTextColor999999");
        String livenessUnreadBgSolidColor = (String) userMap.get("livenessUnreadBgSolidColor");
        String livenessChatTopLineColor = (String) userMap.get("livenessChatTopLineColor");
        String livenessItemTitleColor = (String) userMap.get("livenessItemTitleColor");
        String livenessItemDividerColor = (String) userMap.get("livenessItemDividerColor");
        String livenessSecondaryTitleColor = (String) userMap.get("livenessSecondaryTitleColor");
        String livenessGotoNextPageBgColor = (String) userMap.get("livenessGotoNextPageBgColor");
        String livenessInfoFrameBgColor = (String) userMap.get("livenessInfoFrameBgColor");

        String dark01 = (String) userMap.get("dark01");
        String dark02 = (String) userMap.get("dark02");
        String dark03 = (String) userMap.get("dark03");
        String dark04 = (String) userMap.get("dark04");
        String dark05 = (String) userMap.get("dark05");
        String dark06 = (String) userMap.get("dark06");
        String white01 = (String) userMap.get("white01");
        String white02 = (String) userMap.get("white02");
        String green = (String) userMap.get("green");
        String red = (String) userMap.get("red");
        String yellow = (String) userMap.get("yellow");
        String main = (String) userMap.get("main");
        String gray01 = (String) userMap.get("gray01");
        String gray02 = (String) userMap.get("gray02");
        // These are static fields, so the colors apply to everything that reads ThemeColorLayout
        // afterwards. If a parse throws partway, the fields before it stay updated and
        // result.success is never reached.
        ThemeColorLayout.livenessRootColor = Color.parseColor(livenessRootColor);
        ThemeColorLayout.livenessBottomRootColor = Color.parseColor(livenessBottomRootColor);
        ThemeColorLayout.livenessMenuItemBgColor = Color.parseColor(livenessMenuItemBgColor);
        ThemeColorLayout.livenessEtInputBoxBgColor = Color.parseColor(livenessEtInputBoxBgColor);
        ThemeColorLayout.livenessEtInputBoxTxtColor = Color.parseColor(livenessEtInputBoxTxtColor);
        ThemeColorLayout.livenessChatTopOrderInfoColor = Color.parseColor(livenessChatTopOrderInfoColor);
        ThemeColorLayout.livenessChatTitleColor = Color.parseColor(livenessChatTitleColor);
        ThemeColorLayout.livenessContentLayoutLeftColor = Color.parseColor(livenessContentLayoutLeftColor);
        ThemeColorLayout.livenessContentTxtLeftColor = Color.parseColor(livenessContentTxtLeftColor);
        ThemeColorLayout.livenessUnreadBgLineColor = Color.parseColor(livenessUnreadBgLineColor);
        ThemeColorLayout.livenessTextColor999999 = Color.parseColor(livenessTextColor999999);
        ThemeColorLayout.livenessUnreadBgSolidColor = Color.parseColor(livenessUnreadBgSolidColor);
        ThemeColorLayout.livenessChatTopLineColor = Color.parseColor(livenessChatTopLineColor);
        ThemeColorLayout.livenessItemTitleColor = Color.parseColor(livenessItemTitleColor);
        ThemeColorLayout.livenessItemDividerColor = Color.parseColor(livenessItemDividerColor);
        ThemeColorLayout.livenessSecondaryTitleColor = Color.parseColor(livenessSecondaryTitleColor);
        ThemeColorLayout.livenessGotoNextPageBgColor = Color.parseColor(livenessGotoNextPageBgColor);
        ThemeColorLayout.livenessInfoFrameBgColor = Color.parseColor(livenessInfoFrameBgColor);

        // The three drawable values are Flutter asset names resolved through getDrawable, and a
        // load failure stores null.
        ThemeColorLayout.livenessMoreInfoDrawable = getDrawable(context, livenessMoreInfoDrawable);
        ThemeColorLayout.livenessChatBackDrawable = getDrawable(context, livenessChatBackDrawable);
        ThemeColorLayout.livenessShareDrawable = getDrawable(context, livenessShareDrawable);

        ThemeColorLayout.dark01 = Color.parseColor(dark01);
        ThemeColorLayout.dark02 = Color.parseColor(dark02);
        ThemeColorLayout.dark03 = Color.parseColor(dark03);
        ThemeColorLayout.dark04 = Color.parseColor(dark04);
        ThemeColorLayout.dark05 = Color.parseColor(dark05);
        ThemeColorLayout.dark06 = Color.parseColor(dark06);
        ThemeColorLayout.white01 = Color.parseColor(white01);
        ThemeColorLayout.white02 = Color.parseColor(white02);
        ThemeColorLayout.green = Color.parseColor(green);
        ThemeColorLayout.red = Color.parseColor(red);
        ThemeColorLayout.yellow = Color.parseColor(yellow);
        ThemeColorLayout.main = Color.parseColor(main);
        ThemeColorLayout.gray01 = Color.parseColor(gray01);
        ThemeColorLayout.gray02 = Color.parseColor(gray02);
        result.success(null);
    }


    private Drawable getDrawable(Context context, String drawableName) {
        Drawable drawable = null;
        AssetManager assets = context.getAssets();
        // FlutterAssets maps a Dart asset key to its path inside the packaged assets. For example,
        // "assets/a.png" is looked up under the "flutter_assets/" folder, so Dart can use the same
        // key it declares in its asset list.
        String keyPath = mFlutterPluginBinding.getFlutterAssets().getAssetFilePathByName(drawableName);
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            // AssetManager.openFd only opens assets stored uncompressed. Any IOException,
            // including a missing or compressed asset, leaves drawable null, and the finally block
            // still closes the descriptor.
            assetFileDescriptor = assets.openFd(keyPath);
            drawable = Drawable.createFromStream(assetFileDescriptor.createInputStream(), null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }


    public void changeKLineTheme(Context context, HashMap<String, Object> userMap, Result result) {
        // tickerThemeStyle must be an int. upColor is stored in livenessTradeRedTextColor and
        // downColor in livenessTradeGreenTextColor, both parsed as in setWowChatSDKColor.
        int tickerThemeStyle = (int) userMap.get("tickerThemeStyle");
        String upColor = (String) userMap.get("upColor");
        String downColor = (String) userMap.get("downColor");
        WowChatSDKManager.getInstance(context.getApplicationContext()).setTickerThemeStyle(tickerThemeStyle);
        ThemeColorLayout.livenessTradeRedTextColor = Color.parseColor(upColor);
        ThemeColorLayout.livenessTradeGreenTextColor = Color.parseColor(downColor);
        result.success(null);
    }


    public void getPhoneSystemNotifyState(Context context, HashMap<String, Object> userMap, Result result) {
        // The result of NotificationSetUtil.isNotificationEnabled is sent back as a bool.
        boolean isPhoneSystemOpen = NotificationSetUtil.isNotificationEnabled(context);
        result.success(isPhoneSystemOpen);
    }

    public void gotoSetPhoneSystemNotify(Context context, HashMap<String, Object> userMap, Result result) {
        // The reply is sent straight after NotificationSetUtil.gotoSet returns, without waiting
        // for anything changed there.
        NotificationSetUtil.gotoSet(context);
        result.success(null);
    }

    public void getWhitelistLevel(Context context, HashMap<String, String> userMap, Result result) {
        // Returns the SDK's whitelist flag unchanged.
        result.success(WowChatSDKManager.getInstance(context.getApplicationContext()).getWhitListFlag());
    }

    // ================================通知处理=============================
    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getMessage(Message msg) {
        // MAIN thread mode delivers on the Android main thread, which Flutter requires for
        // invokeMethod. With sticky set, a Message posted with postSticky before registration is
        // delivered as soon as onAttachedToActivity registers. Only five MessageBus predicates are
        // matched, and any other message is just logged.
        Log.e("gj", "chat plugin getMessage  : " + msg.what);
        if (MessageBus.isMessage201(msg)) {
            final Map<String, Object> actualMap = (Map<String, Object>) msg.obj;
            // isStayHere must be a bool. It picks statisticsPageStart or statisticsPageEnd as the
            // Dart method name, and the whole map is forwarded as its argument.
            boolean isStayHere = (boolean) actualMap.get("isStayHere");
            String methodKey = "";
            if (isStayHere) {
                methodKey = "statisticsPageStart";
            } else {
                methodKey = "statisticsPageEnd";
            }
            // Dart's answer is ignored: success, error and notImplemented all do nothing, so
            // forwarding never fails on the native side.
            methodChannel.invokeMethod(methodKey, actualMap, new Result() {
                @Override
                public void success(@Nullable Object o) {

                }

                @Override
                public void error(@NonNull String s, @Nullable String s1, @Nullable Object o) {

                }

                @Override
                public void notImplemented() {

                }
            });
        } else if (MessageBus.isMessage202(msg)) {
            Map<String, Object> actualMap = (Map<String, Object>) msg.obj;
            String groupId = (String) (actualMap.get("groupId"));
            // Before forwarding, the posted map gains a "currency" entry looked up from its
            // groupId in the hot-chat list. This changes the same map object that was posted.
            String currencyID = WowChatTools.getCurrencyID(groupId);
            actualMap.put("currency", currencyID);
            methodChannel.invokeMethod("gotoTradePage", actualMap, new Result() {
                @Override
                public void success(@Nullable Object o) {

                }

                @Override
                public void error(@NonNull String s, @Nullable String s1, @Nullable Object o) {

                }

                @Override
                public void notImplemented() {

                }
            });
        } else if (MessageBus.isMessage203(msg)) {
            Map<String, Object> actualMap = (Map<String, Object>) msg.obj;
            // The map is forwarded to callPluginJump unchanged, and Dart's reply is ignored.
            methodChannel.invokeMethod("callPluginJump", actualMap, new Result() {
                @Override
                public void success(@Nullable Object o) {

                }

                @Override
                public void error(@NonNull String s, @Nullable String s1, @Nullable Object o) {

                }

                @Override
                public void notImplemented() {

                }
            });
        } else if (MessageBus.isMessage204(msg)) {
            Map<String, Object> actualMap = (Map<String, Object>) msg.obj;
            // Forwarded unchanged to gotoRedPacketSend; any reply from Dart is discarded.
            methodChannel.invokeMethod("gotoRedPacketSend", actualMap, new Result() {
                @Override
                public void success(@Nullable Object o) {

                }

                @Override
                public void error(@NonNull String s, @Nullable String s1, @Nullable Object o) {

                }

                @Override
                public void notImplemented() {

                }
            });
        } else if (MessageBus.isMessage206(msg)) {
            Map<String, Object> actualMap = (Map<String, Object>) msg.obj;
            // Forwarded unchanged to gotoCouponRedPacketSend, which keeps it separate from the
            // plain red packet path above.
            methodChannel.invokeMethod("gotoCouponRedPacketSend", actualMap, new Result() {
                @Override
                public void success(@Nullable Object o) {

                }

                @Override
                public void error(@NonNull String s, @Nullable String s1, @Nullable Object o) {

                }

                @Override
                public void notImplemented() {

                }
            });
        }
    }

}
