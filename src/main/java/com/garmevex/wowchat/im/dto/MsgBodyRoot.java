/*
 * Base chat message body exchanged as JSON with short field names: f for sender, t for receiver,
 * m, m2 and m3 for content, ty for message type and cy for chat scene. Subclasses set cy in their
 * constructors and add fields. parseFromSender rebuilds a base instance from raw JSON, and getM
 * decrypts the content whenever a version is present.
 */
package com.garmevex.wowchat.im.dto;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.util2.CryptoUtil;

public class MsgBodyRoot {
	/**基本内容-文本类型*/
	public final static int TYPE_TEXT = 0;
	/**基本内容-图片类型*/
	public final static int TYPE_IMAGE = 1;
	/**基本内容-语音类型*/
	public final static int TYPE_VOICE = 2;
	/**礼品赠送类型*/
	public final static int TYPE_GIFT$SEND = 3;
	/**礼品领取类型*/
	public final static int TYPE_GIFT$GET = 4;
	/**文件类型*/
	public final static int TYPE_FILE = 5;
	/**语音对讲类型*/
	public final static int TYPE_VOICE_REALTIIME = 6;
	/**@消息类型*/
	public final static int TYPE_AT_MSG = 7;
	/**红包*/
	public final static int TYPE_RED_PACKET = 8;
	/**小程序卡片*/
	public final static int TYPE_MINI_PROGRAMS = 9;
	/**Gif表情类型*/
	public final static int TYPE_GIF = 10;
	/**已读回执*/
	public final static int TYPE_AS_READ = 11;
	/**系统提示性消息*/
	public final static int TYPE_SYSTEAM$INFO=90;
	/**定制的消息撤回*/
	public final static int TYPE_RECALL_MSG_SPEC = 91;
	/**系统链接*/
	public final static int TYPE_SYSTEM$LINK=92;
	/**定制的本地离线消息删除*/
	public final static int TYPE_LOCAL_OFFLINE_DELETE_MSG = 93;
	
	/**这3个常量用于区分表示聊天消息发生的"场景"*/
	public final static int CHAT_TYPE_FREIDN$CHAT = 0;
	/**
	 * cy defaults to friend chat (0), so a body parsed from JSON without cy counts as friend chat.
	 */
	public final static int CHAT_TYPE_GUEST$CHAT = 1;
	public final static int CHAT_TYPE_GROUP$CHAT = 2;

	/**
	 * user_uid.
	 */
	protected String f = null ;
	/**
	 * friend_user_uid.
	 */
	protected String t = null ;

	/**直接消息内容.*/
	protected String m = null  ;
	/**扩展字段2*/
	protected String m2 = null ;
	/**扩展字段3*/
	protected String m3 = null ;

	/**消息类型.*/
	protected int ty = 0  ;
	/**聊天类型，是群聊、私聊或游客聊天.*/
	protected int cy = CHAT_TYPE_FREIDN$CHAT  ;

	/**
	 * Any non-empty version marks m as encrypted, and getM then decrypts it on every read.
	 */
	protected String version;

	/**发送人类型.*/
	protected  String senderUserType;
	/**
	 * Only stored and copied here; group bodies set it through the factory.
	 */
	protected String showLabelIndex;

	/**把JSON字符串解析为消息体对象.
	 * @param jsonString 原始的消息包的JSON字符串
	 * @return 解析后的消息体，JSON格式错误时返回null
	 */
	public static MsgBodyRoot parseFromSender(String jsonString) {
		// Gson returns null for null or empty input, so callers must check for null whether or not
		// parsing failed.
		MsgBodyRoot messageBody=null;
		try{
			Gson gson=new Gson();
			// Parses into the base class only, so subclass fields such as a nickname are dropped;
			// only syntax errors are caught, and other exceptions still propagate.
			messageBody=gson.fromJson(jsonString, MsgBodyRoot.class);
		} catch (JsonSyntaxException e) {
			// 解析失败时返回null
		}
		return messageBody;
	}
	
	public int getCy(){
		return this.cy;
	}
	
	/** 消息发送方.*/
	public String getF() {
		return this.f;
	}
	
	public String getM() {
		//当设置版本号后decode
		if (!TextUtils.isEmpty(version)){
			// Decryption runs on each call, and setM stores the raw value, so the stored text and
			// the returned text differ when a version is set.
			return CryptoUtil.aesDecryptDefault(m);
		}
		return  this.m;
	}
	
	public String getM2() {
		return this.m2;
	}

	public String getM3() {
		return this.m3;
	}
	
	/** 消息接收方.*/
	public String getT() {
		return this.t;
	}
	
	/** 消息类型，参考TYPE_常量.*/
	public int getTy() {
		return this.ty;
	}

	public String getSenderUserType() {
		return senderUserType;
	}

	public String getShowLabelIndex() {
		return showLabelIndex;
	}

	/**
	 * Takes one of the CHAT_TYPE_ values, and subclass constructors call it so that each body
	 * reports its own scene.
	 */
	public void setCy(int intCY) {
		this.cy = intCY;
	}

	public void setF(String from) {
		this.f = from;
	}

	public void setM(String message) {
		this.m = message;
	}
	
	public void setM2(String message2) {
		this.m2 = message2;
	}

	public void setM3(String message3) {
		this.m3 = message3;
	}

	/** 消息接收方.*/
	public void setT(String to) {
		this.t = to;
	}
	
	public void setTy(int type) {
		this.ty = type;
	}

	public void setSenderUserType(String senderUserType) {
		this.senderUserType = senderUserType;
	}

	public void setShowLabelIndex(String showLabelIndex) {
		this.showLabelIndex = showLabelIndex;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
