/*
 * Represents one operation-log record as seven string fields, with five string type codes for
 * opr_type; the three-argument constructor fills type, user and content and leaves id, time, desc
 * and bz null until their setters run.
 */
package com.garmevex.wowchat.common.dto.cnst;

public class OperateLog
{
  /**
   * Type codes are the strings "1" to "5", not ints, so comparisons against opr_type need equals
   * rather than ==.
   */
  public static final String OPERATE_LOG_TYPE_NEED_UPDATE = "1";
  public static final String OPERATE_LOG_TYPE_LOGIN_FALIURE = "2";
  public static final String OPERATE_LOG_TYPE_LOGIN_SUCCESS = "3";
  public static final String OPERATE_LOG_TYPE_LOGOUT_IM_SERVER = "4";
  public static final String OPERATE_LOG_TYPE_LOGOUT_HTTP_LOGIN = "5";
  private String log_id;
  private String opr_bz;
  private String opr_content;
  private String opr_desc;
  /**
   * A plain string, so no time format is enforced here.
   */
  private String opr_time;
  private String opr_type;
  private String user_uid;

  public OperateLog() {}

  /**
   * Parameter order is type, then user uid, then content; since all three are strings, swapping
   * the first two still compiles.
   */
  public OperateLog(String opr_type, String user_uid, String opr_content)
  {
    this.user_uid = user_uid;
    this.opr_type = opr_type;
    this.opr_content = opr_content;
  }

  public String getLog_id()
  {
    return this.log_id;
  }

  public String getOpr_bz()
  {
    return this.opr_bz;
  }

  public String getOpr_content()
  {
    return this.opr_content;
  }

  public String getOpr_desc()
  {
    return this.opr_desc;
  }

  public String getOpr_time()
  {
    return this.opr_time;
  }

  public String getOpr_type()
  {
    return this.opr_type;
  }

  public String getUser_uid()
  {
    return this.user_uid;
  }

  public void setLog_id(String log_id)
  {
    this.log_id = log_id;
  }

  public void setOpr_bz(String opr_bz)
  {
    this.opr_bz = opr_bz;
  }

  public void setOpr_content(String opr_content)
  {
    this.opr_content = opr_content;
  }

  public void setOpr_desc(String opr_desc)
  {
    this.opr_desc = opr_desc;
  }

  public void setOpr_time(String opr_time)
  {
    this.opr_time = opr_time;
  }

  public void setOpr_type(String opr_type)
  {
    this.opr_type = opr_type;
  }

  public void setUser_uid(String user_uid)
  {
    this.user_uid = user_uid;
  }
}
