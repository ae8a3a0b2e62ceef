/*
 * Posts system notifications through NotificationFacade for friend additions, chat messages, group
 * mentions and real-time chat requests. The message methods share static state. notifyIdMap gives
 * each uid one notification id, so later messages from that uid reuse it. messageCounter supplies
 * new ids and, once it has reached 49, resets together with the map and
 * NotificationHelper.notificationCounts. isNotifiable gates every method except notifyChat and
 * notifyRealTimeChatRequest.
 */
package com.garmevex.wowchat.logic.chat_friend.message_view;

import android.content.Context;
import android.content.Intent;

import com.selsatec.epc.common.util.CommonUtils;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;

import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.IntentFactory;
import app.wowchat.WowChatSdk;
import com.zb.global.R;

import java.text.MessageFormat;

public class FriendNotifier {		
	// notifi所使用的id
	protected static java.util.HashMap<String, Integer> notifyIdMap = new java.util.HashMap<String, Integer>();
	// notifi所使用的id的计数器
	private static int messageCounter = 0;
	
	/**
	 * Always uses id 3. The intent opens a chat with the new friend, and nickName is the only
	 * MessageFormat argument for the ticker and body text.
	 */
	public static void notifyFriendAdded(Context ctx, String nickName, String uid)
	{
		if(isNotifiable(ctx))
		{
			NotificationFacade.showNotification(
					    3
		              , ctx
		              , IntentFactory.createChatIntent(ctx, new RosterElementEntity(uid, nickName))
		              , R.drawable.wowchat_icon
					  , MessageFormat.format(ctx.getResources().getString(R.string.notification_sns_add_friend_success_ticker_text), nickName)
					  , ctx.getResources().getString(R.string.notification_sns_add_friend_success_info_title)
					  , MessageFormat.format(ctx.getResources().getString(R.string.notification_sns_add_friend_success_info_text), nickName)
					  , true, true);
		}
	}
	/**
	 * Not gated by isNotifiable, so it posts even while the app is in the foreground.
	 */
	public static void notifyChat(Context ctx, String uid, String nickName, String textCon) {
		//相同好友则id不变
		if(messageCounter >= 49)
		{
			// 先重置id生成器
			messageCounter = 0;
			// 并干掉以前的所有未通知记录
			NotificationHelper.notificationCounts.clear();
			notifyIdMap.clear();
		}
		//判断是否为新请求通知
		if(notifyIdMap.get(uid) == null)
		{
			// Ids run from 1 to 49. Once the counter reaches 49, the next call resets it and
			// clears notifyIdMap, so ids are handed out again from 1 and no two uids share one.
			messageCounter++;
			notifyIdMap.put(uid, messageCounter);
		}
		
		// MainActivity is looked up by name at runtime. If the class is absent, the error is
		// logged, localIntent stays null, and the notification is still posted with it.
		Intent  localIntent = null;
		try {
			Class<?> clazz = null;
			clazz = Class.forName("com.zb.newapp.app.MainActivity");
			localIntent = new Intent(ctx, clazz);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			AppLogger.verbose("error",e.toString());
		}
		NotificationFacade.showNotification(
    		    notifyIdMap.get(uid)
                , ctx
                , localIntent
                , R.drawable.wowchat_icon
                , nickName
                , nickName
    			, textCon
    			, true, false);
	}
    /**
     * Shares notifyIdMap and messageCounter with the friend chat methods, so the uid passed here
     * draws from the same 1 to 49 ids.
     */
    public static void notifyGroupMention(Context context, boolean isTempGroup, int chatType, String textTitle, String nickName,
                                          String uid, String nick, boolean atMe){
        if(isNotifiable(context)) {
            // The digest is built from textTitle according to chatType and is used only when atMe
            // is false.
            String ctt = ChatMessageUtils.getMsgDigest(context, textTitle, chatType);

            //判断是否有昵称
            boolean isEmpty = CommonUtils.isStringEmpty(nickName, true);

            // Example: nickName Ann with atMe true gives "Ann在群聊中@了你". With atMe false and digest
            // hi it gives "Ann: hi", or just "hi" when nickName is blank.
            String tagTxt = atMe
                    ? nickName + "在群聊中@了你"
                    : (isEmpty ? "" : (nickName + ": ")) + ctt;

            if (messageCounter >= 49) {
                // 先重置id生成器
                messageCounter = 0;
                // 并干掉以前的所有未通知记录
                NotificationHelper.notificationCounts.clear();
                notifyIdMap.clear();
            }
            if (notifyIdMap.get(uid) == null) {
                messageCounter++;
                notifyIdMap.put(uid, messageCounter);
            }
            NotificationFacade.showNotification(
                    notifyIdMap.get(uid)
                    , context
                    , IntentFactory.createGroupChatIntentNoMembers(context, uid, nick, "1")
                    , R.drawable.wowchat_icon
                    , "收到1条群聊消息!"
                    , nick
                    , tagTxt
                    , true, true);
        }
    }
	/**
	 * The checks short-circuit in order, so the login state and OS type are read only while the
	 * app is in the foreground. It returns false only when the app is in front, the SDK is not
	 * logged in, and the OS type is not "100".
	 */
	private static boolean isNotifiable(Context ctx)
	{
		// 如果app没有在前台，则需要让通知生效
		if(!CommonUtils2.isAppInForeground(ctx))
		{
			return true;
		}
		if(WowChatSdk.getInstance().isLoggedIn())
		{
			return true;
		}
		if("100".equals(WowChatSDKManager.getInstance(ctx).getmAndroidOsType())){
			return true;
		}
		// 在前台情况下抑制所有通知
		return false;
	}
	public static void notifyRealTimeChatRequest(Context ctx, String uid, String nickName)
	{
			// Always uses id 9 and is posted as a silent notification without the isNotifiable
			// check; the intent carries the current time in milliseconds.
			NotificationFacade.showSilentNotification(
      		    9
                , ctx
                , IntentFactory.createRealTimeVoiceIntent(ctx, uid, 0, true, System.currentTimeMillis())
                , R.drawable.wowchat_icon
			    , MessageFormat.format(ctx.getResources().getString(R.string.notification_real_time_chat_request_ticker_text), nickName)
   	            , ctx.getResources().getString(R.string.notification_real_time_chat_request_info_title)
			    , MessageFormat.format(ctx.getResources().getString(R.string.notification_real_time_chat_request_info_text), nickName)
			    , true, true);
	}
	/**
	 * Same id handling as notifyChat, but gated by isNotifiable and opening a chat with the
	 * friend; the ticker format gets nickName and textCon as its two arguments.
	 */
	public static void notifyChattingMessage(Context ctx, String uid, String nickName, String textCon) {
		if(isNotifiable(ctx))
		{
			// 相同好友则id不变
			if(messageCounter >= 49)
			{
				// 先重置id生成器
				messageCounter = 0;
				// 并干掉以前的所有未通知记录
				NotificationHelper.notificationCounts.clear();
				notifyIdMap.clear();
			}
			//判断是否为新请求通知
			if(notifyIdMap.get(uid) == null)
			{
				messageCounter++;
				notifyIdMap.put(uid, messageCounter);
			}
			NotificationFacade.showNotification(
	    		    notifyIdMap.get(uid)
	                , ctx
	                , IntentFactory.createChatIntent(ctx, new RosterElementEntity(uid, nickName))
	                , R.drawable.wowchat_icon
	                , MessageFormat.format(ctx.getResources().getString(R.string.notification_text_chatting_message_ticker_text), nickName, textCon)
	                , MessageFormat.format(ctx.getResources().getString(R.string.notification_text_chatting_message_info_title), nickName)
                    , textCon
	    			, true, false);
		}
	}
}
