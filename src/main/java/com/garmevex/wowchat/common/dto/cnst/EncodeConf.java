package com.garmevex.wowchat.common.dto.cnst;

/**
 * 字符编码统一定义类。
 **/
public class EncodeConf
{
	/** 收到来自客户端的内容时的解码字符集 */
	public static final String DECODE_FROM_CLIENT = "UTF-8";
	/** 以何种编码发出内容给客户端 */
	public static final String ENCODE_TO_CLIENT = "UTF-8";
}
