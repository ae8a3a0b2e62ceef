/*
 * Assigns integer processor numbers to the handlers for login, update checks, uploads, gifts, chat
 * logic, verification codes, admin, files and group chat.
 */
package com.garmevex.wowchat.common.dto.cnst;

import com.selsatec.framework.dto.SysProcessorConst;

/**
 * Fields of an interface are implicitly public static final; the ten values are listed out of
 * order but take every number from 1008 to 1017, so a new one must fall outside that range.
 */
public abstract interface MyProcessorConst
        extends SysProcessorConst
{
    /******************************** 处理器编号常量定义 */
    /** 客户端web登陆服务器端处理器 */
    public static final int PROCESSOR_LOGIN$CHECKUPDATE_4A = 1009;
    /** 舞狮/红包处理器 */
    public static final int PROCESSOR_GIFT = 1012;
    /** 客户端4A登陆服务器端处理器 */
    public static final int PROCESSOR_LOGIN_4ALL = 1013;
    /** 上传二进制文件处理器 */
    public static final int PROCESSOR_UPLOAD_BINARY = 1011;
    /** 处理应用4A最新版本检查的处理器 */
    public static final int PROCESSOR_CHECK_UPDATE_4A = 1010;
    /** 客户端（离线/在线）数据交互的处理器 */
    public static final int PROCESSOR_LOGIC = 1008;
    /** 取验证码的处理器 */
    public static final int PROCESSOR_LOGIC_VERIFICATION_CODE = 1017;
    /** 后台管理处理器 */
    public static final int PROCESSOR_ADMIN = 1014;
    /** 文件传输处理器 */
    public static final int PROCESSOR_FILE = 1015;
    /** 群聊的处理器 */
    public static final int PROCESSOR_GROUP_CHAT = 1016;
}
