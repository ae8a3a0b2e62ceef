/*
 * Renders every row of a chat ListView and handles the taps, long presses and playback tied to
 * each message kind, which is selected by the integer msgType of each ChatMsgEntity. getView
 * inflates one layout per msgType, caches its views and listeners in a ViewHolder, and on every
 * bind hands the current entity to those listeners before filling the views. Subclasses supply the
 * observable message list and the send-complete, recall and share hooks, while group-only features
 * read the group set through setGroup. Voice playback keeps one adapter-wide playingEntity through
 * VoicePlayer, and the long-press menu reuses one PopupWindow for all rows.
 */
package com.garmevex.wowchat.logic.chat_friend;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.AudioPlayer;
import com.selsatec.android.ImageLoadHelper;
import com.selsatec.android.download.FileDownloadTask;
import com.selsatec.android.widget.BitmapLoader;
import com.selsatec.android.widget.BaseListAdapter;
import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.util.CommonUtils;
import com.google.gson.Gson;
import com.garmevex.wowchat.chatserver_dto_bean.RedPacketDetailEntity;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.chatserver_dto_bean.UserAvatarEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.alarm.AlarmsProvider;
import com.garmevex.wowchat.logic.chat_friend.meta.AtMsgMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.FileMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.GifMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.PinEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.RedPacketMeta;
import com.garmevex.wowchat.logic.chat_friend.sendimg.ChatImageSender;
import com.garmevex.wowchat.logic.chat_friend.voice.VoiceMessageUtil;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils;
import com.garmevex.wowchat.logic.chat_friend.message_view.ChatMessageUtils.ViewHolder;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendChatObserver;
import com.garmevex.wowchat.logic.chat_friend.message_view.MsgPluginBinder;
import com.garmevex.wowchat.logic.chat_group.GroupChatActivity;
import com.garmevex.wowchat.logic.chat_group.bean.EnumFromWhereType;
import com.garmevex.wowchat.logic.chat_group.bean.EnumMemberType;
import com.garmevex.wowchat.logic.chat_group.transfer.DeleteGroupTask;
import com.garmevex.wowchat.logic.chat_group.transfer.SubmitRequestTask;
import com.garmevex.wowchat.logic.emoticons_keyboard.EmoticonsKeyboardUtils;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;
import com.garmevex.wowchat.logic.pluginlist.MsgSystemLinkBean;
import com.garmevex.wowchat.logic.redpacket.RedPacketDialog;
import com.garmevex.wowchat.sdkinfo.MsgPinTask;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.garmevex.wowchat.sdkinfo.bean.MedalBean;
import com.garmevex.wowchat.sdkinfo.impl.CouponRedPacketResultInterface;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestIsSucListener;
import com.garmevex.wowchat.sdkinfo.impl.OnRequestResultListener;
import com.garmevex.wowchat.utils.avatar.AvatarUtils;
import com.garmevex.wowchat.utils.view.OnItemClickListener;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.dao.AvatarUpdateDao;
import app.core.task.GroupApi;
import app.group.create.ChatOpenTask;
import app.group.create.SingleQueryTask;
import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.ImageCacheHelper;
import app.util2.IntentFactory;
import app.util2.MessageBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import pl.droidsonroids.gif.GifImageView;

/**
 * 聊天界面ListView适配器的基类，负责每条消息的具体界面呈现。
 */
public abstract class ChatListAdapter extends BaseListAdapter<ChatMsgEntity> {
	private final static String TAG = ChatListAdapter.class.getSimpleName();

	/**
	 * The Activity given to the constructor; it starts screens, loads images and owns the dialogs,
	 * tasks and red-packet callbacks created here.
	 */
	private Activity activity;

	protected ListView listView = null;
	/**
	 * Kept up to date by the scroll listener; starts true so isAtBottom reports the bottom before
	 * the first scroll callback.
	 */
	private boolean atBottom = true;
	/**
	 * Fallback id for avatar taps when a message has no sender id, and the roster and chat target
	 * of the local notice saved after a coupon red packet is grabbed.
	 */
	protected String chatterId = null;

	/** 文件加载器 */
	protected BitmapLoader fileLoader = null;

	private VoicePlayer voicePlayer = null;

	private Dialog shareDialog;
	private PopupWindow popupWindow;
	private ChatMsgEntity playingEntity = null;
	/**
	 * Handed to every ContentClickListener, which passes it on as the network flag for voice and
	 * image download URLs.
	 */
	private boolean autoPlay = true;

	/**
	 * String code compared against "0" to "5": "0" hides nicknames, shows read marks, opens
	 * one-to-one chats from avatars and deletes from friend history, while other codes take the
	 * group paths.
	 */
	private String chatType = "0";
	private OnItemClickListener itemClickListener;
	private OnItemClickListener linkClickListener;
	/**
	 * Voice bubble width is baseWidth plus duration / maxVoiceSeconds times (maxWidth - baseWidth)
	 * in dp, capped at maxWidth; see the calculation in getView.
	 */
	private float maxVoiceSeconds = 55;
	private float maxWidth = 260;
	private float baseWidth = 60;
	/**
	 * Local user read once at construction; its uid decides which messages count as the user's own
	 * in nickname, click and red-packet logic.
	 */
	private RosterElementEntity selfEntity;
	/**
	 * Stays null until setGroup is called; pinning, group deletion and group avatar taps read its
	 * id, name, member type and pin data.
	 */
	private GroupEntity group = null;
	/**
	 * Stores the chat settings, prepares the image loader and voice player, and hooks scrolling
	 * when a list view is given so the subclass hooks fire.
	 */
	public ChatListAdapter(Activity context, ListView lv, String chatterId, boolean autoPlay, String chatType) {
		super(context, -1);

		this.activity = context;
		this.chatType = chatType;
		this.listView = lv;
		this.chatterId = chatterId;
		this.autoPlay = autoPlay;

		// Rooted at the chat image directory and passed to ChatMessageUtils.bindMsgView for every
		// generic row.
		this.fileLoader = new BitmapLoader(ChatImageSender.getImageDirPath(context));
		this.voicePlayer = new VoicePlayer();
		this.selfEntity = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();

		if (lv != null) {
			// Replaces any scroll listener already set on the ListView, so the adapter owns top
			// and bottom detection.
			lv.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Waiting for the idle state means onTopReached fires once per fling that ends
					// at the first row, not on every scroll frame.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (view.getFirstVisiblePosition() == 0)) {
						onTopReached();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// The bottom is reached when the last visible index equals the total; for
					// example first=15, visible=5, total=20 gives 20 == 20, and an empty list (0 +
					// 0 == 0) also counts as bottom.
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						setAtBottom(true);
						onReachBottom();
					} else {
						setAtBottom(false);
					}

					onScrolled(firstVisibleItem);
				}
			});
		}
	}

	/**
	 * Empty hooks that subclasses override to react to reaching the top or the bottom, or to any
	 * scroll.
	 */
	protected void onTopReached() {

	}

	public void scrollToBottom() {
		if (listView != null) {
			// Selects the last position, so the newest message comes into view.
			listView.setSelection(listView.getCount() - 1);
		}
	}

	protected void onScrolled(int firstVisibleItem) {

	}

	protected void onReachBottom() {
	}

	/**
	 * 是否在列表底部。
	 */
	public boolean isAtBottom() {
		return atBottom;
	}

	private void setAtBottom(boolean atBottom) {
		this.atBottom = atBottom;
	}

	public void setGroup(GroupEntity group) {
		this.group = group;
	}

	/**
	 * Clears the playing entity, redraws the list and stops the player; see
	 * VoicePlayer.stopPlayback.
	 */
	public void stopPlayingVoice() {
		if (voicePlayer != null)
			voicePlayer.stopPlayback();
	}

	@Override
	protected ArrayList<ChatMsgEntity> createDataList() {
		// The adapter's rows come from the subclass's observable message list, the same list that
		// getItemViewType and getView index into.
		return this.getMessageList().getDataList();
	}

	protected abstract ArrayListObservable<ChatMsgEntity> getMessageList();

	protected abstract void onSendComplete(int msgType, String text, String fingerprint);

	protected void onMessageLongClick(final ChatMsgEntity entity) {
	}

	protected abstract void recallMessage(ChatMsgEntity entity);

	protected abstract void shareMessage(ChatMsgEntity entity);

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setLinkClickListener(OnItemClickListener linkClickListener) {
		this.linkClickListener = linkClickListener;
	}

	/**
	 * The Observer expects arg to be an Object[] whose index 0 is the sent text and index 1 the
	 * fingerprint, the shape that processOk in handleSendStatus builds.
	 */
	protected Observer createSendObserver(int contentType) {
		return new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				Object[] dataFromTask = (Object[]) arg;

				String fingerPrint = (String) dataFromTask[1];
				onSendComplete(contentType, (String) dataFromTask[0], fingerPrint);
			}
		};
	}

	/**
	 * Drives a pending media upload from the render pass with a small state value: 0 and 3 only
	 * clear the status text, 1 starts the upload, 2 means in progress, 4 means failed.
	 * processing() moves the entity to 2 at once, so later re-binds of the same row do not start a
	 * second upload.
	 */
	private static void handleSendStatus(final Context context, final ChatMsgEntity entity, final View statusText, final TextView timeText, final Observer callbackObserver, final int contentType) {
		switch (entity.getSendStatusSecondary()) {
		case 0:
		case 3: {
			clearSendStatusText(statusText, timeText, false);
			break;
		}
		case 1: {
			// 尚未发送的图片、语音或GIF文件在此发出
			if (entity.getText() != null) {
				final String src = entity.getText();

				final String fingerPrint = entity.getFingerPrintOfProtocal();

				ChatMsgEntity.SendStatusSecondaryResult result = new ChatMsgEntity.SendStatusSecondaryResult() {
					@Override
					public void processing() {
						entity.setSendStatusSecondary(2);
					}

					@Override
					public void processOk() {
						entity.setSendStatusSecondary(3);
						clearSendStatusText(statusText, timeText, false);
						if (callbackObserver != null)
							callbackObserver.update(null, new Object[] { src, fingerPrint });
					}

					@Override
					public void processFaild() {
						entity.setSendStatusSecondary(4);
					}
				};

				// contentType picks the uploader: 4 sends the image file named by the text, 6
				// sends the voice file, and 29 parses GifMeta JSON and uploads its file name
				// through the image sender. Any other type starts nothing.
				if (contentType == 4) {
					ChatImageSender.sendImage(context, src, result, false);
				} else if (contentType == 6) {
					VoiceMessageUtil.sendVoice(context, src, result, false);
				} else if (contentType == 29) {
					GifMeta gifBean = GifMeta.fromJSON(entity.getText());
					ChatImageSender.sendImage(context, gifBean.getFileName(), result, false);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Shows upload progress for file rows: 1 and 2 show the label (2 as a percentage), 3 writes
	 * the final percentage, then falls into 0, which hides the label and resets progress to 0, and
	 * 4 only hides it.
	 */
	private static void updateSendProgress(final Context context, final ChatMsgEntity entity, final ViewHolder vh) {
		switch (entity.getSendStatusSecondary()) {
		case 1: {
			vh.statusLabel.setVisibility(View.VISIBLE);
			break;
		}
		case 2: {
			AppLogger.debug("AAA-P", "[processing]progress="
					+ entity.getSendStatusSecondaryProgress());
			vh.statusLabel.setVisibility(View.VISIBLE);
			vh.statusLabel.setText(entity.getSendStatusSecondaryProgress() + "%");
			break;
		}
		case 3: {
			vh.statusLabel.setText(entity.getSendStatusSecondaryProgress() + "%");
			// 继续执行下面的隐藏和进度重置
		}
		case 0: {
			vh.statusLabel.setVisibility(View.GONE);
			entity.setSendStatusSecondaryProgress(0);
			break;
		}
		case 4: {
			vh.statusLabel.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
	}

	private static void setTextSafely(final View fatherView, final TextView textView, boolean augoGone, final String text) {
		if (textView != null) {
			if (text != null) {
				textView.setText(text);

			}
		}
	}

	private static void clearSendStatusText(final View fatherView, final TextView textView, boolean autoGone) {
		setTextSafely(fatherView, textView, autoGone, null);
	}

	/**
	 * Compares canonical paths, which resolves ".." and links, and appends a separator so a
	 * sibling such as /data/img2/a.png does not pass as inside /data/img. Any IOException counts
	 * as outside, and callers then return without opening anything.
	 */
	private static boolean isInsideDir(String dirPath, File file) {
		try {
			String base = new File(dirPath).getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Tints recycled row views from ThemeColorLayout, where a color of 0 means the theme does not
	 * set it and the layout default stays. Types 2, 23, 7, 13, 18 and 19 take the left bubble and
	 * text colors, the plugin types 26, 27, 31 and 32 take the left title and bubble colors, and
	 * 0, 22, 6, 12 and 17 take the right bubble color.
	 */
	private void applyThemeColors(final ViewHolder vh, int msgType) {
		
		// 设置时间条的文字颜色
		int tempColor = ThemeColorLayout.livenessChatMiddleTimeColor;
		// nickText holds the time view (wc_tv_sendtime) in every layout, so this colors the time
		// line.
		if (tempColor != 0) {
			vh.nickText.setTextColor(tempColor);
		}
		
		if(msgType == 2 ||
				msgType == 23 ||
				msgType == 7 ||
				msgType == 13 ||
				msgType == 18 ||
				msgType == 19){

			// 设置消息内容布局的背景颜色（左侧布局）
			tempColor = ThemeColorLayout.livenessContentLayoutLeftColor;
			if (tempColor != 0) {
				// The bubble background must be a GradientDrawable for this cast to succeed.
				if (vh.bubbleContainer != null) {
					((GradientDrawable)vh.bubbleContainer.getBackground()).setColor(tempColor);
				}
			}
			
			// 设置消息内容的文字颜色（左侧文字）
			tempColor = ThemeColorLayout.livenessContentTxtLeftColor;
			if (tempColor != 0) {
				if (vh.contentView != null && vh.contentView instanceof TextView) {
					((TextView)vh.contentView).setTextColor(tempColor);
				}

				if (vh.sizeText != null) {
					vh.sizeText.setTextColor(ThemeColorLayout.livenessContentTxtLeftColor);
				}
			}
			
			
		}
		
		if(msgType == 26 ||
				msgType == 27 ||
				msgType == 31 ||
				msgType == 32){
			// 设置消息标题的文字颜色
			tempColor = ThemeColorLayout.livenessContentTxtLeftColor;
			if (tempColor != 0) {
				if (vh.textContent != null && vh.textContent instanceof TextView) {
					((TextView)vh.textContent).setTextColor(tempColor);
				}
			}
			// 设置消息内容布局的背景颜色（左侧布局）
			tempColor = ThemeColorLayout.livenessContentLayoutLeftColor;
			if (tempColor != 0) {
				if (vh.bubbleContainer != null) {
					((GradientDrawable)vh.bubbleContainer.getBackground()).setColor(tempColor);
				}
			}
			
			if (vh.contentView != null && vh.contentView instanceof TextView) {
				if(msgType == 31 || msgType == 32) {
					((TextView) vh.contentView).setTextColor(ThemeColorLayout.livenessContentTxtLeftColor);
				}
			}

		}
		
		// 设置消息内容布局的背景颜色（右侧布局）
		if(msgType == 0 ||
				msgType == 22 ||
				msgType == 6 ||
				msgType == 12 ||
				msgType == 17){
			tempColor = ThemeColorLayout.livenessContentLayoutRightColor;
			if (tempColor != 0) {
				if (vh.bubbleContainer != null) {
					((GradientDrawable)vh.bubbleContainer.getBackground()).setColor(tempColor);
				}
			}
		}
		
	}
	@Override
	public int getItemViewType(int position) {
		return getMessageList().get(position).getMsgType();
	}

	@Override
	public int getViewTypeCount() {
		// Every msgType must stay below 33, because ListView requires each view type to be less
		// than this count.
		return 33;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMsgEntity entity = getMessageList().get(position);
		final int msgType = entity.getMsgType();

		MsgPluginMBean msgPluginMBean = null;
		// Plugin messages are parsed once here, since both layout choice and later binding need
		// the parsed bean.
		if (msgType == 26 || msgType == 27 || msgType == 31 || msgType == 32) {
			msgPluginMBean = new Gson().fromJson(entity.getText(), MsgPluginMBean.class);
		}
		ViewHolder vh = null;
		if (convertView == null) {
			// The layout depends on msgType and, for plugin messages, on the parsed bean; a type
			// with no layout makes getView return null.
			convertView = ChatMessageUtils.inflateItemView(this.inflater, msgType,msgPluginMBean);
			if (convertView == null) {
				return null;
			}

			vh = new ViewHolder();

			// System-style rows (14, 28, 16, 20, 21) only have a time line and a content text, and
			// get no listeners.
			if (msgType == 14 || msgType == 28) {
				vh.nickText = (TextView) convertView.findViewById(R.id.wc_tv_sendtime);
				vh.contentView = (View) convertView.findViewById(R.id.wc_tv_chatcontent);
			}else if (msgType == 16) {
				vh.nickText = (TextView) convertView.findViewById(R.id.wc_tv_sendtime);
				vh.contentView = (View) convertView.findViewById(R.id.wc_tv_chatcontent);
			}else if (msgType == 20 || msgType == 21) {
				vh.nickText = (TextView) convertView.findViewById(R.id.wc_tv_sendtime);
				vh.contentView = (View) convertView.findViewById(R.id.wc_tv_chatcontent);
			} else if (msgType == 26 || msgType == 27 || msgType == 31 || msgType == 32) {
				vh.nickText = (TextView) convertView.findViewById(R.id.wc_tv_sendtime);
				vh.contentView = (View) convertView.findViewById(R.id.wc_tv_chatcontent);
				vh.resendIcon = (ImageView) convertView.findViewById(R.id.wc_iv_user_type);
				vh.timeText = (TextView) convertView.findViewById(R.id.wc_tv_chat_nickname);
				vh.textContent = (TextView) convertView.findViewById(R.id.wc_tv_chat_title);
				vh.sendStatusIcon = (ImageView) convertView.findViewById(R.id.wc_tv_chat_plugin_icon);
				vh.rightAvatar = (ImageView) convertView.findViewById(R.id.wc_iv_userhead);
				vh.leftAvatar = (ImageView) convertView.findViewById(R.id.wc_tv_chat_send_faild);
				vh.bubbleContainer = (ViewGroup) convertView.findViewById(R.id.wc_tv_chatcontent_main_layout);
				// One plugin template has two extra text fields, which only this template id
				// binds.
				if ("open_template_id_002".equals(msgPluginMBean.getTemplateId())) {
					vh.nameText = (TextView)convertView.findViewById(R.id.wc_tv_trade_rise_rate);
					vh.statusText = (TextView)convertView.findViewById(R.id.wc_tv_trade_legal_unitprice);
				}
				// Listeners are created once per inflated view and kept in the holder; every later
				// bind only swaps the entity they act on, so no new listener objects are made
				// while scrolling.
				ContentClickListener l = new ContentClickListener(this.autoPlay);
				vh.bubbleContainer.setOnClickListener(l);
				vh.clickListener = l;
				MessagePopupListener mll = new MessagePopupListener();
				vh.bubbleContainer.setOnLongClickListener(mll);
				vh.longClickListener = mll;
				MessageClickListener cl = new MessageClickListener();
				vh.rightAvatar.setOnClickListener(cl);
				vh.resendClickListener = cl;

			} else {
				vh.nickText = (TextView) convertView.findViewById(R.id.wc_tv_sendtime);
				vh.timeText = (TextView) convertView.findViewById(R.id.wc_tv_chat_nickname);
				vh.bubbleContainer = (ViewGroup) convertView.findViewById(R.id.wc_tv_chatcontent_main_layout);
				vh.contentView = (View) convertView.findViewById(R.id.wc_tv_chatcontent);
				vh.resendIcon = (ImageView) convertView.findViewById(R.id.wc_iv_user_type);
				vh.leftAvatar = (ImageView) convertView.findViewById(R.id.wc_tv_chat_send_faild);
				vh.rightAvatar = (ImageView) convertView.findViewById(R.id.wc_iv_userhead);
				vh.footerView = (View) convertView.findViewById(R.id.wc_ll_tv_sendstatus_sencondary);
				vh.progressContainer = (ViewGroup) convertView.findViewById(R.id.wc_rl_download_progress);
				vh.gifPlaceholder = (ImageView) convertView.findViewById(R.id.wc_iv_chatcontent_download);
				vh.progressBar = (ProgressBar) convertView.findViewById(R.id.wc_chatcontent_progressbar_process);
				vh.replyText = (TextView) convertView.findViewById(R.id.wc_tv_sendstatus_sencondary_hint);
				vh.retryIcon = (ImageView) convertView.findViewById(R.id.wc_tv_chatcontent_playStatus_for_voice);
				vh.thumbImage = (ImageView) convertView.findViewById(R.id.wc_iv_tv_chatcontent_gift_rotate_efect);
				vh.priceText = (TextView) convertView.findViewById(R.id.wc_tv_chatcontent_dialogue_4getgift);
				vh.countText = (TextView) convertView.findViewById(R.id.wc_tv_chatcontent_price_4sendgift);
				vh.fileIcon = (ImageView) convertView.findViewById(R.id.wc_iv_chatcontent_fileicon_for_file);
				vh.sizeText = (TextView) convertView.findViewById(R.id.wc_tv_chatcontent_filesize_for_file);
				vh.statusLabel = (TextView) convertView.findViewById(R.id.wc_tv_chatcontent_file_upload_process);
				
				vh.packetBackground = (RelativeLayout) convertView.findViewById(R.id.wc_iv_chatcontent_red_packet_bg);
				vh.packetIcon = (ImageView) convertView.findViewById(R.id.wc_iv_chatcontent_red_packet_icon);
				vh.packetStatusText = (TextView) convertView.findViewById(R.id.wc_tv_chatcontent_red_packet_status);
				vh.packetTypeText = (TextView) convertView.findViewById(R.id.wc_tv_chatcontent_red_packet);

				ContentClickListener l = new ContentClickListener(this.autoPlay);
				vh.bubbleContainer.setOnClickListener(l);
				vh.clickListener = l;
				
				MessageClickListener cl = new MessageClickListener();
				vh.rightAvatar.setOnClickListener(cl);
				vh.resendClickListener = cl;
				
				MessagePopupListener mll = new MessagePopupListener();
				vh.bubbleContainer.setOnLongClickListener(mll);
				vh.longClickListener = mll;
				
				MessageLongClickListener ml1 = new MessageLongClickListener();
				vh.rightAvatar.setOnLongClickListener(ml1);
				vh.resendLongClickListener = ml1;

				// For plain and at-mention text rows the content view gets the same menu listener,
				// so a long press on the text opens the menu as well as one on the bubble.
				if (msgType == 0 || msgType == 2 || msgType == 22 || msgType == 23) {
					vh.contentView.setOnLongClickListener(mll);
				}
			}

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Runs on every bind, fresh or recycled, before the content is filled.
		applyThemeColors(vh,msgType);
		//render
		if (msgType == 14) {
			vh.nickText.setText(entity.getDateHuman());
			TextView textView = (TextView)vh.contentView;
			EmoticonsKeyboardUtils.setEmoticonText(textView,entity.getText() );
		} else if (msgType == 28) {
			vh.nickText.setVisibility(View.GONE);
			TextView textView = (TextView)vh.contentView;
			Gson gson = new Gson();

			// The link payload is nested: bean.data is itself a JSON string, parsed a second time
			// to get the message and link text.
			MsgSystemLinkBean bean = gson.fromJson(entity.getText(),MsgSystemLinkBean.class);
			SpannableStringBuilder spannableString = new SpannableStringBuilder();
			MsgSystemLinkBean.MsgSystemLinkDataBean dataBean = new Gson().fromJson(bean.data, MsgSystemLinkBean.MsgSystemLinkDataBean.class);
			String text = dataBean.msg + dataBean.linkText;
			spannableString.append(text);
			// The span runs from the last place in the full text where the link text's first
			// character appears, up to the end. For example msg "Open " with linkText "details"
			// gives "Open details" and a span from index 5 to 12.
			spannableString.setSpan(new ClickableSpan(){
				@Override
				public void onClick(View widget) {
					if (linkClickListener != null) {
						linkClickListener.onItemClick(bean.url);
					}
				}
			},text.lastIndexOf(dataBean.linkText.charAt(0)),spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			textView.setText( spannableString );

			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF739AF1")),text.lastIndexOf(dataBean.linkText.charAt(0)),
					spannableString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// LinkMovementMethod is needed for the ClickableSpan to receive taps; the second
			// setText applies both spans.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText( spannableString );
		} else if (msgType == 16) {
			vh.nickText.setVisibility(View.GONE);
			TextView textView = (TextView)vh.contentView;
			SpannableStringBuilder spannableString = new SpannableStringBuilder();
			spannableString.append(entity.getText());
			ClickableSpan clickableSpan = new ClickableSpan(){
				@Override
				public void onClick(View widget) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(0);
					}
				}
			};
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1373eb"));
			// 可点击部分的起止标记
			String startMark;
			String endMark;
			// The clickable range depends on locale: under simplified Chinese it runs between two
			// fixed characters, otherwise between "[" and "]". For "Please verify [here]" the span
			// covers "[here]", from the last "[" to one past the last "]".
			if (context.getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				startMark = "发";
				endMark = "证";
			}else {
				startMark = "[";
				endMark = "]";
			}
			spannableString.setSpan(clickableSpan, entity.getText().lastIndexOf(startMark), entity.getText().lastIndexOf(endMark)+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			textView.setText( spannableString );
			spannableString.setSpan(colorSpan, entity.getText().lastIndexOf(startMark),
					entity.getText().lastIndexOf(endMark)+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			textView.setText( spannableString );
		} else if (msgType == 20) {
			vh.nickText.setText(entity.getDateHuman());
			TextView textView = (TextView)vh.contentView;
			// A message the user withdrew shows a fixed resource string, not the message text.
			EmoticonsKeyboardUtils.setEmoticonText(textView,activity.getResources().getString(R.string.wc_chat_message_retract_mine) );
		} else if (msgType == 21) {
			vh.nickText.setText(entity.getDateHuman());
			TextView textView = (TextView)vh.contentView;

			// For a message withdrawn by someone else, the sender's remark name from the roster is
			// preferred, and the entity's name is used when there is none.
			RosterElementEntity senderEntity = WowChatSdk.getInstance()
					.getImHelper().getRosterProvider()
					.getFriendInfoByUid(entity.getSenderId());

			EmoticonsKeyboardUtils.setEmoticonText(textView,
					String.format(context.getResources()
							.getString(R.string.wc_chat_recall_come_msg),
							senderEntity != null
									&& !TextUtils
									.isEmpty(senderEntity.getRemarkName())
									? senderEntity.getRemarkName()
									: entity.getName()));
		} else if (msgType == 26 || msgType == 27
				|| msgType == 31 || msgType == 32) {
			// Plugin rows bind the time, nickname, plugin content, avatar, medal and send status,
			// and point their three listeners at this entity.
			vh.nickText.setText(entity.getDateHuman());
			setNickname(entity, vh.timeText);
			MessageClickListener cl = (MessageClickListener) vh.resendClickListener;
			cl.setEntity(entity);

			MsgPluginBinder.bindPluginView(activity,msgPluginMBean,vh);

			ContentClickListener l = (ContentClickListener) vh.clickListener;
			l.setEntity(entity);


			loadAvatar(entity, vh.rightAvatar);
			setMedalLabel(entity, vh.resendIcon);
			
			MessagePopupListener mll = (MessagePopupListener) vh.longClickListener;
			mll.setEntity(entity);
			
			updateSendStatusIcon(entity, vh.leftAvatar);
		} else {
			// The click listener also needs the holder, because the GIF branch changes this row's
			// views when it is tapped.
			ContentClickListener l = ((ContentClickListener) vh.clickListener);
			l.setEntity(entity);
			l.setHolder(vh);

			MessageClickListener cl = (MessageClickListener) vh.resendClickListener;
			cl.setEntity(entity);

			MessagePopupListener mll = (MessagePopupListener) vh.longClickListener;
			mll.setEntity(entity);

			MessageLongClickListener ll = (MessageLongClickListener) vh.resendLongClickListener;
			ll.setEntity(entity);

			vh.nickText.setText(entity.getDateHuman());
			// 与上一条消息间隔超过2分钟才显示时间
			if(position == 0 || entity.getDate() > (getMessageList().get(position - 1).getDate() + 2 * 60 * 1000 )) {
				vh.nickText.setVisibility(View.VISIBLE);
				vh.nickText.setText(entity.getDateHuman());
			}else {
				vh.nickText.setVisibility(View.GONE);
			}

			if ( (msgType == 6 || msgType == 7)
					&& entity.getText() != null) {
				// Width grows with duration: a parsed value of 11 gives 11 / 55 = 0.2, then 0.2 *
				// 200 = 40, so the bubble is 100 dp. Any value of 55 or more reaches 200 and is
				// capped at 260 dp.
				float voiceSeconds = VoiceMessageUtil.parseDurationMillis(entity.getText()) / this.maxVoiceSeconds;
				int voiceLength = (int)(voiceSeconds * (maxWidth - baseWidth));
				if (voiceLength < (maxWidth - baseWidth)) {
					ViewGroup.LayoutParams layoutParams = vh.bubbleContainer.getLayoutParams();
					layoutParams.width = CommonUtils2.dpToPx(activity, voiceLength + baseWidth);
					vh.bubbleContainer.setLayoutParams(layoutParams);
				}else {
					ViewGroup.LayoutParams layoutParams = vh.bubbleContainer.getLayoutParams();
					layoutParams.width = CommonUtils2.dpToPx(activity, maxWidth);
					vh.bubbleContainer.setLayoutParams(layoutParams);
				}
			}
			updateSendStatusIcon(entity, vh.leftAvatar);
			updateVoiceIcon(entity, vh.retryIcon);

			ChatMessageUtils.bindMsgView(context, this, vh, entity, this.fileLoader);
			// Binding image, voice and GIF rows also starts uploads still pending in state 1; see
			// handleSendStatus.
			if (entity.getMsgType() == 4 ||
					entity.getMsgType() == 6 ||
					msgType == 29) {
				handleSendStatus(context, entity, vh.footerView, vh.replyText, createSendObserver(entity.getMsgType()),
						entity.getMsgType());
			}
			
			if (entity.getMsgType() == 12) {
				updateSendProgress(context, entity, vh);
			}

			loadAvatar(entity, vh.rightAvatar);
			setMedalLabel(entity, vh.resendIcon);
			setNickname(entity, vh.timeText);
			// The gift row's thumbImage background must be an AnimationDrawable; it is started on
			// every bind.
			if (entity.getMsgType() == 9) {
				AnimationDrawable animationDrawable = (AnimationDrawable) vh.thumbImage.getBackground();
				animationDrawable.start();  //动态显示播放
			}
		}

		return convertView;
	}

	/**
	 * 设置勋章标签图标显示
	 * @param entity 消息实体，包含显示标签索引
	 * @param vh 要显示勋章的 ImageView
	 */
	protected void setMedalLabel(ChatMsgEntity entity, ImageView vh) {
	    // Hidden first, so a recycled view never keeps another message's medal. It becomes visible
	    // only when the label index is non-empty, the medal map is non-empty, a medal exists for
	    // that index and its URL is non-empty.
	    vh.setVisibility(View.GONE);
	    // 检查是否有显示标签索引
	    if (!TextUtils.isEmpty(entity.getShowLabelIndex())) {
	        // 检查是否有至少一个标签
	        if (WowChatSdk.getInstance().getMedalsByType().size() >= 1) {
	            // 根据消息 显示标签索引 获取对应的标签
	            MedalBean labelBean = WowChatSdk.getInstance().getMedalsByType().get(entity.getShowLabelIndex());
	            if (labelBean != null) {
	                String url = labelBean.getAvatarBoxUrl();
	                if (TextUtils.isEmpty(url)) {
	                    return; // URL为空，直接返回
	                }
	                ImageLoadHelper.loadImage(activity, vh, 0, 0, url, false); // 加载并显示标签图
	                vh.setVisibility(View.VISIBLE); // 显示图像
	            } else {
	                vh.setVisibility(View.GONE); // 隐藏图像
	            }
	        }
	    }
	}

	protected void setNickname(final ChatMsgEntity entity, TextView nickname) {
		// In one-to-one chats ("0") the nickname view is left untouched.
		if ("0".equals(chatType)){
			return;
		}

		nickname.setVisibility(View.VISIBLE);
		// The user's own messages show the entity name; others look up the roster by
		// getUidForBBSCome and prefer the remark name.
		if (entity.getSenderId().equals(selfEntity.getUser_uid())) {
			nickname.setText(entity.getName());
		}else {
			RosterElementEntity rosterElementEntity = WowChatSdk.getInstance().getImHelper().getRosterProvider().getFriendInfoByUid(entity.getUidForBBSCome());
			if(rosterElementEntity != null && !TextUtils.isEmpty(rosterElementEntity.getRemarkName()))
				nickname.setText(rosterElementEntity.getRemarkName());
			else
				nickname.setText(entity.getName());
		}
	}

	protected void loadAvatar(final ChatMsgEntity entity, ImageView vh) {
		// updateTime stays -1 when there is no stored avatar record, or the record holds -1; it is
		// passed to the loader along with the URL.
		String url = AvatarUtils.getUserAvatarUrl(activity, entity.getSenderId());

		long updateTime = -1;
		UserAvatarEntity userAvatarEntity = AvatarUpdateDao.getInstance(activity).loadAvatar(entity.getSenderId());
		if (userAvatarEntity != null && userAvatarEntity.getUpdateTime() != -1) {
			updateTime = userAvatarEntity.getUpdateTime();
		}
		
		// 使用带更新时间的方法加载头像
		ImageLoadHelper.loadImage(activity, vh, R.drawable.wc_head_avatar, R.drawable.wc_head_avatar, url, true, updateTime);
	}
	/**
	 * One instance per inflated row, rebound by setEntity on each getView. The PopupWindow it
	 * shows is an adapter field, so all rows share it.
	 */
	private class MessagePopupListener implements View.OnLongClickListener {
		private ChatMsgEntity entity = null;
		private int popupWidth;
		private int popupHeight;

		@Override
		public boolean onLongClick(View view) {
			showPopupMenu(view);
			return true;
		}

		private void setViewVisible(View v, int visibility){
			if( v != null)
				v.setVisibility(visibility);
		}

		/**
		 * Sets which menu entries show for the message type; share is always hidden here. Types 2
		 * and 23 get copy and forward, types 5, 13, 27, 30 and 32 get forward only, unknown types
		 * get none, and the rest fall through to the rules below.
		 */
		private void updateMenuItems(final ChatMsgEntity entity, TextView copyTextView, TextView recallTextView, TextView forwordTextView, TextView shareTextView) {
			setViewVisible(shareTextView, View.GONE);

			switch (entity.getMsgType()) {
				case 0:
				case 4:
				case 6:
				case 12:
				case 22:
				case 26:
				case 29:
				case 31:
					break;
				case 2:
				case 23:
					setViewVisible(copyTextView, View.VISIBLE);
					setViewVisible(recallTextView, View.GONE);
					setViewVisible(forwordTextView, View.VISIBLE);
					return;
				case 5:
				case 13:
				case 27:
				case 30:
				case 32:
					setViewVisible(copyTextView, View.GONE);
					setViewVisible(recallTextView, View.GONE);
					setViewVisible(forwordTextView, View.VISIBLE);
					return;
				default:
					// 如果不能识别，走默认流程
					setViewVisible(copyTextView, View.GONE);
					setViewVisible(recallTextView, View.GONE);
					setViewVisible(forwordTextView, View.GONE);
					return;
			}

			if (entity.getMsgType() == 0
					|| entity.getMsgType() == 22) {
				setViewVisible(copyTextView, View.VISIBLE);
			}else {
				setViewVisible(copyTextView, View.GONE);
			}

			// 发送成功且未超过2分钟的消息才能撤回
			if ((System.currentTimeMillis() - entity.getDate()) / 1000 <= 2 * 60 && entity.getSendStatus() == 1){
				if ("2".equals(chatType)) {
					recallTextView.setVisibility(View.GONE);
				}else {
					setViewVisible(recallTextView, View.VISIBLE);
				}
			} else
				setViewVisible(recallTextView, View.GONE);

			// Forwarding is offered for sent messages of any type here except voice.
			if(entity.getMsgType() != 6 && entity.getSendStatus() == 1)
				setViewVisible(forwordTextView, View.VISIBLE);
			else
				setViewVisible(forwordTextView, View.GONE);

		}

		/**
		 * Bottom-aligned, full-width share sheet. Both share buttons call the subclass's
		 * shareMessage with the current entity, and the second button is hidden for file messages.
		 */
		private void showShareDialog(){
			View view = LayoutInflater.from(context).inflate(R.layout.wc_dialog_share_chat_content, null);

			shareDialog = new Dialog(context, R.style.ActionSheetDialogStyle);

			shareDialog.setContentView(view);

			Window dialogWindow = shareDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.y = 0;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);

			LinearLayout btn_wechat = (LinearLayout) view.findViewById(R.id.wc_dialog_btn_share_to_wechat);
			LinearLayout btn_moment = (LinearLayout) view.findViewById(R.id.wc_dialog_btn_share_to_moment);
			TextView btn_dismiss = (TextView) view.findViewById(R.id.wc_dialog_btn_dismiss_dialog);

			btn_wechat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
					shareMessage(entity);
				}
			});
			if (entity.getMsgLable() == ChatMsgEntity.MsgLable.FILE) {
				btn_moment.setVisibility(View.GONE);
			}

			btn_moment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
					shareMessage(entity);
				}
			});

			btn_dismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareDialog.dismiss();
				}
			});


			shareDialog.show();
		}
		/**
		 * The popup and its content view are built on first use and reused afterward. The click
		 * listeners are set again on each show, so they act on this listener's current entity.
		 */
		private void showPopupMenu(final View parent){
			int[] location = new int[2];
			parent.getLocationOnScreen(location);

			TextView local_delete_tv = null;
			LinearLayout popupView;
			if(popupWindow == null) {
				popupView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.widget_chat_popup,null,false);
				popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setContentView(popupView);
				popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				// 获取焦点 点击外部消失
				popupWindow.setFocusable(true);
				popupWindow.setTouchable(true);
				popupWindow.setOutsideTouchable(true);
			} else {
				popupView = (LinearLayout) popupWindow.getContentView();
			}

			TextView copy_tv;
			TextView pin_tv;
			TextView recall_tv;
			TextView repost_tv;
			TextView share_tv;
			TextView group_delete_tv;
			if (popupView != null) {
				copy_tv = (TextView) popupView.findViewById(R.id.wc_popup_copy_view);
				pin_tv = (TextView) popupView.findViewById(R.id.wc_popup_pin_view);
				recall_tv = (TextView) popupView.findViewById(R.id.wc_popup_recall_view);
				repost_tv = (TextView) popupView.findViewById(R.id.wc_popup_repost_view);
				share_tv = (TextView) popupView.findViewById(R.id.wc_popup_share_view);
				group_delete_tv = (TextView) popupView.findViewById(R.id.wc_popup_group_delete_view);
				local_delete_tv = (TextView) popupView.findViewById(R.id.wc_popup_local_delete_view);
			} else {
				pin_tv = null;
				share_tv = null;
				group_delete_tv = null;
				repost_tv = null;
				recall_tv = null;
				copy_tv = null;
			}

			// typeToIndex maps the message type to the value stored in the pin data and checked by
			// the pin visibility rule below.
			int msgType = ChatMessageUtils.typeToIndex(entity.getMsgType());

			pin_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On success the PinEntity JSON becomes the group's top-about, is saved
					// through the groups provider, and the group screen redraws its pin view.
					new MsgPinTask(activity, (success, result) -> {
						if (success) {
							PinEntity pinEntity = new PinEntity(entity.getText(), String.valueOf(msgType), entity.getFingerPrintOfProtocal());
							String topAboutJson = new Gson().toJson(pinEntity);
							AppLogger.debug("gj", " topAbout_json = " + topAboutJson);
							group.setTopAbout(topAboutJson);
							WowChatSdk.getInstance().getImHelper().getGroupsProvider().updateGroup(activity, group);
							if (activity instanceof GroupChatActivity) {
								((GroupChatActivity) activity).refreshPinView();
							}
						}
					}).execute(group.getG_id(), entity.getFingerPrintOfProtocal(), entity.getText(), "1", String.valueOf(msgType));

					popupWindow.dismiss();

				}
			});


			copy_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
							// For at-mention messages (22 and 23) the text is a wrapper, so the
							// copied text comes from its AtMsgMeta message.
							cm.setPrimaryClip(ClipData.newPlainText(null, entity.getMsgType() != 22 &&
									entity.getMsgType() != 23 ?
									entity.getText() : ((AtMsgMeta)entity.getTextObject()).getMsg()));

					popupWindow.dismiss();
				}
			});

			recall_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getOuter().recallMessage(entity);

					popupWindow.dismiss();
				}
			});

			repost_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Forwarding opens a new screen built from the message type and raw text.
					Intent intent = IntentFactory.createRepostMsgIntent(context, entity.getMsgType(), entity.getText());
					context.startActivity(intent);
					popupWindow.dismiss();
				}
			});

			share_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					// A file must already be complete on disk before it can be shared: expecting
					// 2048 bytes with 1024 on disk shows a warning toast and stops.
					if (entity.getMsgLable() == ChatMsgEntity.MsgLable.FILE) {
						FileMeta fm = (FileMeta) entity.getTextObject();
						if(fm == null) {
							return;
						}
						File aFile = new File(fm.getFilePath());
						if (!aFile.exists() || aFile.length() != fm.getFileLength()) {
							TipToast.show(context, "请先下载文件", TipToast.Level.WARN);
							return;
						}
					}

					showShareDialog();
				}
			});

			group_delete_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting for the whole group runs on the server first; only on success are
					// the alarm entry and the local group message removed.
					new DeleteGroupTask(activity, new OnRequestIsSucListener() {
						@Override
						public void onResult(boolean result) {
							if (result) {
								WowChatSdk.getInstance().getImHelper().getAlarmsProvider().removeChat(context, null, entity.getChaterId(), true);
								WowChatSdk.getInstance().getImHelper().getGroupMessageStore().deleteMessage(context, entity.getChaterId(), entity.getFingerPrintOfProtocal(), true);
							}
						}
					}).execute(entity.getChaterId(), entity.getFingerPrintOfProtocal());

					popupWindow.dismiss();
				}
			});

			local_delete_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Local delete picks the store by chat kind: friend history for "0", the group
					// message store for every other code.
					if (chatType.equals("0")) {
						// 删除好友聊天（本地）
						WowChatSdk.getInstance().getImHelper().getAlarmsProvider()
								.removeChat(context, entity.getChaterId(), null, true);

						WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().deleteMessage(
								context, entity.getChaterId(),
										entity.getFingerPrintOfProtocal());
					} else {
						// 删除群聊天（本地）
						WowChatSdk.getInstance().getImHelper().getAlarmsProvider()
								.removeChat(context, null, entity.getChaterId(), true);

						WowChatSdk.getInstance().getImHelper().getGroupMessageStore().deleteMessage(
								context, entity.getChaterId(),
										entity.getFingerPrintOfProtocal(), true);
					}
					popupWindow.dismiss();
				}
			});
			// Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which
			// the placement below needs.
			popupView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
			popupWidth = popupView.getMeasuredWidth();
			popupHeight = popupView.getMeasuredHeight();



			// Group delete shows only in chatType "4" or "5" with a group set and a member type
			// for which checkShiftOperation passes with 0 or 3.
			if(("4".equals(chatType) || "5".equals(chatType)) && group != null
					&& (EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 0) ||
					EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3))) {
				setViewVisible(group_delete_tv, View.VISIBLE);
			}else {
				setViewVisible(group_delete_tv, View.GONE);
			}
			// Pin needs chatType "1", "4" or "5", the same role check, and a type index of 0 or 9.
			if(("4".equals(chatType) || "5".equals(chatType)
					|| "1".equals(chatType)) && group != null
					&& (EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 0) ||
					EnumMemberType.checkShiftOperation(group.getMemberTypeInGroup(), 3))
					&& (msgType == 0 || msgType == 9)) {
				setViewVisible(pin_tv, View.VISIBLE);
			}else {
				setViewVisible(pin_tv, View.GONE);
			}
			updateMenuItems(entity, copy_tv, recall_tv, repost_tv, share_tv);

			// The menu opens only if copy, recall, forward or group delete is visible; pin or
			// local delete alone does not open it.
			if(copy_tv.getVisibility() == View.VISIBLE || recall_tv.getVisibility() == View.VISIBLE
					|| repost_tv.getVisibility() == View.VISIBLE|| group_delete_tv.getVisibility() == View.VISIBLE) {
				// Centers the popup above the row: an anchor at x=100 that is 200 wide with a
				// 160-wide popup gives x = 100 + 100 - 80 = 120, and y is the anchor top minus the
				// popup height.
				popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY,
						location[0] + parent.getWidth()/2 - popupWidth/2,
						location[1] - popupHeight);
			}
		}

		public void setEntity(ChatMsgEntity entity) {
			this.entity = entity;
		}

		final ChatListAdapter getOuter() {
			return ChatListAdapter.this;
		}
	}

	/**
	 * 聊天记录项目条中的头像点击事件处理。
	 */
	private class MessageClickListener implements View.OnClickListener {
		private ChatMsgEntity entity = null;

		public void setEntity(ChatMsgEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			entity.getMsgType();
			String fid = entity.getSenderId();
			if(!CommonUtils.isStringEmpty(fid)){
				if("0".equals(chatType)) {
					new ChatOpenTask((Activity)context, "0").execute(false, null, fid);
				}else {
					new SubmitRequestTask(activity, new OnRequestResultListener() {
						@Override
						public void onResult(boolean isSuc, Object result) {
							if (isSuc) {
								if("0".equals(result)){
									return;
								}
								// Only the first parsed member is used.
								final GroupMemberEntity entity = GroupApi.parseGroupMembers((String)result).get(0);
								if ("1".equals(chatType)) {
									activity.startActivity(IntentFactory.createMemberInfoIntent(activity, entity, EnumFromWhereType.GROUP_CHAT_MEMBER_INFO, group));
								}else if ("4".equals(chatType) || "5".equals(chatType)) {
									activity.startActivity(IntentFactory.createMemberInfoIntent(activity, entity, EnumFromWhereType.HOTCHAT_GROUP_MEMBER_INFO, group));
								}
							} else {
								new ChatOpenTask((Activity)context, "1", group.getG_name()).execute(false, null, entity.getSenderId());
							}
						}
					}).execute(group.getG_id(), entity.getSenderId(), "");
				}
			}else if(chatterId != null) {
				if("0".equals(chatType)) {
					new ChatOpenTask((Activity)context, "0").execute(false, null, chatterId);
				}else {
					new SubmitRequestTask(activity, new OnRequestResultListener() {
						@Override
						public void onResult(boolean isSuc, Object result) {
							if (isSuc) {
								if("0".equals(result)){
									return;
								}
								final GroupMemberEntity entity = GroupApi.parseGroupMembers((String)result).get(0);
								if ("1".equals(chatType)) {
									activity.startActivity(IntentFactory.createMemberInfoIntent(activity, entity, EnumFromWhereType.GROUP_CHAT_MEMBER_INFO, group));
								}else if ("4".equals(chatType) || "5".equals(chatType)) {
									activity.startActivity(IntentFactory.createMemberInfoIntent(activity, entity, EnumFromWhereType.HOTCHAT_GROUP_MEMBER_INFO, group));
								}
							} else {
								new ChatOpenTask((Activity)context, "1", group.getG_name()).execute(false, null, chatterId);
							}
						}
					}).execute(group.getG_id(), chatterId, "");
				}
			}
		}
	}
	/**
	 * 聊天记录项目条中的头像长按事件处理。
	 */
	private class MessageLongClickListener implements View.OnLongClickListener {
		/**
		 * Passes avatar long presses to the onMessageLongClick hook with the row's current entity.
		 */
		private ChatMsgEntity entity = null;

		public void setEntity(ChatMsgEntity entity) {
			this.entity = entity;
		}

		@Override
		public boolean onLongClick(View v) {
			onMessageLongClick(entity);
			return true;
		}
	}

	/**
	 * Type 7 uses the left-side icons and type 6 the right-side ones. Only the entity held as
	 * playingEntity shows the animation, which is started again on each bind because recycled
	 * views get a new drawable.
	 */
	protected void updateVoiceIcon(final ChatMsgEntity data, final ImageView voiceIcon) {
		if (data.getMsgType() == 7
				|| data.getMsgType() == 6) {

			boolean playing = voicePlayer.isPlaying(data);
			int resId = 0;
			if (playing) {
				if (data.getMsgType() == 7) {
					resId = R.drawable.wc_chatting_voice_playing_anim_l;

				} else if (data.getMsgType() == 6) {
					resId = R.drawable.wc_chatting_voice_playing_anim_r;
				}
				if (resId != 0) {
					voiceIcon.setImageResource(resId);
					AnimationDrawable ad = (AnimationDrawable) voiceIcon.getDrawable();
					ad.start();
				}
			} else {
				if (data.getMsgType() == 7) {
					resId = R.drawable.chatting_voice_normal_l;

				} else if (data.getMsgType() == 6) {
					resId = R.drawable.chatting_voice_normal_r;
				}
				voiceIcon.setImageResource(resId);
			}

		}
	}

	public void releaseVoice() {
		voicePlayer.release();
	}

	/**
	 * Applies to outgoing kinds only. Status 2 shows an error, status 1 shows read or unread marks
	 * in one-to-one chats (a night variant when the theme setting is 1) and is hidden in groups,
	 * and any other status shows a loading drawable, started if it animates.
	 */
	protected void updateSendStatusIcon(ChatMsgEntity data, final ImageView sendStatusIcon) {
		if (data.getMsgType() == 0
				|| data.getMsgType() == 4
				|| data.getMsgType() == 6
				|| data.getMsgType() == 8
				|| data.getMsgType() == 10
				|| data.getMsgType() == 12
				|| data.getMsgType() == 22
				|| data.getMsgType() == 29
				|| data.getMsgType() == 26
				|| data.getMsgType() == 31) {
			int sendStatus = data.getSendStatus();

			int id = 0;
			sendStatusIcon.setVisibility(View.VISIBLE);
			if (sendStatus == 2) {
				id = R.mipmap.chatting_list_view_item_msg_send_error;
				sendStatusIcon.setImageResource(id);
			}else {
				if (sendStatus == 1) {
					if ("0".equals(chatType)) {
						sendStatusIcon.setVisibility(View.VISIBLE);
						if (data.getReadStatus() == 0) {
							if (WowChatSDKManager.getInstance(WowChatSdk.getAppContext()).getmThemeCustom() == 1) {
								id = R.mipmap.chatting_list_view_item_msg_unread_night;
							} else {
								id = R.mipmap.chatting_list_view_item_msg_unread;
							}
						}else {
							id = R.mipmap.chatting_list_view_item_msg_as_read;
						}
						sendStatusIcon.setImageResource(id);
					}else {
						sendStatusIcon.setImageDrawable(null);
						sendStatusIcon.setVisibility(View.GONE);
					}
				}else {
					id = R.drawable.wc_common_loading_small1;
					sendStatusIcon.setImageResource(id);
				}
			}

			if (sendStatusIcon.getDrawable() != null && sendStatusIcon.getDrawable() instanceof AnimationDrawable) {
				AnimationDrawable dr = (AnimationDrawable) sendStatusIcon.getDrawable();
				dr.start();
			}

		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Redraws the list; used by voice playback and download callbacks.
	 */
	public void refreshList() {
		super.notifyDataSetChanged();
	}

	/**
	 * 聊天记录项目条中的消息内容点击事件处理。
	 */
	private class ContentClickListener implements View.OnClickListener {
		private ChatMsgEntity entity = null;
		private ViewHolder vh = null;

		private boolean autoPlay = true;

		public ContentClickListener(boolean autoPlay) {
			this.autoPlay = autoPlay;
		}

		public void setHolder(ViewHolder vh) {
			this.vh = vh;
		}

		public void setEntity(ChatMsgEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View view) {
			// Types 5, and type 4 sent by the user, open the local image when the file exists and
			// otherwise a viewer that downloads it.
			if (entity.getMsgType() == 5 || (entity.getSenderId().equals(selfEntity.getUser_uid()) && entity.getMsgType() == 4)) {
				String imgName = entity.getText();
				if(imgName == null) {
					return;
				}
				File aFile = new File(ChatImageSender.getImageDirPath(context)
						+ imgName);
				// A name such as "../x.jpg" resolves outside the image directory and is ignored.
				if (!isInsideDir(ChatImageSender.getImageDirPath(context), aFile)) {
					return;
				}

				if(aFile.exists()) {
					// 本地文件存在时直接查看本地图片
					Intent intent = IntentFactory.createLocalImageIntent(context, aFile.getAbsolutePath());
					((Activity) context).startActivity(intent);
				} else {
					Intent intent = IntentFactory.createImageViewIntent(context
							, ChatImageSender.buildImageDownloadUrl(context, imgName, this.autoPlay)
							, ChatImageSender.getImageBaseDir(context));
					((Activity) context).startActivity(intent);
				}
			}
			else if (entity.getMsgType() == 4) {
				// Other type 4 images always open from the local image path.
				String imgName = entity.getText();
				if(imgName == null) {
					return;
				}
				if (!isInsideDir(ChatImageSender.getImageDirPath(context),
						new File(ChatImageSender.getImageDirPath(context) + imgName))) {
					return;
				}
				Intent intent = IntentFactory.createLocalImageIntent(context
						, ChatImageSender.getImageDirPath(context) + imgName);
				((Activity) context).startActivity(intent);
			}
			// 语音（不管是自己发的还是朋友发来的）
			else if (entity.getMsgType() == 6
					|| entity.getMsgType() == 7) {
				if (voicePlayer.isPlaying(entity)) {
					voicePlayer.stopPlayback();
				} else {
					// The entity is marked as playing before playVoice, because playVoice reads
					// the file name from playingEntity. A false return clears it again.
					voicePlayer.setPlayingEntity(entity, true);
					if (!voicePlayer.playVoice(entity, this.autoPlay)) {
						voicePlayer.resetPlaying(true);
					}
				}
			}
			// 文件
			else if (entity.getMsgType() == 12
					|| entity.getMsgType() == 13) {
				FileMeta fm = (FileMeta) entity.getTextObject();
				if (fm != null) {
					try {
						String fileName = fm.getFileName();
						String fileMD5 = fm.getFileMd5();
						long fileSize = fm.getFileLength();
						String filePath = fm.getFilePath();

						// The file counts as the user's own for type 13, or for type 12 sent by
						// the user; the viewer receives this flag.
						boolean isMine = (entity.getMsgType() == 13
								|| (entity.getSenderId().equals(selfEntity.getUser_uid()) && entity.getMsgType() == 12));

						AppLogger.debug(TAG, ">>>>>>>> 【!】" + "fileName="+fileName+
								",filePath="+filePath);

						// The viewer gets the folder holding the file, not the file path itself.
						String dirPath = new File(filePath).getParentFile().getAbsolutePath();

						Intent intent = IntentFactory.createBigFileViewerIntent(
								((Activity)context), fileName, dirPath, fileMD5, fileSize, isMine);
						((Activity)context).startActivity(intent);
					} catch (Exception e) {
						AppLogger.errorWithThrowable(TAG, e);
					}
				}
			}
			else if (entity.getMsgType() == 17 || entity.getMsgType() == 18 || entity.getMsgType() == 19) {
				// Types 17 to 19 are handled by the chat screen when the host activity is a
				// ChatActivity.
				if (activity instanceof ChatActivity) {
					((ChatActivity) activity).handleMessageClick();
				}
			}
			else if (entity.getMsgType() == 26 || entity.getMsgType() == 27
					|| entity.getMsgType() == 31 || entity.getMsgType() == 32) {

				MsgPluginMBean bean = new Gson().fromJson(entity.getText(),MsgPluginMBean.class);

				Map<String, Object> maps = new HashMap<>();

				maps.put("jumpUrl",bean.getUrl());
				if (!bean.getUrl().startsWith("web://")) {
					activity.finish();
				}

				MessageBus.postMessage203(maps);
			}
			else if (entity.getMsgType() == 24 || entity.getMsgType() == 25) {
				final RedPacketMeta redPacketMeta = RedPacketMeta.fromJSON(entity.getText());
				if(redPacketMeta != null) {
					// Packet types "3" and "4" are checked through the SDK's coupon interface; all
					// other types are queried through SingleQueryTask further down.
					if ("3".equals(redPacketMeta.getRedPacketType()) || "4".equals(redPacketMeta.getRedPacketType())) {
						Map orderMap = new HashMap<>();
						orderMap.put("orderId", redPacketMeta.getRedEnvelopeId());

						final RedPacketDetailEntity.RedEnvelopeInfo redEnvelopeInfo = new RedPacketDetailEntity.RedEnvelopeInfo(redPacketMeta.getRedEnvelopeId(),
								redPacketMeta.getOwnerUid(), redPacketMeta.getStatus(), redPacketMeta.getRedPacketType(), redPacketMeta.getRedPacketDesc(), redPacketMeta.getToUserUid());

						redEnvelopeInfo.setCurrency(redPacketMeta.getCurrency());
						redEnvelopeInfo.setOwnerName(redPacketMeta.getOwnerName());
						redEnvelopeInfo.setTotalAmount(redPacketMeta.getSelfGrabAmount());
						redEnvelopeInfo.setExpireTime(redPacketMeta.getExpireTime());
						final RedPacketDetailEntity detailEntity = new RedPacketDetailEntity("0", redPacketMeta.getSelfGrabAmount(), redEnvelopeInfo, null);


						WowChatSDKManager.getInstance(WowChatSdk.getAppContext())
								.getRedPacketInterface().checkCouponStatus(orderMap, activity,
										new CouponRedPacketResultInterface() {
											@Override
											public void callResult(Map<String, String> resultMap) {
												String code = resultMap.get("code");
												String message = resultMap.get("message");

												// A code other than "1000" stops here, with its message
												// when one is present.
												if (!"1000".equals(code)) {
													if (!TextUtils.isEmpty(message))
														TipToast.show(activity, message, TipToast.Level.FAIL);
													return;
												}

												String status =  resultMap.get("status");
												long currentTime = System.currentTimeMillis();
												long expireTime = CommonUtils.getLongValue(redPacketMeta.getExpireTime());

												RedPacketMeta.STATUS statusNew = RedPacketMeta.STATUS.NORMAL;

												// Server status becomes the local state: "1" stays
												// NORMAL unless the expire time has passed (expiring
												// at 1000 with now at 2000 gives EXPIRED), "2" is
												// RECEIVED, "3" is EXPIRED, and any other value
												// stays NORMAL.
												if ("1".equals(status)) {
													if (expireTime < currentTime){
														statusNew = RedPacketMeta.STATUS.EXPIRED;
													}
												}else if ("2".equals(status)) {
													statusNew = RedPacketMeta.STATUS.RECEIVED;
												}else if ("3".equals(status)) {
													statusNew = RedPacketMeta.STATUS.EXPIRED;
												}
												redEnvelopeInfo.setStatus(statusNew);
												// Received packets and the user's own packets open
												// the detail page; a packet received by someone else
												// is flagged as grabbed.
												if ("2".equals(status) || selfEntity.getUser_uid().equals(redPacketMeta.getOwnerUid()) ) {

													if (!selfEntity.getUser_uid().equals(redPacketMeta.getOwnerUid())) {
														detailEntity.setUserGrabRedFlag("1");
													}

													// The RECEIVED state is saved to history and redrawn
													// only once, when the local copy did not yet have
													// it.
													if (!(redPacketMeta.getStatus() == RedPacketMeta.STATUS.RECEIVED)  && "2".equals(status)) {
														redPacketMeta.setStatus(RedPacketMeta.STATUS.RECEIVED);
														entity.setText(new Gson().toJson(redPacketMeta));
														WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().updateMessageStatus(context, entity.getFingerPrintOfProtocal(), entity.getText());
														notifyDataSetChanged();
													}


													Map maps = new HashMap<>();

													String jsonString = new Gson().toJson(detailEntity);

													maps.put("detailInfo", new Gson().fromJson(jsonString, Map.class));
													WowChatSDKManager.getInstance(WowChatSdk.getAppContext())
															.getRedPacketInterface().gotoRedPacketDetail(maps, activity);
												} else {
													// Otherwise a changed status is saved, and the grab
													// dialog opens; its refresh callback marks the
													// packet received, saves it and adds a local notice
													// of the amount to this chat.
													if (statusNew != redPacketMeta.getStatus()) {
														redPacketMeta.setStatus(statusNew);
														entity.setText(new Gson().toJson(redPacketMeta));
														WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().updateMessageStatus(context, entity.getFingerPrintOfProtocal(), entity.getText());
														notifyDataSetChanged();
													}

													final RedPacketDialog dialog = new RedPacketDialog(activity, detailEntity, chatType);
													dialog.show();

													dialog.setRefreshListener(new RedPacketDialog.RefreshListener() {
														@Override
														public void onRefresh() {
															redPacketMeta.setStatus(RedPacketMeta.STATUS.RECEIVED);
															entity.setText(new Gson().toJson(redPacketMeta));
															notifyDataSetChanged();
															WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().updateMessageStatus(context, entity.getFingerPrintOfProtocal(), entity.getText());

															StringBuilder sb = new StringBuilder();
															sb.append(redPacketMeta.getSelfGrabAmount()).append(redPacketMeta.getCurrency());
															if ("3".equals(redPacketMeta.getRedPacketType())) {
																sb.append(activity.getResources().getString(R.string.赠金));
															}else {
																sb.append(activity.getResources().getString(R.string.抵扣));
															}
															sb.append(activity.getResources().getString(R.string.已经领取请到福利中心查看));

															String receiveMsg = sb.toString();

															RosterElementEntity senderEntity = WowChatSdk.getInstance()
																	.getImHelper().getRosterProvider()
																	.getFriendInfoByUid(chatterId);
															ChatMsgEntity newEntity = ChatMsgEntity.createSystemMsgEntity_TEXT(chatterId, "0",
																	receiveMsg, 0,
																	Protocal.genFingerPrint(),
																	senderEntity != null ? senderEntity.getUserType():""
																	, senderEntity != null ? senderEntity.getShowLabelIndex():"")
																	.setSendStatus(1);
															// 保存一条本地的提示信息到本地DB
															WowChatSdk.getInstance().getImHelper().
																	getFriendHistoryManager().saveMessage(context, entity.getChaterId(), newEntity, true);
															AlarmsProvider.sendMessageToRoster(context, senderEntity, receiveMsg, 90, 0);

														}
													});
												}
											}
										});
						return;
					}

					// Fallback path: fetches the packet details by id and does nothing once the
					// activity is finishing.
					new SingleQueryTask(context) {
						@Override
						protected void onPostExecuteImpl(Object jsonObj) {
							super.onPostExecuteImpl(jsonObj);
							// 异常情况的简单处理
							if (context != null && context instanceof Activity
									&& ((Activity)context).isFinishing()) {
								return;
							}

							Gson gson = new Gson();
							RedPacketDetailEntity redPacketDetailEntity = gson.fromJson((String)jsonObj, RedPacketDetailEntity.class);

							String userUid = selfEntity.getUser_uid();
							if(redPacketDetailEntity != null){
								// The server status replaces the local one only when the local
								// copy is not already RECEIVED and differs. It is saved to friend
								// history for "0" and to the group store for "1" to "3"; other
								// codes only update the row in memory.
								if (!(redPacketMeta.getStatus() == RedPacketMeta.STATUS.RECEIVED)  && redPacketMeta.getStatus() != redPacketDetailEntity.getRedEnvelopeInfo().getStatus()) {
									redPacketMeta.setStatus(redPacketDetailEntity.getRedEnvelopeInfo().getStatus());
									entity.setText(new Gson().toJson(redPacketMeta));
									notifyDataSetChanged();
									if ("0".equals(chatType)) {
										WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().updateMessageStatus(context, entity.getFingerPrintOfProtocal(), entity.getText());
									}else if ("1".equals(chatType)
											|| "2".equals(chatType)
											|| "3".equals(chatType)) {
										WowChatSdk.getInstance().getImHelper().getGroupMessageStore().updateMsgText(context, entity.getChaterId(), entity.getFingerPrintOfProtocal(), entity.getText());
									}
								}
								// The detail page opens when the user already grabbed the packet,
								// or owns it in a one-to-one chat; otherwise the grab dialog
								// opens.
								if(redPacketDetailEntity.isUserGrabRed() ||
										(userUid.equals(redPacketDetailEntity.getRedEnvelopeInfo().getOwnerUid()) &&
												"0".equals(chatType))) {
									Map maps = new HashMap<>();

									maps.put("detailInfo", new Gson().fromJson((String) jsonObj, Map.class));
									WowChatSDKManager.getInstance(WowChatSdk.getAppContext())
											.getRedPacketInterface().gotoRedPacketDetail(maps, activity);
								}else
								{
									RedPacketDialog dialog = new RedPacketDialog(activity, redPacketDetailEntity, chatType);
									dialog.show();
									dialog.setRefreshListener(new RedPacketDialog.RefreshListener() {
										@Override
										public void onRefresh() {
											redPacketMeta.setStatus(RedPacketMeta.STATUS.RECEIVED);
											entity.setText(new Gson().toJson(redPacketMeta));
											notifyDataSetChanged();
											if ("0".equals(chatType)) {
												WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().updateMessageStatus(context, entity.getFingerPrintOfProtocal(), entity.getText());
											}else if ("1".equals(chatType)
													|| "2".equals(chatType)
													|| "3".equals(chatType)) {
												WowChatSdk.getInstance().getImHelper().getGroupMessageStore().updateMsgText(context, entity.getChaterId(), entity.getFingerPrintOfProtocal(), entity.getText());
											}
										}
									});
								}
							}
						}
					}.execute(new String[]{redPacketMeta.getRedEnvelopeId()});
				}
			}
			else if (entity.getMsgType() == 29 || entity.getMsgType() == 30) {
				// GIF tap: a complete local file opens in the viewer, otherwise the GIF is
				// downloaded into this row.
				GifMeta gifMeta = GifMeta.fromJSON(entity.getText());
				if (gifMeta != null && !TextUtils.isEmpty(gifMeta.getFileName())) {
					final File gifFile = new File(ChatImageSender.getImageDirPath(context) + gifMeta.getFileName());
					if (!isInsideDir(ChatImageSender.getImageDirPath(context), gifFile)) {
						return;
					}
					if (gifFile.exists()) {
						activity.startActivity(IntentFactory.createGifViewIntent(context, 0, gifFile.getAbsolutePath(), -1, -1));
						return;
					}
					// 按图片原始宽高比例设置显示尺寸（最长边为屏幕宽度的1/3）
					if (gifMeta.getImageWidth() > 0 && gifMeta.getImageHeight() > 0) {
						// Scales so the longer side fits a third of the screen width, with ties
						// taking the width: a 1080-wide screen gives 360, and a 180x90 image gives
						// scale 360 / 180 = 2 and a 360x180 view.
						int maxSide = CommonUtils2.getScreenSize(context)[0] / 3;
						ViewGroup.LayoutParams layoutParams = vh.contentView.getLayoutParams();
						float scale = maxSide / (gifMeta.getImageHeight() > gifMeta.getImageWidth()
								? gifMeta.getImageHeight() : gifMeta.getImageWidth());
						layoutParams.height = (int) (gifMeta.getImageHeight() * scale);
						layoutParams.width = (int) (scale * gifMeta.getImageWidth());
						vh.contentView.setLayoutParams(layoutParams);
					}
					vh.gifPlaceholder.setVisibility(View.GONE);
					vh.progressBar.setVisibility(View.VISIBLE);
					final String url = ChatImageSender.buildImageDownloadUrl(context, gifMeta.getFileName(), false);
					// Glide keeps only the decoded resource on disk and skips the memory cache;
					// when ready, the progress view is hidden and the GIF loops without end.
					Glide.with(context)
							.load(url)
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
							.skipMemoryCache(true)
							.into(new SimpleTarget<Drawable>() {
								@Override
								public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
									vh.progressContainer.setVisibility(View.GONE);
									vh.contentView.setVisibility(View.VISIBLE);
									GifDrawable gifDrawable = (GifDrawable) resource;
									gifDrawable.setLoopCount(-1);
									gifDrawable.start();
									((GifImageView) vh.contentView).setImageDrawable(resource);
									// Copies the cached download to the local GIF path, so the
									// next tap takes the local file branch.
									ImageCacheHelper.copyCachedFile(context, url, gifFile.getAbsolutePath());
								}
							});
				}
			}
		}
	}

	/**
	 * 语音消息的播放器辅助类.
	 */
	private class VoicePlayer {
		private AudioPlayer player = null;

		public VoicePlayer() {
			player = new FriendChatObserver(context, true);
			// 播放完成后重置播放状态
			player.setOnCompleteObserver(new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					resetPlaying(true);
				}
			});
		}

		private void release() {
			this.player.release();
		}

		private void resetPlaying(boolean refreshList) {
			setPlayingEntity(null, refreshList);
		}

		private boolean isPlaying(ChatMsgEntity entity) {
			// Compares by identity, so only the same entity object counts as playing, not an equal
			// copy.
			return (playingEntity != null && playingEntity == entity);
		}

		/**
		 * Plays the file named by playingEntity and returns true only when a local file starts at
		 * once. A missing file of a received voice (type 7) starts a download and returns false;
		 * the success callback then marks the entity playing again, sets download status 2 and
		 * redraws once.
		 */
		private boolean playVoice(final ChatMsgEntity entity, boolean forceUseNetData) {
			if (playingEntity != null) {
				String fileName = playingEntity.getText();
				if (fileName != null) {
					String filePath = VoiceMessageUtil.getVoiceRootPath(context) + fileName;
					File voiceFile = new File(filePath);
					if (!isInsideDir(VoiceMessageUtil.getVoiceRootPath(context), voiceFile)) {
						return false;
					}
					if (voiceFile.exists()) {
						try {
							player.play(filePath);
							return true;
						} catch (Exception e) {
							TipToast.show(context, context.getString(R.string.chat_playvoice_play_faild), TipToast.Level.WARN);
						}
					} else {
						boolean received = (entity.getMsgType() == 7);
						// Missing files of the user's own voice messages are not downloaded; a
						// toast shows instead.
						if (!received) {
							TipToast.show(context, context.getString(R.string.chat_playvoice_play_faild2), TipToast.Level.WARN);
							return false;
						}

						// 本地没有语音文件时先下载，下载完成后再播放
						new FileDownloadTask((Activity) context
								, VoiceMessageUtil.buildVoiceDownloadUrl(context, fileName, forceUseNetData)
								, VoiceMessageUtil.getVoiceBaseDir(context)) {
							@Override
							protected void onDownloadFailed(Exception e) {
								TipToast.show(context, context.getString(R.string.chat_playvoice_play_faild4), TipToast.Level.WARN);
								entity.getDownloadStatus().setStatus(3);
								resetPlaying(true);
							}

							@Override
							protected void onDownloadSucceeded(String filePath) {
								try {
									player.play(filePath);
									setPlayingEntity(entity, false);
									entity.getDownloadStatus().setStatus(2);
									refreshList();
								} catch (Exception e) {
									TipToast.show(context, context.getString(R.string.chat_playvoice_play_faild3), TipToast.Level.WARN);
									resetPlaying(true);
								}

							}

							@Override
							protected void onProgressUpdate(Integer... values) {
								entity.getDownloadStatus().setProgress(values[0]);
								refreshList();
							}

							@Override
							protected void onPreExecute() {
								// Download status goes 1 when starting, then progress updates,
								// then 2 on success or 3 on failure, each followed by a redraw.
								entity.getDownloadStatus().setStatus(1);
								refreshList();
							}
						}.execute();
					}
				}
			}
			return false;
		}

		private void stopPlayback() {
			// The playing state is cleared before stopping, so the icon updates even when stop
			// throws.
			resetPlaying(true);
			try {
				player.stop();
			} catch (Exception e) {
				AppLogger.errorWithThrowable(TAG, e);
			}
		}

		/**
		 * Writes the shared playingEntity; a refresh is skipped only where the caller redraws
		 * right after.
		 */
		private void setPlayingEntity(ChatMsgEntity playingEntity, boolean refreshList) {
			ChatListAdapter.this.playingEntity = playingEntity;
			if (refreshList) {
				refreshList();
			}
		}
	}

}
