/*
 * Describes a red packet attached to a chat message as strings: id, description, type, recipient,
 * owner uid and name, currency, the amount this user grabbed, and expiry. It also holds a status
 * enum. Gson maps status from the JSON values "0" to "3" through SerializedName. fromJSON falls
 * back to an all-empty instance when parsing throws.
 */
package com.garmevex.wowchat.logic.chat_friend.meta;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RedPacketMeta
{
	/**
	 * Gson reads and writes these by their SerializedName, so a JSON status of "2" becomes
	 * EXPIRED. A value outside 0 to 3 leaves the field null.
	 */
	public enum STATUS {
		@SerializedName("0") OVER,
		@SerializedName("1") NORMAL,
		@SerializedName("2") EXPIRED,
		@SerializedName("3") RECEIVED
	};
	String redEnvelopeId;
	String redPacketDesc;
	String redPacketType;
	String toUserUid;
	String ownerUid;
	String ownerName;
	String currency;
	String selfGrabAmount;
	String expireTime;
	/**
	 * The NORMAL default applies only when a constructor runs. This class has no no-argument
	 * constructor, so Gson can build it without one, and a missing status may arrive as null.
	 */
	STATUS status = STATUS.NORMAL;

	public RedPacketMeta(String redEnvelopeId, String redPacketDesc, String redPacketType, String toUserUid, String ownerUid
			, String ownerName, String currency, String selfGrabAmount, String expireTime)
	{
		this.redEnvelopeId = redEnvelopeId;
		this.redPacketDesc = redPacketDesc;
		this.redPacketType = redPacketType;
		this.toUserUid = toUserUid;
		this.ownerUid = ownerUid;
		this.ownerName = ownerName;
		this.currency = currency;
		this.selfGrabAmount = selfGrabAmount;
		this.expireTime = expireTime;
	}

	public static RedPacketMeta fromJSON(String json){
		RedPacketMeta meta = null;
		try{
			meta = new Gson().fromJson(json, RedPacketMeta.class);
		}
		catch (Exception e){
			meta = new RedPacketMeta("", "", "", "", "", "", "", "", "");
		}
		return meta;
	}

	public String getCurrency() {
		return currency;
	}
	public String getExpireTime() {
		return expireTime;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public String getOwnerUid() {
		return ownerUid;
	}
	public String getRedEnvelopeId() {
		return redEnvelopeId;
	}
	public String getRedPacketDesc() {
		return redPacketDesc;
	}
	public String getRedPacketType() {
		return redPacketType;
	}
	public String getSelfGrabAmount() {
		return selfGrabAmount;
	}
	public STATUS getStatus() {
		// Treats a null status as NORMAL, covering a missing or unknown JSON value as well as
		// setStatus(null).
		return status == null?STATUS.NORMAL:status;
	}
	public String getToUserUid() {
		return toUserUid;
	}


	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
	public void setOwnerUid(String ownerUid) {
		this.ownerUid = ownerUid;
	}
	public void setRedEnvelopeId(String redEnvelopeId) {
		this.redEnvelopeId = redEnvelopeId;
	}
	public void setRedPacketDesc(String redPacketDesc) {
		this.redPacketDesc = redPacketDesc;
	}
	public void setRedPacketType(String redPacketType) {
		this.redPacketType = redPacketType;
	}
	public void setSelfGrabAmount(String selfGrabAmount) {
		this.selfGrabAmount = selfGrabAmount;
	}
	public void setStatus(STATUS status) {
		this.status = status;
	}
	public void setToUserUid(String toUserUid) {
		this.toUserUid = toUserUid;
	}

}
