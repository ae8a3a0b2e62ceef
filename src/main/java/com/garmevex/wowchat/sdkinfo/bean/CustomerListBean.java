/*
 * Serializable type that declares no data fields, only its serialVersionUID.
 */
package com.garmevex.wowchat.sdkinfo.bean;

import java.io.Serializable;

/**
 * 功能描述 : 在线客服列表的实体对象.
 */

public class CustomerListBean implements Serializable {
    private static final long serialVersionUID = -2327787581931800407L;
}
