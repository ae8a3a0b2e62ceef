/*
 * Callback reporting only whether a request succeeded.
 */
package com.garmevex.wowchat.sdkinfo.impl;

public interface OnRequestIsSucListener {
    void onResult(boolean suc);
}
