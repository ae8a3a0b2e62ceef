package app.wowchat;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;

/**
 * The SDK's session: the logged-in local user, whose token goes with every server request.
 */
public class AppSession {
    private RosterElementEntity localUserInfo;

    /** The logged-in user, or null before a login. */
    public RosterElementEntity getLocalUserInfo() {
        return localUserInfo;
    }

    public void setLocalUserInfo(RosterElementEntity localUserInfo) {
        this.localUserInfo = localUserInfo;
    }
}
