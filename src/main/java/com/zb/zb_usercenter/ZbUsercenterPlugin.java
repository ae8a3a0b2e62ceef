package com.zb.zb_usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;
import com.zb.zb_usercenter.activity.KycVideoRecordActivity;
import com.zb.zb_usercenter.activity.VideoRecordActivity;
import com.zb.zb_usercenter.entity.VideoAuth;
import com.zb.zb_usercenter.utils.ConstantParam;
import com.zb.zb_usercenter.utils.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import app.shortvideo.record.config.AuthConfig;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

/**
 * The video-authentication plug-in, channel zb_usercenter. Dart opens the record screen with a
 * question set (gotoVideoRecord) and the KYC screen with the identity data (gotoKycVideoRecord).
 * Each submit of a screen (EventBusUtils 101) goes to Dart (videoAuthSubmit), which uploads it and
 * answers {message, isSuc, gotoAuthState}: that answer goes back to the screen as the result (102).
 * The KYC screen's leave (103) goes to Dart as backToTransitionPage.
 */
public class ZbUsercenterPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler {

    public static final String METHOD_CHANNEL_USERCENTER = "zb_usercenter";

    private MethodChannel methodChannel;
    private Activity mActivity;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), METHOD_CHANNEL_USERCENTER);
        methodChannel.setMethodCallHandler(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        mActivity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        mActivity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        mActivity = null;
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        Bundle bundle = new Bundle();
        if (call.method.equals("gotoVideoRecord")) {
            // The question set as the server gives it, answered one question at a time: the first
            // opens with the recording tips, a later one (CODE_NEXT) with its description.
            int index = call.hasArgument("currentIndex") ? (int) call.argument("currentIndex") : 1;
            AuthConfig.qiNiuToken = call.argument("qiNiuToken");
            AuthConfig.authenVideoId = call.argument("authenVideoId");
            bundle.putSerializable(ConstantParam.VIDEO_QUESTION,
                    new Gson().fromJson((String) call.argument("videoQuestion"), VideoAuth.VideoQuestion.class));
            bundle.putInt(ConstantParam.CURRENT_INDEX, index);
            bundle.putInt(ConstantParam.CODE, index > 1 ? ConstantParam.CODE_NEXT : 0);
            bundle.putBoolean(ConstantParam.FLAG, index == 1);
            VideoRecordActivity.start(mActivity, bundle);
            result.success(null);
        } else if (call.method.equals("gotoKycVideoRecord")) {
            bundle.putBoolean(ConstantParam.FLAG, true);
            bundle.putString(ConstantParam.KYC_ID, call.argument("kycId"));
            bundle.putSerializable(ConstantParam.KYC_DATA, new HashMap<String, String>(call.argument("kycData")));
            KycVideoRecordActivity.start(mActivity, bundle);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(Message msg) {
        if (EventBusUtils.isVideoAuthSubmit(msg)) {
            methodChannel.invokeMethod("videoAuthSubmit", msg.obj, new Result() {
                @Override
                public void success(Object answer) {
                    EventBusUtils.authResultInfo((Map<String, Object>) answer);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {

                }

                @Override
                public void notImplemented() {

                }
            });
        } else if (EventBusUtils.isSendTransitionPageMessage(msg)) {
            methodChannel.invokeMethod("backToTransitionPage", null, null);
        }
    }
}
