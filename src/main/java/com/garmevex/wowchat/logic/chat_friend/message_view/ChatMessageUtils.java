/*
 * Builds, stores, summarizes and renders the messages of a one-to-one friend chat. Incoming
 * messages come through handleRawIncomingMsg, notifyIncomingMsg or handleIncomingMsg, which use
 * buildMsgEntity to turn a wire message type into an entity with a left or right list view type,
 * store it in the friend history manager, build a text digest with getMsgDigest, and update
 * notifications, alarms and an optional observer. The send helpers build outgoing entities and
 * store them through saveEntity. On the display side inflateItemView picks a layout per view type,
 * bindMsgView fills a ViewHolder from the entity's text, and typeToIndex maps a view type back to
 * its message type. All stored state lives behind the WowChatSdk singleton's IM helper: the
 * history manager, the uid of the chat currently open, the local user and the alarms provider.
 */
package com.garmevex.wowchat.logic.chat_friend.message_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.selsatec.android.widget.BitmapLoader;
import com.selsatec.android.widget.TipToast;
import com.selsatec.epc.common.util.CommonUtils;
import com.google.gson.Gson;
import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.im.dto.MsgBodyRoot;
import com.garmevex.wowchat.logic.chat_friend.gift.GiftManager;
import com.garmevex.wowchat.logic.chat_friend.gift.data.GiftItem;
import com.garmevex.wowchat.logic.chat_friend.gift.data.GiftCatalog;
import com.garmevex.wowchat.logic.chat_friend.history.ChatHistoryManager;
import com.garmevex.wowchat.logic.chat_friend.meta.AtMsgMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.FileMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.GifMeta;
import com.garmevex.wowchat.logic.chat_friend.meta.RedPacketMeta;
import com.garmevex.wowchat.logic.chat_friend.sendfile.ChatFileSender;
import com.garmevex.wowchat.logic.chat_friend.sendimg.ChatImageSender;
import com.garmevex.wowchat.logic.chat_friend.voice.VoiceMessageUtil;
import com.garmevex.wowchat.logic.emoticons_keyboard.EmoticonsKeyboardUtils;
import com.garmevex.wowchat.logic.pluginlist.MsgDataBean;
import com.garmevex.wowchat.logic.pluginlist.MsgPluginMBean;
import com.garmevex.wowchat.logic.pluginlist.MsgTransBean;

import com.zb.global.R;
import app.wowchat.WowChatSdk;
import app.util2.AppLogger;
import app.util2.CommonUtils2;
import app.util2.PreferenceHelper;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import pl.droidsonroids.gif.GifImageView;

/**
 * Only static helpers and the log tag, so every method reaches shared state through the WowChatSdk
 * singleton's IM helper rather than through fields of its own.
 */
public class ChatMessageUtils {
	/**
	 * Log tag passed to AppLogger by the inflation failure path and by the gift-loading observer
	 * in bindMsgView.
	 */
	private final static String TAG = "a";

	// Maps a list item view type to the message type it displays; -1 when unknown
	public static int typeToIndex(int msgType) {
		// Starts at -1 so any view type not named in a case, such as 1, 3, 11, 20, 21, 24 or 25,
		// falls through to default and is returned as unknown.
		int type = -1;
		// Each case undoes a choice made in buildMsgEntity: 26 and 31 (outgoing template items)
		// and 27 and 32 (incoming ones) all return 9, and 0 and 2, the outgoing and incoming text
		// views, both return 0.
		switch (msgType) {
		case 0:
		case 2:
			type = 0;
			break;
		case 27:
		case 26:
		case 32:
		case 31:
			type = 9;
			break;
		case 4:
		case 5:
			type = 1;
			break;
		case 6:
		case 7:
			type = 2;
			break;
		case 12:
		case 13:
			type = 5;
			break;
		case 8:
		case 9:
			type = 3;
			break;
		case 10:
			type = 4;
			break;
		case 14:
			// View type 28 returns 92, and buildMsgEntity creates view type 28 from message type
			// 92, so that pair round-trips; 14 returns 90.
			type = 90;
			break;
		case 17:
		case 18:
		case 19:
			type = 6;
			break;
		case 22:
		case 23:
			type = 7;
			break;
		case 28:
			type = 92;
			break;
		case 29:
		case 30:
			type = 10;
			break;
		default:
			break;
		}

		return type;
	}

	// Inflates the list item layout for the given view type; null for unknown types or on failure
	public static View inflateItemView(LayoutInflater inflater, int viewType, MsgPluginMBean bean) {
		// Stays null when the switch reaches default, so callers get null for view types that have
		// no layout here, such as 1 or 3.
		View view = null;
		try {
			int layoutId;
			// Several view types share one layout: 0 and 22 use the right text item, 2 and 23 the
			// left one, and 14, 20, 21 and 28 the system-info item; every other listed type has a
			// layout of its own.
			switch (viewType) {
			case 0:
			case 22:
				layoutId = R.layout.wc_chatting_list_item_right;
				break;
			case 2:
			case 23:
				layoutId = R.layout.wc_chatting_list_item_left;
				break;
			case 4:
				layoutId = R.layout.wc_chatting_list_item_right_image;
				break;
			case 5:
				layoutId = R.layout.wc_chatting_list_item_left_image;
				break;
			case 6:
				layoutId = R.layout.wc_chatting_list_item_right_voice;
				break;
			case 7:
				layoutId = R.layout.wc_chatting_list_item_left_voice;
				break;
			case 8:
				layoutId = R.layout.wc_chatting_list_item_right_gift4send;
				break;
			case 9:
				layoutId = R.layout.wc_chatting_list_item_left_gift4send;
				break;
			case 10:
				layoutId = R.layout.wc_chatting_list_item_right_gift4get;
				break;
			case 11:
				layoutId = R.layout.wc_chatting_list_item_left_gift4get;
				break;
			case 12:
				layoutId = R.layout.wc_chatting_list_item_right_file;
				break;
			case 13:
				layoutId = R.layout.wc_chatting_list_item_left_file;
				break;
			case 14:
			case 20:
			case 21:
			case 28:
				layoutId = R.layout.wc_chatting_list_item_systeminfo;
				break;
			case 15:
				layoutId = R.layout.wc_chatting_list_item_right_now_not_friend;
				break;
			case 16:
				layoutId = R.layout.wc_chatting_list_item_systeminfo_now_not_friend;
				break;
			case 17:
				layoutId = R.layout.wc_chatting_list_item_right_voice_realtime;
				break;
			case 18:
				layoutId = R.layout.wc_chatting_list_item_left_voice_realtime_grey;
				break;
			case 19:
				layoutId = R.layout.wc_chatting_list_item_left_voice_realtime_red;
				break;
			case 24:
				layoutId = R.layout.wc_chatting_list_item_right_red_packet;
				break;
			case 25:
				layoutId = R.layout.wc_chatting_list_item_left_red_packet;
				break;
			case 26:
				layoutId = R.layout.wc_chat_item_miniprogram_right;
				break;
			case 27:
				layoutId = R.layout.wc_chat_item_miniprogram_left;
				break;
			case 29:
				layoutId = R.layout.wc_chatting_list_item_right_gif;
				break;
			case 30:
				layoutId = R.layout.wc_chatting_list_item_left_gif;
				break;
			case 31:
				layoutId = R.layout.wc_chat_item_mini_trade_right;
				break;
			case 32:
				layoutId = R.layout.wc_chat_item_mini_trade_left;
				break;
			default:
				return view;
			}
			// Inflating with a null root attaches the view to nothing and ignores the layout
			// root's layout_* attributes.
			view = inflater.inflate(layoutId, null);
		} catch (Exception e) {
			// Any inflation failure is logged and swallowed, so the caller gets null just as for
			// an unknown type.
			AppLogger.errorWithThrowable(TAG, e);
		}
		return view;
	}

	/**
	 * Appends the entity to the friend history under its chater id through addSentMessage and
	 * returns the same instance, so each send helper can build, store and return in one
	 * expression.
	 */
	public static ChatMsgEntity saveEntity(Context mContext, ChatMsgEntity imMessage) {
		ChatHistoryManager o = WowChatSdk.getInstance().getImHelper().getFriendHistoryManager();
		o.addSentMessage(mContext, imMessage.getChaterId(), imMessage);
		return imMessage;
	}

	/**
	 * Creates an outgoing file entity stamped with the current time and labelled with the local
	 * wc_str_chat_myself string, stores it and returns it.
	 */
	public static ChatMsgEntity newSentFileMsg(final Context context, final String fingerPrintOfFatherMsg, final String chatId, final String dataContent
            , final String md5Value, final long fileSize
            , String extra1, String extra2, String extra3, String extra4) {
		return saveEntity(context, ChatMsgEntity.createChatMsgEntity_TO_FILE(fingerPrintOfFatherMsg, chatId
                , context.getResources().getString(R.string.wc_str_chat_myself)
                , CommonUtils2.getCurrentTimeMillis(), dataContent
                , md5Value, fileSize, extra1, extra2, extra3, extra4));
	}

	/**
	 * Turns a wire message type into an entity whose type is a list view type from
	 * inflateItemView, choosing a right-side variant for the local user and a left-side one
	 * otherwise; typeToIndex maps those view types back.
	 */
	public static ChatMsgEntity buildMsgEntity(String message, String toEntityId, String from_user_id
                                                , String from_nickname,  Context context
                                                , long currentTimeMillis, int msgType, String extra1, String extra2, String extra3) {
		// Red packets (type 8) skip the sender test and use one factory for both directions, so no
		// side is chosen here.
		if (msgType == 8) {
			return ChatMsgEntity.createChatMsgEntity_RED_PACKET(toEntityId, from_user_id
                    , from_nickname, message, currentTimeMillis, extra1, extra2, extra3);
		}

		// The sender test compares from_user_id with the local uid; notifyIncomingMsg passes
		// fingerPrintOfProtocal in that position and handleIncomingMsg passes fingerPrintOfFather,
		// so those values decide the side.
		ChatMsgEntity imMessage = null;
		// Messages from the local user become outgoing (right side) items
		if (from_user_id.equals(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid())) {
			// Every case in this outgoing switch sets send status 1 on the entity, while no case
			// of the incoming switch below sets it.
			switch (msgType) {
				case 9: {
					// The conditional binds after ||, so view type 31 results only when the
					// template id is exactly open_template_id_002; open_template_id_001, any other
					// id and a null id all give 26.
					MsgPluginMBean msgPluginMBean = new Gson().fromJson(message, MsgPluginMBean.class);
					imMessage = ChatMsgEntity.createMsgEntity(toEntityId, from_user_id, from_nickname
                            , "open_template_id_001".equals(msgPluginMBean.getTemplateId())
                            || !"open_template_id_002".equals(msgPluginMBean.getTemplateId()) ? 26 : 31
                            , message, currentTimeMillis, extra1, extra2, extra3)
                            .setSendStatus(1);
				}
					break;
				case 10:
					imMessage = ChatMsgEntity.createMsgEntity(toEntityId, from_user_id
                            , from_nickname, 29
                            , message, currentTimeMillis, extra1, extra2, extra3)
                            .setSendStatus(1);
					break;
				case 90:
					imMessage = ChatMsgEntity.createSystemMsgEntity_TEXT(toEntityId, from_user_id, message
                            , currentTimeMillis, extra1, extra2, extra3)
                            .setSendStatus(1);
					break;
				case 92:
					imMessage = ChatMsgEntity.createMsgEntity(toEntityId, from_user_id
                            , from_nickname, 28
                            , message, currentTimeMillis, extra1, extra2, extra3)
                            .setSendStatus(1);
					break;
				case 1:
					// Outgoing images get view type 4 and record the sender uid through
					// setUidForBBSCome; the incoming case below uses 5 and does not record it.
					imMessage = ChatMsgEntity.createMsgEntityAbout_IMAGE(toEntityId, from_user_id
                            , from_nickname, message, 4
                            , currentTimeMillis, extra1, extra2, extra3)
                            .setSendStatus(1)
                            .setUidForBBSCome(from_user_id);
					break;
				case 2:
					imMessage = ChatMsgEntity.createChatMsgEntity_TO_VOICE(toEntityId, from_user_id
                            , context.getResources().getString(R.string.wc_str_chat_myself), currentTimeMillis
                            , message, extra1, extra2, extra3).setSendStatus(1);
					break;
				case 3:
					imMessage = ChatMsgEntity.createChatMsgEntity_TO_GIFT$FOR$SEND(toEntityId, from_user_id
                            , context.getResources().getString(R.string.wc_str_chat_myself), currentTimeMillis
                            , message, extra1, extra2, extra3).setSendStatus(1);
					break;
				case 4:
					imMessage = ChatMsgEntity.createChatMsgEntity_TO_GIFT$FOR$GET(toEntityId, from_user_id
                            , context.getResources().getString(R.string.wc_str_chat_myself), currentTimeMillis
                            , message, extra1, extra2, extra3).setSendStatus(1);
					break;
				case 5: {
					// When FileMeta.fromJSON returns null the entity gets an empty name, an empty
					// MD5 and length 0 instead of failing.
					FileMeta fromJSON = FileMeta.fromJSON(message);
					imMessage = ChatMsgEntity.createMsgEntity_COME_FILE(toEntityId, from_user_id
                            , from_nickname
                            , (fromJSON != null ? fromJSON.getFileName() : ""), (fromJSON != null ? fromJSON.getFileMd5() : ""), (fromJSON != null ? fromJSON.getFileLength() : 0L)
                            , 12
                            , currentTimeMillis, extra1, extra2, extra3)
                            .setSendStatus(1);
				}
					break;
				case 6:
					// Realtime voice uses view type 17 here and 19 for incoming messages, and
					// unlike the other factories is given no timestamp.
					imMessage = ChatMsgEntity.createMsgEntityAbout_VOICE$REALTIME(toEntityId, from_user_id
                            , context.getResources().getString(R.string.wc_str_chat_myself), message
                            , 17, extra1, extra2, extra3)
                            .setSendStatus(1)
                            .setUidForBBSCome(from_user_id);
					break;
				case 7:
					imMessage = ChatMsgEntity.createMsgEntityAbout_AT_MSG(toEntityId, from_user_id
                            , context.getResources().getString(R.string.wc_str_chat_myself)
                            , message, currentTimeMillis
                            , 22, extra1, extra2, extra3)
                            .setSendStatus(1);
					break;
				default:
					imMessage = ChatMsgEntity.createChatMsgEntityAbout_Text(toEntityId, from_user_id
                            , context.getResources().getString(R.string.wc_str_chat_myself)
                            , message, currentTimeMillis
                            , 0, extra1, extra2, extra3)
                            .setSendStatus(1);
					break;
			}
		} else {
			switch (msgType) {
				case 9: {
					// Same template rule as the outgoing branch, yielding 32 only for
					// open_template_id_002 and 27 otherwise.
					MsgPluginMBean msgPluginMBean = new Gson().fromJson(message, MsgPluginMBean.class);
					imMessage = ChatMsgEntity.createMsgEntity(toEntityId, from_user_id, from_nickname
                            , "open_template_id_001".equals(msgPluginMBean.getTemplateId())
                            || !"open_template_id_002".equals(msgPluginMBean.getTemplateId()) ? 27 : 32
                            , message, currentTimeMillis, extra1, extra2, extra3);
				}
					break;
				case 10:
					imMessage = ChatMsgEntity.createMsgEntity(toEntityId, from_user_id
                            , from_nickname, 30
                            , message, currentTimeMillis, extra1, extra2, extra3);
					break;
				case 90:
					imMessage = ChatMsgEntity.createSystemMsgEntity_TEXT(toEntityId, from_user_id, message
                            , currentTimeMillis, extra1, extra2, extra3);
					break;
				case 92:
					imMessage = ChatMsgEntity.createMsgEntity(toEntityId, from_user_id
                            , from_nickname, 28
                            , message, currentTimeMillis, extra1, extra2, extra3);
					break;
				case 1:
					imMessage = ChatMsgEntity.createMsgEntityAbout_IMAGE(toEntityId, from_user_id
                            , from_nickname, message, 5
                            , currentTimeMillis, extra1, extra2, extra3);
					break;
				case 2:
					imMessage = ChatMsgEntity.createMsgEntity_COME_VOICE(toEntityId, from_user_id
                            , from_nickname, message
                            , currentTimeMillis, extra1, extra2, extra3);
					break;
				case 3:
					imMessage = ChatMsgEntity.createMsgEntity_COME_GIFT$FOR$SEND(toEntityId, from_user_id
                            , from_nickname, message
                            , currentTimeMillis, extra1, extra2, extra3);
					break;
				case 4:
					imMessage = ChatMsgEntity.createMsgEntity_COME_GIFT$FOR$GET(toEntityId, from_user_id
                            , from_nickname, message
                            , currentTimeMillis, extra1, extra2, extra3);
					break;
				case 5: {
					FileMeta fromJSON = FileMeta.fromJSON(message);
					imMessage = ChatMsgEntity.createMsgEntity_COME_FILE(toEntityId, from_user_id
                            , from_nickname
                            , (fromJSON != null ? fromJSON.getFileName() : ""), (fromJSON != null ? fromJSON.getFileMd5() : ""), (fromJSON != null ? fromJSON.getFileLength() : 0L)
                            , 13
                            , currentTimeMillis, extra1, extra2, extra3);
				}
					break;
				case 6:
					imMessage = ChatMsgEntity.createMsgEntityAbout_VOICE$REALTIME(toEntityId, from_user_id
                            , from_nickname, message
                            , 19, extra1, extra2, extra3);
					break;
				case 7:
					imMessage = ChatMsgEntity.createMsgEntityAbout_AT_MSG(toEntityId, from_user_id
                            , from_nickname
                            , message, currentTimeMillis
                            , 23, extra1, extra2, extra3);
					break;
				default:
					imMessage = ChatMsgEntity.createChatMsgEntityAbout_Text(toEntityId, from_user_id
                            , from_nickname
                            , message, currentTimeMillis
                            , 2, extra1, extra2, extra3);
					break;
			}
		}

		// Every branch of both switches assigns imMessage, so the null it starts with is never
		// what reaches the caller.
		return imMessage;
	}

    /**
     * Builds the one-line summary passed to notifications and alarms: media types become a
     * bracketed localized label, text-like types return the text unchanged, and null text gives an
     * empty string.
     */
    public static String getMsgDigest(Context context, String text, int MsgType)
    {
        if(text == null)
            return "";

        String dialog = "";
        switch (MsgType){
            // Types 1 and 10 share the image label, so messages that buildMsgEntity renders with
            // the gif layouts read as images in summaries.
            case 1:
            case 10:
                dialog = "[" + context.getResources().getString(R.string.wc_general_image_desc) + "]";
                break;
            case 2:
                dialog = "[" + context.getResources().getString(R.string.wc_general_voice_desc) + "]";
                break;
            case 3:
                dialog = "[" + context.getResources().getString(R.string.wc_general_gift_send_desc) + "]";
                break;
            case 4:
                dialog = "[" + context.getResources().getString(R.string.wc_general_gift_get_desc) + "]";
                break;
            case 5:
                FileMeta fromJSON = FileMeta.fromJSON(text);
                dialog = "[" + context.getResources().getString(R.string.wc_general_file_desc) + "]";
                if(fromJSON != null)
                    dialog = dialog + " " + fromJSON.getFileName();
                break;
            case 6:
                dialog = "[" + context.getResources().getString(R.string.wc_general_voice_realtime_desc) + "]";
                break;
            case 7:
                // Mention messages are summarized by their inner message text alone, with no
                // bracketed label.
                dialog = AtMsgMeta.fromJSON(text).getMsg();
                break;
            case 8:
                RedPacketMeta redPacketMeta = RedPacketMeta.fromJSON(text);
                dialog = "[" + context.getResources().getString(R.string.wc_general_red_packet_desc) + "]";
                if(redPacketMeta != null)
                    dialog = dialog + " " + redPacketMeta.getRedPacketDesc();
                break;
            case 9:
                // The digest starts empty here, so a null parse result or a template id other than
                // the two handled below returns an empty string.
                MsgPluginMBean msgPluginMBean = new Gson().fromJson(text, MsgPluginMBean.class);
                if (msgPluginMBean != null) {
                    if ("open_template_id_001".equals(msgPluginMBean.getTemplateId())) {
                        MsgDataBean analog = new Gson().fromJson(msgPluginMBean.getData(), MsgDataBean.class);
                        if (analog != null){
                            dialog = dialog + analog.getTitle();
                        }
                        if(msgPluginMBean.getUrl().startsWith("native://hotchat")){
                            dialog = "[" + context.getResources().getString(R.string.wc_str_hot_chat) + "]" +dialog;
                        }else{
                            dialog = "[" + context.getResources().getString(R.string.wc_general_link_desc) + "]" +dialog;
                        }
                    } else if ("open_template_id_002".equals(msgPluginMBean.getTemplateId())) {
                        MsgTransBean transBean = new Gson().fromJson(msgPluginMBean.getData(), MsgTransBean.class);
                        if (transBean != null) {
                            String riseRate,priceHint,currencyPair;
                            // The rise rate must parse as a float; a positive one gains a leading
                            // "+", so "2.5" becomes "+2.5%", while "-1" stays "-1%" and "0" gives
                            // "0%".
                            if(Float.parseFloat(transBean.getRiseRate())>0){
                                riseRate = "+"+transBean.getRiseRate()+"%";
                            }else{
                                riseRate = transBean.getRiseRate()+"%";
                            }
                            currencyPair =  transBean.getCurrenryType()+"/"+transBean.getExchangeType();
                            // MessageFormat fills the localized hint with the unit price as
                            // argument 0 and the signed rate as argument 1, and the result is
                            // prefixed with the bracketed currency pair, e.g. "[A/B] " followed by
                            // the filled hint.
                            priceHint = MessageFormat.format(context.getResources().getString(R.string.wc_str_trade_now_price_hint), transBean.getUnitPrice(),riseRate);
                            dialog = "[" +currencyPair + "] " + priceHint ;
                        }else{
                            dialog = "[" + context.getResources().getString(R.string.wc_str_trade_hint) + "]" +dialog;
                        }
                    }

                }
                break;
            default:
                // Plain text, system types 90 and 92 and any other type are summarized as their
                // raw text.
                dialog = text;
                break;
        }
        return dialog;

    }

	/**
	 * Shows a chat image thumbnail: a bitmap returned at once by loadBitmap is applied now,
	 * otherwise a default picture stays until the callback delivers the bitmap or the failure
	 * picture.
	 */
	public static void loadThumbnail(final Context mContext, final BaseAdapter mAdater, final ImageView image
                                    , String thumbPath, String path, BitmapLoader imageLoader
                                    , final int fileType
    ) {
		Bitmap bm = imageLoader.loadBitmap(image, thumbPath
                , path, new BitmapLoader.ImageCallback() {
			@Override
			public void onImageLoaded(ImageView iv_chat_content, Bitmap bitmap) {
				// Notifying the adapter after a late bitmap makes the list rebind its rows; this
				// callback path sets the bitmap without resizing the view.
				iv_chat_content.setImageBitmap(bitmap);
				mAdater.notifyDataSetChanged();
			}

			@Override
			public void onLoadFailed(ImageView imageView) {
				imageView.setImageResource(R.drawable.chatting_send_pic_faild);
			}
		}, 1);

		// A null result means no bitmap is available yet, so the default picture fills the view
		// while the callback is pending.
		if (bm == null) {
			image.setImageResource(R.drawable.chatting_send_pic_defalt);
		}
		else if( fileType == 5
                || fileType == 4)
		{
			// Thumbnails take a third of the screen width and keep their aspect ratio
			ViewGroup.LayoutParams para = image.getLayoutParams();
			// With a 1080-pixel-wide screen di is 360, and a 200-wide, 400-high bitmap gets height
			// 400*360/200 = 720. Multiplying before dividing keeps integer precision: 300*360/1000
			// is 108, whereas 300/1000 first would give 0.
			int di = CommonUtils2.getScreenSize(mContext)[0]  / 3;
			para.height = bm.getHeight() * di / bm.getWidth();
			para.width = di;
			image.setLayoutParams(para);
            image.setImageBitmap(bm);
		}
		else
            image.setImageBitmap(bm);
	}

	/**
	 * Fills a ViewHolder for one message by its view type. contentView must already be of the
	 * class each branch casts to: ImageView for images and gifts, GifImageView for 29 and 30, and
	 * TextView for files, voice, mentions, red packets and the default text case.
	 */
	public static void bindMsgView(final Context mContext, final BaseAdapter mAdater, final ViewHolder holder, final ChatMsgEntity msg
                                    , BitmapLoader imageLoader) {
		final int messageType = msg.getMsgType();
		switch (messageType) {
			case 4:
			{
				final String imgPath = msg.getText();

				if (imgPath != null)
				{
                    // Both image directions fetch the thumbnail from a URL built from the stored
                    // name with a th_ prefix; outgoing images give the loader the unprefixed name
                    // as path, while incoming ones give it the prefixed name.
                    String thumbPath = ChatImageSender.buildImageDownloadUrl(mContext, "th_" + imgPath, false);
					loadThumbnail(mContext, mAdater, (ImageView)holder.contentView, thumbPath, imgPath
                            , imageLoader, 4);
				}
			}
				break;
			case 5:
			{
				final String imgPath = msg.getText();

				if (imgPath != null)
				{
                    String thumbPath = ChatImageSender.buildImageDownloadUrl(mContext, "th_" + imgPath, false);
					loadThumbnail(mContext, mAdater, (ImageView)holder.contentView, thumbPath, "th_" + imgPath
                            , imageLoader, 5);
				}
			}
				break;
			case 8:
			case 9:
			case 10:
			case 11:
			{
                final String ident = msg.getText();
                // When the catalog is already loaded the gift is looked up at once; price is shown
                // only for view types 10 and 11 and count only for 8 and 9, each only when the
                // holder has that view.
                GiftCatalog gifts = GiftManager.getInstance().getGiftPopup(false);
                if(gifts.isLoaded())
                {
                    if(gifts.getGift(ident) != null)
                    {
                        GiftCatalog.loadGiftImage(mContext, (ImageView)holder.contentView
                                , gifts.getGift(ident).getImage());
						if(holder.priceText != null && (msg.getMsgType()==11 || msg.getMsgType()==10)) {
							holder.priceText.setText(gifts.getGift(ident).getPrice());
						}
               			if(holder.countText != null && (msg.getMsgType()==9 || msg.getMsgType()==8))
							holder.countText.setText(String.valueOf(gifts.getGift(ident).getCount()));
					}
                }
                else
                    new GiftManager.GiftLoadTask(mContext).setShowProgress(false).execute(gifts, new Observer()
                    {
                        @Override
                        public void update(Observable observable, Object data){
							// Runs when the load task reports back with the catalog as data; it
							// sets the image and price as the loaded branch does but not the
							// count, and only logs when the ident is still unknown.
							GiftItem gift = ((GiftCatalog)data).getGift(ident);
							if (gift != null) {
								GiftCatalog.loadGiftImage(mContext, (ImageView)holder.contentView
                                        , gift.getImage());
								if(holder.priceText != null && (msg.getMsgType()==11 || msg.getMsgType()==10))
									holder.priceText.setText(gift.getPrice());
							} else {
								AppLogger.error(ChatMessageUtils.TAG,"gm.getGift(giftIdent) is null!!!!");
							}
                        }
                    });
			}
				break;
			case 12:
			case 13:
			{
				// A null FileMeta leaves the name, size and icon views as they were bound before;
				// otherwise the icon is chosen from the file name.
				FileMeta fileMeta = FileMeta.fromJSON(msg.getText());
				if(fileMeta != null)
				{
					final String fileName = fileMeta.getFileName();
					final String digest = fileMeta.getFileMd5();
					final long length = fileMeta.getFileLength();
					((TextView) holder.contentView).setText(fileName);
					holder.sizeText.setText(CommonUtils.getConvenientFileSize(length, 2));
					holder.fileIcon.setImageDrawable(mContext.getResources().getDrawable(ChatFileSender.getFileIcon(fileName)));
				}
			}
				break;
			case 6:
			case 7:
				final String audioPath = msg.getText();
				if (audioPath != null) {
					// The parsed duration is printed as a bare number followed by two apostrophes,
					// e.g. 5 shows as 5''.
					int duration = VoiceMessageUtil.parseDurationMillis(audioPath);
					((TextView) holder.contentView).setText(String.valueOf(duration) + "''");
				}
				break;
			case 22:
			case 23:
			{
				// An empty inner message leaves the text view as it was; otherwise emoticon codes
				// are rendered by EmoticonsKeyboardUtils.
				AtMsgMeta atMsgMeta = AtMsgMeta.fromJSON(msg.getText());
				if(!TextUtils.isEmpty(atMsgMeta.getMsg()))
					EmoticonsKeyboardUtils.setEmoticonText((TextView) holder.contentView, atMsgMeta.getMsg());
			}
				break;
			case 24:
			case 25:
                {
                    RedPacketMeta fromJSON = RedPacketMeta.fromJSON(msg.getText());
                    // Nothing is bound when the body does not parse or carries no status. Packet
                    // type "3" and "4" pick two special labels, and any other value, including
                    // null, picks the plain one.
                    if(fromJSON != null && fromJSON.getStatus() != null) {
                        ((TextView) holder.contentView).setText(fromJSON.getRedPacketDesc());
                        if("3".equals(fromJSON.getRedPacketType()))
                            holder.packetTypeText.setText(mContext.getResources().getString(R.string.中币赠金红包));
                        else if("4".equals(fromJSON.getRedPacketType()))
                            holder.packetTypeText.setText(mContext.getResources().getString(R.string.中币抵扣红包));
                        else
                            holder.packetTypeText.setText(mContext.getResources().getString(R.string.中币红包));
                        // RECEIVED, EXPIRED and OVER all use the disabled background, a visible
                        // status line and the 60 colour variants, differing only in icon and
                        // status text; NORMAL restores the full colours and normal background.
                        // Each named case sets icon, background, status line and colours, so a
                        // reused row is fully restyled.
                        switch (fromJSON.getStatus())
                        {
                            case RECEIVED:
                                holder.packetIcon.setImageResource(R.drawable.wc_icon_red_packet_opened);
                                holder.packetBackground.setBackground(mContext.getDrawable(R.drawable.wc_shape_red_packet_disable));
                                holder.packetStatusText.setVisibility(View.VISIBLE);
                                holder.packetStatusText.setText(mContext.getResources().getString(R.string.wc_chat_red_packet_status_received));
                                holder.packetStatusText.setTextColor(mContext.getResources().getColor(R.color.wc_white_60));
                                ((TextView) holder.contentView).setTextColor(mContext.getResources().getColor(R.color.wc_white_60));
                                holder.packetTypeText.setTextColor(mContext.getResources().getColor(R.color.wc_color_E91C41_60));
                                holder.packetTypeText.setBackground(mContext.getDrawable(R.drawable.wc_shape_white_bottom_bg_60));
                                break;
                            case EXPIRED:
                                holder.packetIcon.setImageResource(R.drawable.wc_icon_red_packet_expired);
                                holder.packetBackground.setBackground(mContext.getDrawable(R.drawable.wc_shape_red_packet_disable));
                                holder.packetStatusText.setVisibility(View.VISIBLE);
                                holder.packetStatusText.setText(mContext.getResources().getString(R.string.wc_chat_red_packet_status_expired));
                                holder.packetStatusText.setTextColor(mContext.getResources().getColor(R.color.wc_white_60));
                                ((TextView) holder.contentView).setTextColor(mContext.getResources().getColor(R.color.wc_white_60));
                                holder.packetTypeText.setTextColor(mContext.getResources().getColor(R.color.wc_color_E91C41_60));
                                holder.packetTypeText.setBackground(mContext.getDrawable(R.drawable.wc_shape_white_bottom_bg_60));
                                break;
                            case OVER:
                                holder.packetIcon.setImageResource(R.drawable.wc_icon_red_packet_opened);
                                holder.packetBackground.setBackground(mContext.getDrawable(R.drawable.wc_shape_red_packet_disable));
                                holder.packetStatusText.setVisibility(View.VISIBLE);
                                holder.packetStatusText.setText(mContext.getResources().getString(R.string.wc_chat_red_packet_status_over));
                                holder.packetStatusText.setTextColor(mContext.getResources().getColor(R.color.wc_white_60));
                                ((TextView) holder.contentView).setTextColor(mContext.getResources().getColor(R.color.wc_white_60));
                                holder.packetTypeText.setTextColor(mContext.getResources().getColor(R.color.wc_color_E91C41_60));
                                holder.packetTypeText.setBackground(mContext.getDrawable(R.drawable.wc_shape_white_bottom_bg_60));
                                break;
                            case NORMAL:
                                holder.packetIcon.setImageResource(R.drawable.wc_icon_red_packet_normal);
                                holder.packetBackground.setBackground(mContext.getDrawable(R.drawable.wc_shape_red_packet_normal));
                                // In the NORMAL state only incoming packets (25) show a status
                                // line, with the wc_chat_get_red_packet text in white; outgoing
                                // ones hide it.
                                if(msg.getMsgType() != 25) {
                                    holder.packetStatusText.setVisibility(View.GONE);
                                } else {
                                    holder.packetStatusText.setVisibility(View.VISIBLE);
                                    holder.packetStatusText.setText(mContext.getResources().getString(R.string.wc_chat_get_red_packet));
                                    holder.packetStatusText.setTextColor(mContext.getResources().getColor(R.color.white));
                                }
                                ((TextView) holder.contentView).setTextColor(mContext.getResources().getColor(R.color.wc_white));
                                holder.packetTypeText.setTextColor(mContext.getResources().getColor(R.color.wc_color_E91C41));
                                holder.packetTypeText.setBackground(mContext.getDrawable(R.drawable.wc_shape_white_bottom_bg));
                                break;
                            default:
                                break;
                        }
                    }
                }
				break;
            case 29:
            case 30:

                GifMeta gif = GifMeta.fromJSON(msg.getText());
                // Without a usable file name the method returns instead of breaking, leaving every
                // GIF view as previously bound.
                if(gif == null || gif.getFileName() == null || gif.getFileName().isEmpty())
                    return;

                // The longer side is scaled to di: on a 1080-pixel screen di is 360, so a
                // 200-wide, 500-high GIF gets ratio 360/500 = 0.72 and becomes 144 by 360.
                // Non-positive sizes skip this and keep the current layout params.
                if(gif.getImageWidth() > 0 && gif.getImageHeight() > 0) {
                    float ratio = 0f;
                    int di = CommonUtils2.getScreenSize(mContext)[0] / 3 ;
                    ViewGroup.LayoutParams para = holder.contentView.getLayoutParams();
                    if (gif.getImageHeight() > gif.getImageWidth()) {
                        ratio = di / (float) gif.getImageHeight();
                    } else {
                        ratio = di / (float) gif.getImageWidth();
                    }
                    para.height = (int)(gif.getImageHeight() * ratio);
                    para.width = (int)(gif.getImageWidth() * ratio);
                    holder.contentView.setLayoutParams(para);
                }
                // Directory and file name are joined by plain concatenation, so getImageDirPath must
                // return a path ending in a separator.
                File file = new File(ChatImageSender.getImageDirPath(mContext) + gif.getFileName());
                // A file already present in the image directory is decoded from disk; otherwise it
                // is fetched unless it is large.
                if(!file.exists()){
                    // GIFs over 1 MB are not loaded automatically; show their size instead
                    if(gif.getFileLength() > 1024*1024){
                        // A large GIF hides the content view and shows the placeholder and size
                        // container with the progress bar hidden; 1,048,576 bytes still downloads,
                        // one byte more does not.
                        holder.gifPlaceholder.setVisibility(View.VISIBLE);
                        holder.progressContainer.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.contentView.setVisibility(View.GONE);
                        holder.sizeText.setText(CommonUtils.getConvenientFileSize(gif.getFileLength(),2));
                    } else {
                        holder.contentView.setVisibility(View.VISIBLE);
                        holder.gifPlaceholder.setVisibility(View.GONE);
                        // The request sends a Host header of "css." plus the stored DNS host
                        // domain, so the Host the server sees is set here rather than taken from
                        // the URL.
                        String gifPath = ChatImageSender.buildImageDownloadUrl(mContext, gif.getFileName(), false);
                        Headers headers = new Headers() {
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> result = new HashMap<>();
                                result.put("Host", "css." + PreferenceHelper.getDnsHostDomain(WowChatSdk.getAppContext()));
                                return result;
                            }
                        };
                        GlideUrl url = new GlideUrl(gifPath, headers);
                        // skipMemoryCache keeps the decoded GIF out of Glide's memory cache, and
                        // DiskCacheStrategy.RESOURCE keeps only the decoded resource on disk.
                        Glide.with(mContext)
                                .load(url)
                                .placeholder(R.drawable.wc_shape_gif_download_bg)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into((GifImageView) holder.contentView);
                    }
                } else {
                    holder.gifPlaceholder.setVisibility(View.GONE);
                    holder.contentView.setVisibility(View.VISIBLE);
                    // Only exceptions thrown while building the request reach this catch, since
                    // Glide reports load failures through its own callbacks; the catch shows a
                    // toast and the placeholder drawable.
                    try {
                        Glide.with(mContext)
                                .load(file)
                                .placeholder(R.drawable.wc_shape_gif_download_bg)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .into((GifImageView) holder.contentView);
                    } catch (Exception e) {
                        TipToast.show(mContext, "load failed");
                        ((ImageView) holder.contentView).setImageDrawable(mContext.getDrawable(R.drawable.wc_shape_gif_download_bg));
                    }
                }
                break;
			default:
				// Text, system and every other view type render the raw text with emoticons; empty
				// text leaves the view untouched.
				if (!TextUtils.isEmpty(msg.getText())) {
					EmoticonsKeyboardUtils.setEmoticonText((TextView) holder.contentView, msg.getText());
				}
		}
	}

	/**
	 * Stores an outgoing realtime-voice entity with the caller's msgType; unlike most send helpers
	 * it passes no timestamp, and it uses the caller's nickname rather than the local label.
	 */
	public static ChatMsgEntity sendRealtimeVoiceMsg(final Context context
            , final String fingerPrintOfFatherMsg, final String chatId
            , String current_uid, String current_uid_nickName, int msgType, String extra1, String extra2, String extra3) {
		return saveEntity(context, ChatMsgEntity.createMsgEntityAbout_VOICE$REALTIME(fingerPrintOfFatherMsg
                , chatId, current_uid, current_uid_nickName, msgType, extra1, extra2, extra3));
	}

	/**
	 * Stores an outgoing GIF entity with its file id, width and height, stamped with the current
	 * time; unlike several other helpers nothing is returned.
	 */
	public static void sendGifMsg(Context context, String fingerPrintOfFatherMsg, String chatId, String dataContent
            , long fileId, float imageWidth, float imageHeight, String extra1, String extra2, String extra3) {
		saveEntity(context
                , ChatMsgEntity.createChatMsgEntity_TO_GIF(fingerPrintOfFatherMsg, chatId
                , context.getResources().getString(R.string.wc_str_chat_myself), CommonUtils2.getCurrentTimeMillis()
                , dataContent, fileId, imageWidth, imageHeight, extra1, extra2, extra3));
	}

	/**
	 * whichChat occupies the argument position where buildMsgEntity passes view type 0 or 2, and
	 * the caller's uid and nickname are used instead of the local label.
	 */
	public static void sendTextMsg(final Context context, final String fingerPrintOfFatherMsg, final String chatId
            , String current_uid, String current_uid_nickName, int whichChat, String extra1, String extra2, String extra3) {
		saveEntity(context, ChatMsgEntity.createChatMsgEntityAbout_Text(fingerPrintOfFatherMsg
                , chatId, current_uid, current_uid_nickName
                , CommonUtils2.getCurrentTimeMillis(), whichChat, extra1, extra2, extra3));
	}

    /**
     * Stores an outgoing entity from the gift-for-get factory with the local label and current
     * time; tg and param_k are passed through unchanged.
     */
    public static void sendGiftGetMsg(Context context, String fingerPrintOfFatherMsg, String chatId, String tg, String param_k, String extra1, String extra2) {
        saveEntity(context
                , ChatMsgEntity.createChatMsgEntity_TO_GIFT$FOR$GET(fingerPrintOfFatherMsg, chatId
                , context.getResources().getString(R.string.wc_str_chat_myself)
                , CommonUtils2.getCurrentTimeMillis(), tg, param_k, extra1, extra2));
    }

	/**
	 * Same storage path as newSentFileMsg but through the transfer-file factory; returns the
	 * stored entity.
	 */
	public static ChatMsgEntity sendTransferFileMsg(final Context context
            , final String fingerprint, final String chatId
            , String dataContent, String md5Value
            , long fileSize, String extra1, String extra2, String extra3, String extra4) {
		return saveEntity(context, ChatMsgEntity.createMsgEntity_TO_TRANSFOR_FILE(fingerprint, chatId
                , context.getResources().getString(R.string.wc_str_chat_myself)
                , CommonUtils2.getCurrentTimeMillis(), dataContent, md5Value
                , fileSize, extra1, extra2, extra3, extra4));
	}

    /**
     * Stores an outgoing gift-for-send entity; giftIdent is the value bindMsgView later reads as
     * the message text to look up the gift.
     */
    public static void sendGiftSendMsg(Context context, String fingerPrintOfFatherMsg, String chatId, String giftIdent, String param_k, String extra1, String extra2) {
        saveEntity(context
                , ChatMsgEntity.createChatMsgEntity_TO_GIFT$FOR$SEND(fingerPrintOfFatherMsg, chatId
                , context.getResources().getString(R.string.wc_str_chat_myself)
                , CommonUtils2.getCurrentTimeMillis(), giftIdent, param_k, extra1, extra2));
    }

	/**
	 * Stores an outgoing image entity from imgPath with the local label and the current time.
	 */
	public static void sendImageMsg(Context context, String fingerPrintOfFatherMsg, String chatId
            , String imgPath, String extra1, String extra2, String extra3) {
		saveEntity(context
                , ChatMsgEntity.createChatMsgEntity_TO_IMAGE(fingerPrintOfFatherMsg, chatId
                , context.getResources().getString(R.string.wc_str_chat_myself)
                , CommonUtils2.getCurrentTimeMillis(), imgPath, extra1, extra2, extra3));
	}

	/**
	 * Red packets from this helper and from buildMsgEntity share one factory; here the sender
	 * label is the local wc_str_chat_myself string.
	 */
	public static ChatMsgEntity sendRedPacketMsg(final Context context
            , final String fingerPrintOfFatherMsg, final String chatId
            , String dataContent, String extra1, String extra2, String extra3) {
		return saveEntity(context
                , ChatMsgEntity.createChatMsgEntity_RED_PACKET(fingerPrintOfFatherMsg, chatId
                , context.getResources().getString(R.string.wc_str_chat_myself)
                , dataContent, CommonUtils2.getCurrentTimeMillis(), extra1, extra2, extra3));
	}

	/**
	 * The protocol fingerprint is set on the entity before saveEntity runs, so the stored instance
	 * already carries it.
	 */
	public static ChatMsgEntity sendNoFriendSystemMsg(Context context, String fingerPrintOfFatherMsg, String chatId
            , String current_uid, String fingerPrintOfProtocal, String extra1, String extra2) {
		return saveEntity(context
                , ChatMsgEntity.createSystemMsgEntity_TEXT_NO_FRIEND(fingerPrintOfFatherMsg, chatId, current_uid
                , CommonUtils2.getCurrentTimeMillis(), extra1, extra2)
                .setFingerPrintOfProtocal(fingerPrintOfProtocal));
	}

	/**
	 * Passes no timestamp; the local label, uid and nickname go in as given.
	 */
	public static void sendTextNoFriendMsg(Context context, String fingerPrintOfFatherMsg, String chatId
            , String current_uid, String current_uid_nickName, String extra1, String extra2) {
		saveEntity(context
                , ChatMsgEntity.createChatMsgEntity_TO_TEXT_NO_FRIEND(fingerPrintOfFatherMsg, chatId, context.getResources().getString(R.string.wc_str_chat_myself)
                , current_uid, current_uid_nickName, extra1, extra2));
	}

	/**
	 * Stores an outgoing voice entity with dataContent as its body, the local label and the
	 * current time.
	 */
	public static void sendVoiceMsg(Context context, String fingerPrintOfFatherMsg, String chatId, String dataContent, String extra1, String extra2, String extra3) {
		saveEntity(context
                , ChatMsgEntity.createChatMsgEntity_TO_VOICE(fingerPrintOfFatherMsg, chatId
                , context.getResources().getString(R.string.wc_str_chat_myself)
                , CommonUtils2.getCurrentTimeMillis(), dataContent, extra1, extra2, extra3));
	}

	/**
	 * Records one incoming message and updates unread state: with a friend the entity is built and
	 * stored, a digest is made even without one, a chat alarm is added in every case, and a
	 * non-null observer is always called with null arguments.
	 */
	public static void notifyIncomingMsg(Context mContext, RosterElementEntity fromFriend, String fingerPrintOfProtocal
            , String text, long currentTimeMillis,  boolean isMorePerson, boolean canNotify
            , final int MsgType, Observer viewObserver, String extra1, String extra2, String extra3) {
		String dialog = "";

		if (fromFriend != null) {
			ChatMsgEntity imMessage = buildMsgEntity(text, fromFriend.getUser_uid(), fingerPrintOfProtocal
					, fromFriend.getNickname(), mContext, currentTimeMillis, MsgType, extra1, extra2, extra3);
            // Incoming messages are stored through addSentMessage here, while handleIncomingMsg
            // uses saveMessage.
            WowChatSdk.getInstance().getImHelper().getFriendHistoryManager().addSentMessage(mContext
                    , fromFriend.getUser_uid(), imMessage);
		}

		// Set to 1 below when the message counts as unread, then passed to addChatAlarm.
		int recentChattingMessage = 0;
        dialog = getMsgDigest(mContext, text, MsgType);

		// Count as unread only when that chat is not open and the message is not from the local user
		if((WowChatSdk.getInstance().getImHelper().getCurrentChattingUid() == null
                || fromFriend == null || !WowChatSdk.getInstance().getImHelper().getCurrentChattingUid().equals(fromFriend.getUser_uid()))
                && !fingerPrintOfProtocal.equals(WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getUser_uid()))
		{
			// E.g. a message from uid B while chat B is open leaves this at 0 and sends no
			// notification; the same message with no chat open sets it to 1 and notifies when
			// canNotify is true and the friend is known.
			recentChattingMessage = 1;

            if(canNotify && fromFriend != null)
                FriendNotifier.notifyChattingMessage(mContext, fromFriend.getUser_uid(), fromFriend.getNickname(), dialog);
        }

        // addChatAlarm runs even when fromFriend is null, receiving null as the friend.
        WowChatSdk.getInstance().getImHelper().getAlarmsProvider().addChatAlarm(mContext, fromFriend, dialog, recentChattingMessage);

        if(viewObserver != null) {
            viewObserver.update(null, null);
        }
	}

	/**
	 * Parses a raw sender body into MsgBodyRoot and forwards its getM text and getTy type to
	 * notifyIncomingMsg; every other argument passes through unchanged.
	 */
	public static void handleRawIncomingMsg(Context mContext, RosterElementEntity fromFriend, String fingerPrintOfProtocal
            , String text
            , long currentTimeMillis, boolean isMorePerson, boolean canNotify, Observer viewObserver
            , String extra1, String extra2, String extra3) {
		MsgBodyRoot msgBodyRoot = MsgBodyRoot.parseFromSender(text);
		notifyIncomingMsg(mContext, fromFriend, fingerPrintOfProtocal
                , msgBodyRoot.getM()
                , currentTimeMillis, isMorePerson, canNotify
                , msgBodyRoot.getTy()
				, viewObserver, extra1, extra2, extra3);
	}

	/**
	 * Variant with history flags: it stores through saveMessage instead of addSentMessage, uses
	 * the message time for the recent-chat entry, and calls the observer only for history
	 * messages.
	 */
	public static void handleIncomingMsg(Context mContext, RosterElementEntity fromFriend, String fingerPrintOfFather, String fingerPrintOfProtocal
            , String text
            , long currentTimeMillis
            , boolean isMorePerson, boolean canNotify
            , final int MsgType, Observer viewObserver, boolean isFromHistory, String extra1, boolean cannotGetMessageFromHistory, String extra2, String extra3)
	{
		if (fromFriend != null)
		{
			ChatMsgEntity imMessage = buildMsgEntity(text, fromFriend.getUser_uid(), fingerPrintOfFather
					, fromFriend.getNickname(), mContext, currentTimeMillis, MsgType, extra1, extra2, extra3);
			ChatHistoryManager provider = WowChatSdk.getInstance().getImHelper().getFriendHistoryManager();
			String uid = fromFriend.getUser_uid();
			// With cannotGetMessageFromHistory the entity is saved as not from history and the
			// method ends, so no digest, notification or recent-chat update follows.
			if (cannotGetMessageFromHistory) {
				provider.saveMessage(mContext, uid, imMessage, false);
				return;
			}
			// A true result from saveMessage also ends the method before the recent-chat update;
			// false continues to the unread logic.
			if (provider.saveMessage(mContext, uid, imMessage, isFromHistory)) {
				return;
			}
		}

		int recentChattingMessage = 0;
		String dialog = getMsgDigest(mContext, text, MsgType);
		// Unlike notifyIncomingMsg, the unread test requires fingerPrintOfProtocal to equal the
		// string "0" instead of comparing it with the local uid.
		if((WowChatSdk.getInstance().getImHelper().getCurrentChattingUid() == null
                || fromFriend == null || !WowChatSdk.getInstance().getImHelper().getCurrentChattingUid().equals(fromFriend.getUser_uid()))
                && "0".equals(fingerPrintOfProtocal))
		{
			recentChattingMessage = 1;

			if(canNotify && fromFriend != null)
				FriendNotifier.notifyChattingMessage(mContext, fromFriend.getUser_uid(), fromFriend.getNickname(), dialog);
		}

		// isFromHistory is passed through, and the message's own time rather than the current time
		// is recorded.
		WowChatSdk.getInstance().getImHelper().getAlarmsProvider().addRecentChatWithTime(mContext, fromFriend, dialog, currentTimeMillis, recentChattingMessage, isFromHistory);

		// The observer fires only for history messages, not for live ones.
		if(viewObserver != null && isFromHistory) {
			viewObserver.update(null, null);
		}
	}

	/**
	 * Per-row view cache filled by the adapter; bindMsgView reads contentView and, by view type,
	 * priceText, countText, fileIcon, sizeText, the packet fields, gifPlaceholder,
	 * progressContainer and progressBar, so each one it touches must be set for that layout.
	 */
	public static class ViewHolder {
		public TextView textContent;
		public RelativeLayout packetBackground;
		public ImageView packetIcon;
		public TextView packetStatusText;
		public TextView packetTypeText;
		public TextView nickText;
		public TextView timeText;
		public ViewGroup bubbleContainer;
		/**
		 * Holds the message body view, whose class depends on the layout: ImageView, TextView or
		 * GifImageView, as bindMsgView casts it.
		 */
		public View contentView;
		public TextView statusText;
		public ImageView retryIcon;
		public TextView priceText;
		public TextView countText;
		public ImageView fileIcon;
		/**
		 * Shared by file rows, which show the formatted file size, and GIF rows, which show the
		 * size of a GIF too large to load.
		 */
		public TextView sizeText;
		public ImageView rightAvatar = null;
		public ImageView leftAvatar = null;
		public ImageView resendIcon = null;
		public ImageView thumbImage = null;
		public View.OnClickListener resendClickListener = null;
		public View.OnClickListener clickListener = null;
		public View.OnLongClickListener resendLongClickListener = null;
		public View.OnLongClickListener longClickListener = null;
		public TextView replyText = null;
		public TextView statusLabel = null;
		public View footerView = null;
		public TextView nameText = null;
		public ImageView gifPlaceholder = null;
		public ViewGroup progressContainer = null;
		public ProgressBar progressBar = null;
		public ImageView sendStatusIcon = null;
	}
}
