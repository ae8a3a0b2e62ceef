/*
 * Forwards red packet and coupon actions from the chat SDK to the Dart side over a Flutter
 * MethodChannel. gotoRedPacketDetail sends its map and discards any reply. The two coupon methods
 * call Dart and pass its result map back through CouponRedPacketResultInterface. Error and
 * not-implemented replies are dropped, so in those cases the coupon listener is not called.
 */
package com.zb.zb_wowchat.utils.impl;

import android.app.Activity;
import android.content.Context;

import com.garmevex.wowchat.sdkinfo.impl.CouponRedPacketResultInterface;
import com.garmevex.wowchat.sdkinfo.impl.RedPacketInterface;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class RedPacketListener implements RedPacketInterface {
  private Context mContext;
  MethodChannel methodChannel;

  public RedPacketListener(Context mContext, MethodChannel methodChannel) {
    this.mContext = mContext;
    this.methodChannel = methodChannel;
  }

  @Override public void gotoSendPage(final Map parameResult, final Activity context) {
  }

  @Override public void gotoRedPacketDetail(final Map parameResult, final Activity context) {

    // Passes the map exactly as given and ignores every kind of reply.
    methodChannel.invokeMethod("gotoRedPacketDetail", parameResult, new MethodChannel.Result() {
      @Override public void success(Object result) {
      }

      @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
      }

      @Override public void notImplemented() {
      }
    });
  }

  @Override public void openCouponRedPacket(Map map, final Activity activity,
      final CouponRedPacketResultInterface couponRedPacketListener) {
    methodChannel.invokeMethod("openCouponRedPacket", map, new MethodChannel.Result() {
      @Override public void success(Object result) {
        // Dart must reply with a map or null; a reply of any other type makes this cast throw.
        Map resultMap = (Map) result;
        couponRedPacketListener.callResult(resultMap);
      }

      @Override public void error(String errorCode, String errorMessage, Object errorDetails) {

      }

      @Override public void notImplemented() {

      }
    });
  }

  @Override public void checkCouponStatus(Map parameResult, final Activity activity,
      final CouponRedPacketResultInterface couponRedPacketListener) {
    // The Dart method name, "checkCouponRedPacketStatus", differs from this Java method's name.
    methodChannel.invokeMethod("checkCouponRedPacketStatus", parameResult, new MethodChannel.Result() {
      @Override public void success(Object result) {
        Map resultMap = (Map) result;
        couponRedPacketListener.callResult(resultMap);
      }

      @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
      }

      @Override public void notImplemented() {

      }
    });
  }

  /**
   * A null argument is ignored, so the current channel stays in place.
   */
  public void setMethodChannel(MethodChannel methodChannel) {
    if (methodChannel != null) {
      this.methodChannel = methodChannel;
    }
  }
}
