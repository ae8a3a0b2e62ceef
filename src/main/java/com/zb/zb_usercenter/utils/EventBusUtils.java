/*
 * Posts three kinds of android.os.Message on the default EventBus and gives a matching predicate
 * for each, so subscribers can tell them apart by the what code. videoAuthSubmit and
 * authResultInfo put a caller-supplied map in obj, while sendBackToTransitionPageMessage leaves
 * obj null. A failed post is caught and passed to LogUtils.e, which prints nothing unless
 * LogUtils.isDebug is true.
 */
package com.zb.zb_usercenter.utils;

import android.os.Message;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    /**
     * The codes are private, so subscribers must use the is methods rather than compare what
     * values themselves.
     */
    private static final  int  VIDEO_SUBMIT_REUQEST=101;
    private static final  int  VIDEO_AUTH_RESULT_INFO=102;
    private static final  int  VIDEO_BACK_TRANSITION_PAGE=103;



    /**
     * 视频提交，要求切换画面
     */
    public static void videoAuthSubmit(Map<String, Object> map) {
        Message message = new Message();
        message.what =VIDEO_SUBMIT_REUQEST;
        // The map is stored by reference, so receivers see any later changes the sender makes to
        // it.
        message.obj = map;
        try {
            EventBus.getDefault().post(message);
        } catch (Exception e) {
            LogUtils.e("zb_debug" , e.getMessage());
        }
    }

    /**
     * 是否是发送指定提交请求
     */
    public static boolean isVideoAuthSubmit(Message message) {
        // A null message yields false instead of throwing, so this check is the first one a
        // handler can make.
        if (message != null && message.what == VIDEO_SUBMIT_REUQEST) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *  视频提交，要求切换画面回调
     */
    public static void authResultInfo(Map<String, Object> map) {
        Message message = new Message();
        message.what =VIDEO_AUTH_RESULT_INFO;
        message.obj = map;
        try {
            EventBus.getDefault().post(message);
        } catch (Exception e) {
            LogUtils.e("zb_debug" , e.getMessage());
        }
    }


    /**
     * 是否是认证结果消息
     */
    public static boolean isAuthResultInfo(Message message) {
        if (message != null && message.what == VIDEO_AUTH_RESULT_INFO) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回过渡页面
     */
    public static void sendBackToTransitionPageMessage() {
        // No obj is set; receivers must not read a map from this message.
        Message message = new Message();
        message.what =VIDEO_BACK_TRANSITION_PAGE;
        try {
            EventBus.getDefault().post(message);
        } catch (Exception e) {
            LogUtils.e("zb_debug" , e.getMessage());
        }
    }

    /**
     * 是否返回过渡页面
     */
    public static boolean isSendTransitionPageMessage(Message message) {
        if (message != null && message.what == VIDEO_BACK_TRANSITION_PAGE) {
            return true;
        } else {
            return false;
        }
    }




}
