/*
 * Connects a host app to the IM library behind WowChatSdk and keeps one shared instance of itself
 * for the whole process. It registers a customer, logs in over HTTP with a token, and then logs in
 * to the IM server over UDP, retrying on failure. Registration stores the activity, user info and
 * login listener. Control then flows registerCustomerWithUserInfo → loginTaskThread →
 * WowChatLoginTask → loginSucess → doLoginIMServer, and the handler and the IM logout observer
 * re-enter loginTaskThread or doLoginIMServer when a step fails. Query methods take snapshots of
 * the alarm, group and roster data and convert them into SDK beans, while the listener methods
 * attach Observers that rebuild those beans on each change.
 */
package com.garmevex.wowchat.sdkinfo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.HashMapObservable;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LogoutInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.im.dto.MsgBody4Group;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.history.ChatActivityLauncher;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.message_view.NotificationHelper;
import com.garmevex.wowchat.logic.chat_friend.voice2.VoiceRealTimeActivity;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;
import com.garmevex.wowchat.logic.launch.LoginActivity;
import com.garmevex.wowchat.logic.launch.LoginUserStore;
import com.garmevex.wowchat.logic.launch.TimeoutHelper;
import com.garmevex.wowchat.logic.pluginlist.MsgDataBean;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;
import com.garmevex.wowchat.sdkinfo.bean.ChatBean;
import com.garmevex.wowchat.sdkinfo.bean.GroupInfoBean;
import com.garmevex.wowchat.sdkinfo.bean.OrderInfoBean;
import com.garmevex.wowchat.sdkinfo.bean.RosterInfoBean;
import com.garmevex.wowchat.sdkinfo.bean.WowChatCustomerInfo;
import com.garmevex.wowchat.sdkinfo.impl.CommonInterface;
import com.garmevex.wowchat.sdkinfo.impl.CommonResultListener;
import com.garmevex.wowchat.sdkinfo.impl.OnLoginListener;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;
import com.garmevex.wowchat.sdkinfo.impl.OnWowChatGroupListListener;
import com.garmevex.wowchat.sdkinfo.impl.OnWowChatRosterListener;
import com.garmevex.wowchat.sdkinfo.impl.OnWowchatNewMsgListener;
import com.garmevex.wowchat.sdkinfo.impl.RedPacketInterface;
import com.garmevex.wowchat.sdkinfo.impl.StatisticsInterface;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;
import com.garmevex.wowchat.utils.view.OnItemClickListener;

import app.wowchat.AppSession;
import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.dao.DatabaseManager;
import app.dao.RosterElementDao;
import app.core.task.CatchingAsyncTask;
import app.core.task.GroupApi;
import app.core.task.ServiceRegistry;
import app.group.create.CreateGroupTask;
import app.group.create.GroupInfoTask;
import app.group.create.ResultCallbackTask;
import app.ui.task.CustomerListTask;
import app.ui.task.QrCodeScanTask;
import app.util2.AppLogger;
import app.util2.GroupQueries;
import app.util2.IntentFactory;
import app.util2.LocaleHelper;
import app.util2.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.server.protocal.Protocal;

/**
 * This is a process-wide entry point for the host app: login, conversation and contact queries,
 * and opening chat screens. Methods that start activities through mActivity
 * need registerCustomerWithUserInfo to have run first, because it is the only place mActivity is
 * set.
 */
public class WowChatSDKManager {

    /**
     * Log tag used by loginSucess and by the IM login callbacks.
     */
    public static final String TAG = WowChatSDKManager.class.getSimpleName();

    /**
     * Shared instance, created by the first getInstance call; later calls ignore their context
     * argument and return this same object.
     */
    private static WowChatSDKManager mInstance;

    /**
     * Context given at construction, used for preferences, resources, database access and receiver
     * registration; initCommonInterface obtains the instance with the SDK's application context.
     */
    private Context mContext;

    /**
     * IM UDP server as "host:port" text; loginSucess and setDnsValue split it at the first colon,
     * so a value such as "imhost:7901" gives host "imhost" and port 7901.
     */
    private String mServerImIp = "";

    /**
     * Receives onResult(true) from loginSucess, so it must be set by registerCustomerWithUserInfo
     * before an HTTP login can succeed.
     */
    public OnLoginListener mOnLoginListener;

    /**
     * Read by gotoSearch, gotoFriendInfoView, scanQrCodeAddFriendOrGroup, initCommonInterface and
     * the broadcast receiver; it stays null until a registration has run.
     */
    private Activity mActivity;
    /**
     * Holds the first interface given to initCommonInterface; later calls keep it.
     */
    private CommonInterface mCommonInterface;
    /**
     * Last registration info; logoutWowChat sets it to null, which also stops the 3-second HTTP
     * login retry in MyHandler because that retry runs only while this is non-null.
     */
    private WowChatCustomerInfo mUserInfo;

    /**
     * Group list observable cached by onGroupChangeListener; its observers read the data list from
     * this field on every notification.
     */
    private ArrayListObservable<GroupEntity>  mGroupObservable;

    /**
     * Roster observable cached by onRosterChangeListener; its observers read the items from this
     * field on every notification.
     */
    private HashMapObservable<RosterElementEntity>  mRosterObservable;

    /**
     * The constructor creates the retry handler and passes the context to WowChatSdk before its
     * instance is fetched and its work directories are initialised. new Handler() with no Looper
     * argument binds to the calling thread's Looper, so the first getInstance call must come from
     * a thread that has one, such as the main thread.
     */
    public WowChatSDKManager(Context context) {
        this.mContext = context;
        // Java runs the "= null" field initializer of mMyHandler before this constructor body, so
        // this assignment is the value that remains.
        mMyHandler = new MyHandler();

        WowChatSdk.setAppContext(mContext);
        WowChatSdk.getInstance();
        WowChatSdk.getInstance().workDirs.init(mContext);
    }
    /**
     * Cached human-service group; it is filled lazily from the JSON saved by setGroupInfo, and
     * loginSucess overwrites it with the group info from the latest login.
     */
    private GroupEntity mGroupHumanEntity;
    /**
     * Reads preferences only while the cache is null; once a group has been parsed, later calls
     * return it without reading preferences again.
     */
    private GroupEntity getGroupHumanInfo() {
        if( mGroupHumanEntity == null){
            mGroupHumanEntity = GroupApi.parseGroupEntity(PreferenceHelper.getGroupInfo(mContext));
        }
        return mGroupHumanEntity;
    }
    /**
     * Lazily creates the shared instance; there is no locking, so concurrent first calls could
     * each construct one.
     */
    public static WowChatSDKManager getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new WowChatSDKManager(context);
        }
        return mInstance;
    }

    //为页面增加语音视频请求监听者 Observer
    private Observer mRealTimeVoiceChatRequestForNotIntChatUIObserver;

    /**
     * Installs a ChatActivityLauncher bound to the given activity as the incoming voice-call
     * observer; each registration replaces it with one bound to the newly registered activity.
     */
    private void initVoiceCall(Activity activity) {
        mRealTimeVoiceChatRequestForNotIntChatUIObserver = new ChatActivityLauncher(activity);
        WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().setIncomingCallObserver(mRealTimeVoiceChatRequestForNotIntChatUIObserver);
    }

    /**
     * Set once by initStatisticsModule and returned by getStatisticsInterface.
     */
    private StatisticsInterface mStatisticsInterface;

    /**
     * Logs out every IM channel through AppSession with an observer that does nothing; the flag is
     * passed through unchanged, and every caller in this class passes false.
     */
    private void logoutIM(boolean isNeedCallback) {
        AppSession.logoutAll(mContext, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                //退出IM 消息通道后的回调
            }
        }, isNeedCallback);
    }

    /**
     * Resolves the source uid to an IM roster entity on the thread pool, then either shows a
     * notice dialog or starts the real-time voice screen. The dialog is shown when
     * VoiceRealTimeActivity.requestSent is already set, meaning a voice request is already
     * running. Failures and a null result are only logged.
     */
    public void doVoiceCall(final Context context, String sourceUid) {

        GetWowInfoBySourceUidTask task = new GetWowInfoBySourceUidTask(context, new OnRequestResultListener() {
            @Override
            public void onResult(boolean success, Object returnValue) {

                if (success) {
                    if (returnValue != null) {
                        RosterElementEntity mRosterElementEntity = (RosterElementEntity) returnValue;
                        if (VoiceRealTimeActivity.requestSent) {
                            // The notice dialog has a click handler that does nothing; its confirm
                            // button is relabelled with the "got it" text and its text colour is
                            // set.
                            CustomConfirmDialog customConfirmDialog = CustomConfirmDialog.showConfirmDialog(context, context.getResources().getString(R.string.wc_general_faild),
                                    context.getResources().getString(R.string.real_time_chat_request_at_real_time_voice_chating_for_source), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }, null);
                            customConfirmDialog.getBtnYes().setText(context.getResources().getString(R.string.wc_general_got_it));
                            customConfirmDialog.setTvColor();
                        } else {
                            // An activity context starts the call with the resolved IM user uid;
                            // any other context falls back to the raw source uid it was given.
                            if (context instanceof Activity) {
                                //启动请求语音的activity
                                ((Activity) context).startActivity(IntentFactory.createRealTimeVoiceIntent(context, mRosterElementEntity.getUser_uid(), 1, false, System.currentTimeMillis()));
                            } else {
                                context.startActivity(IntentFactory.createRealTimeVoiceIntent(context, sourceUid, 1, false, System.currentTimeMillis()));
                            }
                        }

                    } else {
                        AppLogger.debug("VoiceDebug", success + " ; not successed====");
                    }
                } else {
                    AppLogger.debug("VoiceDebug", success + " ; not successed====");
                }
            }
        });
        // Uses THREAD_POOL_EXECUTOR so the lookup does not wait behind tasks queued on AsyncTask's
        // default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sourceUid);

    }

    /**
     * Public so chat screens can read the host's link-click callback; onMsgLinkOnClickListener
     * replaces it.
     */
    public OnItemClickListener mMsgLinkOnClickListener;
    /**
     * 设置消息中链接的点击回调
     * @param mMsgLinkOnClickListener
     */
    public void onMsgLinkOnClickListener(OnItemClickListener mMsgLinkOnClickListener){
        this.mMsgLinkOnClickListener = mMsgLinkOnClickListener;
    }

    //推送记录列表 消息加入通知列表实现监听
    public void onNewMsgLinstener(final OnWowchatNewMsgListener newMsgListener){
        final AlarmsProvider mAlarmsProvider = WowChatSdk.getInstance().getImHelper().getAlarmsProvider();

        Observer newMsgObserver = new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // Only notifications whose argument is an ArrayListObservable.UpdateData are
                // handled; other notification arguments are ignored.
                if (o instanceof ArrayListObservable.UpdateData) {
                    AlarmsProvider.AlarmMessageDto alarmMessageDto = (AlarmsProvider.AlarmMessageDto) ((ArrayListObservable.UpdateData) o).getData();
                    if (alarmMessageDto != null) {
                        // 4: 单聊消息
                        if(alarmMessageDto.getMessageType() == 4) {
                            if(alarmMessageDto != null && alarmMessageDto.getMessageType() == 4){
                                RosterElementEntity rosterElementEntity = alarmMessageDto.getExtraObj_for_reviceMessage();

                                // Single chats use chat type "0" and the peer's uid as the chat
                                // id, with the avatar URL derived from that uid; this constructor
                                // is the one without the pinned flag.
                                ChatBean chatBean = new ChatBean("0",alarmMessageDto.getTitle(), rosterElementEntity.getUser_uid(),
                                        Integer.valueOf(alarmMessageDto.getFlagNum()), alarmMessageDto.getMsgContent(), alarmMessageDto.getDate(),
                                        AvatarUtils.getUserAvatarUrl(mContext, rosterElementEntity.getUser_uid()));

                                newMsgListener.newMsgInfo(chatBean);
                            }
                        // 9: 群聊消息
                        } else if (alarmMessageDto.getMessageType() == 9){
                            GroupEntity grownEntity = GroupQueries.getGroup(mContext, alarmMessageDto.getChaterId());
                            if(grownEntity != null ) {
                                // Order groups (type "2") take their avatar from the OrderInfoBean
                                // parsed from the group's stored orderInfo JSON and also pass the
                                // pinned flag and the open group id.
                                if("2".equals(grownEntity.getGroup_type())){
                                    OrderInfoBean orderInfoBean = new Gson().fromJson(grownEntity.getOrderInfo(), OrderInfoBean.class);
                                    ChatBean chatBean = new ChatBean(grownEntity.getGroup_type(),alarmMessageDto.getTitle(),grownEntity.getG_id(),
                                            Integer.valueOf(alarmMessageDto.getFlagNum()), alarmMessageDto.getMsgContent(), alarmMessageDto.getDate(),
                                            orderInfoBean.getOtherUserAvatar(),alarmMessageDto.isAlwaysTop(),grownEntity.getOpenGroupId());
                                    newMsgListener.newMsgInfo(chatBean);
                                }else if("1".equals(grownEntity.getGroup_type()) || "3".equals(grownEntity.getGroup_type())
                                        || "4".equals(grownEntity.getGroup_type()) || "5".equals(grownEntity.getGroup_type())){
                                    // Types 1, 3, 4 and 5 use the group avatar URL and the alarm
                                    // title as the chat name.
                                    ChatBean chatBean = new ChatBean(grownEntity.getGroup_type(),alarmMessageDto.getTitle(),grownEntity.getG_id(),
                                            Integer.valueOf(alarmMessageDto.getFlagNum()), alarmMessageDto.getMsgContent(), alarmMessageDto.getDate(),
                                            AvatarUtils.getGroupAvatarUrl(mContext, grownEntity.getG_id()));
                                    newMsgListener.newMsgInfo(chatBean);
                                }
                            }
                        }
                    }
                }
            }
        };
        // The observer is attached to the provider's live alarm observable, so it fires for alarms
        // added after this call.
        ArrayListObservable<AlarmsProvider.AlarmMessageDto> alarmObservable = mAlarmsProvider.getAlarmsObservable();
        alarmObservable.addObserver(newMsgObserver);
    }

    /**
     * Sums the flag numbers of all alarms, parsed with CommonUtils.getIntValue and a default of 0.
     * Group alarms are skipped when their local group is muted, but are counted when the group is
     * not found. Example: a single chat with "3", a muted group with "5" and an unmuted group with
     * "2" give 3 + 2 = 5.
     */
    public int unreadMessageCount() {
        int count = 0;
        AlarmsProvider mAlarmsProvider = WowChatSdk.getInstance().getImHelper().getAlarmsProvider();
        ArrayListObservable<AlarmsProvider.AlarmMessageDto> alarmObservable = mAlarmsProvider.getAlarmsObservable();
        ArrayList<AlarmsProvider.AlarmMessageDto> list = alarmObservable.getDataList();
        for (AlarmsProvider.AlarmMessageDto m :list) {
            //消息是群聊
            if(m.getMessageType() == 9){
                //拿到id 是群聊的群id
                String groupId = m.getExtraObj_for_groupChatMessage();
                // Group alarms are resolved through the group provider using the group id stored
                // on the alarm, not through GroupQueries.
                GroupEntity groupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(mContext,groupId);
                //免打扰的群不计入
                if(groupEntity == null || !groupEntity.isGroupMsgMute()){
                    count = count + CommonUtils.getIntValue(m.getFlagNum(),0);
                }
            }else{
                count = count + CommonUtils.getIntValue(m.getFlagNum(),0);
            }
        }
        return count;
    }

/**
 * 获取会话列表
 */
    public ArrayList<ChatBean> getChatList() {
        ArrayList<ChatBean>  dataList = new ArrayList() ;
        AlarmsProvider mAlarmsProvider = WowChatSdk.getInstance().getImHelper().getAlarmsProvider();
        ArrayListObservable<AlarmsProvider.AlarmMessageDto> alarmObservable = mAlarmsProvider.getAlarmsObservable();
        ArrayList<AlarmsProvider.AlarmMessageDto> list =  alarmObservable.getDataList();

        for (AlarmsProvider.AlarmMessageDto m : list) {
            ChatBean chatBean;
            // A saved draft replaces the last message unless it equals the group-banned text.
            // Example: the draft "hi" becomes "[" + draft label + "]hi", while an empty draft
            // keeps the message content.
            String msgContent = (!TextUtils.isEmpty(m.getDraft()) && !m.getDraft().equals(mContext.getResources().getString(R.string.wc_str_group_banning))) ?
                    "["+mContext.getResources().getString(R.string.wc_general_draft_desc)+"]"+m.getDraft():m.getMsgContent();
            if(m.getMessageType() == 4) {
                RosterElementEntity rosterElementEntity = m.getExtraObj_for_reviceMessage();
                // Uses the constructor with the pinned flag; an empty string is passed as the last
                // argument for single chats.
                chatBean = new ChatBean("0",m.getTitle(), rosterElementEntity.getUser_uid(),
                        Integer.valueOf(m.getFlagNum()), msgContent, m.getDate(),
                        AvatarUtils.getUserAvatarUrl(mContext, rosterElementEntity.getUser_uid()),
                        m.isAlwaysTop(),"");
                dataList.add(chatBean);
            }else if (m.getMessageType() == 9){
                //根据消息id在本地的群列表中查询该群
                GroupEntity grownEntity = GroupQueries.getGroup(mContext, m.getChaterId());
                if(grownEntity != null ) {
                    if(grownEntity != null && "2".equals(grownEntity.getGroup_type())){
                        OrderInfoBean orderInfoBean = new Gson().fromJson(grownEntity.getOrderInfo(), OrderInfoBean.class);
                        // For order groups the last argument is the order id from the parsed order
                        // info; the other group types pass an empty string there.
                        chatBean = new ChatBean(grownEntity.getGroup_type(),grownEntity.getG_name(),grownEntity.getG_id(),
                                Integer.valueOf(m.getFlagNum()), msgContent, m.getDate(),
                                orderInfoBean.getOtherUserAvatar(),m.isAlwaysTop(),orderInfoBean.getOrderId());
                        dataList.add(chatBean);
                    }else if(grownEntity != null && ("1".equals(grownEntity.getGroup_type()) || "3".equals(grownEntity.getGroup_type())
                            || "4".equals(grownEntity.getGroup_type()) || "5".equals(grownEntity.getGroup_type()))){
                        chatBean = new ChatBean(grownEntity.getGroup_type(),grownEntity.getG_name(),grownEntity.getG_id(),
                                Integer.valueOf(m.getFlagNum()), msgContent, m.getDate(),
                                AvatarUtils.getGroupAvatarUrl(mContext, grownEntity.getG_id()),m.isAlwaysTop(),"");
                        dataList.add(chatBean);
                    }
                }

            }
        }
        return dataList;
    }

    /**
     * Converts the locally held groups of types "1" and "3" into GroupInfoBeans with group avatar
     * URLs; getTopicList does the same for types "4" and "5".
     */
    public ArrayList<GroupInfoBean> getGroupList() {
        ArrayList<GroupEntity>  dataList = WowChatSdk.getInstance().getImHelper().getGroupsProvider().getGroups(mContext,false).getDataList();
        ArrayList<GroupInfoBean>  ret = new ArrayList();
        for (GroupEntity g: dataList) {
            if("1".equals(g.getGroup_type())|| "3".equals(g.getGroup_type())){
                GroupInfoBean groupInfoBean = new GroupInfoBean(g.getG_id(),g.getG_name(),g.getG_member_count(),g.getGroup_type(),
                        AvatarUtils.getGroupAvatarUrl(mContext, g.getG_id()));
                ret.add(groupInfoBean);
            }
        }
        return ret;
    }
    public ArrayList<GroupInfoBean> getTopicList() {
        ArrayList<GroupEntity>  dataList = WowChatSdk.getInstance().getImHelper().getGroupsProvider().getGroups(mContext,false).getDataList();
        ArrayList<GroupInfoBean>  ret = new ArrayList();
        for (GroupEntity g: dataList) {
            if("4".equals(g.getGroup_type())|| "5".equals(g.getGroup_type())){
                GroupInfoBean groupInfoBean = new GroupInfoBean(g.getG_id(),g.getG_name(),g.getG_member_count(),g.getGroup_type(),
                        AvatarUtils.getGroupAvatarUrl(mContext, g.getG_id()));
                ret.add(groupInfoBean);
            }
        }
        return ret;
    }
    /**
     * Maps an order's open id to its local group and returns that group's unread count from the
     * alarms provider. It returns -1 when no group has that open id or the group has no g_id, so
     * callers can tell "no group" apart from zero unread.
     */
    public int getUnreadMsgCountByOrderId(String id) {

        GroupEntity g = GroupQueries.getGroupByOpenId(mContext, id);
        if (g == null){
            return -1;
        }
        if(TextUtils.isEmpty(g.getG_id())) {
            return -1;
        }
        return WowChatSdk.getInstance().getImHelper().getAlarmsProvider().getUnreadCount(g.getG_id());

    }

    //获取自己的qrcode
    public String getUserQRUrl(boolean flag,String targetUid){
        RosterElementEntity rosterElementEntity = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if(rosterElementEntity == null)
            return "";
        return "https://www.qrlink.example/download.html?qrcode="+rosterElementEntity.getQrcode();
    }
    /**
     * Returns empty text when no local user is set, otherwise the stored whitelist level as it is,
     * which may itself be null.
     */
    public String getWhitListFlag(){
        RosterElementEntity rosterElementEntity = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if(rosterElementEntity == null)
            return "";
        return rosterElementEntity.getWhitelistLevel();
    }

    /*
    * 更新当前用户的标签 labelIndex
    *
    * 不更新的话，必须传 “-1”
   */

    //更新用户的类型
    public void updateUserTypeIndex(String labelIndex){
        if(TextUtils.isEmpty(labelIndex) || "-1".equals(labelIndex))
            return;

        RosterElementEntity l_user = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if(l_user == null)
            return;

        l_user.setShowLabelIndex(labelIndex);
        WowChatSdk.getInstance().getImHelper().setLocalUserInfo(l_user);

        // The DAO is opened before the insert and closed in finally even if the insert throws;
        // errors while closing are ignored.
        RosterElementDao mDao = null;
        try {
            mDao = RosterElementDao.getInstance(WowChatSdk.getAppContext());
            mDao.open();
            mDao.insert(l_user);
        } catch (Exception e) {
            AppLogger.debug("LoginDebug", e.getMessage());

        } finally {
            try {
                if (null != mDao)
                    mDao.close();
            } catch (Exception e) {

            }
        }

    }
    //更新用户信息
    public void  updateZUserInfo(Context context,HashMap<String,String> params,OnRequestResultListener callback){
        UpdateZUserInfoTask task = new UpdateZUserInfoTask(context,callback);
        task.execute(params.get("realName"),params.get("vipLevel"), params.get("totalInRmb"));
    }
    //绑定推荐人的用户 id
    public void  updateZReferrerUserUid(Context context,HashMap<String,String> params,OnRequestResultListener callback){
        UpdateZReferrerUserUid task = new UpdateZReferrerUserUid(context,callback);
        task.execute(params.get("referrerUserUid"));
    }
    //获取当前用户的类型
    public String getUserType(boolean flag,String targetUid){

        RosterElementEntity rosterElementEntity = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

        if(rosterElementEntity == null)

            return "";

        String txt = rosterElementEntity.getUserType();

        return txt;
    }

    //获取当前用户的 vip 等级
    public String getUserVipLevel(boolean flag,String targetUid){
        RosterElementEntity rosterElementEntity = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        if(rosterElementEntity == null)
            return "";
        return rosterElementEntity.getVipLevel();
    }

        /**
         * OS type defaults to "100" until registerCustomerWithUserInfo copies
         * userInfo.androidOsType into it or the setter replaces it; the theme value defaults to 1.
         */
        private String mAndroidOsType = "100";
        private int mThemeCustom = 1;

    public void setmAndroidOsType(String mAndroidOsType) {
        this.mAndroidOsType = mAndroidOsType;
    }
    public void setmThemeCustom(int mThemeCustom) {
        this.mThemeCustom = mThemeCustom;
    }
    public String getmAndroidOsType() {
        return mAndroidOsType;
    }
    public int getmThemeCustom() {
        return mThemeCustom;
    }

    public StatisticsInterface getStatisticsInterface() {
        return mStatisticsInterface;
    }

    private RedPacketInterface mRedPacketInterface;

    public RedPacketInterface getRedPacketInterface() {
        return mRedPacketInterface;
    }

    /**
     * @description 初始化红包模块的回调接口
     */
    public void initRedPacketModule(RedPacketInterface redPacketInterface) {

        if (mRedPacketInterface == null) {
            mRedPacketInterface = redPacketInterface;
        }

    }


    /**
     * @description 初始化统计模块的回调接口
     */
    public void initStatisticsModule(StatisticsInterface statisticsInterface) {

        if (mStatisticsInterface == null) {
            mStatisticsInterface = statisticsInterface;
        }

    }


    public CommonInterface getCommonInterface() {
        return mCommonInterface;
    }

    /**
     * @description 初始化 SDK 公共模块的回调接口
     */
    public void initCommonInterface(CommonInterface wowchat) {

        if (mCommonInterface == null) {
            mCommonInterface = wowchat;
        }
        //获取一次 Zapp 列表，转成消息插件保存
        WowChatSDKManager.getInstance(WowChatSdk.getAppContext()).getCommonInterface().callGetZappList(null, mActivity, new CommonResultListener() {
            @Override
            public void callResult(Object object) {

                if (object instanceof List) {
                    List<Map> list = (List<Map>) object;
                    ArrayList<MsgPluginMBean> msgPlugins = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        Map map = list.get(i);
                        HashMap<String, Object> mParams = new HashMap();
                        // An appId that is not an Integer must print as a plain integer: "42"
                        // becomes 42 and the query becomes {"appId":42}, while a value printing as
                        // "42.0" makes Integer.valueOf throw NumberFormatException.
                        mParams.put("appId", map.get("appId") instanceof Integer ? map.get("appId") : Integer.valueOf(String.valueOf(map.get("appId"))));
                        MsgPluginMBean msgABean = new MsgPluginMBean();
                        msgABean.setTemplateId("open_template_id_001");
                        msgABean.setUrl("flutter://Community/ZAppDetail?"+new Gson().toJson(mParams));

                        MsgDataBean msgDataBean =  new MsgDataBean();
                        msgDataBean.setAppId(String.valueOf( map.get("appId")));
                        msgDataBean.setTitle(String.valueOf(map.get("name")));
                        msgDataBean.setDesc(String.valueOf(map.get("remark")));
                        msgDataBean.setIconUrl(String.valueOf(map.get("icon")));

                        msgABean.setData(new Gson().toJson(msgDataBean));

                        msgPlugins.add(msgABean);
                    }

                    // The whole plugin list is built first and handed over in one call, so an
                    // empty response list sets an empty plugin list.
                    WowChatSdk.getInstance().setMsgPlugins(msgPlugins);
                }

            }
        });

    }


    public int tickerThemeStyle;

    /**
     * Stores the style in preferences through PreferenceHelper; the public tickerThemeStyle field
     * is not written by this setter.
     */
    public void setTickerThemeStyle(int tickerThemeStyle) {
        PreferenceHelper.setTickerThemeStyle(mContext, tickerThemeStyle);
    }



    /**
     * @description 服务器域名
     */
    public void setZBVisitBaseDomain(String baseDomain) {
        // Persists the base domain in preferences; no running component is refreshed here.
        PreferenceHelper.setVisitBaseDomain(mContext, baseDomain);

    }


    /**
     * @description 切换语言
     */
    public void setLanguage(int language) {

        // The language is persisted first and then applied to mContext's locale.
        PreferenceHelper.setLanguage(mContext, language);
        LocaleHelper.applyLocale(mContext, language);
    }


    /**
     * @description 消息通知是否声音
     */
    public void setChatNotifyTone(boolean isOpen) {
        // After storing the flag, the notification channel id is changed to the base id plus the
        // current time in milliseconds. Android fixes a channel's sound once the channel is
        // created, so a fresh id is needed for the new tone setting to take effect.
        PreferenceHelper.setToneEnabled(mContext, isOpen);
        NotificationHelper.updateChannelId(mContext, NotificationHelper.channelId + System.currentTimeMillis());
    }

    /**
     * @description 消息通知是否震动
     */
    public void setChatNotifyShake(boolean isOpen) {
        // Only stores the vibration flag; the notification channel is not replaced as it is for
        // the tone setting.
        PreferenceHelper.setShakeEnabled(mContext, isOpen);
    }


    /**
     * @description 集成二维码扫码获取的结果来加好友或群聊
     */
    public void scanQrCodeAddFriendOrGroup(String url) {

        // Runs the scan task with mActivity, so a registration must have happened first.
        new QrCodeScanTask(mActivity).execute(url);
    }


    /**
     * @description 用于二维码使扫码登录
     */
    public void scanLoginSDK(String uuid) {
        // Strips the same download-page prefix that getUserQRUrl adds, so both a full scanned URL
        // and a bare code work: prefix + "abc" and "abc" both send "abc".
        uuid = uuid.replace("https://www.qrlink.example/download.html?qrcode=", "");
        new ZbScanLoginTask(mContext).execute(uuid);
    }


    /**
     * @description 通过 userUid 获取好友基本信息，跳转到好友基本信息界面
     */
    public void gotoFriendInfoView(String userUid, String token, String userAvatarFileName, String userNickname) {
        RosterElementEntity rosterElementEntity = new RosterElementEntity();
        rosterElementEntity.setToken(token);
        rosterElementEntity.setUserAvatarFileName(userAvatarFileName);
        rosterElementEntity.setNickname(userNickname);
        rosterElementEntity.setFriend("0");
        if(TextUtils.isEmpty(userUid)){
            HashMap<String, RosterElementEntity> hashMap = WowChatSdk.getInstance().getRosterByUid();

            Iterator<String> iterator = hashMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                RosterElementEntity mRosterElementEntity = hashMap.get(key);
                // A matching entity is changed in place, so its "2" mark stays on the object held
                // in WowChatSdk's customer map.
                if(mRosterElementEntity != null && token.equals(mRosterElementEntity.getToken())){
                    rosterElementEntity = mRosterElementEntity;
                    mRosterElementEntity.setFriend("2");
                    break;
                }
            }
            if(TextUtils.isEmpty(rosterElementEntity.getUser_uid())){
                // The roster search runs only when no uid was found yet, including when a
                // customer-map hit had an empty uid.
                ArrayList<RosterElementEntity> dataList = WowChatSdk.getInstance().getImHelper().getRosterProvider().getRosterData(mActivity,false).getItems();
                for (RosterElementEntity m : dataList) {
                    if (token.equals(m.getToken())){
                        m.setFriend("1");
                        rosterElementEntity = m;
                        break;
                    }
                }
            }
            mActivity.startActivity(IntentFactory.createFriendInfoIntent(mActivity,rosterElementEntity));
        } else{
            RosterElementEntity mRosterElementEntity = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(userUid);
            if(mRosterElementEntity == null){
                HashMap<String, RosterElementEntity> hashMap = WowChatSdk.getInstance().getRosterByUid();

                Iterator<String> iterator = hashMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    RosterElementEntity rosterElement = hashMap.get(key);
                    if (rosterElement != null && (token.equals(rosterElement.getToken()) || userUid.equals(rosterElement.getUser_uid()))) {
                        rosterElementEntity = rosterElement;
                        rosterElementEntity.setFriend("2");
                        break;
                    }
                }
            } else {
                rosterElementEntity = mRosterElementEntity ;
            }
            mActivity.startActivity(IntentFactory.createFriendInfoIntent(mActivity,rosterElementEntity));
        }
    }

    /**
     * @description 跳转到 SDK 界面，加好友或群聊搜索界面
     */
    public void gotoSearch() {
        // Opens the search screen from mActivity with mode 0 and an empty query; this needs a
        // prior registration.
        mActivity.startActivity(IntentFactory.createSearchIntent(mActivity, 0, ""));
    }


    /**
     * @description 添加好友，结果通过回调返回
     */
    public void addFriend(Context context, String userUid, String userName, String userNickname, String userAvatarFileName, OnRequestIsSucListener callBack) {
        // Runs on the default serial executor; the listener receives the outcome.
        new AddFriendForSdkTask(context, callBack).execute(userUid, userName, userNickname, userAvatarFileName);

    }

    /**
     * @description 修改当前用户头像和昵称
     */

    public void changeUserAvatarAndNickname(String userAvatarName, String userNickname, OnRequestIsSucListener listener) {
        // Uses the manager's own context rather than a caller's, so this works without an
        // activity.
        new ChangeUserInfoTask(mContext, listener).execute(userAvatarName, userNickname);

    }


    /**
     * @param selectedPeople:    要拉入群聊的成员
     * @param groupName :    群名称
     * @description：  创建群聊
     */
    public void creatGroupChat(Context context, ArrayList<RosterInfoBean> selectedPeople, String groupName,OnRequestIsSucListener callBack) {

        ArrayList<GroupMemberEntity> invitegoals = new ArrayList<GroupMemberEntity>();
        for (RosterInfoBean rosterInfo : selectedPeople) {

            if (rosterInfo == null) {
                continue;
            }
            GroupMemberEntity g_menber = new GroupMemberEntity();
            g_menber.setNickname(rosterInfo.getNickname());
            g_menber.setUser_uid(rosterInfo.getUserId());
            g_menber.setSourceUserUid(rosterInfo.getOpenUserId());
            invitegoals.add(g_menber);
        }

        new CreateGroupTask(context, invitegoals, callBack, groupName).execute();
    }


    /**
     * Opens a chat according to the bean's chat type. "0" is a single chat, fetched asynchronously
     * when the peer is not a local friend. "1", "4" and "5" are groups. "2" is an order group,
     * created first when it is missing locally. "3" is a group chat with a member count. Any other
     * type does nothing. Paths that start a screen themselves or run a task return early; the rest
     * fall through to startActivity at the end.
     */
    public void enterChatByType(Context context, ChatBean bean) {

        Intent intent = null;
        if ("0".equals(bean.getChatType())) {
            //  单聊
            RosterElementEntity rosterElementEntity;
            rosterElementEntity = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(bean.getChatId());
            if (rosterElementEntity == null) {
                // When the peer is not in the local friend list it is fetched on the thread pool,
                // and the chat opens only if the fetch succeeds with a non-null entity.
                ResultCallbackTask mResultCallbackTask = new ResultCallbackTask(context, new OnRequestResultListener() {
                    @Override
                    public void onResult(boolean success, Object returnValue) {

                        if (success) {
                            if (returnValue != null) {
                                RosterElementEntity fetchedFriend = (RosterElementEntity) returnValue;
                                fetchedFriend.setUserAvatarFileName(bean.getAvatar());
                                context.startActivity(IntentFactory.createChatIntent(context, fetchedFriend));
                            }
                        }

                    }
                });

                mResultCallbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false, null, bean.getChatId());

                return;
            }
            // The bean's avatar overrides the avatar name on the friend entity before the chat
            // intent is built.
            rosterElementEntity.setUserAvatarFileName(bean.getAvatar());
            intent = IntentFactory.createChatIntent(context, rosterElementEntity);
        } else if ("1".equals(bean.getChatType()) || "4".equals(bean.getChatType()) || "5".equals(bean.getChatType()) ) {
            // 群聊
            GroupEntity mGroupEntity = WowChatSdk.getInstance().getImHelper().getGroupsProvider().findGroupById(context,bean.getChatId()) ;
            // Topic types need a membership check: a missing local group or imIsInGroup "0" means
            // the user is not in the group.
            if("4".equals(bean.getChatType())||"5".equals(bean.getChatType())){
                //  本地没有该群，或 imIsInGroup 为 "0" 时表示不在群中
                if( mGroupEntity == null || "0".equals(mGroupEntity.getImIsInGroup())){
                    if("4".equals(bean.getChatType())){
                        // Type "4" non-members get a GroupInfoTask; the context must be an
                        // Activity because of the cast, and a local user must be set because its
                        // uid is read.
                        new GroupInfoTask((Activity) context).execute(bean.getChatId(),WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid());
                        return;
                    }else{
                        // Type "5" non-members open the hot-chat consumer screen with the group id
                        // and currency amount in a bundle; that intent is started at the end of
                        // the method.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("__groupId__", bean.getChatId());
                        bundle.putSerializable("__currencyAmount__", bean.getCurrencyAmount());
                        intent = IntentFactory.createHotChatConsumerIntent((Activity) context, bundle);
                    }
                }else{
                    // When the bean has no chat name, the local group's name is used.
                    context.startActivity(IntentFactory.createGroupChatIntentNoMembers(context,bean.getChatId(),
                             TextUtils.isEmpty(bean.getChatName()) ? mGroupEntity.getG_name() : bean.getChatName(),bean.getChatType()));
                    if("5".equals(bean.getChatType())){
                        // Members of a type "5" group also get their currency info updated on the
                        // thread pool after the chat opens.
                        new UpdateCurrencyInfoTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mGroupEntity.getG_id(),bean.getCurrencyAmount());
                    }
                    return;
                }
            }else{
                // For type "1" with an empty chat name the local group must exist, because its
                // name is read.
                context.startActivity(IntentFactory.createGroupChatIntentNoMembers(context,bean.getChatId(),
                        TextUtils.isEmpty(bean.getChatName()) ? mGroupEntity.getG_name() : bean.getChatName(),bean.getChatType()));
                return;
            }
        } else if ("2".equals(bean.getChatType())) {
            //判断 本地是否存在群组数据，如果存在直接跳转，如果不存在成功后跳转
            GroupEntity mGroupEntity = GroupQueries.getGroup(context, bean.getChatId());
            // Order groups missing locally are created through CreatGroupChatForSdkTask, with the
            // chat id as the order id and true as its flag; the method returns without opening a
            // screen itself.
            if (mGroupEntity == null || TextUtils.isEmpty(mGroupEntity.getG_id())) {
                 OrderInfoBean orderInfoBean = new OrderInfoBean() ;
                 orderInfoBean.setOrderId(bean.getChatId());
                new CreatGroupChatForSdkTask(context,true).execute(orderInfoBean);

                return;
            }
            // An existing order group opens with the counterparty nickname from its stored order
            // info JSON.
            OrderInfoBean orderInfoBean = new Gson().fromJson(mGroupEntity.getOrderInfo(), OrderInfoBean.class);
            intent = IntentFactory.createOrderGroupChatIntent(context,mGroupEntity.getG_id(),
                    orderInfoBean.getCounterpartyNickname(), orderInfoBean);
        } else if ("3".equals(bean.getChatType())) {
            GroupEntity  mGroupEntity = GroupQueries.getGroup(context, bean.getChatId());
            // The member count is null when the group is not held locally.
            intent = IntentFactory.createGroupChatIntent(context,bean.getChatId(),bean.getChatName(),
                    mGroupEntity != null ? mGroupEntity.getG_member_count() : null,bean.getChatType());

        } else {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * @description 获取进入人工服务群聊的 Intent，没有可用的群时返回 null
     */
    public Intent enterHumanServiceChat(Context context) {
        getGroupHumanInfo();
        if (mGroupHumanEntity != null && !TextUtils.isEmpty(mGroupHumanEntity.getG_id())) {
            return IntentFactory.createGroupChatIntent(context, mGroupHumanEntity.getG_id(), mGroupHumanEntity.getG_name(),
                    mGroupHumanEntity.getG_member_count(), mGroupHumanEntity.getOpenGroupId());
        }
        return null;
    }

    /**
     * @description 通过订单信息进入订单聊天，本地没有对应群组时先创建
     */
    public void enterOrderChatByOrderInfo(Context context, OrderInfoBean bean) {

        GroupEntity  mGroupEntity = GroupQueries.getGroupByOpenId(context, bean.getOrderId());
        if (mGroupEntity == null || TextUtils.isEmpty(mGroupEntity.getG_id())) {
            CreatGroupChatForSdkTask mCreatGroupChatForSdkTask = new CreatGroupChatForSdkTask(context, false);
            mCreatGroupChatForSdkTask.execute(bean);
            return;
        }
        context.startActivity(IntentFactory.createOrderGroupChatIntent(context, mGroupEntity.getG_id(),
                bean.getCounterpartyNickname(), bean));
    }

    /**
     * Starts the repost screen for a plugin message bean from the caller's context.
     */
    public void enterRepostLinkActivity(Context context, MsgPluginMBean bean) {
        context.startActivity(IntentFactory.createRepostLinkIntent(context, bean));
    }

    public void enterRepostScreenImageActivity(Context context, String imagePath) {
        context.startActivity(IntentFactory.createScreenImageIntent(context, imagePath));
    }

    /**
     * Snapshot of the roster data with null entries skipped. Each entry is marked with whether its
     * uid equals the local user's uid, and when a local user is set every entry must have a
     * non-null uid.
     */
    public ArrayList<RosterInfoBean> getContractFriendsList() {

        HashMapObservable<RosterElementEntity> mOnDataObservable = WowChatSdk.getInstance().getImHelper().getRosterProvider().getRosterData(mContext,false);
        ArrayList<RosterElementEntity>  dataList = mOnDataObservable.getItems();
        ArrayList<RosterInfoBean>  ret = new ArrayList();

        RosterElementEntity mLoginInfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        for (RosterElementEntity g: dataList) {
            if (g == null) {
                continue;
            }
            boolean isLoginUid = false;
            if(mLoginInfo != null){
                isLoginUid = g.getUser_uid().equals(mLoginInfo.getUser_uid());
            }
            RosterInfoBean rosterInfo = new RosterInfoBean(g.getNickname(), AvatarUtils.getUserAvatarUrl(mContext, g.getUser_uid()),
                    g.getToken(),g.getUser_uid(),g.getUserType(),g.getRemarkName(),isLoginUid,g.getShowLabelIndex(),g.getFavouriteStatus());
            ret.add(rosterInfo);
        }
        return ret;
    }


    /**
     * Returns null when WowChatSdk has no customer map, and an empty list when the map is empty.
     * Order follows HashMap key iteration, and the logged-in flag is always false here; this bean
     * also carries the conversion status and add time.
     */
    public ArrayList<RosterInfoBean> getCustomerList() {
        if(WowChatSdk.getInstance().getRosterByUid() == null){
            return null ;
        }
        ArrayList<RosterInfoBean>  ret = new ArrayList();
        HashMap<String,RosterElementEntity>  hashMap = WowChatSdk.getInstance().getRosterByUid() ;
        Iterator<String> iterator = hashMap.keySet().iterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            RosterElementEntity customer = hashMap.get(key) ;
            if (customer == null) {
                continue;
            }
            RosterInfoBean rosterInfo = new RosterInfoBean(customer.getNickname(), AvatarUtils.getUserAvatarUrl(mContext, customer.getUser_uid()),
                    customer.getToken(),customer.getUser_uid(),customer.getUserType(),customer.getRemarkName(),false,customer.getShowLabelIndex(),customer.getFavouriteStatus(),customer.getConverStatus(),customer.getAddTime());
            ret.add(rosterInfo);
        }

        return ret;
    }

    /**
     * @description 对推送记录消息置顶
     */
    public boolean stickyOnTop(String chatId, String chatType, boolean isSticked) {
        boolean flag = false ;
        if(!TextUtils.isEmpty(chatId)){
            ArrayListObservable<AlarmsProvider.AlarmMessageDto> alaObservable = WowChatSdk.getInstance().getImHelper().getAlarmsProvider().getAlarmsObservable();
            // 4: 单聊, 9: 群聊
            int messageType = chatType.equals("0")?4:9;
            ArrayList<AlarmsProvider.AlarmMessageDto> arr = alaObservable.getDataList();
            Iterator iterator = arr.iterator();
            AlarmsProvider.AlarmMessageDto alarmsMessageDto = null;
            while (iterator.hasNext()){
                AlarmsProvider.AlarmMessageDto message = (AlarmsProvider.AlarmMessageDto) iterator.next();
                if(chatId.equals(message.getChaterId()) && messageType == message.getMessageType()){
                    alarmsMessageDto = message ;
                    break;
                }
            }
            if(alarmsMessageDto != null){
                flag = WowChatSdk.getInstance().getImHelper().getAlarmsProvider().updateAlwaysTop(mContext,isSticked,alarmsMessageDto);
            }
        }

        return flag ;
    }

    /**
     * @description 对推送记录消息标记已读或未读
     */
    public boolean markAsReadOrUnread(String chatId, String chatType, boolean needRead) {
        boolean flag = false ;
        if(!TextUtils.isEmpty(chatId)){
            ArrayListObservable<AlarmsProvider.AlarmMessageDto> alaObservable = WowChatSdk.getInstance().getImHelper().getAlarmsProvider().getAlarmsObservable();
            // 4: 单聊, 9: 群聊
            int messageType = chatType.equals("0")?4:9;
            ArrayList<AlarmsProvider.AlarmMessageDto> arr = alaObservable.getDataList();
            Iterator iterator = arr.iterator();
            AlarmsProvider.AlarmMessageDto alarmsMessageDto = null;
            while (iterator.hasNext()){
                AlarmsProvider.AlarmMessageDto message = (AlarmsProvider.AlarmMessageDto) iterator.next();
                if(chatId.equals(message.getChaterId()) && messageType == message.getMessageType()){
                    alarmsMessageDto = message ;
                    break;
                }
            }

            if(alarmsMessageDto != null){
                flag = WowChatSdk.getInstance().getImHelper().getAlarmsProvider().updateReadState(mContext,alarmsMessageDto,needRead);
            }
        }
        return flag ;

    }

    /**
     * @description 将第三方的消息加入聊天（单聊 "0" 或群聊 "3"）
     */
    public void addMsgToChatFromThird(HashMap<String, String> params) {
        String chatId = params.get("chatId");
        String chatType = params.get("chatType");
        String chatName = params.get("chatName");
        String msgType = params.get("msgType");
        String msg = params.get("msg");
        String time = params.get("time");
        String senderId = params.get("senderId");
        String nickname = params.get("nickname");
        String fingerPrint = params.get("fingerPrint");
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(chatType) || TextUtils.isEmpty(msgType) || TextUtils.isEmpty(msg)) {
            return;
        }
        if ("0".equals(chatType)) {
            if (TextUtils.isEmpty(senderId) || TextUtils.isEmpty(nickname)) {
                return;
            }
            int msgSource;
            // A non-numeric msgType makes Integer.valueOf throw NumberFormatException on this
            // branch.
            if (senderId.equals(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid())) {
                // 自己发出的消息
                RosterElementEntity chatFriend = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(chatId);
                // When the chat id is not a local friend, a new entity built from the chat id and
                // chat name stands in as the target.
                RosterElementEntity chatTarget = chatFriend == null ? new RosterElementEntity(chatId, chatName) : chatFriend;
                WowChatSdk.getInstance().getImHelper().getAlarmsProvider();
                AlarmsProvider.sendMessageToRoster(mContext, chatTarget, msg, Integer.valueOf(msgType), 1);
                msgSource = 0;
            } else {
                msgSource = 2;
                RosterElementEntity friend = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(chatId);
                RosterElementEntity target = friend == null ? new RosterElementEntity(chatId, chatName) : friend;
                WowChatSdk.getInstance().getImHelper().getAlarmsProvider().addChatAlarm(mContext, target, msg, 1);
            }
            // A given fingerprint is reused so the same third-party message keeps one identity;
            // otherwise Protocal.genFingerPrint creates a new one.
            ChatMessageUtils.sendTextMsg(mContext, chatId, senderId, nickname, msg, msgSource,
                    TextUtils.isEmpty(fingerPrint) ? Protocal.genFingerPrint() : fingerPrint, null, null);
        } else if ("3".equals(chatType)) {
            if (TextUtils.isEmpty(chatName)) {
                return;
            }
            MsgBody4Group msgBody = MsgBody4Group.constructGroupSystenMsgBody(chatId, msg);
            // The group message is stored with a time of 0 and both boolean flags false, under the
            // same fingerprint rule as single chats.
            GroupMessageHelper.addGroupMessage(mContext, chatId, chatName, msgBody, 0L, false, false,
                    TextUtils.isEmpty(fingerPrint) ? Protocal.genFingerPrint() : fingerPrint);
        }
    }

    /**
     * @description 删除消息列表
     */
    public void deleteChat(String chatId, String chatType) {
        if ("0".equals(chatType)) {

            AlarmsProvider alarmsProvider = WowChatSdk.getInstance().getImHelper().getAlarmsProvider();
            AlarmsProvider.AlarmMessageDto alarmMessage = alarmsProvider.getAlarmMessage(chatId);
            alarmsProvider.removeAlarm(mContext,alarmMessage,true);
        } else {
            AlarmsProvider alarmsProvider = WowChatSdk.getInstance().getImHelper().getAlarmsProvider();
            alarmsProvider.removeGroupAlarm(chatId);
        }

    }
    /**
     * @description 监听群组列表发生改变，添加监听者
     */
    public void onGroupChangeListener(final OnWowChatGroupListListener groupListener) {

        mGroupObservable = WowChatSdk.getInstance().getImHelper().getGroupsProvider().getGroups(mContext, false);
        Observer groupObservable = new Observer(){
            @Override
            public void update(Observable o, Object arg) {
                ArrayList<GroupInfoBean>  ret = new ArrayList();
                ArrayList<GroupEntity>  dataList = mGroupObservable.getDataList();
                for (GroupEntity g: dataList) {
                    if( "1".equals(g.getGroup_type()) || "3".equals(g.getGroup_type())
                        || "4".equals(g.getGroup_type()) || "5".equals(g.getGroup_type())){
                        GroupInfoBean groupInfoBean = new GroupInfoBean(g.getG_id(),g.getG_name(),g.getG_member_count(),g.getGroup_type(),
                                AvatarUtils.getGroupAvatarUrl(mContext, g.getG_id()));
                        ret.add(groupInfoBean);
                    }
                }

                groupListener.changeGroupList(ret);
            }
        };
        mGroupObservable.addObserver(groupObservable);
    }

    /**
     * @description 监听好友列表发生改变，添加监听者
     */
    public void onRosterChangeListener(final OnWowChatRosterListener rosterListener) {

        mRosterObservable = WowChatSdk.getInstance().getImHelper().getRosterProvider().getRosterData(mContext,false);
        Observer rosterObservable = new Observer(){
            @Override
            public void update(Observable o, Object arg) {
                ArrayList<RosterInfoBean>  ret = new ArrayList();
                ArrayList<RosterElementEntity> dataList = mRosterObservable.getItems();
                RosterElementEntity mLoginInfo = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
                for (RosterElementEntity g: dataList) {
                    if (g == null) {
                       continue;
                    }
                    boolean isLoginUid = false;
                    if(mLoginInfo != null){
                        isLoginUid = g.getUser_uid().equals(mLoginInfo.getUser_uid());
                    }
                    RosterInfoBean rosterInfo = new RosterInfoBean(g.getNickname(), AvatarUtils.getUserAvatarUrl(mContext, g.getUser_uid()),
                            g.getToken(),g.getUser_uid(),g.getUserType(),g.getRemarkName(),isLoginUid,g.getShowLabelIndex(),g.getFavouriteStatus());
                    ret.add(rosterInfo);
                }

                rosterListener.changeRosterList(ret);
            }
        };
        mRosterObservable.addDataObserver(rosterObservable);
    }

    /**
     * Returns null until the medals have been loaded by requestMedalList; otherwise returns them
     * as JSON.
     */
    public String getMdalListJsonString() {
        if(WowChatSdk.getInstance().getMedals() == null)
            return null;
        return new Gson().toJson(WowChatSdk.getInstance().getMedals());
    }

    /**
     * A relogin broadcast repeats registration with the stored activity, user info and listener.
     * It depends on mUserInfo still holding the last registration's info. The login broadcast
     * (the account logged in on another device, LoginEventHandler) opens the login screen.
     */
    public class MessageBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcast_goto_relogin")) {
                registerCustomerWithUserInfo(mActivity, mUserInfo, mOnLoginListener);
            } else if (intent.getAction().equals("broadcast_goto_login")) {
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            }

        }
    }

    private MessageBroadCastReceiver messageReceiver;
    /**
     * The order of steps matters. The activity is stored first, and logoutWowChat sets mUserInfo
     * to null, so the new info is assigned only after it. A uid previously cached under this token
     * is restored as a stub local user so the alarms can reload before the HTTP login finishes.
     * The broadcast receiver and the voice-call observer are then installed again.
     */
    public void registerCustomerWithUserInfo(Activity context, WowChatCustomerInfo userInfo, OnLoginListener loginCallBack) {
        mActivity = context ;
        logoutWowChat();
        WowChatSdk.getInstance().getImHelper().clearSession();
        mAndroidOsType = userInfo.androidOsType;
        mUserInfo = userInfo;
        mOnLoginListener = loginCallBack;
        PreferenceHelper.setUserToken(mContext, userInfo.token);
        WowChatSdk.getInstance().startServices();
            // The token-to-uid entry is written by loginSucess through setSdkString; an empty
            // result leaves no local user until a login succeeds.
            String userUid = PreferenceHelper.getSdkString(mContext, userInfo.token);
            if(TextUtils.isEmpty(userUid)){
                WowChatSdk.getInstance().getImHelper().setLocalUserInfo(null);
            } else {
                RosterElementEntity entity = new RosterElementEntity();
                entity.setUser_uid(userUid);
                WowChatSdk.getInstance().getImHelper().setLocalUserInfo(entity);
                WowChatSdk.getInstance().getImHelper().getAlarmsProvider().reloadAlarms();
            }
        loginTaskThread(userInfo) ;

        // A receiver from an earlier registration is unregistered before registering again, so
        // broadcasts are not delivered twice. The IllegalArgumentException thrown when it is not
        // currently registered is ignored.
        if (messageReceiver == null) {
            messageReceiver = new MessageBroadCastReceiver();
        } else {
            try {
                mContext.unregisterReceiver(messageReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("broadcast_goto_relogin");
        mFilter.addAction("broadcast_goto_login");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, which limits it to
        // broadcasts from this app; older releases have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(messageReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(messageReceiver, mFilter);
        }
        initVoiceCall(mActivity);
    }

    /**
     * Handler codes: 1 resends the IM UDP login with the uid and token carried in the message
     * bundle, and 2 reruns the HTTP login with mUserInfo.
     */
    private static final int MESSAGE_WHAT_1 = 1;
    private static final int MESSAGE_WHAT_2 = 2;
    private MyHandler mMyHandler = null;

    /**
     * Starts the HTTP login on AsyncTask's serial executor, with params in the order device token,
     * OS type, nickname, mobile, avatar. A separate thread waits up to 10,000 ms on the result
     * only to log a timeout or error; it does not cancel or retry. Retries come from
     * onPostExecuteToCatch.
     */
    public void loginTaskThread(WowChatCustomerInfo userInfo) {

        WowChatLoginTask wowChatLoginTask = new WowChatLoginTask(mContext, userInfo.token);
        wowChatLoginTask.execute(userInfo.deviceToken, userInfo.androidOsType, userInfo.nickname, userInfo.mobile, userInfo.userAvatarName);

        new Thread() {
            @Override
            public void run() {
                String str = "";
                try {

                    if (wowChatLoginTask != null) {
                        wowChatLoginTask.get(1000 * 10, TimeUnit.MILLISECONDS);
                    }

                } catch (TimeoutException e) {
                    str = "login 请求超时！";
                    AppLogger.debug("LoginDebug", str);


                } catch (InterruptedException e) {
                    str = "login 请求出错" + e.getMessage();
                    AppLogger.debug("LoginDebug", str);


                } catch (ExecutionException e) {
                    str = "login 请求出错" + e.getMessage();
                    AppLogger.debug("LoginDebug", str);

                }
            }
        }.start();
    }

    /**
     * Runs the token login in the background. On success with a String body it passes the
     * "authed_info" and "groupInfo" objects to loginSucess. On failure it marks the connection as
     * disconnected and schedules another HTTP login.
     */
    private class WowChatLoginTask extends CatchingAsyncTask<String, Void, DataFromServer> {

        private Context context;

        private String token;

        public WowChatLoginTask(Context context, String token) {
            this.context = context;
            this.token = token;
        }

        @Override
        protected DataFromServer doInBackground(String... params) {

            // Arguments follow the order given to execute in loginTaskThread, with the token from
            // the constructor added last.
            return GroupApi.loginWithToken(context, params[0], params[1], params[2], params[3],params[4], token);
        }

        @Override
        protected void onPostExecuteToCatch(DataFromServer dataFromServer) {
            Object returnValue = dataFromServer.getReturnValue();
            if (dataFromServer.isSuccess()) {
                if (returnValue instanceof String) {

                    // Both "authed_info" and "groupInfo" must be present as JSON objects, because
                    // getAsJsonObject is called on each without a check.
                    JsonObject returnObject = (JsonObject) new JsonParser().parse((String) returnValue);
                    String authedInfo = returnObject.get("authed_info").getAsJsonObject().toString();
                    String groupInfo = returnObject.get("groupInfo").getAsJsonObject().toString();

                    if (!TextUtils.isEmpty(authedInfo)) {
                        loginSucess(context, token, authedInfo, groupInfo);
                    }
                }
            } else {
                // Retry example: a failure at t=0 posts code 2, which runs loginTaskThread at t=3
                // s; this repeats every 3 s until a login succeeds or logoutWowChat sets mUserInfo
                // to null.
                ClientCoreSDK.getInstance().setConnectStatus(ClientCoreSDK.CONNECT_STATUS.DISCONNECT);

                boolean isStringMessage = dataFromServer.getMessage() instanceof String;
                // 登录失败，3 秒后重新登录
                mMyHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_2, 3000);
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background request, so the connection shows as
            // connecting while the request is in flight.
            ClientCoreSDK.getInstance().setConnectStatus(ClientCoreSDK.CONNECT_STATUS.CONNECTING);
            super.onPreExecute();

        }
    }


    /**
     * Runs on the Looper of the thread that created the manager and carries out the delayed
     * retries posted by the login steps.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == MESSAGE_WHAT_1) {
                Bundle bundle = msg.getData();
                doLoginIMServer(bundle.getString("loginUserId"), bundle.getString("loginToken"));

            } else if (msg.what == MESSAGE_WHAT_2) {
                if (mUserInfo != null) {

                    loginTaskThread(mUserInfo);
                }

            }

        }

    }

    /**
     * Set to true by logoutWowChat when a logged-in user exists, and set back to false when the IM
     * logout observable reports reason 0.
     */
    private boolean mIsLogout = false;

    private Observer mImLogoutObserver;

    public boolean ismIsLogout(){
        return this.mIsLogout;
    }

    /**
     * Handles a successful HTTP login. It does nothing when the user JSON does not parse, so the
     * listener then gets no call at all. Otherwise it stores and persists the user, notifies the
     * listener, starts the customer and group loads, and points the IM client at the UDP server.
     * It then caches the token-to-uid entry, saves the group info, requests medals, and finally
     * sends the IM login.
     */
    private void loginSucess(final Context context, final String token, String userAuthedInfo, String groupInfo) {

        final RosterElementEntity loginUser = GroupApi.parseRosterElement(userAuthedInfo);

        if (loginUser == null) {
            return;
        }
        WowChatSdk.getInstance().getImHelper().setLocalUserInfo(loginUser);
        LoginUserStore.saveLoginUser(loginUser);
        mOnLoginListener.onResult(true);
        CustomerListTask mCustomerListTask = new CustomerListTask(mContext, new OnRequestResultListener() {
            @Override
            public void onResult(boolean success, Object returnValue) {
                ArrayList dataList = (ArrayList) returnValue;
                WowChatSdk.getInstance().updateRoster(dataList);
            }
        });

        String loginUid = loginUser.getUser_uid();
        // The customer list for the logged-in uid is passed to WowChatSdk.updateRoster when the
        // task finishes.
        mCustomerListTask.execute(loginUid);
        WowChatSdk.getInstance().getImHelper().getGroupsProvider().loadGroupsAsync(mContext);
        if(!TextUtils.isEmpty(groupInfo) ){
            // Refreshes the human-service group cache from this login's data, replacing anything
            // loaded earlier from preferences.
            mGroupHumanEntity = GroupApi.parseGroupEntity(groupInfo);
        }

        mServerImIp = PreferenceHelper.getCssUdp(mContext);
        // A stored UDP address takes priority and is also copied into voiceServerHost; otherwise
        // voiceServerHost is used. Either value needs a colon and a numeric port, or substring or
        // parseInt throws.
        if(!TextUtils.isEmpty(mServerImIp)){
            WowChatSdk.getInstance().getImHelper().setServerAddress(mServerImIp.substring(0,mServerImIp.indexOf(":")),
                    Integer.parseInt(mServerImIp.substring(mServerImIp.indexOf(":")+1)));
            WowChatSdk.voiceServerHost = mServerImIp ;
        }else{
            String serverImIp = WowChatSdk.voiceServerHost ;
            WowChatSdk.getInstance().getImHelper().setServerAddress(serverImIp.substring(0,serverImIp.indexOf(":")),
                    Integer.parseInt(serverImIp.substring(serverImIp.indexOf(":")+1)));
        }

        AppLogger.debug("TokenDebug", "zb.token = *** ; userAuthedInfo.getUser_uid()" + loginUser.getUser_uid());

        // The token-to-uid entry saved here is read back by registerCustomerWithUserInfo,
        // logoutWowChat and setDnsValue.
        PreferenceHelper.setSdkString(mContext, token, loginUser.getUser_uid());

        PreferenceHelper.setUserToken(mContext, token);

        // A failure while getting or closing the database manager is logged and does not stop the
        // rest of the login sequence.
        DatabaseManager dm = null;
        try {
            dm = DatabaseManager.getInstance(context);
            dm.close();
        } catch (Exception e) {
            if (dm != null) {
                dm.close();
            }
            AppLogger.errorWithThrowable(TAG, e);
        }

        WowChatSdk.getInstance().startServices();

        setGroupInfo(groupInfo);

        requestMedalList();

        doLoginIMServer(loginUser.getUser_uid(), loginUser.getToken());
    }

    /**
     * Points the IM client at the stored UDP address; a missing colon, a bad port or a null value
     * is ignored, and mServerImIp is cleared either way.
     */
    private void reSetImIp() {
        String reConnectImIp = PreferenceHelper.getCssUdp(mContext);
        try {
            WowChatSdk.getInstance().getImHelper().setServerAddress(reConnectImIp.substring(0, reConnectImIp.indexOf(":")),
                    Integer.parseInt(reConnectImIp.substring(reConnectImIp.indexOf(":") + 1)));
        } catch (Exception e) {

        }
        mServerImIp = "";
    }

    /**
     * Fetches medals on the thread pool only while none are held. A failed fetch stores nothing,
     * so the next login tries again.
     */
    private void requestMedalList(){

        if( WowChatSdk.getInstance().getMedals() == null || WowChatSdk.getInstance().getMedals().size() < 1){
            GetMedalListTask task = new GetMedalListTask(mContext,new OnRequestResultListener() {
                @Override
                public void onResult(boolean success, Object returnValue) {
                    if(success){
                        WowChatSdk.getInstance().setMedals((ArrayList) returnValue);
                    }

                }
            });

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Persists the group info JSON that getGroupHumanInfo parses after a restart.
     */
    private void setGroupInfo(String groupInfo) {
        PreferenceHelper.setGroupInfo(mContext, groupInfo);
    }


    //登录 IM 服务器，发送失败时 2 秒后重试
    protected void doLoginIMServer(String loginUserId, String loginToken) {
        new LocalUDPDataSender.SendLoginDataAsync(mContext, loginUserId, loginToken) {
            @Override
            protected void fireAfterSendLogin(int code) {
                if (code == 0) {

                    //客户端UDP登录发出后的重新登录机制
                    TimeoutHelper.getInstance().scheduleTimeout();
                    // On a reply timeout the same uid and token are sent again; each successful
                    // send arms the timeout again.
                    TimeoutHelper.getInstance().setObserver(new Observer() {

                        @Override
                        public void update(Observable o, Object arg) {
                            AppLogger.verbose(TAG, "等待服务器UDP登录响应超时了，重新发送IM登录");
                            // 此处再重新调用登录即可
                            WowChatSDKManager.this.doLoginIMServer(loginUserId, loginToken);
                        }
                    });

                    // The previous logout observer is removed before a new one is added, so
                    // repeated sends keep one observer and one reaction per reply.
                    if (mImLogoutObserver != null) {
                        WowChatSdk.getInstance().getImHelper().getLogoutObservable().deleteObserver(mImLogoutObserver);
                    }
                    mImLogoutObserver = new Observer() {

                        @Override
                        public void update(Observable o, Object arg) {
                            // Any reply from the logout observable disarms the timeout first, so a
                            // reply and a timeout do not both trigger a resend.
                            TimeoutHelper.getInstance().cancelTimeout();
                            // The argument is unboxed as an int, so the logout observable must
                            // deliver an Integer here. Reason 0 marks the IM session as
                            // established and clears mIsLogout. Any other reason but 200004 (logged
                            // in on another device: LoginEventHandler stops re-logins and opens the
                            // login screen) sends the login again with the same uid and token.
                            int reasonCode = (int) arg;
                            if (reasonCode == 0) {

                                WowChatSdk.getInstance().setInitialized(true);
                                WowChatSDKManager.this.mIsLogout = false ;

                            } else if (reasonCode != 200004) {
                                WowChatSDKManager.this.doLoginIMServer(loginUserId, loginToken);
                            }
                        }
                    };
                    WowChatSdk.getInstance().getImHelper().getLogoutObservable().addObserver(mImLogoutObserver);

                    AppLogger.verbose(TAG, "登陆IM服务器的信息已成功发出！");
                } else { //如果连API都直接返回失败，则基本就是服务器挂了（或客户端的网络有问题）
                    AppLogger.verbose(TAG, "重新登陆IM服务器的信息已成功发出！");

                    // The uid and token travel in the message bundle because MyHandler reads them
                    // back from there for code 1.
                    Message msg = new Message();
                    msg.what = MESSAGE_WHAT_1;
                    Bundle b = new Bundle();
                    b.putString("loginUserId", loginUserId);
                    b.putString("loginToken", loginToken);
                    msg.setData(b);

                    WowChatSDKManager.this.mMyHandler.sendMessageDelayed(msg, 2 * 1000);
                }
            }
        }.execute();
    }

    //获取热聊列表
    public void requestCurrencyHotChatList(Context context, OnRequestResultListener callBack) {
        // Fetches the hot-chat list on the default serial executor; the callback receives the
        // result.
        new CurrencyHotChatListTask(context, callBack).execute();
    }


    /**
     * @description 获取短链接信息请求
     */
    public void requestGetShortUrl(Context context, String shortUrl, OnRequestResultListener callBack) {

        // Resolves a short URL on the default serial executor and returns the result through the
        // callback.
        new GetShortUrlTask(context, callBack).execute(shortUrl);
    }


    /**
     * Always clears mUserInfo first, which ends the HTTP retry loop. Only when a local user with a
     * uid exists does it mark the logout, send the server logout in the background, log out of IM
     * and clear the saved login user. The server logout uses the uid cached under the stored
     * token, not the in-memory user.
     */
    public void logoutWowChat() {
        mUserInfo = null;
        if (WowChatSdk.getInstance().getImHelper().getLocalUserInfo() != null && !TextUtils.isEmpty(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid())) {
            this.mIsLogout = true ;
            final String logoutUid = PreferenceHelper.getSdkString(mContext, PreferenceHelper.getUserToken(mContext));
            //使用线程退出登录
            new AsyncTask<Object, Integer, Object>() {

                @Override
                protected Object doInBackground(Object... params) {
                    LogoutInfo mLogoutInfo = new LogoutInfo();
                    mLogoutInfo.setUid(logoutUid);
                    // The server logout sends fixed device info text and OS type "0".
                    mLogoutInfo.setDeviceInfo("just in android!");
                    mLogoutInfo.setOsType("0");
                    GroupApi.logout(mLogoutInfo);

                    return null;
                }

            }.execute();
            //退出androidIM
            logoutIM(false);
            LoginUserStore.saveLoginUser(null);

        }

    }

    /**
     * Registers the push platform and device token on the default serial executor.
     */
    public void registerPushDevice(String pushPlatform, String deviceToken) {
        new RegisterPushDeviceForSdkTask(mContext).execute(pushPlatform, deviceToken);
    }

    /**
     * Call at most once per registration: Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, and this field is not
     * cleared afterwards.
     */
    public void unregisterReceiver() {
        if (messageReceiver != null) {
            mContext.unregisterReceiver(messageReceiver);
        }
    }

    /**
     * Does nothing unless WowChatSdk.secureMode is true, which setIsPrdEnv sets. A non-empty
     * "Domain" is stored. A changed "csshttps" updates the HTTP host, resets ServiceRegistry and
     * refreshes the config. A changed "cssudp" updates the IM server and logs in to IM again when
     * a user is logged in. "cssvoice" is stored whenever it is non-empty. A value equal to the
     * stored one, or an empty one, changes nothing.
     */
    public void setDnsValue(HashMap<String, String> params) {

        if (!WowChatSdk.secureMode) {
            return;
        }
        if (params.containsKey("Domain") && !TextUtils.isEmpty((String) params.get("Domain"))) {
            PreferenceHelper.setDnsHostDomain(mContext, params.get("Domain"));
        }

        if (params.containsKey("csshttps") && !TextUtils.isEmpty((String) params.get("csshttps"))) {
            String newC_https = (String) params.get("csshttps");
            String oldC_https = PreferenceHelper.getCssHttps(mContext);
            if (!TextUtils.isEmpty(newC_https) && !newC_https.equals(oldC_https)) {
                PreferenceHelper.setCssHttps(mContext, params.get("csshttps"));
                WowChatSdk.httpServerHost = (String) params.get("csshttps");
                ServiceRegistry.getInstance().resetInstance();
                WowChatSdk.getInstance().refreshConfig();
            }
        }


        if (params.containsKey("cssudp") && !TextUtils.isEmpty((String) params.get("cssudp"))) {
            String new_Cssudp = (String) params.get("cssudp");
            String old_Cssudp = PreferenceHelper.getCssUdp(mContext);
            if (!TextUtils.isEmpty(new_Cssudp) && !new_Cssudp.equals(old_Cssudp)) {
                PreferenceHelper.setCssUdp(mContext, params.get("cssudp"));
                WowChatSdk.voiceServerHost = (String) params.get("cssudp");
                mServerImIp = (String) params.get("cssudp");
                if(!TextUtils.isEmpty(mServerImIp)){
                    // The new value must be "host:port" with a numeric port, or substring or
                    // parseInt throws before the IM re-login runs.
                    WowChatSdk.getInstance().getImHelper().setServerAddress(mServerImIp.substring(0,mServerImIp.indexOf(":")),
                            Integer.parseInt(mServerImIp.substring(mServerImIp.indexOf(":")+1)));
                }
                // A logged-in user is logged out of IM and logged in again at the new address with
                // the uid cached under the stored token.
                if (LoginUserStore.isLoggedIn()) {
                    logoutIM(false);
                    String token =  PreferenceHelper.getUserToken(mContext);
                    doLoginIMServer(PreferenceHelper.getSdkString(mContext,token),token);
                }
            }
        }


        if (params.containsKey("cssvoice") && !TextUtils.isEmpty((String) params.get("cssvoice"))) {
            PreferenceHelper.setRtcIpAndPort(mContext, params.get("cssvoice"));
        }
    }


    /**
     * @description 切换 SDK 的正式/测试环境
     */
    public void setIsPrdEnv(boolean isPrdEnv) {
        // Switches the environment flag and refreshes the config; the same flag decides whether
        // setDnsValue applies anything.
        WowChatSdk.secureMode = isPrdEnv;
        WowChatSdk.getInstance().refreshConfig();
    }

}
