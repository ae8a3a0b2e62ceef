/*
 * Shared constants for the verification screens: numeric review states 1 to 3, string keys used to
 * pass values between pages, and numeric result codes. Each string key's value equals its own
 * name.
 */
package com.zb.zb_usercenter.utils;

/**
 * 常量维护类
 */
public class ConstantParam {

    /**
     * 视频是否通过具体对应值
     */
    public static final int VAL_STATE_SHZ = 1;
    public static final int VAL_STATE_SHWTG = 2;
    public static final int VAL_STATE_SHTG = 3;

    /**
     * Key under which one of the VAL_STATE_ values is passed.
     */
    public static final String KEY_STATE = "KEY_STATE";


    public static final String KEY_VIDEO_URL = "KEY_VIDEO_URL";
    public static final String KEY_STATE_TIP = "KEY_STATE_TIP";

    public static final String CURRENT_INDEX = "CURRENT_INDEX";
    public static final String TOTAL_ITEM = "TOTAL_ITEM"; //视频认证题目总数

    public static final String CODE = "CODE"; //返回码
    public static final String MP4_PATH = "MP4_PATH"; //MP4_PATH
    public static final String FLAG = "FLAG";//flag
    /**
     * Result codes 100 to 103 are consecutive and 1001 stands apart. They share the numbers 101 to
     * 103 with the private message codes in EventBusUtils, but the two sets are separate and must
     * not be compared with each other.
     */
    public static final int CODE_FINISH = 100;
    public static final int CODE_BACK = 101;
    public static final int CODE_RERECORD = 102;
    public static final int CODE_NEXT = 103;
    public static final int CODE_PLAYBACK = 1001;
    public static final String VIDEO_QUESTION = "VIDEO_QUESTION";
    public static final String QUESTIONDEC = "QUESTIONDEC";


    public static final String PREVIOUS_CURR = "PREVIOUS_CURR";
    public static final String PREVIOUS_ORIENTATION = "PREVIOUS_ORIENTATION";


    //ID认证页面传值
    public static final String KYC_ID = "KYC_ID";
    /**
     * Key names for the ID verification page; the type of the value each one carries is not fixed
     * here.
     */
    public static final String KYC_DATA = "KYC_DATA";
    public static final String OBJECT = "OBJECT";


}
