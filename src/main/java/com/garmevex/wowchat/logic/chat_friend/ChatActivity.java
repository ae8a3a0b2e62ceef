/*
 * Runs the one-to-one chat screen with a friend. It reads the friend from the intent, loads
 * message history into an observable list shown by a list adapter, and sends text, image, video,
 * file, voice, plugin and system messages through sender helpers. An observer on that list
 * refreshes the adapter on every change, sends read receipts for newer incoming messages, and
 * either bumps an unread badge or scrolls to the bottom. An emoticon keyboard hosts function
 * panels keyed by numbers; their menu items either act at once or request runtime permissions, and
 * the request code resumes the action in the permission callback. Lifecycle methods register and
 * clear SDK observers, defer read receipts while paused, and save the typed draft on finish.
 */
package com.garmevex.wowchat.logic.chat_friend;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.CaptureHelper;
import com.selsatec.android.widget.TipToast;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.sj.keyboard.widget.EmoticonsEditText;
import com.sj.keyboard.widget.FuncLayout;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.ChatBaseActivity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.history.BottomUnreadBadge;
import com.garmevex.wowchat.logic.chat_friend.history.ChatHistoryManager;
import com.garmevex.wowchat.logic.chat_friend.history.GiftReceivedObserver;
import com.garmevex.wowchat.logic.chat_friend.history.TopUnreadBadge;
import com.garmevex.wowchat.logic.chat_friend.gift.GiftPopupWindow;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendMessageSender;
import com.garmevex.wowchat.logic.chat_friend.message_view.NotificationHelper;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.sendfile.ChatFileSender;
import com.garmevex.wowchat.logic.chat_friend.sendfile.PendingFileSender;
import com.garmevex.wowchat.logic.chat_friend.sendimg.ChatImageSender;
import com.garmevex.wowchat.logic.chat_friend.voice.VoiceBaseDialog;
import com.garmevex.wowchat.logic.chat_friend.voice.VoiceRecorder;
import com.garmevex.wowchat.logic.chat_friend.voice2.VoiceRealTimeActivity;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.logic.emoticons_keyboard.EmoticonsKeyboardUtils;
import com.garmevex.wowchat.logic.emoticons_keyboard.EmoticonsPluginPanel;
import com.garmevex.wowchat.logic.emoticons_keyboard.FuncMenuView;
import com.garmevex.wowchat.logic.emoticons_keyboard.PluginHelpListView;
import com.garmevex.wowchat.logic.emoticons_keyboard.QqEmoticonsKeyBoard;
import com.garmevex.wowchat.logic.emoticons_keyboard.SendVoiceBoardView;
import com.garmevex.wowchat.logic.emoticons_keyboard.core.EmoticonsKeyboardBase;
import com.garmevex.wowchat.logic.emoticons_keyboard.core.EmoticonsConstants;
import com.garmevex.wowchat.logic.pluginlist.MenuPlusBean;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;
import com.garmevex.wowchat.logic.pluginlist.PluginBean;
import com.garmevex.wowchat.logic.pluginlist.SendMsgPluginTask;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.utils.view.CustomConfirmDialog;
import com.garmevex.wowchat.utils.view.OnItemClickListener;

import app.chat.emoji.bean.EmoticonItem;
import app.chat.emoji.listener.EmoticonListener;
import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.group.create.ChatOpenTask;
import app.group.create.QuadQueryTask;
import app.util2.AppLogger;
import com.selsatec.android.UriHelper;
import app.util2.IntentFactory;
import app.util2.MessageBus;
import app.util2.RomUtil;

import emoji.common.bean.EmojiBean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.server.protocal.Protocal;
import app.network.NetworkUtils;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so grant and denial results for the request codes used
 * below arrive here, and the keyboard's function-layout callbacks, one of which scrolls the
 * message list to the bottom.
 */
public class ChatActivity extends ChatBaseActivity implements EasyPermissions.PermissionCallbacks, FuncLayout.b_2 {
	private static final String TAG = ChatActivity.class.getSimpleName();

	/** 连接状态的观察者 */
	private Observer connectStatusObserver;

	/**
	 * Right-hand title bar button; initListeners makes it open the friend's info screen through
	 * ChatOpenTask.
	 */
	private TextView rightButton = null;
	
	/** 返回到列表底部的按钮，显示的条件是：当用户上拉到顶部查看聊天列表时， 
	 * 如果有他人的新消息到来则此按钮会显示出来，
	 * 当然，如果已经在底部就不需要了，此按钮即使有新消息到来也不会被显示 */
	private BottomUnreadBadge unreadBallon = null;
	/** 返回到未读消息的位置按钮*/ 
	private TopUnreadBadge scrollHelper = null;	

	/**
	 * Created in initViews after the keyboard is built; the menu handlers only reach it at click
	 * time, and activity results 991 and 996 are handed to it.
	 */
	private ChatImageSender imageSender = null;
	/**
	 * Built in initListView; initChatData, the list observer and several keyboard callbacks
	 * dereference it, so initListView must run before them.
	 */
	private ChatListAdapter adapter;
	/** 所有聊天消息的数组形式 */
	private ArrayListObservable<ChatMsgEntity> chatMsgList = null;
	/** 所有聊天消息的数组形式的变更过程监听器 */
	private Observer msgObserver = null;
	/**
	 * Registered with the gifts provider in onCreate and replaced with null in onDestroy.
	 */
	private Observer dataObserver = new GiftReceivedObserver(this);
	/** 好友信息变更观察者 */  
	private Observer refreshObserver = createRefreshObserver();
	
	/**好友uid */
	private String friendUid;
	/** 好友信息实体 */
	private RosterElementEntity friendInfo;

	/**
	 * Looked up in initViews before initListView binds the adapter to it.
	 */
	private ListView listView;
	private LinearLayout rootLayout = null;
	/**
	 * Set to this activity in onCreate; used for string resources and as the host for permission
	 * requests.
	 */
	private Activity activity = null;
	/** 第一条未读消息在列表中的位置 */
	private int unreadPosition;
	/** 无网络时的提示界面 */
	private ViewGroup notNetworkView = null;

	private QqEmoticonsKeyBoard emoticonsKeyBoard;
	private EditText inputEditText;
	private Button sendButton;
	/**
	 * The local user, read in initDataFromIntent; its uid tells own messages from the friend's,
	 * and its whitelist level and user type decide which plus-menu items appear.
	 */
	private RosterElementEntity selfEntity;
	
	private View rootView;
	private View topLine;
	
	/** 要定位到的聊天消息时间，-1表示从最新消息处打开 */
	private long chatMsgDate;
	/**
	 * Hidden in onPause and dismissed in onDestroy when not null.
	 */
	VoiceBaseDialog dialog;
	/**
	 * Date of the newest incoming message that a read receipt has already covered; -1 until the
	 * first receipt is sent.
	 */
	private long lastReadDate=-1;
	/** True between onPause and onResume. */
	private boolean paused = false;
	/** Date of the newest incoming message that arrived while paused; -1 means none. */
	private long pendingReadDate = -1;
	/**
	 * Shown on activity result 998, refreshed in onCreate and hidden in onDestroy, each only when
	 * not null.
	 */
	private GiftPopupWindow giftPopup;

	/**
	 * Handles picks from the emoticon keyboard: the delete key removes an emoticon from the input,
	 * big-image picks insert nothing, and any other pick inserts its text.
	 */
	EmoticonListener emoticonListener = new EmoticonListener() {
		@Override
		public void onItemSelected(Object obj, int type, boolean isDelBtn) {
			if(isDelBtn){
				EmoticonsKeyboardBase.deleteEmoticon(ChatActivity.this.emoticonsKeyBoard.getEtChat());
			}else{
				if(obj == null) return;
				// Big-image picks end here; no text goes into the input box.
				if(type == EmoticonsConstants.TYPE_BIG_IMAGE){
					boolean isEmoticonItem = obj instanceof EmoticonItem;
				}else{
					String content = null;
					if(obj instanceof EmojiBean){
						content = ((EmojiBean) obj).emoji;
					}else if(obj instanceof EmoticonItem){
						content = ((EmoticonItem) obj).getContent();
					}
					// An EmojiBean or EmoticonItem with no text, or any other object type, leaves
					// the input unchanged.
					if(TextUtils.isEmpty(content)) return;
					// 在光标处插入表情
					int index = ChatActivity.this.emoticonsKeyBoard.getEtChat().getSelectionStart();
					// Inserts at the selection start, so with a range selected the text goes in
					// front of it and the selection stays.
					ChatActivity.this.emoticonsKeyBoard.getEtChat().getText().insert(index, content);
				}
			}
		}
	};

	/**
	 * Fetches the friend's observable history from the history manager into chatMsgList, then
	 * detaches msgObserver from that list; onDestroy calls it so the list stops driving this
	 * screen's adapter.
	 */
	private void loadChatList(final String fid){
		chatMsgList = WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().getOrLoadObservable(this,fid);
		if(chatMsgList != null && msgObserver != null){
			chatMsgList.removeObserver(msgObserver);
		}
	}

	/**
	 * Opens a video picker whose result comes back to onActivityResult with request code 21, where
	 * the chosen file is sent.
	 */
	private void chooseVideo() {
		Intent intent;
		// On MIUI the picker is an ACTION_PICK on the media images URI with a video MIME type;
		// elsewhere it is an openable ACTION_OPEN_DOCUMENT for video.
		if(RomUtil.isMiui()){
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
		}else{
			intent = new Intent();
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("video/*");
		}

		startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.chat_sendvideo_select_video_title)), 21);
	}

	/**
	 * Built during field initialisation, before the adapter exists; it only touches the adapter
	 * when notified, and it is registered with the roster notifier in onResume and cleared in
	 * onPause.
	 */
	private Observer createRefreshObserver(){
		return new Observer() {  
            @Override
            public void update(Observable o, Object arg){
            	adapter.notifyDataSetChanged();
            }
        }; 
	}

	private void onListItemClick(){
	}

	/**
	 * Wires the input box's send-button state and makes touches on the message list close the
	 * keyboard's function panel.
	 */
	private void setListeners(){
		// The send state is recomputed in all three callbacks. The check uses the untrimmed text,
		// so spaces alone enable the button, while sendText trims and sends no empty text.
		inputEditText.addTextChangedListener(new TextWatcher() {
			private void updateSendState(){
				final String txt = ChatActivity.this.inputEditText.getText().toString();
				// 当发送框中输入了文本时设置为可用" 发送"状态
				if(txt != null && txt.length() > 0) {
					ChatActivity.this.emoticonsKeyBoard.setBtnSendState(true);
				} else {
					ChatActivity.this.emoticonsKeyBoard.setBtnSendState(false);
				}
			}
			
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				updateSendState();
			}
			
			@Override
			public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
				updateSendState();
			}
			
			@Override
			public void afterTextChanged(Editable e) {
				updateSendState();
			}
		});
		// Any down, move or up touch on the list hides the open function panel.
		this.listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					ChatActivity.this.emoticonsKeyBoard.hideFuncLayout();
					break;  
					
				default:
					break;
				}  
				// Returning false leaves the event to the ListView, so scrolling and item clicks
				// still work.
				return false;  
			}
		});
	}

	/**
	 * Builds the emoticon keyboard: emoticon adapter, voice panel (key 8), plus-menu panel (key
	 * 7), and, when plugins exist, the plugin list (key 2) and message-plugin panel (key 17), then
	 * the toolbar and resize listeners.
	 */
	private void initKeyboard(){
		EmoticonsKeyboardUtils.setupEmoticonEditText(emoticonsKeyBoard.getEtChat());
		emoticonsKeyBoard.setAdapter(EmoticonsKeyboardUtils.getKeyboardConfig(this, emoticonListener));
		emoticonsKeyBoard.setFuncChangeListener(this);

		// The recorder and voice board send to this friend; the "0" string is the same value
		// passed to the image sender and file senders here.
		VoiceRecorder vRecorder = new VoiceRecorder(this,friendUid,"0");
		SendVoiceBoardView svb = new SendVoiceBoardView(this,null,vRecorder);
		svb.setViewSendVoicePrompt(emoticonsKeyBoard.getmTvSendVoicePrompt());
		// When recording starts, any voice message the adapter is playing is stopped first.
		svb.setSendVoiceBoardListener(new SendVoiceBoardView.SendVoiceListener() {

			@Override
			public void onVoiceStart() {
				ChatActivity.this.adapter.stopPlayingVoice();
			}
		});
		// Key 8 is the panel that onToolAction case 8 opens through showSendVoice once permissions
		// are granted.
		emoticonsKeyBoard.addFuncView(8,svb);

		// Each MenuPlusBean carries a type code; the click handler below switches on the same
		// codes, so adding an item here needs a matching case there.
		ArrayList<MenuPlusBean> data=new ArrayList<>();
		data.add(new MenuPlusBean(4));
		data.add(new MenuPlusBean(3));
		data.add(new MenuPlusBean(13));
		// The voice-call item (9) appears only when the local user's whitelist level is exactly
		// "1".
		if("1".equals(selfEntity.getWhitelistLevel()))
			data.add(new MenuPlusBean(9));
		// Item 17 is added whenever the message-plugin list is non-null, even if empty; its panel
		// below is built only when the list has entries.
		if(WowChatSdk.getInstance().getMsgPlugins()!=null)
			data.add(new MenuPlusBean(17));
		data.add(new MenuPlusBean(12));
		// Red-packet items 15 and 16 appear when the local user's type passes the shift check for
		// operation 5 or operation 6.
		if(EnumMemberType.checkShiftOperation(selfEntity.getUserType(), 5)
				|| EnumMemberType.checkShiftOperation(selfEntity.getUserType(), 6))
		{
			data.add(new MenuPlusBean(15));
			data.add(new MenuPlusBean(16));
		}
		// Help item 2 is added only when the ordered plugin list exists and is non-empty, the same
		// test that builds the plugin panel below.
		if(WowChatSdk.getInstance().getPluginList()!=null && WowChatSdk.getInstance().getPluginList().getOrderPluginList()!=null && WowChatSdk.getInstance().getPluginList().getOrderPluginList().size()>0)
			data.add(new MenuPlusBean(2));

		// Menu click handler: cases that end in break fall through to hideFuncLayout; cases that
		// return leave the panel open.
		FuncMenuView fv = new FuncMenuView(this,data);
		fv.bindAdapter(new EmoticonListener() {

			@Override
			public void onItemSelected(Object obj, int type, boolean isDelBtn) {
				if(obj==null)return;
				switch (type) {
				case 2:
					emoticonsKeyBoard.showHelpQuestion();
					return;
				// With storage permissions granted the image picker opens and the panel closes;
				// otherwise request code 121 resumes pickImage in onPermissionsGranted.
				case 3:
					if(EasyPermissions.hasPermissions(ChatActivity.this,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)){
						imageSender.pickImage();
						break;
					}
					EasyPermissions.requestPermissions(ChatActivity.this,
							activity.getResources().getString(R.string.wc_common_grant_app_permission),
							121,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
					return;
				// Taking a photo needs storage and camera permissions and
				// CaptureHelper.canTakePhoto(); if either fails, request 122 is made, so a device
				// that cannot take photos gets a permission request even when already granted.
				case 4:
					{
						String[] mPerms = {Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA,
						};// 相机权限
						if(EasyPermissions.hasPermissions(ChatActivity.this,mPerms) && CaptureHelper.canTakePhoto()){
							imageSender.takePhoto();
							break;
						}
						EasyPermissions.requestPermissions(ChatActivity.this,
								activity.getResources().getString(R.string.wc_common_grant_app_permission),
								122,mPerms);
						return;
					}
				// Voice call needs RECORD_AUDIO; request code 124 resumes startVoiceCall after the
				// grant.
				case 9:
					if (EasyPermissions.hasPermissions(ChatActivity.this, Manifest.permission.RECORD_AUDIO)) {
						startVoiceCall();
						break;
					}
					EasyPermissions.requestPermissions(ChatActivity.this,
							activity.getResources().getString(R.string.wc_common_grant_app_permission),
							124,Manifest.permission.RECORD_AUDIO);
					return;
				case 10:
					TipToast.show(ChatActivity.this,activity.getResources().getString(R.string.wc_common_coming_soon));
					return;
				case 11:
					ChatFileSender.showFilePicker(ChatActivity.this);
					return;
				case 12:
					reportChatStats(1, friendUid, false, null);
					return;
				// Video picking returns right after chooseVideo, so unlike cases 3, 4 and 9 the
				// panel stays open; request code 128 resumes it.
				case 13:
					if(EasyPermissions.hasPermissions(ChatActivity.this,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)){
						chooseVideo();
						return;
					}
					EasyPermissions.requestPermissions(ChatActivity.this,
							activity.getResources().getString(R.string.wc_common_grant_app_permission),
							128,Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					return;
				// Items 15 and 16 differ only in the type string, "3" versus "4", passed with the
				// friend's token.
				case 15:
					reportRedPacket(friendUid, selfEntity.getUser_uid(), "3", friendInfo.getToken());
					return;
				case 16:
					reportRedPacket(friendUid, selfEntity.getUser_uid(), "4", friendInfo.getToken());
					return;
				case 17:
					emoticonsKeyBoard.showZappList();
					return;
				default:
					return;
				}
				// Reached only by the break paths, i.e. when a photo, image pick or voice call
				// started without a permission request.
				emoticonsKeyBoard.hideFuncLayout();
			}
		});
		// Key 7 matches onToolAction case 7, which opens this panel.
		emoticonsKeyBoard.addFuncView(7, fv.view);

		// Both plugin panels make the plug button visible, so either source of plugins is enough
		// to show it.
		if(WowChatSdk.getInstance().getPluginList()!=null && WowChatSdk.getInstance().getPluginList().getOrderPluginList()!=null && WowChatSdk.getInstance().getPluginList().getOrderPluginList().size()>0){
			emoticonsKeyBoard.getBtnPlug().setVisibility(View.VISIBLE);
			PluginHelpListView plv = new PluginHelpListView(this,WowChatSdk.getInstance().getPluginList().getOrderPluginList());
			plv.bindAdapter(new EmoticonListener() {

				@Override
				public void onItemSelected(Object obj, int type, boolean isDelBtn) {
					if(obj==null)return;
					String id =null;
					if(obj instanceof PluginBean){
						id = ((PluginBean)obj).getPluginId();
					}
					if(TextUtils.isEmpty(id))return;
					// Sends the chosen plugin by id to the friend; selections that are not
					// PluginBean or have an empty id are dropped.
					new SendMsgPluginTask(ChatActivity.this,selfEntity.getUser_uid(),friendInfo).execute(friendUid,null,id);
				}
			});
			emoticonsKeyBoard.addFuncView(2, plv.view);
		}

		// The message-plugin panel sends the picked menu as JSON in a plugin message with a
		// freshly generated fingerprint.
		if(WowChatSdk.getInstance().getMsgPlugins()!=null && WowChatSdk.getInstance().getMsgPlugins().size()>0) {
			emoticonsKeyBoard.getBtnPlug().setVisibility(View.VISIBLE);
			EmoticonsPluginPanel ep = new EmoticonsPluginPanel(this, WowChatSdk.getInstance().getMsgPlugins());
			ep.bindList(new EmoticonListener() {
				@Override
				public void onItemSelected(Object obj, int type, boolean isDelBtn) {
					if (obj == null) return;
					// If the pick is not a MsgPluginMBean, menu stays null and Gson serialises
					// null.
					MsgPluginMBean menu = null;
					if (obj instanceof MsgPluginMBean) {
						menu = (MsgPluginMBean) obj;
					}
					Gson gson = new Gson();
					String json = gson.toJson(menu);
					String fp = Protocal.genFingerPrint();
					FriendMessageSender.sendPluginMessage(mActivity, friendUid, json, fp, null);
				}
			});
			emoticonsKeyBoard.addFuncView(17, ep.rootView);
		}

		// Toolbar actions: 7 opens the plus menu sized to the number of items built above, 8 opens
		// voice input once its permissions are held.
		emoticonsKeyBoard.setKeyBoardListener(new QqEmoticonsKeyBoard.KeyBoardListener() {
			@Override
			public void onToolAction(int action) {
				switch (action) {
				case 7:
					// Passes the item count so the panel can size itself; items were fixed when
					// initKeyboard ran.
					emoticonsKeyBoard.showPluginView(data.size());
					break;
				case 8:
					// Voice input needs all three permissions; request code 123 resumes it in onPermissionsGranted().
					String[] mPerms = {Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.RECORD_AUDIO,
					};// 录音权限
					if(!EasyPermissions.hasPermissions(activity,mPerms)){
						EasyPermissions.requestPermissions(activity,
								activity.getResources().getString(R.string.wc_common_grant_app_permission),
								123,mPerms);
						return;
					}
					emoticonsKeyBoard.showSendVoice();
					break;
				}
			}
		});

		// Whenever the input box changes size, as when it grows to more lines, the list scrolls to
		// the bottom so the newest message stays visible.
		emoticonsKeyBoard.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.b_2() {
			@Override
			public void a(int w, int h, int oldw, int oldh) {
				adapter.scrollToBottom();
			}
		});
		// The toolbar's extra add button only writes a debug log when clicked.
		emoticonsKeyBoard.getEmoticonsToolBarView().a(false, R.drawable.keyboard_add, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLogger.debug(TAG, "=====ADD");
			}
		});
	}

	/**
	 * 初始化列表视图的相关操作.
	 */
	private void initListView() { 
		// Gives the adapter a list to read before initChatData loads the real history.
		if(this.chatMsgList ==null){
			// 用一个临时的空列表来占位
			this.chatMsgList = new ArrayListObservable<ChatMsgEntity>();
		}
		
		// ** 用于未读消息量提示的按钮 **//
		this.unreadBallon = new BottomUnreadBadge(this, R.id.wc_btn_chatting_list_view_unread_ballon)
		{
			// Tapping the bottom badge jumps to the newest message; onReachBottom in the adapter
			// hides it again.
			@Override
			protected void onBadgeClick()
			{
				// 滚动到底部
				if(ChatActivity.this.adapter != null){
					ChatActivity.this.adapter.scrollToBottom();
				}
			}
		};
		
		// ** 用于顶部的未读消息提示的按钮 **//
		this.scrollHelper  = new TopUnreadBadge(this)
		{
			// Tapping the top badge jumps to the first unread message computed in initChatData; a
			// negative position is ignored.
			@Override
			protected void onBadgeClick()
			{
				// 有未读消息，滚动到第一条未读消息的位置
				if(ChatActivity.this.unreadPosition >= 0)
					ChatActivity.this.listView.setSelection(ChatActivity.this.unreadPosition);
			}
		};
		
		// 消息列表的适配器
		this.adapter = new ChatListAdapter(this, this.listView, friendUid);
		// List item clicks are routed to onListItemClick.
		this.adapter.setItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(Object dataObj)
			{
				ChatActivity.this.onListItemClick();
			}
		});
		// The adapter reads chatMsgList through getMessageList, so later reassignments of that
		// field are picked up.
		this.listView.setAdapter(this.adapter);
	}
	
	/**
	 * 初始化应用内网络状态指示程序.
	 */
	private void initNetworkStatus() {
		// The no-network banner opens the system settings screen when tapped.
		this.notNetworkView = (ViewGroup) findViewById(R.id.wc_rl_main_chat_not_network);
		this.notNetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.ACTION_SETTINGS));
			}
		});
		// ui显示状态的观察者
		this.connectStatusObserver = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				updateConnectStatus();
			}
		};
		// The SDK keeps this one observer; onDestroy clears it only if no other screen has
		// replaced it.
		ClientCoreSDK.getInstance().setConnectStatusObserver(this.connectStatusObserver);
		// 本设备网络状态ok才能发送
		if (NetworkUtils.isNetworkConnected(this)) {
			// The device's current connectivity seeds the SDK flag that gates sending.
			ClientCoreSDK.getInstance().setLocalDeviceNetworkOk(true);
		} else {
			// Being offline at screen creation also marks the SDK as not initialized.
			WowChatSdk.getInstance().setInitialized(false);
			ClientCoreSDK.getInstance().setLocalDeviceNetworkOk(false);
		}
	}

	/**
	 * 设置标题并加载聊天历史记录.
	 */
	private void initChatData() {
		// Title shows the remark name, falling back to the nickname when the remark is empty.
		getCustomeTitleBar().setLeftButton(TextUtils.isEmpty(friendInfo.getRemarkName()) ? friendInfo.getNickname() : friendInfo.getRemarkName(), null);
		// On every list change the adapter refreshes; when the change carries a message entity, it
		// decides on a read receipt, the unread badge and scrolling.
		this.msgObserver = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				ChatActivity.this.adapter.notifyDataSetChanged();
				AppLogger.debug(ChatActivity.TAG,
						"\u3010\uff01A\u3011hello_sam_\u5237\u65b0\u5217\u8868listview\u4e86\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
				// Changes without an UpdateData argument, or without an entity, only refresh the
				// list.
				if (arg != null) {
					ArrayListObservable.UpdateData updateData = (ArrayListObservable.UpdateData) arg;
					if (updateData.getData() != null) {
						ChatMsgEntity entity = (ChatMsgEntity) updateData.getData();
						// 收到对方的新消息时发送已读回执
						if (ChatActivity.this.lastReadDate < entity.getDate()
								&& !ChatActivity.this.selfEntity.getUser_uid().equals(entity.getSenderId())) {
							// Only messages from others that are newer than lastReadDate count.
							// While paused, the newest such date is kept for onResume; e.g.
							// messages dated 100 and 200 arriving while paused leave
							// pendingReadDate at 200 and send nothing now.
							if (ChatActivity.this.paused) {
								ChatActivity.this.pendingReadDate = Math.max(ChatActivity.this.pendingReadDate, entity.getDate());
							} else {
								ChatActivity.this.lastReadDate = entity.getDate();
								// One "as read" system message covers all messages up to the
								// recorded date.
								FriendMessageSender.sendSystemMessage(mActivity, friendUid, "as read", null);
							}
						}
						// Own outgoing messages always scroll to the bottom; incoming ones scroll
						// only if the user is already at the bottom.
						if (entity.isOutgoing()) {
							if (ChatActivity.this.adapter == null) {
								return;
							}
						} else {
							if (!ChatActivity.this.adapter.isAtBottom()) {
								// Only additions bump the badge, one per added message; other
								// update types leave the count unchanged.
								if (updateData != null && updateData.getType() == ArrayListObservable.UpdateType.add
										&& ChatActivity.this.unreadBallon != null) {
									ChatActivity.this.unreadBallon.addUnreadCount(1);
								}
								return;
							}
							if (ChatActivity.this.adapter == null) {
								return;
							}
						}
						ChatActivity.this.adapter.scrollToBottom();
					}
				}
			}
		};
		// Stays 0 when opening at the newest message; otherwise it becomes the position of the
		// message being located.
		int selection = 0;
		if (chatMsgDate == -1L) {
			// Opening at the newest message: the alarms provider's unread count sizes the load and
			// sets the top badge.
			int unreadCount = WowChatSdk.getInstance().getImHelper().getAlarmsProvider().getUnreadCount(friendUid);
			scrollHelper.setUnreadCount(unreadCount);
			chatMsgList = WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().getOrLoadMessages(this, friendUid, unreadCount);
			// Unread messages are the tail of the list; e.g. 30 loaded with 5 unread gives
			// position 25, the first unread row, used by the top badge and onScrolled.
			unreadPosition = chatMsgList.size() - unreadCount;
			if (unreadCount > 0) {
				// With unread messages present, the newest loaded message's date becomes
				// lastReadDate and one receipt is sent at once.
				lastReadDate = chatMsgList.getDataList().get(chatMsgList.size() - 1).getDate();
				FriendMessageSender.sendSystemMessage(mActivity, friendUid, "as read", null);
			}
		} else {
			// Opening at a given date: the history manager returns a map from list position to
			// loaded list. The loop keeps the last key it sees, so with one entry its key is the
			// scroll target and its value the list.
			HashMap<Integer, ArrayListObservable<ChatMsgEntity>> map =
					WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().reloadHistoryWithCount(this, friendUid, chatMsgDate);
			for (Integer position : map.keySet()) {
				selection = position;
			}
			chatMsgList = map.get(selection);
		}
		// The observer is attached only after the final list is chosen, so the placeholder list
		// from initListView never notifies it.
		chatMsgList.addObserver(msgObserver);
		adapter.setListData(chatMsgList.getDataList());
		// The same date test as above picks between the bottom and the located message.
		if (chatMsgDate == -1L) {
			adapter.scrollToBottom();
		} else {
			listView.setSelection(selection);
		}
	}

	/**
	 * 根据连接状态刷新标题栏和无网络提示.
	 */
	private void updateConnectStatus() {
		// Maps the SDK's connection state onto the title text, a loading icon and the no-network
		// banner; other states change nothing.
		ClientCoreSDK.CONNECT_STATUS connectStatus = ClientCoreSDK.getInstance().getConnectStatus();
		switch (connectStatus) {
			// Disconnected: title shows a link-failure text and the banner is shown.
			case DISCONNECT:
				getCustomeTitleBar().setLeftButton(getResources().getString(R.string.wc_general_reachability_link_failure), null);
				notNetworkView.setVisibility(View.VISIBLE);
				getCustomeTitleBar().getTitleView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				break;
			case CONNECTING:
				{
					getCustomeTitleBar().setLeftButton(activity.getResources().getString(R.string.wc_general_connecting), null);
					notNetworkView.setVisibility(View.GONE);
					// The loading animation is shown only while connecting; CONNECTED and
					// DISCONNECT clear the drawable.
					Drawable drawable = getResources().getDrawable(R.drawable.wc_common_loading_small1);
					getCustomeTitleBar().getTitleView().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
					if (drawable instanceof AnimationDrawable) {
						((AnimationDrawable) drawable).start();
					}
					break;
				}
			case CONNECTED:
				getCustomeTitleBar().setLeftButton(TextUtils.isEmpty(friendInfo.getRemarkName()) ? friendInfo.getNickname() : friendInfo.getRemarkName(), null);
				notNetworkView.setVisibility(View.GONE);
				getCustomeTitleBar().getTitleView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				break;
			default:
				break;
		}
	}

	@Override
	protected void initViews() {
		// The title bar id must be set before setContentView, and the layout must be set before
		// any findViewById below.
		this.customeTitleBarResId = R.id.wc_titlebar_chat;
		this.setContentView(R.layout.wc_chatting_list_view);

		this.emoticonsKeyBoard=(QqEmoticonsKeyBoard) findViewById(R.id.ek_bar);
		rootView = findViewById(R.id.wc_chat_activity_root);

		topLine=findViewById(R.id.wc_v_top_line);
		// initKeyboard comes first because the input box and send button below are taken from the
		// keyboard it sets up.
		this.initKeyboard();
		inputEditText = emoticonsKeyBoard.getEtChat();
		sendButton = emoticonsKeyBoard.getBtnSend();
		this.getCustomeTitleBar().getLeftGeneralButton();
		this.rightButton = this.getCustomeTitleBar().getRightGeneralButton();
		
		this.rootLayout = (LinearLayout) findViewById(R.id.wc_ll_chatting_list_view_root);
		//** 加载聊天历史记录列表ui **//
		this.listView = (ListView) findViewById(R.id.wc_listview_chatting_msg);
		// initListView must precede initChatData, which uses the adapter and the top badge it
		// creates.
		this.initListView();
		this.initChatData();
		// Runs after initChatData, so the title set there is overwritten if updateConnectStatus is
		// notified later.
		this.initNetworkStatus();
		
		// 初始化图片消息的发送封装器
		imageSender = new ChatImageSender(this, rootLayout, friendUid, "0");
		setLoadDataOnCreate(false);

		// 恢复上次保存的草稿
		AlarmsProvider.AlarmMessageDto alarmMessage=WowChatSdk.getInstance().getImHelper().getAlarmsProvider().getAlarmMessage(friendUid);
		// A saved non-empty draft is put back in the input box and the send button is enabled for
		// it.
		if(alarmMessage!=null && !TextUtils.isEmpty(alarmMessage.getDraft())) {
			inputEditText.setText(alarmMessage.getDraft());
			emoticonsKeyBoard.setBtnSendState(true);
		}

		// 进入聊天后，取消该好友消息的notification
		NotificationHelper.removeNotification(friendUid);
		// Theme colours are applied last, after all views they touch exist.
		applyThemeColors();
	}

	@Override
	protected void initListeners() {
		// ** 给聊天主界面的“好友信息点击”项
		View.OnClickListener friendinfo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "0" argument matches the one used for the other senders on this screen.
				new ChatOpenTask(ChatActivity.this,"0").execute(false, null, friendUid);
			}
		};
		this.rightButton.setOnClickListener(friendinfo);

		this.sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button stays disabled until sendText either rejects empty input or the send
				// observer fires.
				ChatActivity.this.sendButton.setEnabled(false);
				ChatActivity.this.sendText(new Observer() {
					
					@Override
					public void update(Observable o, Object arg) {
						// Clears the input and re-enables the button once the send reports back;
						// an empty send never reaches here.
						ChatActivity.this.inputEditText.setText("");
						ChatActivity.this.sendButton.setEnabled(true);
					}
				});
			}
		});
		// The back button goes through finish, so the draft is saved.
		this.getCustomeTitleBar().getLeftBtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatActivity.this.finish();
			}
		});
		setListeners();
	}

	@Override
	protected void initDataFromIntent() {
		// The intent must carry a friend entity under "__friendInfo__"; friendUid and later
		// lookups all come from it.
		friendInfo = (RosterElementEntity) getIntent().getSerializableExtra("__friendInfo__");
		friendUid = friendInfo.getUser_uid();
		// -1 means open at the newest message; any other value is a message date to scroll to.
		chatMsgDate = getIntent().getLongExtra("__chatMsgdata__", -1L);
		selfEntity = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
	}

	@Override
	public void a() {
	}

	/**
	 * Scrolls the message list to the bottom for whatever height is passed.
	 */
	@Override
	public void b(int height) {
		adapter.scrollToBottom();
	}
	
	@Override
	public void finish()
	{
		// 保存输入框中的草稿
		String chatViewValue = inputEditText.getText().toString().trim();
		// Saves the trimmed input, possibly empty, as the draft under type 4 before the screen
		// closes.
		WowChatSdk.getInstance().getImHelper().getAlarmsProvider().saveDraft(this,4, friendUid,chatViewValue);
		super.finish();
	}
	
	/**
	 * 发送文本消息给服务端.
	 * 
	 * @param observer 发送结果的观察者
	 * @param $content 要发送的文本
	 */
	public void sendMessage(String $content, Observer observer) {
		// Text from the input box is sent as type 0; the nickname fills the unused fingerprint slot.
		FriendMessageSender.sendTypeZero(this, friendUid, this.friendInfo.getNickname(), $content, observer);
	}

	/**
	 * 提交输入框内容，发送文本消息给服务端.
	 *
	 * @param observer
	 * @see #sendMessage(String, Observer)
	 */
	protected void sendText(Observer observer)
	{
		// Trimmed text decides whether anything is sent; spaces alone send nothing and just
		// re-enable the button.
		String content = inputEditText.getText().toString().trim();
		if (content.length() == 0) {
			sendButton.setEnabled(true);
			return;
		}
		this.sendMessage(content, observer);
	}

	/** A tap on a voice-call record calls the friend back, as the plus menu's voice-call item. */
	public void handleMessageClick() {
		// Shares request code 124 with the menu's voice-call item, so a late grant resumes
		// startVoiceCall the same way.
		if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
			startVoiceCall();
			return;
		}
		EasyPermissions.requestPermissions(this, getResources().getString(R.string.wc_common_grant_app_permission),
				124, Manifest.permission.RECORD_AUDIO);
	}

	/**
	 * Starts a real-time voice call unless the friend is the local user or a call request is
	 * already pending.
	 */
	protected void startVoiceCall() {
		// 不能和自己语音通话
		if (friendUid.equals(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid())) {
			TipToast.show(this, activity.getResources().getString(R.string.wc_chat_person_call_is_me_toast));
			return;
		}
		// 已在实时语音聊天中
		if (VoiceRealTimeActivity.requestSent) {
			// The dialog is informational; its confirm button does nothing beyond closing.
			CustomConfirmDialog confirmDialog = CustomConfirmDialog.showConfirmDialog(mActivity,
					$$(R.string.wc_general_faild),
					$$(R.string.real_time_chat_request_at_real_time_voice_chating_for_source),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, null);
			confirmDialog.getBtnYes().setText($$(R.string.wc_general_got_it));
			confirmDialog.setTvColor();
			return;
		}
		// The call screen receives the friend uid, the fixed values 1 and false, and the current
		// time in milliseconds.
		startActivity(IntentFactory.createRealTimeVoiceIntent(this, friendUid, 1, false, System.currentTimeMillis()));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != Activity.RESULT_OK) {
			return;
		} else if (requestCode == 991 || requestCode == 996) {
			// 991 and 996 are the image sender's own request codes.
			imageSender.handleActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 998)
        {
            if (giftPopup != null)
                giftPopup.show();
        }
		else if(requestCode==999){//选择文件上传
			// A file-picker result without data is logged and dropped.
			if(data==null){
				AppLogger.error(TAG, "没有选中有效的文件路径，发送没有继续！");
				return;
			}
			// Only the first chosen path is sent; an empty or missing list sends nothing.
			List<String> filePaths=data.getStringArrayListExtra("paths");//获取页面传过来的文件路径
			if(filePaths != null && filePaths.size() >0){
				AppLogger.info(TAG, "【文件选择】选中了发送的文件"+filePaths.get(0));
				new PendingFileSender(this, "0",friendUid, filePaths.get(0))
						.sendFile();
			}
		}
		else if(requestCode == 16){
		}
		else if(requestCode == 20){
			// Result 20 finishes this screen when it reports that the friend was deleted.
			if(data.getBooleanExtra("__isDeleteFriend__",false)){
				if(!this.isFinishing()){
					finish();
				}
			}
		}
		else if(requestCode == 21) {
			// Result 21 is the video chosen in chooseVideo; it is resolved to a file path and sent
			// like a file, and an unresolved path is skipped.
			if (data != null) {
				java.io.File picked = UriHelper.getFileFromUri(this, data.getData());
				String sFile = picked == null ? null : picked.getAbsolutePath();
				AppLogger.debug("gj", "videoPath = " + sFile);
				if (TextUtils.isEmpty(sFile)) return;
				else {
					new PendingFileSender(this, "0",friendUid, sFile)
							.sendFile();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here before anything else reads it.
		activity = ChatActivity.this;
		// Only the latest observer set on the gifts provider receives gift updates; onDestroy sets
		// it back to null.
		WowChatSdk.getInstance().getImHelper().getGiftsProvider().setGiftsObserver(this.dataObserver);
		if (giftPopup != null)
            giftPopup.refresh();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume(); 

		// Refreshes the friend from the roster, keeping the old entity when the lookup returns
		// null, so renames made elsewhere show in the title.
		RosterElementEntity entity = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(this.friendUid);
		if (entity != null) {
			friendInfo = entity;
		}
		getCustomeTitleBar().setLeftButton(TextUtils.isEmpty(friendInfo.getRemarkName()) ? friendInfo.getNickname() : friendInfo.getRemarkName(), null);
		// Marks this friend as the one being viewed; onPause clears it.
		WowChatSdk.getInstance().getImHelper().setCurrentChattingUid(this.friendUid);
		paused = false;
		// Sends one deferred receipt for messages that arrived while paused. pendingReadDate is
		// not reset, but once lastReadDate equals it this test fails on later resumes.
		if (pendingReadDate > lastReadDate) {
			lastReadDate = pendingReadDate;
			FriendMessageSender.sendSystemMessage(mActivity, friendUid, "as read", null);
		}
		
        // 同步好友变更事件（昵称、头像等都在里面了哦）
        WowChatSdk.getInstance().getRosterNotifier().setFriendInfoObserver(this.refreshObserver);

		// Opening the chat clears the friend's unread count.
		WowChatSdk.getInstance().getImHelper().getAlarmsProvider().clearUnread(this.friendUid);
		
		Map<String,Object> args = new HashMap();
		args.put("isStayHere",true);
		args.put("viewName","ChatActivity");
		// Tells listeners on the message bus that this chat screen is now in front; onPause posts
		// the same message with false.
		MessageBus.postMessage201(args);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Returning false shows no options menu.
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards results to EasyPermissions, which calls onPermissionsGranted or
		// onPermissionsDenied on this object.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		// Each request code resumes its action only when the granted list has as many entries as
		// were requested, i.e. all of them.
		if(requestCode == 123 && perms.size() == 3){
			emoticonsKeyBoard.showSendVoice();
		}else{
			if(requestCode == 122
					&& perms.size() == 3){
				imageSender.takePhoto();
			}else {
				if(requestCode == 121
						&& perms.size() == 2 ){
					imageSender.pickImage();
				}else{
					if (requestCode == 128
							&& perms.size() == 2) {
						chooseVideo();
						// Video picking returns without closing the function panel, matching the
						// menu path.
						return;
					}
					// Any request code not handled above, or one with too few grants, returns here
					// without further action.
					if(requestCode != 124)
						return;
					startVoiceCall();
				}
			}
			// Reached after a photo, an image pick or a voice call, closing the panel as the menu
			// path does.
			emoticonsKeyBoard.hideFuncLayout();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Joins the denied permissions with newlines for the messages shown below.
		StringBuffer buffer=new StringBuffer();
		for(String p:perms){
			buffer.append(p);
			buffer.append("\n");
		}
		// 去掉末尾的换行
		buffer.replace(buffer.length()-1,buffer.length(),"");
		// Only permanently denied permissions lead to a toast and a dialog pointing to app
		// settings; ordinary denials show nothing.
		if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
			Toast.makeText(this, MessageFormat.format(getResources().getString(R.string.wc_common_refuse_permission),buffer), Toast.LENGTH_SHORT).show();
			AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
			builder.setRationale(MessageFormat.format(getResources().getString(R.string.wc_common_need_permission),buffer));
			builder.setPositiveButton(getResources().getString(R.string.wc_general_yes));
			builder.setNegativeButton(getResources().getString(R.string.wc_general_no));
			builder.build().show();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// From now on incoming read receipts are deferred to onResume.
		paused = true;
		// No chat counts as the current one while paused, and friend-info updates stop reaching
		// refreshObserver.
		WowChatSdk.getInstance().getImHelper().setCurrentChattingUid(null);
		WowChatSdk.getInstance().getRosterNotifier().setFriendInfoObserver(null);

		if(dialog != null) dialog.hide();
		Map<String,Object> args = new HashMap();
		args.put("isStayHere",false);
		args.put("viewName","ChatActivity");
		MessageBus.postMessage201(args);
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog and releases the adapter's voice resources before observers are
		// detached.
		if(dialog != null) dialog.dismiss();
		if(adapter!=null)
			adapter.releaseVoice();

		// Detaches msgObserver from the friend's history list before the cached list is dropped
		// below.
		loadChatList(this.friendUid);

		WowChatSdk.getInstance().getImHelper().getGiftsProvider().setGiftsObserver(null);
		// A chat screen opened in this one's place may have set its own observer already.
		if (ClientCoreSDK.getInstance().getConnectStatusObserver() == this.connectStatusObserver) {
			ClientCoreSDK.getInstance().setConnectStatusObserver(null);
		}

		if (giftPopup != null) {
            giftPopup.hide();
        }
		try {
			// Removes this friend's cached messages from the history manager and pauses Glide
			// requests; any exception is swallowed so super.onDestroy still runs.
			WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().getMessagesMap().remove(this.friendUid);
			Glide.with(mActivity).pauseRequests();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public void applyThemeColors()
	{
		// Each theme value of 0 or null leaves the layout's default in place.
		if(ThemeColorLayout.livenessChatTitleColor != 0) {
			getCustomeTitleBar().getLeftGeneralButton().setTextColor(ThemeColorLayout.livenessChatTitleColor);
		}
        if(ThemeColorLayout.livenessChatBackDrawable != null) {
			getCustomeTitleBar().getLeftBtnBack().setVisibility(View.VISIBLE);
			getCustomeTitleBar().getLeftBtnBack().setImageDrawable(ThemeColorLayout.livenessChatBackDrawable);
		}
		if(ThemeColorLayout.livenessRootColor !=0){
			rootView.setBackgroundColor(ThemeColorLayout.livenessRootColor);
			getCustomeTitleBar().setBackgroundColor(ThemeColorLayout.livenessRootColor);
        	rootLayout.setBackgroundColor(ThemeColorLayout.livenessRootColor);
		}
		if(ThemeColorLayout.livenessBottomRootColor !=0){
			emoticonsKeyBoard.setBackgroundColor(ThemeColorLayout.livenessBottomRootColor);
		}

		if(ThemeColorLayout.livenessEtInputBoxBgColor !=0){
			// Recolours the input box background in place; it must be a GradientDrawable or the
			// cast fails.
			GradientDrawable drawable = (GradientDrawable)emoticonsKeyBoard.getEtChat().getBackground();
			drawable.setColor(ThemeColorLayout.livenessEtInputBoxBgColor);
		}
		if(ThemeColorLayout.livenessEtInputBoxTxtColor !=0){
			emoticonsKeyBoard.getEtChat().setTextColor(ThemeColorLayout.livenessEtInputBoxTxtColor);
			emoticonsKeyBoard.getTvHelpHint().setTextColor(ThemeColorLayout.livenessEtInputBoxTxtColor);
		}
        if(ThemeColorLayout.livenessChatTopLineColor !=0) {
			topLine.setBackgroundColor(ThemeColorLayout.livenessChatTopLineColor);
		}
        if(ThemeColorLayout.livenessMoreInfoDrawable != null) {
			getCustomeTitleBar().setRightButton("", ThemeColorLayout.livenessMoreInfoDrawable);
		}
	}
	
	/**
	 * Binds the shared chat list adapter to this screen's list, badges, history paging and send
	 * and recall actions.
	 */
	private class ChatListAdapter extends com.garmevex.wowchat.logic.chat_friend.ChatListAdapter
	{
		public ChatListAdapter(Activity activity, ListView listView, String firendUid) {
			super(activity, listView, firendUid, false, "0");
		}
		
		@Override
		protected ArrayListObservable<ChatMsgEntity> getMessageList() {
			// Returns the activity's current field, so lists swapped in by initChatData or
			// loadChatList are seen.
			return chatMsgList;
		}
		
		@Override
		protected void onTopReached() {
			// 用户拉到了ListView中的顶部，则自动从本地加载更多聊天历史记录
			ChatHistoryManager historyManager = WowChatSdk.getInstance().getImHelper().getFriendHistoryManager();
			// Loads older history into the list; a positive return is the row to show so the view
			// keeps its place, and 0 or less leaves the list as is.
			int lastPostion = historyManager.loadMoreHistory(ChatActivity.this, friendUid);
			if(lastPostion > 0)// 加载了更多时让列表跳到加载行显示
				listView.setSelection(lastPostion);
		}
		
		@Override
		protected void onReachBottom() {
			if(unreadBallon != null) {
				unreadBallon.hide();
			}
		}
		
		@Override
		protected void onScrolled(int firstVisibleItem) {
			// Reaching the first unread row resets the top badge.
			if(firstVisibleItem == unreadPosition) {
				scrollHelper.reset();
			}
		}
		
		@Override
		protected void shareMessage(ChatMsgEntity entity) {
			handleChatMessage(entity);
		}
		
		@Override
		protected void recallMessage(final ChatMsgEntity entity) {
			// Asks the server to recall the message by fingerprint, friend uid, an empty string
			// and its date; only on success is it marked recalled locally with code 20.
			new QuadQueryTask(context, context.getResources().getString(R.string.wc_common_msg_recalling)){

				@Override
				protected void onPostExecuteErrorImpl(DataFromServer result) {
					super.onPostExecuteErrorImpl(result);
					if(result.getMessage() != null)
						TipToast.show(ChatActivity.this, result.getMessage(), TipToast.Level.FAIL);
				}

				@Override
				protected void onPostExecuteImpl(Object result) {
					super.onPostExecuteImpl(result);
					WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().recallMessage(ChatActivity.this, friendUid, entity.getFingerPrintOfProtocal(), 20, true);
				}
			}.execute(entity.getFingerPrintOfProtocal(), friendUid, "", ""+entity.getDate());
		}
		
		@Override
		protected void onSendComplete(int type, String textMsg, String callBackName) {
			// Type 4 goes out as a text message, 6 through sendTypeTwo and 29 through sendTypeTen;
			// any other type sends nothing.
			if(type == 4) {
				FriendMessageSender.sendTextMessage((Activity) context, friendUid, textMsg, callBackName, null);
			} else if(type == 6) {
				FriendMessageSender.sendTypeTwo((Activity) context, friendUid, textMsg, callBackName, null);
			}else if (type == 29){
				FriendMessageSender.sendTypeTen((Activity) context,friendUid,textMsg,callBackName,null);
			}
		}
	}
}
