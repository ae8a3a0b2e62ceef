/*
 * Abstract base for gift widgets; it extends BaseWidget and adds nothing.
 */
package com.garmevex.wowchat.logic.chat_friend.gift;

public abstract class GiftBaseWidget extends com.selsatec.android.widget.BaseWidget
{
}
