/*
 * Receives a string-to-string result map from the RedPacketInterface coupon calls.
 */
package com.garmevex.wowchat.sdkinfo.impl;

import java.util.Map;

public interface CouponRedPacketResultInterface {
    void callResult(Map<String, String> map);
}
