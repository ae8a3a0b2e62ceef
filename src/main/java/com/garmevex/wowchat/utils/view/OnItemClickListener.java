/*
 * Callback that hands a clicked item to its receiver as an untyped Object.
 */
package com.garmevex.wowchat.utils.view;

public interface OnItemClickListener {
    void onItemClick(Object item);
}
