/*
 * Callback for a long press at a position, returning a boolean result.
 */
package com.garmevex.wowchat.utils.view;

public interface OnLongClickListener {
    boolean onLongClick(int position);
}
