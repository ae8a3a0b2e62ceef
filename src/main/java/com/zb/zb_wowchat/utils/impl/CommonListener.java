/*
 * Answers chat SDK requests for user info, the zapp list and 30 day user history by forwarding
 * them to the Dart side over a Flutter MethodChannel. Each of the three methods sends its own
 * method name and sends an empty HashMap when the parameter map is null. On success it passes the
 * Dart result straight to the SDK's CommonResultListener. Errors are only logged and
 * not-implemented replies are ignored, so in those cases the listener is never called.
 */
package com.zb.zb_wowchat.utils.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garmevex.wowchat.sdkinfo.impl.CommonInterface;
import com.garmevex.wowchat.sdkinfo.impl.CommonResultListener;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class CommonListener implements CommonInterface {
  private Context mContext;
  /**
   * Package-private and replaceable; each request uses whichever channel is set at the moment of
   * the call.
   */
  MethodChannel methodChannel;

  public CommonListener(Context mContext, MethodChannel methodChannel) {
    this.mContext = mContext;
    this.methodChannel = methodChannel;
  }

  /**
   * Sends "getFdUserInfo" with the given map, or with an empty map when it is null, so Dart always
   * receives a map argument. Flutter expects invokeMethod to run on the platform main thread.
   */
  @Override public void callGetFdUserInfo(final Map parameResult, final Activity context,
      final CommonResultListener commonResultListener) {
    if (null == parameResult) {
      methodChannel.invokeMethod("getFdUserInfo", new HashMap(), new MethodChannel.Result() {
        @Override public void success(Object result) {
          // Hands the raw Dart result to the SDK without checking its type.
          commonResultListener.callResult(result);
        }

        // A Dart error only writes a log line; commonResultListener is not called, so the SDK
        // caller gets no answer.
        @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
          Log.e("Robin", "native getZappList errorMessage = " + errorMessage);
        }

        // A missing Dart handler is ignored silently, and the listener again gets no call.
        @Override public void notImplemented() {
        }
      });
    } else {
      methodChannel.invokeMethod("getFdUserInfo", parameResult, new MethodChannel.Result() {
        @Override public void success(Object result) {
          commonResultListener.callResult(result);
        }

        @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
          Log.e("Robin", "native getZappList errorMessage = " + errorMessage);
        }

        @Override public void notImplemented() {
        }
      });
    }
  }

  /**
   * Follows the same pattern as callGetFdUserInfo with the method name "getZappList": the map is
   * replaced by an empty one when it is null, successes reach the listener, and errors are only
   * logged.
   */
  @Override public void callGetZappList(final Map parameResult, final Activity context,
      final CommonResultListener commonResultListener) {
    if (null == parameResult) {
      methodChannel.invokeMethod("getZappList", new HashMap(), new MethodChannel.Result() {
        @Override public void success(Object result) {
          commonResultListener.callResult(result);
        }

        @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
          Log.e("Robin", "native getZappList errorMessage = " + errorMessage);
        }

        @Override public void notImplemented() {
        }
      });
    } else {
      methodChannel.invokeMethod("getZappList", parameResult, new MethodChannel.Result() {
        @Override public void success(Object result) {
          commonResultListener.callResult(result);
        }

        @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
          Log.e("Robin", "native getZappList errorMessage = " + errorMessage);
        }

        @Override public void notImplemented() {
        }
      });
    }
  }

  /**
   * Follows the same pattern with the method name "getUserHistory30d"; only the success reply
   * reaches commonResultListener.
   */
  @Override public void callGetUserHistory30d(final Map parameResult, final Activity context,
      final CommonResultListener commonResultListener) {
    if (null == parameResult) {
      methodChannel.invokeMethod("getUserHistory30d", new HashMap(), new MethodChannel.Result() {
        @Override public void success(Object result) {
          commonResultListener.callResult(result);
        }

        @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
          Log.e("Robin", "native getZappList errorMessage = " + errorMessage);
        }

        @Override public void notImplemented() {
        }
      });
    } else {
      methodChannel.invokeMethod("getUserHistory30d", parameResult, new MethodChannel.Result() {
        @Override public void success(Object result) {
          commonResultListener.callResult(result);
        }

        @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
          Log.e("Robin", "native getZappList errorMessage = " + errorMessage);
        }

        @Override public void notImplemented() {
        }
      });
    }
  }

  /**
   * Requests made after this call go through the new channel.
   */
  public void setMethodChannel(MethodChannel methodChannel) {
    this.methodChannel = methodChannel;
  }
}
