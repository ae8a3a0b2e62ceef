/*
 * Abstract gift list type that adds nothing to GiftBaseWidget.
 */
package com.garmevex.wowchat.logic.chat_friend.gift;

public abstract class GiftListBase extends GiftBaseWidget
{
}
