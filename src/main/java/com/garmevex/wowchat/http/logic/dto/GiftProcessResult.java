/*
 * Carries the outcome of a gift request as an int code, one of the four constants below, plus an
 * optional string value.
 */
package com.garmevex.wowchat.http.logic.dto;

import java.io.Serializable;

public class GiftProcessResult
  implements Serializable
{
  public static final int RESULT_CODE_NO$PRICE = 1;
  public static final int RESULT_CODE_OK = 0;
  public static final int RESULT_CODE_OTHERERROR = 3;
  public static final int RESULT_CODE_SCORE$NOT$ENOUGTH = 2;
  private static final long serialVersionUID = 1L;
  /**
   * Defaults to 3, RESULT_CODE_OTHERERROR, so a result whose code is never set reads as an error,
   * not as success.
   */
  private int resultCode = 3;
  private String resultValue = null;

  public int getResultCode()
  {
    return this.resultCode;
  }

  public String getResultValue()
  {
    return this.resultValue;
  }

  public void setResultCode(int resultCode)
  {
    this.resultCode = resultCode;
  }

  public void setResultValue(String resultValue)
  {
    this.resultValue = resultValue;
  }
}
