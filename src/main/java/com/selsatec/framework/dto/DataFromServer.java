/*
 * A serializable response envelope holding a result code, a message and an optional return value.
 * Success is decided only by the code. createDefaultFailed builds a ready-made failure response.
 */
package com.selsatec.framework.dto;

import android.text.TextUtils;

import com.selsatec.epc.common.util.ESerializable;

/**
 * 用于封装服务端发到客户端的数据
 *
 */
public class DataFromServer  implements ESerializable {

	
	  private String code;
	  private String message;
	  private Object returnValue=null;
 
	  
	  
	  /** 缺省的无参构造方法 */
	  public DataFromServer() {
		  
		  
	}



	public String getCode() {
		return code;
	}



	public String getMessage() {
		return message;
	}



	public Object getReturnValue() {
		return returnValue;
	}



	public boolean isSuccess(){
		// isEmpty treats both null and "" as failure. Any other code must equal "000000" exactly,
		// so " 000000" also fails.
		if(TextUtils.isEmpty(this.code)) return false;
		else return  this.code.equals("000000");
	}


	public void setCode(String code) {
		this.code = code;
	}



	public void setMessage(String message) {
		this.message = message;
	}



	/** 设置服务端返回的数据.
	 * @param returnValue 返回的数据对象
	 *         
	 * **/
	public DataFromServer setReturnValue(Object returnValue) {
		// Returns this, so a caller can set the value and pass the response on in one expression.
		this.returnValue = returnValue;
		return this;
	}





	@Override
	public String toString() {
		return "DataFromServer{returnValue=" + returnValue + ", code='" + code + "', message='" + message + "'}";
	}


	


	
	/**
	 * Sets code "999999", which isSuccess treats as failure, and leaves returnValue null.
	 */
	public static DataFromServer createDefaultFailed(){
	    DataFromServer o=new DataFromServer();
	    o.setCode("999999");
	    o.setMessage("内部异常！");
	    return o;
	  }


}
