/*
 * Holds the string codes that name chat events, such as new messages, unread count changes, new
 * friends, user info, group and login updates.
 */
package com.zb.zb_wowchat.utils;

public class ChatEventHandler {
  public static final String CODE_NEW_CHAT_MSG = "newMessage";//有新的聊天消息
  public static final String CODE_ROSTER_LISTENER = "rosterListener";//新好友监听
  public static final String CODE_UNREAD_CHAT_COUNT = "unReadChatCount";//更新未读消息数量
  public static final String CODE_USERINFO_UPDATE = "userInfoUpdate";//更新用户个人信息
  public static final String CODE_GROUP_LISTENER = "groupListener";
  public static final String CODE_LOGIN_LISTENER = "loginListener";
}
