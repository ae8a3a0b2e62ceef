// Stand-in for the Flutter engine's messenger (the engine is not served). The real one carries
// encoded bytes; this one carries the decoded values, as the standard codec would give them, and
// routes by channel name. The host example (examples/) implements it.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Registers the handler of a channel (a MethodChannel.MethodCallHandler or an
     *  EventChannel.StreamHandler); null removes it. */
    void setMessageHandler(String channel, Object handler);

    /** A native-to-Dart call on a channel; the reply, if any, goes to callback. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
