/*
 * Receives one untyped result object from a CommonInterface call.
 */
package com.garmevex.wowchat.sdkinfo.impl;

public interface CommonResultListener {
    void callResult(Object object);
}
