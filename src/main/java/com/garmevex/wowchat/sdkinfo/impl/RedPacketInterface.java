/*
 * Red packet actions: two calls open a page from a map and an Activity, and two coupon calls
 * report back through CouponRedPacketResultInterface.
 */
package com.garmevex.wowchat.sdkinfo.impl;

import android.app.Activity;

import java.util.Map;

public interface RedPacketInterface {
    //跳转到发红包页面
    void gotoSendPage(Map map, Activity activity);
    //跳转到红包详情页面
    void gotoRedPacketDetail(Map redPacket, Activity activity);
    //打开领券红包
    void openCouponRedPacket(Map map, Activity activity, CouponRedPacketResultInterface listener);
    //查看优惠劵状态
    void checkCouponStatus(Map map, Activity activity, CouponRedPacketResultInterface listener);
}
