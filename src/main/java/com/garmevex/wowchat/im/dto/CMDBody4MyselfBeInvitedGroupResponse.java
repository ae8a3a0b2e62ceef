/*
 * Extends the group entity with the uid and nickname of the invited user. Its setters return this
 * so that calls can be chained.
 */
package com.garmevex.wowchat.im.dto;

import com.google.gson.Gson;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;

public class CMDBody4MyselfBeInvitedGroupResponse extends GroupEntity {
	private String inviteBeUid = null;
	private String initveBeNickName = null;
	
	public CMDBody4MyselfBeInvitedGroupResponse setInitveBeNickName(String initveBeNickName) {
		this.initveBeNickName = initveBeNickName;

		return this;
	}

	public CMDBody4MyselfBeInvitedGroupResponse setInviteBeUid(String inviteBeUid) {
		this.inviteBeUid = inviteBeUid;

		return this;
	}

	public String getInitveBeNickName() {
		return initveBeNickName;
	}
	
	public String getInviteBeUid() {
		return inviteBeUid;
	}
	
	/**
	 * 通过JSON从GroupEntity拷贝数据，src为null时返回null
	 */
	public static CMDBody4MyselfBeInvitedGroupResponse copyFrom(GroupEntity src) {
		CMDBody4MyselfBeInvitedGroupResponse ret = null;
		
		if(src != null) {
			// Gson serializes src by its runtime type, so the copy holds every field that Gson
			// writes for it.
			String sbject_json = new Gson().toJson(src);
			// When src is a plain GroupEntity, the invitee uid and nickname are absent from the
			// JSON and stay null, so set them with the chained setters afterwards.
			ret =  new Gson().fromJson(sbject_json, CMDBody4MyselfBeInvitedGroupResponse.class);
		}
		
		return ret;
	}
}
