// Stand-in for the Flutter engine's MessageCodec (the engine is not served): the stand-in
// messenger carries decoded values, so no member is needed.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
