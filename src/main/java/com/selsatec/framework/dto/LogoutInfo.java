package com.selsatec.framework.dto;

import com.selsatec.epc.common.util.ESerializable;

/**
 * 用于封装注销信息的数据
 */
public class LogoutInfo implements ESerializable {

  private String uid;
  private String deviceInfo;
  /** 设备系统类型，取值同 LoginInfo2.OS_TYPE_* */
  private String osType;

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setDeviceInfo(String deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  public void setOsType(String osType) {
    this.osType = osType;
  }
}
