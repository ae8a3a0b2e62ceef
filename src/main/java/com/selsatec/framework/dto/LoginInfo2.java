/*
 * A serializable holder of one login's data: password, mobile account, token, user id, nickname,
 * client version, device info, verification code, area code, OS type and device token. It only
 * stores values and does no validation. The three OS constants are compared against osType by
 * isAndroid, isIOS and isWeb, so at most one of them is true for a given value.
 */
package com.selsatec.framework.dto;

import com.selsatec.epc.common.util.ESerializable;

/**
 * <pre>
 用于封装登录信息的数据
 </pre>
 **/
public class LoginInfo2 implements ESerializable {

  private String loginPsw;//登陆密码    
  private String lastLoginTime;//最近登录时间
  private String mobile;//登录账号之一    
  private String token;//认证令牌     
  private Long userId;//用户id   
  private String nikeName;//用户昵称 
  /**
   * Defaults to an empty string rather than null, so getClientVersion returns "" until a version
   * is set. The other string fields start as null.
   */
  private String clientVersion="";//客户端的版本号字符串数字 
  
  private String deviceInfo=null;//设备信息		

  /**
   * Verification code and area code have no defaults and stay null until set.
   */
  private String vcode;
  private String areaCode;
  
  /**
   * These values are what setOsType is expected to receive. Any other string, or null, makes all
   * three is-methods return false.
   */
  public static final String OS_TYPE_ANDRIOD="0";
  public static final String OS_TYPE_IOS="1";
  public static final String OS_TYPE_WEB="2";
  /**标识系统的种类*/
  private String osType=null;//设备系统类型     0 android   1 ios   2 web
  
  /***手机设备独特的deviceToken*/
  private String deviceToken=null;
  
  
  
  /**
   * The constant is the receiver of equals, so a null osType gives false instead of throwing. For
   * example, osType "1" makes only isIOS true.
   */
  public boolean isAndroid() {
    return OS_TYPE_ANDRIOD.equals(osType);
  }



  public boolean isIOS() {
    return OS_TYPE_IOS.equals(osType);
  }



  /**
   * Matches "2" exactly; a value such as " 2" or "web" returns false.
   */
  public boolean  isWeb(){
    return OS_TYPE_WEB.equals(osType);
  }
  


  public String getAreaCode() {
    return areaCode;
  }



  public String getClientVersion() {
    return clientVersion;
  }



  public String getDeviceInfo() {
    return deviceInfo;
  }



  public String getDeviceToken() {
    return deviceToken;
  }



  public String getLastLoginTime() {
    return lastLoginTime;
  }



  public String getLoginPsw() {
    return loginPsw;
  }



  public String getMobile() {
    return mobile;
  }



  public String getNikeName() {
    return nikeName;
  }



  public String getOsType() {
    return osType;
  }



  public String getToken() {
    return token;
  }



  public Long getUserId() {
    return userId;
  }



  public String getVcode() {
    return vcode;
  }



  public void setAreaCode(String areaCode) {
    this.areaCode = areaCode;
  }



  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }



  public void setDeviceInfo(String deviceInfo) {
    this.deviceInfo = deviceInfo;
  }



  public void setDeviceToken(String deviceToken) {
    this.deviceToken = deviceToken;
  }



  public void setLastLoginTime(String lastLoginTime) {
    this.lastLoginTime = lastLoginTime;
  }



  public void setLoginPsw(String loginPsw) {
    this.loginPsw = loginPsw;
  }



  public void setMobile(String mobile) {
    this.mobile = mobile;
  }



  public void setNikeName(String nikeName) {
    this.nikeName = nikeName;
  }



  public void setOsType(String osType) {
    this.osType = osType;
  }



  public void setToken(String token) {
    this.token = token;
  }



  /**
   * userId is a boxed Long, so null can stand for an id that has not been set, unlike a primitive
   * default of 0.
   */
  public void setUserId(Long userId) {
    this.userId = userId;
  }



  public void setVcode(String vcode) {
    this.vcode = vcode;
  }
  

  
}
