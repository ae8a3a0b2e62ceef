// Stand-in for the Flutter engine's plug-in interface (the engine is not served): only the members
// that this project calls. The host example (examples/) fills the binding as the engine would.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {

    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final Context applicationContext;
        private final BinaryMessenger binaryMessenger;
        private final FlutterAssets flutterAssets;
        private final PlatformViewRegistry platformViewRegistry;

        /**
         * This stub's binding is built from these four values only, unlike Flutter's binding,
         * which also takes the engine and its texture registry and has getters for them.
         */
        public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger,
                                    FlutterAssets flutterAssets, PlatformViewRegistry platformViewRegistry) {
            this.applicationContext = applicationContext;
            this.binaryMessenger = binaryMessenger;
            this.flutterAssets = flutterAssets;
            this.platformViewRegistry = platformViewRegistry;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }

        public FlutterAssets getFlutterAssets() {
            return flutterAssets;
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return platformViewRegistry;
        }
    }

    interface FlutterAssets {
        String getAssetFilePathByName(String assetFileName);
    }
}
