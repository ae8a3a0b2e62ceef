/*
 * Pulls the local user's offline messages from the server, starting at a stored per-user begin
 * index. It moves that index to the last message's id, then replays each message into local
 * storage. In doInBackground, each group message for an unknown group first creates a local group
 * record. Add-friend, recall-delete and recall-mark messages are handled and skipped, and the rest
 * are saved with refresh off. Saving the last message is left to onPostExecuteToCatch, which
 * re-parses the same reply and handles that message with the refresh and offline flags on. me and
 * openedGroups are shared by both phases.
 */
package app.group.create;

import android.content.Context;

import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.garmevex.wowchat.chatserver_dto_bean.RecallMessageEntity;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.OfflineMsgDTO;
import com.garmevex.wowchat.im.dto.MsgBody4Group;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendMessageSender;
import com.garmevex.wowchat.logic.chat_group.message.GroupMessageHelper;

import app.wowchat.WowChatSdk;
import app.core.task.GroupApi;
import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.GroupQueries;
import app.util2.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OfflineMessageTask extends app.core.task.CatchingAsyncTask<String, Integer, DataFromServer>
{
	private static final String TAG = OfflineMessageTask.class.getSimpleName();

	private Context context = null;
	/**
	 * Set in doInBackground and read by saveOfflineMessage and marked2Recalled; when it is null
	 * the task returns null right away.
	 */
	private RosterElementEntity me;

	/**
	 * Group ids saved during this run, so each unknown group is stored only once even when many
	 * messages belong to it.
	 */
	private Map<String, Boolean> openedGroups = new HashMap<>();

	public OfflineMessageTask(Context in_context)
	{
		this.context = in_context;
	}



	@Override
	protected DataFromServer doInBackground(String... params)
	{
		DataFromServer dfs = null;

		// Any exception is logged and the reply fetched so far is still returned, so
		// onPostExecuteToCatch may handle the last message even if the loop stopped partway.
		try {
			this.me = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

			// 当前用户为空时，本功能立即中断
			if (null == me)
				return null;

			String localLastHisrotyMsgID = null;
			// params[0] is an optional id of the latest local history message; it is sent as null
			// when absent.
			if (params != null && params.length > 0)
				localLastHisrotyMsgID = params[0];

			// The begin index is stored per user uid, so each account resumes from its own
			// position.
			String beginIndex = PreferenceHelper.getOfflineMsgBeginIndex(this.context, this.me.getUser_uid());
			// 调用API从服务端获取离线消息
			// 注意：下面执行此行代码的时候程序将进入阻塞
			dfs = GroupApi.queryOfflineMessages(
					this.me.getUser_uid()
					, (null == localLastHisrotyMsgID ? null : localLastHisrotyMsgID)
					, beginIndex
			);

			if (dfs != null && dfs.isSuccess()) {
				ArrayList<OfflineMsgDTO> msgList = GroupApi.parseOfflineMessages((String) dfs.getReturnValue());
				if (msgList != null && msgList.size() > 0) {

					// The index advances before any message is processed, so the next run passes
					// the new id even if this loop fails partway.
					PreferenceHelper.setOfflineMsgBeginIndex(this.context, this.me.getUser_uid(), msgList.get(msgList.size() - 1).getHisrotyMsgId());

					AppLogger.verbose(TAG, "离线消息读取成功，共有消息条数：" + msgList.size());

					// i tracks the position so the last element can be recognized.
					int i = -1;
					for (OfflineMsgDTO dto : msgList) {
						i++;
						// 当前消息是时候属于哪种聊天类型
						int currentMessageChatType = CommonUtils.getIntValue(dto.getChat_type(), -1);

						// 群消息可能属于尚未保存的群
						if (currentMessageChatType == 2) {
							// 检查是否已保存过该群
							if (openedGroups.get(dto.getGroup_id()) == null && GroupQueries.getGroup(context, dto.getGroup_id()) == null) {
								// 保存该群
								GroupQueries.saveGroup(context, dto.getGroup_id(), dto.getGroup_name(), dto.getOpenGroupId());
								// 防止重复保存
								openedGroups.put(dto.getGroup_id(), true);
							}
						}

						// 处理加好友消息后，直接处理下一条
						final boolean handledAddFriendMessage = handleContactUpdate(dto, currentMessageChatType, false);
						if (handledAddFriendMessage) {
							continue;
						}

						// 删除这条被撤消的消息
						final boolean removedRecalledMessage = removeRecalledMessage(dto.getMsg_type(), currentMessageChatType, dto.getMsg_content(), false);
						if (removedRecalledMessage) {
							continue;
						}

						// 标记被撤回的消息
						final boolean markedRecalledMessage = marked2Recalled(dto.getMsg_type(), currentMessageChatType, dto.getMsg_content(), false);
						if (markedRecalledMessage) {
							continue;
						}

						// 最后一条留到onPostExecuteToCatch中处理
						if (i == msgList.size() - 1) {
							break;
						}

						// 保存离线消息
						saveOfflineMessage(dto, currentMessageChatType, false);
					}
				}

			} else {
				AppLogger.debug(TAG, "离线消息从服务端获取失败.");
			}
		}catch (Exception e){
			CommonUtils2.logError(e);
		}

		return dfs;
	}

	@Override
	protected void onPostExecuteToCatch(DataFromServer data) {

		if(data != null && data.isSuccess())
		{
			// The reply is parsed again instead of reusing the list from doInBackground.
			ArrayList<OfflineMsgDTO> msgList = GroupApi.parseOfflineMessages((String)data.getReturnValue());

			if(msgList != null && msgList.size() > 0)
			{
				OfflineMsgDTO dto = msgList.get(msgList.size() - 1);

				// 当前消息是时候属于哪种聊天类型
				int currentMessageChatType = CommonUtils.getIntValue(dto.getChat_type(), -1);

				// 处理加好友消息
				final boolean handledAddFriendMessage = handleContactUpdate(dto, currentMessageChatType, false);
				if (handledAddFriendMessage) {
					return;
				}

				// 删除这条被撤消的消息
				if (removeRecalledMessage(dto.getMsg_type(), currentMessageChatType, dto.getMsg_content(), true)
						|| marked2Recalled(dto.getMsg_type(), currentMessageChatType, dto.getMsg_content(), true)) {
					return;
				}
				// The last message is saved with refresh on.
				saveOfflineMessage(dto, currentMessageChatType, true);
			}

		}else{
			AppLogger.debug(TAG, "离线消息从服务端获取失败.");
		}
	}

	/**
	 * 保存离线消息
	 */
	private boolean saveOfflineMessage(final OfflineMsgDTO dto,int chatType, boolean refreash) {

		if (chatType == 2)
		{
			// 构造群聊消息体
			MsgBody4Group msgBody = MsgBody4Group.constructGroupChatMsgBody(dto.getMsg_type(), dto.getUser_uid(), dto.getNickName(), dto.getGroup_id(), dto.getMsg_content(), dto.getSenderUserType(),
					dto.getShowLabelIndex());
			// 保存群聊的离线消息到本地历史消息
			GroupMessageHelper.addIncomingGroupMessage(context, dto.getGroup_id(), dto.getGroup_name(), dto.getReadStatus(), msgBody, CommonUtils.getLongValue(dto.getHistory_time2())
					, false, refreash,dto.getFingerP(),false,dto.getSenderUserType());

		} else
		{

			final String friend_user_uid;
			// 取对方的uid
			if(dto.getUser_uid().equals(me.getUser_uid())){
				friend_user_uid = dto.getFriend_user_uid();
			} else {
				friend_user_uid = dto.getUser_uid();
			}

			RosterElementEntity friend = new RosterElementEntity(friend_user_uid, dto.getNickName());

			ChatMessageUtils.handleIncomingMsg(this.context, friend,
					dto.getUser_uid(), dto.getReadStatus(),
					dto.getMsg_content(), CommonUtils.getLongValue(dto.getHistory_time2()),
					false, false, dto.getMsg_type(),
					WowChatSdk.getInstance().getImHelper().getVoiceCallProvider().getVoiceCallObserver(), refreash,dto.getFingerP(),false,dto.getSenderUserType(), dto.getShowLabelIndex());
		}

		return false;
	}

	/**
	 * 离线消息删除“已撤销”的消息，通知聊天界面刷新消息列表
	 */
	private boolean removeRecalledMessage(int msgType, int chatType, String msgContent, final boolean isOfflineMessage) {
		// 如果是撤回消息，删除消息
		if (msgType == 93) {
			final RecallMessageEntity rme = FriendMessageSender.wrapData4Bk(msgContent);
			if (chatType == 2 && rme != null) {

				WowChatSdk.getInstance().getImHelper().getAlarmsProvider().removeChat(context, null, rme.getGroupId(), isOfflineMessage);

				// 通知群聊天界面刷新消息列表
				WowChatSdk.getInstance().getImHelper().getGroupMessageStore()
						.deleteMessage(context, rme.getGroupId(),
								rme.getMsgId(), isOfflineMessage);

				return true;
			}
		}

		return false;
	}

	/**
	 * 将被撤回的消息标记为已撤回
	 */
	private boolean marked2Recalled(int msgType, int chatType, String msg, boolean justRefreshData) {
		// Any type 91 message returns true even when its content does not parse, so it is never
		// saved as a normal message.
		if (msgType == 91)
		{
			RecallMessageEntity rme = FriendMessageSender.wrapData4Bk(msg);
			if (chatType == 2)
			{
				if (rme != null)
				{
					WowChatSdk.getInstance().getImHelper().getGroupMessageStore()
							.recallGroupMessage(context, rme.getGroupId(), rme.getMsgId(), 21, justRefreshData);
				}
			}
			else if (rme != null)
			{
				if (rme.getFromUid().equals(me.getUser_uid()))
				{
					// 消息来自我
					WowChatSdk.getInstance().getImHelper().getFriendHistoryManager()
							.recallMessage(context, rme.getToUid(), rme.getMsgId(), 20, justRefreshData);
				}
				else
				{
					// 消息来自好友
					WowChatSdk.getInstance().getImHelper().getFriendHistoryManager()
							.recallMessage(context, rme.getFromUid(), rme.getMsgId(), 21, justRefreshData);
				}
			}
			return true;
		}

		return false;
	}


	/**
	 * 处理加好友消息，处理后返回true
	 */
	private boolean handleContactUpdate(OfflineMsgDTO dto, int chatType, final boolean refreshOnly) {
		if (dto.getMsg_type() == 11 && chatType == 0) {

			WowChatSdk.getInstance().getImHelper().getRosterProvider().getAddTimeMap().put(dto.getUser_uid(), Long.valueOf(dto.getHistory_time2()));

			WowChatSdk.getInstance().getImHelper().getRosterProvider().addFriend(context, dto.getUser_uid(), refreshOnly);

			return true;
		}

		return false;
	}
}
