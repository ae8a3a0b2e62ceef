/*
 * Serializable result of sending a plugin message, parsed by SendMsgPluginTask: the message
 * fingerprint, a target group or user id, and the message body m.
 */
package com.garmevex.wowchat.logic.pluginlist;

import java.io.Serializable;

public class SendMsgPluginBean implements Serializable
{
    private static final long serialVersionUID = 4199957210807305498L;

    /**
     * 消息指纹
     */
    public String fingerPrint;

    /**
     * 发给群id
     */
    public String toGroupId;

    /**
     * 消息体
     */
    public String m;

    /**
     * 发给uid
     */
    public String toUserUid;

}
