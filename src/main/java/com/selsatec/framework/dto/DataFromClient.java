/*
 * A serializable request envelope that a client sends to the server. It carries a processor id, a
 * job dispatch id, an action id, new and old payload objects, a token, a device number, a language
 * code and an input flag. The setters for ids and payloads return this, so a request can be built
 * in one chain starting from n. The class also keeps public static string codes used for login
 * requests.
 */
package com.selsatec.framework.dto;

import com.selsatec.epc.common.util.ESerializable;

/**
 * 用于封装客户端发到服务端的数据，使这些属性的名称与含义统一，同时也作为全局的常量池，将属性可能的值作为常量维护在此类中，请统一管理好。
 */
public class DataFromClient implements ESerializable{

  private static final long serialVersionUID = 336408924788567851L;

  /** 0-新增 ，1-编辑，2-删除, 3-校验, 4-打印, 5-查询 */
  protected int actionId = -9999999;
  
  /**
   * Starts at -9999999, like actionId and processorId, so an id that was never set shows up as
   * that value in getPathStr.
   */
  protected int jobDispatchId = -9999999;
  
  /** 传入服务端的新数据，可以是各种类型的VO */
  protected Object newData; 
  
  /** 传入服务端的原始数据，可以是各种类型的VO */
  protected Object oldData; 

  /** 服务端处理器ID */
  protected int processorId = -9999999;
  
 /**
 * 客户端提供服务端的调用令牌,由服务端的登录机制发放。
 * **/
  protected String  token = null;
  
  /** 设备号
   * **/
  protected int device = -1;
  
  /**
   * 客户端语言，默认值为 1
   * **/
  protected int appLang=1;

  /**
   * Defaults to true and changes only through setDoInput. That setter returns void, so it cannot
   * sit inside a setter chain.
   */
  protected boolean doInput=true;
  
  /**
   * Returns a fresh instance with all defaults, for chaining such as
   * n().setProcessorId(12).setActionId(5).
   */
  public static DataFromClient n(){
    return new DataFromClient();
  }


  
  /**
   * Stores the prior version of the data next to newData and returns this for chaining.
   */
  public DataFromClient  setOldData(Object ole_data){
    this.oldData=ole_data;
    return this;
  }
  
  /**
   * 封装客户端传过来的数据
   */
  public DataFromClient setNewData(Object newData) {
    this.newData=newData;
    return this;
  }
  
  public boolean isDoInput() {
    return doInput;
  }

  public void setDoInput(boolean input) {
    this.doInput = input;
  };

  

  /** 设置当前要操作的服务类的ID
   */
  public DataFromClient setProcessorId(int processorId) {
    this.processorId = processorId;
    return this;
  }

  /**
  * 客户端提供服务端的调用令牌,由服务端的登录机制发放。
  * **/
  public String getToken() {
    return token;
  }

  /**
  * 客户端提供服务端的调用令牌,由服务端的登录机制发放。
  * **/
  public void setToken(String token) {
    this.token = token;
  }

  
  /** 作业流程分派的ID
   */
  public int getJobDispatchId() {
    return jobDispatchId;
  }

  /** 设置作业流程分派的ID **/
  public DataFromClient setJobDispatchId(int jobDispatchId) {
    this.jobDispatchId = jobDispatchId;
    return this;
  }

  public Object getNewData() {
    return newData;
  }

  public Object getOldData() {
    return oldData;
  }

  public int getProcessorId() {
    return processorId;
  }



  public int getActionId() {
    return actionId;
  }



  public DataFromClient setActionId(int actionId) {
    this.actionId = actionId;
    return this;
  }


  public int getDevice() {
    return device;
  }


  /**以下是登录认证用到的常量池 */
    public static String LoginCode="1008-1-7";
  
  /** 校验用户的令牌 */
      public static String Check_token="1008-1-29";



      /** 校验验证码   **/
        public static String validateCode="1008-1-28";






  /**
   * device starts at -1 until this is called.
   */
  public void setDevice(int device) {
    this.device = device;
  }
  
  /** 处理器ID-作业分派ID-动作ID */
  public String getPathStr(){
	  
	  // With processorId 12, jobDispatchId 3 and actionId 5 this yields "12-3-5". With nothing set
	  // it yields "-9999999--9999999--9999999".
	  return getProcessorId() + "-" + getJobDispatchId() + "-" + getActionId();
  }



  public int getAppLang() {
    return appLang;
  }



  public void setAppLang(int appLang) {
    this.appLang = appLang;
  }

}
