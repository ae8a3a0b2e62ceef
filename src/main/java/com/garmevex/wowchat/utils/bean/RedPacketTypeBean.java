/*
 * Holds two string type codes, "3" and "4", for red packet kinds.
 */
package com.garmevex.wowchat.utils.bean;

public class RedPacketTypeBean {

    public static final String withGoldRedPacket = "3";
    public static final String deductionRedPacket = "4";
}
