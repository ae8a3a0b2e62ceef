/*
 * Carries a group-name change notice: the group id, the new name, the id of the user who changed
 * it, and the text to show. Every field starts null and is set only through its setter.
 */
package com.garmevex.wowchat.im.dto;

/** 
 * notification information sent when a group name changed.
 * 
 *
 */
public class CMDBody4GroupNameChangedNotification {
	private String gid = null;
	private String nnewGroupName = null ;
	private String changedByUid = null ;
	private String notificationContent = null ;
	/**
	 * No toString is defined, so logging an instance prints the default Object form.
	 */
	public CMDBody4GroupNameChangedNotification() {
		
	}
	
	public String getGid() {
		return gid;
	}

	public String getNnewGroupName() {
		return nnewGroupName;
	}

	public String getChangedByUid() {
		return changedByUid;
	}

	public String getNotificationContent() {
		return notificationContent;
	}
	
	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setNnewGroupName(String nnewGroupName) {
		this.nnewGroupName = nnewGroupName;
	}

	public void setChangedByUid(String changedByUid) {
		this.changedByUid = changedByUid;
	}
	
	public void setNotificationContent(String notificationContent) {
		this.notificationContent = notificationContent;
	}


}
