/*
 * Casts the notification argument to a friend uid and, when an Activity was supplied, starts the
 * intent that IntentFactory.createRealTimeVoiceIntent builds for that uid, passing 0, true and the
 * current time in milliseconds.
 */
package com.garmevex.wowchat.logic.chat_friend.history;

import android.app.Activity;

import app.util2.IntentFactory;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer that starts the activity built for the uid it is notified with.
 */
public class ChatActivityLauncher implements Observer {

    private Activity context = null;

    public ChatActivityLauncher(Activity context) {
        this.context = context;
    }

    @Override
    public void update(Observable o, Object arg) {
        // A non-String argument throws ClassCastException here, while a null argument goes through
        // as a null uid.
        String friend_uid = (String) arg;
        if (context != null)
            context.startActivity(IntentFactory.createRealTimeVoiceIntent(context, friend_uid, 0, true, System.currentTimeMillis()));
    }
}
