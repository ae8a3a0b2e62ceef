/*
 * Defines the integer message-type codes for signalling between chat clients and the server:
 * presence notices, chat messages, the friend-request exchange, voice and video call setup and
 * teardown, real-time voice, temporary, group and stranger chat messages, group system notices,
 * and message withdrawal, deletion, send bans and pinning. In every constant the hexadecimal value
 * equals the decimal number in its MT prefix, e.g. MT31 is 0x001F, which is 31, and MT58 is
 * 0x003A, which is 58.
 */
package com.garmevex.wowchat.common.dto.cnst;

/**
 * Its fields are implicitly public static final compile-time constants, so their values are
 * inlined into the code that uses them and a changed value takes effect there only after that code
 * is rebuilt. The numbering is not contiguous: it skips 4, 13, 21 to 30, 38 to 41, 56 and 57, so a
 * new code must be compared against every value here to stay unique, and keeping the hex value
 * equal to the MT number keeps name and value aligned. The abstract modifier adds nothing, since
 * every interface is abstract.
 */
public abstract interface UserProtocalsType
{
    //******************************************
    // 下行信令定义：Server To Client
    /** （下行信令）服务器自动通知被第三端用户上线 */
    public static final int MT01_OF_ONLINE_NOTIVICATION = 0x0001;
    /** （下行信令）服务器自动通知被第三端用户下线 */
    public static final int MT02_OF_OFFLINE_NOTIVICATION = 0x0002;


    //******************************************
    // 上/下行信令定义
    /** （上/下行信令）聊天 */
    public static final int MT03_OF_CHATTING_MESSAGE = 0x0003;

    //******************************************
    // 上行信令定义：Client To Server
    /** 加好友 */
    public static final int MT05_OF_ADD_FRIEND_REQUEST_A$TO$SERVER = 0x0005;

    // ****************************************** 下行信令 begin
    /** 加好友错误时的错误信息回复包：服务器到客户端A */
    public static final int MT06_OF_ADD_FRIEND_REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A = 0x0006;
    /** 加好友请求的包：服务器到客户端B */
    public static final int MT07_OF_ADD_FRIEND_REQUEST_INFO_SERVER$TO$B = 0x0007;
    // ****************************************** 下行信令 end

    // ****************************************** 上行信令 begin
    /** 加好友：客户端B通过 */
    public static final int MT08_OF_PROCESS_ADD$FRIEND$REQ_B$TO$SERVER_AGREE = 0x0008;
    /** 加好友：客户端B拒绝 */
    public static final int MT09_OF_PROCESS_ADD$FRIEND$REQ_B$TO$SERVER_REJECT = 0x0009;
    // ****************************************** 上行信令 end

    // ****************************************** 下行信令 begin
    /** 加好友证明确实是好友的信息回复包：服务端到客户端A、客户端B通知给双方 */
    public static final int MT10_OF_PROCESS_ADD$FRIEND$REQ_FRIEND$INFO$SERVER$TO$CLIENT = 0x000A;
    /** 加好友但服务器通知B错误时的错误信息回复包：服务器到客户端B */
    public static final int MT11_OF_PROCESS_ADD$FRIEND$REQ_RESPONSE$FOR$ERROR_SERVER$TO$B = 0x000B;
    /** 加好友但被B拒绝时，服务器通知A的包：服务器到客户端A */
    public static final int MT12_OF_PROCESS_ADD$FRIEND$REQ_SERVER$TO$A_REJECT_RESULT = 0x000C;
    // ****************************************** 下行信令 end

    //******************************************
    // 上/下行信令定义

    /** （上/下行信令）切断当前已经建立的语音或视频通信流 */
    public static final int MT14_OF_VIDEO$VOICE_END$CHATTING = 0x000E;
    /**
     * （上/下行信令）从视频模式切换到纯语音模式：上行为把user_uid的用户通知
     * your_uid，让其将视频切换到纯语音;下行为user_uid通知your_uid你已经将音频
     * 切换到纯语音的独立模式了
     */
    public static final int MT15_OF_VIDEO$VOICE_SWITCH$TO$VOICE$ONLY = 0x000F;
    /**
     * （上/下行信令）从纯语音模式切换到视频模式：上行为把user_uid的用户通知
     * your_uid，让其将纯语音切换到视频+纯语音;下行为user_uid通知your_uid你已
     * 经将音频切换到视频+纯语音的模式了
     */
    public static final int MT16_OF_VIDEO$VOICE_SWITCH$TO$VOICE$AND$VIDEO = 0x0010;

    //******************************************
    // 上行信令定义
    /**
     * （上行信令）（好友之间的）语音/视频通信请求：MT17_REQUESTING这个业务
     * 指的发起语音/视频流会话的 A 请求 B 接受通信请求中，A 发出 M17_REQUESTING
     * 的网络信令和 B（或服务器）回给 A 的允许、B（或服务器）回给 A 的拒接
     * （抛忙线）三种业务分别用信令 MT19_ACCEPT、MT20_REJECT 来表示
     */
    public static final int MT17_OF_VIDEO$VOICE$REQUEST_REQUESTING$FROM$A = 0x0011;

    /**
     * （上行信令）取消主动的语音/视频通信请求：A 动取消语音/视频流会话，
     * 即 A 由请求建立连接转到全取消的流程。
     */
    public static final int MT18_OF_VIDEO$VOICE$REQUEST_ABRORT$FROM$A = 0x0012;

    //******************************************
    // 下行信令定义
    /** （下行信令） 语音/视频通信请求通过（同意） */
    public static final int MT19_OF_VIDEO$VOICE$REQUEST_ACCEPT$TO$A = 0x0013;
    /** （下行信令） 语音/视频通信请求拒绝（抛忙线） */
    public static final int MT20_OF_VIDEO$VOICE$REQUEST_REJECT$TO$A = 0x0014;

    //==========================================================================
    // <实时语音的业务定义>
    //==========================================================================
    //******************************************
    // 上行信令定义
    /**
     * （上行信令）（好友之间的/或实时语音在线助手 之间的）实时语音通信请求：MT31_REQUESTING
     * 这个业务指的发起语音/视频流会话的 A 请求 B 接受通信请求中，A 发出 M31_REQUESTING
     * 的网络信令和 B（或服务器）回给 A 的允许、B（或服务器）回给 A 的拒接（抛忙线）三种
     * 业务分别用信令 MT33_ACCEPT、MT34_REJECT 来表示
     */
    public static final int MT31_OF_REAL$TIME$VOICE$REQUEST_REQUESTING$FROM$A = 0x001F;

    /**
     * （上行信令）取消主动的实时语音通信请求：A 动取消实时语音流会话，
     * 即 A 由请求建立连接转到全取消的流程。
     */
    public static final int MT32_OF_REAL$TIME$VOICE$REQUEST_ABRORT$FROM$A = 0x0020;

    //******************************************
    // 下行信令定义
    /** （下行信令） 实时语音通信请求通过（同意） */
    public static final int MT33_OF_REAL$TIME$VOICE$REQUEST_ACCEPT$TO$A = 0x0021;
    /** （下行信令） 实时语音通信请求拒绝（抛忙线） */
    public static final int MT34_OF_REAL$TIME$VOICE$REQUEST_REJECT$TO$A = 0x0022;

    //******************************************
    // 上/下行信令定义
    /** （上/下行信令）切断当前已经建立的实时语音通信流 */
    public static final int MT35_OF_REAL$TIME$VOICE_END$CHATTING = 0x0023;

    //******************************************
    // 下行信令定义

    /** （下行信令） 人与实时语音在线助手的对话调用队列业务中，来自实时语音在线助手的音视信息 */
    public static final int MT36_OF_VOICE$REALTIME_SERVER$TO$B = 0x0024;

    /** （下行信令） 人与实时语音在线助手的对话调用队列业务中，来自实时语音在线助手的音频流业务流结束标志信令 */
    public static final int MT37_OF_VOICE$REALTIME_SERVER$TO$B = 0x0025;


    //******************************************
    // 上行信令定义
    /** （上行信令）客户端A发来的临时聊天消息 */
    public static final int MT42_OF_TEMP$CHAT$MSG_A$TO$SERVER = 0x002A;

    //******************************************
    // 下行信令定义
    /** （下行信令）服务端发给客户端B的临时聊天消息 */
    public static final int MT43_OF_TEMP$CHAT$MSG_SERVER$TO$B = 0x002B;


    //******************************************
    // 上行信令定义
    /** （上行信令）客户端A发来的群聊聊天消息 */
    public static final int MT44_OF_GROUP$CHAT$MSG_A$TO$SERVER = 0x002C;

    //******************************************
    // 下行信令定义
    /** （下行信令）服务端发给客户端B的群聊聊天消息 */
    public static final int MT45_OF_GROUP$CHAT$MSG_SERVER$TO$B = 0x002D;

    //******************************************
    // 下行信令定义
    /** 群系统通知：我被邀请到某群 */
    public static final int MT46_OF_GROUP$SYSCMD_MYSELF$BE$INVITE_FROM$SERVER = 0x002E;
    /** 群系统通知：给群内每人提示一些与我无关的信息 */
    public static final int MT47_OF_GROUP$SYSCMD_COMMON$INFO_FROM$SERVER = 0x002F;
    /** 群系统通知：群已经被解散 */
    public static final int MT48_OF_GROUP$SYSCMD_DISMISSED_FROM$SERVER = 0x0030;
    /** 群系统通知：我被踢出某群 */
    public static final int MT49_OF_GROUP$SYSCMD_YOU$BE$KICKOUT_FROM$SERVER = 0x0031;
    /** 群系统通知：有别的群成员被踢出某群 */
    public static final int MT50_OF_GROUP$SYSCMD_SOMEONEB$REMOVED_FROM$SERVER = 0x0032;
    /** 群系统通知：群名称被修改 */
    public static final int MT51_OF_GROUP$SYSCMD_GROUP$NAME$CHANGED_FROM$SERVER = 0x0033;

    //******************************************
    // 下行信令定义
    /** （下行信令）服务端发给客户端B的陌生人聊天聊天消息 */
    public static final int MT52_OF_NOFRIEND$CHAT$MSG_SERVER$TO$B = 0x0034;

    //******************************************
    // 下行信令定义
    /** （下行信令）服务端撤回群聊消息 */
    public static final int MT53_MESSAGE_WITHDRAW$GROUP = 0x0035;

    //******************************************
    // 下行信令定义
    /** （下行信令）服务端撤回单聊消息 */
    public static final int MT54_MESSAGE_WITHDRAW$PERSON = 0x0036;
    //******************************************
    // 下行信令定义
    /** （下行信令）服务端删除单聊聊天记录 */
    public static final int MT55_MESSAGE_DELETE$FORFRIEND = 0x0037;
    //******************************************
    // 下行信令定义
    /** （下行信令）服务端删除群聊聊天记录 */
    public static final int MT58_GROUP_MESSAGE_DELETE$MESSAGE = 0x003A;
    //******************************************
    // 下行信令定义
    /** （下行信令）服务端禁发群聊聊天记录 */
    public static final int MT59_MESSAGE_BANSEND$MESSAGE = 0x003B;
    //******************************************
    // 下行信令定义
    /** （下行信令）服务端打开群聊聊天发送权限 */
    public static final int MT60_MESSAGE_OPENSSEND$MESSAGE = 0x003C;

    //******************************************
    // 下行信令定义
    /** （下行信令）服务端发送群聊置顶消息 */
    public static final int MT61_MESSAGE_PIN_MSG$MESSAGE = 0x003D;

    //******************************************
    // 下行信令定义
    /** （下行信令）服务端发送取消群聊置顶消息 */
    public static final int MT62_MESSAGE_REPEAL_PIN_MSG$MESSAGE = 0x003E;
}
