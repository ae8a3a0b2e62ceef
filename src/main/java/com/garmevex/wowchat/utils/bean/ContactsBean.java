/*
 * Carries a matched contact's uid, avatar name, nickname, local name, mobile and status, passes
 * between components as a Parcelable, and sorts by a one-letter key derived from the local name.
 * Only uid, avatarName, nickName, mobile and status go through the parcel, in one fixed order, so
 * localName and sortLetters are null on an instance rebuilt from a parcel. setSortLetters must run
 * on both objects before compareTo, which reads sortLetters directly.
 */
package com.garmevex.wowchat.utils.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garmevex.wowchat.logic.chat_friend.pinyin.PinyinConverter;

/**
 * 通讯录匹配好友对象
 */

public class ContactsBean implements Parcelable, Comparable<ContactsBean> {
	/**
	 * uid : 你的好友uid
	 * avatarName : 头像标识
	 * nickName : 好友昵称
	 * mobile : 好友的手机号
	 */

	private String uid;
	private String avatarName;
	private String nickName;
	private String localName;
	private String mobile;
	private String status;

	private String sortLetters; // 按字母分类

	public ContactsBean() {
	}

	/**
	 * Reads the strings in exactly the order writeToParcel writes them; changing one side without
	 * the other shifts every later field into the wrong member.
	 */
	protected ContactsBean(Parcel in) {
		this.uid = in.readString();
		this.avatarName = in.readString();
		this.nickName = in.readString();
		this.mobile = in.readString();
		this.status = in.readString();
	}

	public static final Creator<ContactsBean> CREATOR = new Creator<ContactsBean>() {
		@Override
		public ContactsBean createFromParcel(Parcel in) {
			return new ContactsBean(in);
		}

		@Override
		public ContactsBean[] newArray(int size) {
			return new ContactsBean[size];
		}
	};

	public String getAvatarName() {
		return avatarName;
	}

	public String getLocalName() {
		return localName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public String getStatus() {
		return status;
	}

	public String getUid() {
		return uid;
	}

	public void setAvatarName(String avatarName) {
		this.avatarName = avatarName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Takes the first character of the pinyin of the local name and upper-cases it, so a pinyin
	 * result of "zhangsan" gives "Z"; a null or empty result gives "#". Call it after
	 * setLocalName, since the key comes only from the local name.
	 */
	public void setSortLetters() {
		String pingyin = PinyinConverter.toPinyin(getLocalName());
		this.sortLetters = TextUtils.isEmpty(pingyin) ? "#" : pingyin.substring(0, 1)
				.toUpperCase();
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.uid);
		dest.writeString(this.avatarName);
		dest.writeString(this.nickName);
		dest.writeString(this.mobile);
		dest.writeString(this.status);
	}

	@Override
	public int compareTo(ContactsBean another) {
		// Plain String ordering of the one-letter keys, so "#" (code 35) sorts before every
		// upper-case letter ("A" is 65).
		return this.sortLetters.compareTo(another.getSortLetters());
	}
}
