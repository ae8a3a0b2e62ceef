/*
 * Defines the integer codes that tag a dispatched logic task by kind, such as registration,
 * roster, SNS, friend requests, profile, gifts, files, groups, message push and update checks.
 */
package com.garmevex.wowchat.http.logic.dto;

/**任务分发的常量定义.
 *
 */
public interface JobDispatchConst
{
	/**
	 * 任务分发类型——注册.
	 */
	int LOGIC_REGISTER = 1;
	/**
	 * 任务分发类型——花名册（用户通信录）
	 */
	int LOGIC_ROSTER = 2;
	/**
	 * 任务分发类型——SNS
	 */
	int LOGIC_SNS = 3;
	/**
	 * 任务分发类型——查询某个用户的离线加人好友请求.
	 */
	int LOGIC_GET_OFFLINE_ADD$FRIENDS$REQ = 4;
	/**
	 * 任务分发类型——删除用户好友.
	 */
	int LOGIC_DELETE$FRIEND = 5;
	/**
	 * Codes are not contiguous, so any new code must be checked against all the others to stay
	 * unique.
	 */
	int LOGIC_DISPATCH_CONST8 = 8;
	/**
	 * 任务分发类型——个人资料管理.
	 */
	int LOGIC_MGR$PROFILE = 10;
	/**
	 * 任务分发类型——礼品和积分.
	 */
	int LOGIC_GIFTANDSCORE = 21;

	/**
	 * 任务分发类型——文件管理.
	 */
	int LOGIC_FILE_MGR = 23;

	/**
	 * 群基础类型任务管理插件类型
	 */
	int LOGIC_GROUP_BASE_MGR = 24;

	/**
	 * 消息推送任务管理插件类型
	 */
	int LOGIC_MSG$PUSH= 22;

	/**
	 * 群基础查询任务管理插件类型
	 */
	int LOGIC_GROUP_QUERY_MGR = 25;

    /**
     * 更新检测(比如版本)
     */
	int LOGIC_CHECK_UPDATE= 26;

}
