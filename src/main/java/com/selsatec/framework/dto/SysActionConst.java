/*
 * Holds the integer action codes that requests carry as their action id. The first six, 0 to 5,
 * match the codes listed on DataFromClient.actionId. Codes 7 to 31 are generic slots named
 * ACTION_APPENDn whose value equals n. The codes from 32 upward mix named group, QR-code and SDK
 * actions with more numbered slots. No constant holds 6, 37, 39 or 42 to 46.
 */
package com.selsatec.framework.dto;

/**
 *  系统的常量池类
 */

public interface SysActionConst {

 
 /** 0-新增 **/
 public static final int ACTION_NEW = 0;  
 
 /** 1-编辑 **/
 public static final int ACTION_EDIT = 1;
 
 /** 2-删除                                     **/
 public static final int ACTION_REMOVE = 2;
 
 /** 3-校验    **/
 public static final int ACTION_VERIFY = 3;
 
 /** 4-打印    **/
 public static final int ACTION_PRINT = 4;
 
 /** 5-查询    **/
 public static final int ACTION_QUERY = 5;
 
 
 //从7开始 通用模块的对应的客户端的常量池
 
 public static final int ACTION_APPEND7 = 7;
 /**
  * Each ACTION_APPENDn equals n, so a slot added or renamed here must keep its name and value in
  * step.
  */
 public static final int ACTION_APPEND8 = 8;
 public static final int ACTION_APPEND9 = 9;
 public static final int ACTION_APPEND10 = 10;
 
 public static final int ACTION_APPEND11 = 11;
 public static final int ACTION_APPEND12 = 12;
 public static final int ACTION_APPEND13 = 13;
 public static final int ACTION_APPEND14 = 14;
 
 public static final int ACTION_APPEND15 = 15;
 public static final int ACTION_APPEND16 = 16;
 public static final int ACTION_APPEND17 = 17;
 public static final int ACTION_APPEND18 = 18;
 
 public static final int ACTION_APPEND19 = 19;
 public static final int ACTION_APPEND20 = 20;
 public static final int ACTION_APPEND21 = 21;
 public static final int ACTION_APPEND22 = 22;
 
 public static final int ACTION_APPEND23 = 23;
 public static final int ACTION_APPEND24 = 24;
 public static final int ACTION_APPEND25 = 25;
 public static final int ACTION_APPEND26 = 26;
 
 public static final int ACTION_APPEND27 = 27;
 public static final int ACTION_APPEND28 = 28;
 public static final int ACTION_APPEND29 = 29;
 public static final int ACTION_APPEND30 = 30;
 
 public static final int ACTION_APPEND31 = 31;
 
 /**
  * Named codes 32 and 33 continue the sequence directly after slot 31.
  */
 public static final int ACTION_GROUP_GEN_QRCODE = 32;
 public static final int ACTION_GROUP_BATCH_ENTRY = 33;
 public static final int ACTION_APPEND34 = 34;
 
 /**
  * ATCTION_QROCDE keeps its spelling as written, and callers refer to it by that name.
  */
 public static final int ATCTION_QROCDE = 35;
 public static final int ACTION_SCAN_QRCODE = 36;//扫描群二维码                 
 
 /**
  * Value 37 is skipped, so 38 follows 36.
  */
 public static final int ACTION_APPEND38 = 38;
 
 /**
  * Codes 40 and 41 form the SDK group, and 39 has no constant.
  */
 public static final int ACTION_SDK_ALLOT_HUMAN_SERVICE = 40;//分配客服         
 public static final int ACTION_SDK_CREATE_GROUPCHAT = 41;
 
 /**
  * The last slots run from 47 to 50. A new code must take a value not already used above, because
  * only the int travels in the request.
  */
 public static final int ACTION_APPEND47 = 47;
 public static final int ACTION_APPEND48 = 48;
 public static final int ACTION_APPEND49 = 49;
 public static final int ACTION_APPEND50 = 50;
 
}
