/*
 * Serializable bean of six string properties for a trade item, each with a plain getter and
 * setter. Prices and rise rate are kept as strings, so no numeric parsing or range check happens
 * here.
 */
package com.garmevex.wowchat.logic.pluginlist;

import java.io.Serializable;

public class MsgTransBean implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4206184010101358335L;



    /** 币种 */
    private String currenryType;

    /** 交易类型 */
    private String exchangeType;

    /** 图标地址 */
    private String iconUrl;

    /** 法币单价 */
    private String legalUnitPrice;

    /** 涨幅 */
    private String riseRate;

    /** 单价 */
    private String unitPrice;

    public String getCurrenryType()
    {
        return currenryType;
    }

    public String getExchangeType()
    {
        return exchangeType;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getLegalUnitPrice()
    {
        return legalUnitPrice;
    }

    public String getRiseRate()
    {
        return riseRate;
    }

    public String getUnitPrice()
    {
        return unitPrice;
    }

    public void setCurrenryType(String currenryType)
    {
        this.currenryType = currenryType;
    }

    public void setExchangeType(String exchangeType)
    {
        this.exchangeType = exchangeType;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setLegalUnitPrice(String legalUnitPrice)
    {
        this.legalUnitPrice = legalUnitPrice;
    }

    public void setRiseRate(String riseRate)
    {
        this.riseRate = riseRate;
    }

    public void setUnitPrice(String unitPrice)
    {
        this.unitPrice = unitPrice;
    }

}
