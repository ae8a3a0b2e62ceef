/*
 * Reacts when the IM login timeout fires: it closes the activity's loading dialog, cancels any
 * pending timeout, and shows the retry dialog with the same user id and token.
 */
package com.garmevex.wowchat.logic.launch;

import java.util.Observable;
import java.util.Observer;

/**
 * 连接超时观察者
 */
class ConnectTimeoutObserver implements Observer {

    final ImLoginTask imLoginTask;

    ConnectTimeoutObserver(ImLoginTask imLoginTask) {
        this.imLoginTask = imLoginTask;
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        imLoginTask.loginActivity.dismissLoadingDialog();
        TimeoutHelper.getInstance().cancelTimeout();
        imLoginTask.loginActivity.showConnectTimeoutDialog(imLoginTask.loginUserId, imLoginTask.loginToken);
    }
}
