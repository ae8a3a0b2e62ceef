/*
 * Single-method callback reporting a boolean login result.
 */
package com.garmevex.wowchat.sdkinfo.impl;

public interface OnLoginListener {
    void onResult(boolean bool);
}
