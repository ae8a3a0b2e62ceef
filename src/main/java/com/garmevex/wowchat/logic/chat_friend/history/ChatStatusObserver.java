/*
 * Dispatches each notification whose argument is a String array to one of two abstract hooks,
 * passing index 0 as the chatter uid and index 2 as the client, with index 1 choosing the hook.
 */
package com.garmevex.wowchat.logic.chat_friend.history;

import java.util.Observable;
import java.util.Observer;

/**
 * Receives status updates as {uid, flag, extra} arrays: flag "1" switches the status on, "0" off.
 */
public abstract class ChatStatusObserver implements Observer {

    protected abstract void onStatusOn(String chatter_uid, String client);

    protected abstract void onStatusOff(String chatter_uid, String client);

    @Override
    public void update(Observable o, Object arg) {
        if (arg != null) {
            String[] resultChatterUID = (String[]) arg;
            // Any other flag, including null, is ignored, and an array too short for the indexes
            // read throws ArrayIndexOutOfBoundsException.
            if ("1".equals(resultChatterUID[1])) {
                onStatusOn(resultChatterUID[0], resultChatterUID[2]);
            } else if ("0".equals(resultChatterUID[1])) {
                onStatusOff(resultChatterUID[0], resultChatterUID[2]);
            }
        }
    }
}
