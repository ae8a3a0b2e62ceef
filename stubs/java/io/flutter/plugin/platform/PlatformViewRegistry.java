// Stand-in for the Flutter engine's PlatformViewRegistry (the engine is not served).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {

    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
