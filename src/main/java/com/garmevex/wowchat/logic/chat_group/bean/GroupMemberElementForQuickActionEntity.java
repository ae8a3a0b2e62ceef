/*
 * Wraps a group member together with the pinyin of its nickname, so member lists can be sorted
 * alphabetically by that pinyin through compareTo.
 */
package com.garmevex.wowchat.logic.chat_group.bean;

import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.chat_friend.pinyin.PinyinConverter;

public class GroupMemberElementForQuickActionEntity implements Comparable<GroupMemberElementForQuickActionEntity> {
	private GroupMemberEntity groupMemberEntity;
	private String pinyin;

	public GroupMemberElementForQuickActionEntity(GroupMemberEntity groupMemberEntity) {
		this.groupMemberEntity = groupMemberEntity;
		// The nickname is converted only here, so a later nickname change on the wrapped member
		// does not change the sort key.
		this.pinyin = PinyinConverter.toPinyin(groupMemberEntity.getNickname());
	}

	@Override
	public int compareTo(GroupMemberElementForQuickActionEntity another) {
		return this.pinyin.compareTo(another.getPinyin());
	}

	public GroupMemberEntity getGroupMemberEntity() {
		return groupMemberEntity;
	}

	public String getPinyin() {
		return pinyin;
	}
}
