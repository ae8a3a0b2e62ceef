/*
 * Flutter plugin that, on attach, builds a KLineViewFactory on the engine's messenger and
 * registers it under the same name the factory uses for its channel; on detach it clears that
 * channel's handler and drops the factory.
 */
package app.kline;

import app.kline.view.KLineViewFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * KLinePlugin
 */
public class KLinePlugin implements FlutterPlugin {

  private KLineViewFactory viewFactory;

  private void registerViewFactory(FlutterPluginBinding binding) {
    viewFactory = new KLineViewFactory(binding.getBinaryMessenger());
    binding.getPlatformViewRegistry().registerViewFactory("com.zb.plugin/zb_transaction/kLineView", viewFactory);
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    this.registerViewFactory(binding);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    viewFactory.clearMethodCallHandler();
    viewFactory = null;
  }
}
