/*
 * Builds KLinePlatformView instances for Flutter and keeps each in a map keyed by its view id as a
 * string, while listening on a method channel whose name equals the view type. Each incoming call
 * carries a viewId argument that picks its target from that map: refreshView forwards the whole
 * call to the view, and callMethod runs a named action, either refreshing the chart or dropping
 * the view from the map. A view must be made through create before any call can reach it; calls
 * naming an unknown id still get a success reply and change nothing.
 */
package app.kline.view;

import android.content.Context;
import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import app.kline.plugin.KLinePlatformView;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class KLineViewFactory extends PlatformViewFactory implements MethodChannel.MethodCallHandler {

    private BinaryMessenger messenger;

    private Map<String, KLinePlatformView> views;

    private MethodChannel channel;


    public KLineViewFactory(BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        Log.d("KLineViewFactory","create-KLineViewFactory");
        this.messenger = messenger;
        views = new HashMap<>();
        initMethodChannel();

    }

    private void initMethodChannel() {
        Log.d("KLineViewFactory","initMethodChannel");
        channel = new MethodChannel(messenger, "com.zb.plugin/zb_transaction/kLineView");
        channel.setMethodCallHandler(this);
    }

    /**
     * Converts the id with String.valueOf, the same way create builds its keys, so the entry is
     * found.
     */
    private void removeView(Integer viewId){
        if (views != null) {
            views.remove(String.valueOf(viewId));
        }
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Unchecked cast: the creation params decoded by StandardMessageCodec are taken to be a
        // string-keyed map.
        Map<String, Object> argsMap = (Map<String, Object>) args;
        KLinePlatformView chartPlatformView = new KLinePlatformView(context, messenger, viewId, argsMap);
        // The string key must match the String.valueOf(viewId) lookups in onMethodCall.
        views.put(String.valueOf(viewId), chartPlatformView);
        return chartPlatformView;
    }

    public void clearMethodCallHandler() {
        Log.d("KLineViewFactory","clearMethodCallHandler");
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method == null) {
            return;
        }
        switch (call.method) {
            // 刷新视图
            case "refreshView":
                if (call.arguments != null && views != null) {
                    Integer view = call.argument("viewId");
                    KLinePlatformView chartPlatformView = views.get(String.valueOf(view));
                    if (chartPlatformView != null) {
                        chartPlatformView.onMethodCall(call);
                    }
                }
                result.success(null);
                 break;
            // 视图方法
            case "callMethod":
                if (call.arguments != null && views != null) {
                    Integer viewId = call.argument("viewId");
                    KLinePlatformView chartPlatformView = views.get(String.valueOf(viewId));
                    if (chartPlatformView != null) {
                        // A missing methodName throws NullPointerException here, before
                        // result.success is reached; an unrecognised name falls through both cases
                        // and still gets success.
                        String methodName = Objects.requireNonNull((String) call.argument("methodName"));
                        switch (methodName) {
                            case "cancelPressState":
                                // 执行方法
                                chartPlatformView.refreshChart();
                                break;
                            case "klineViewDidRelease":
                                // Only the map entry goes, so later calls with this id find
                                // nothing and are answered with success alone.
                                removeView(viewId);
                                break;
                        }
                    }
                }
                result.success(null);
                break;
            // 无此channel接口
            default:
                Log.d("KLineViewFactory", "Native暂无Channel接口,请检查：" + call.method);
                result.notImplemented();
                break;
        }
    }
}
