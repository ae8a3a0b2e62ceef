package com.garmevex.wowchat.sdkinfo.impl;

/**
 * Callback reporting a request's success flag together with an untyped result object.
 */
public interface OnRequestResultListener {
    void onResult(boolean isSuc, Object object);
}
