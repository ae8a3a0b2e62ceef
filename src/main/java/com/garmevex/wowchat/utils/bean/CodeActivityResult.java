/*
 * Holds one shared int constant, 100, used as an activity request code.
 */
package com.garmevex.wowchat.utils.bean;

/**
 * 跳转到个人信息页面返回请求的requestCode
 */

public class CodeActivityResult {
    public static final int CODE_GOTO_PERSON_INFO_MORE_REQUEST = 100;
}
