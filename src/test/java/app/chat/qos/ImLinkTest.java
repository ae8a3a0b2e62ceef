package app.chat.qos;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.logic.chat_friend.history.ChatHistoryManager;
import com.garmevex.wowchat.logic.chat_friend.message_view.FriendMessageSender;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.garmevex.wowchat.sdkinfo.bean.WowChatCustomerInfo;
import com.selsatec.android.ArrayListObservable;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.core.task.ServiceRegistry;
import app.util2.PreferenceHelper;
import app.wowchat.AppSession;
import app.wowchat.WowChatSdk;
import app.core.task.CodeLogin;
import chatserver.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM link against the chat server stand-in on 127.0.0.1, as the plug-in's login runs it:
 * WowChatSDKManager's HTTP login with the host's token, then its IM login, whose answer
 * LoginEventHandler hears; a message kept for an offline user, and a packet that nobody takes.
 * The csshttps and cssudp settings point the SDK at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImLinkTest {
    private ChatServer server;
    private Application app;
    private Activity activity;
    private WowChatSDKManager sdk;
    private AppSession session;

    @Before
    public void pointTheSdkAtTheStandIn() throws IOException {
        server = ChatServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setCssHttps(app, "http://127.0.0.1:" + server.port());
        PreferenceHelper.setCssUdp(app, "127.0.0.1:" + server.port());
        sdk = new WowChatSDKManager(app);
        ServiceRegistry.getInstance().resetInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        session = WowChatSdk.getInstance().getImHelper();
    }

    @After
    public void releaseTheClient() {
        AppSession.logoutAll(app, null, false);
        server.stop();
    }

    /** A user and the token that the host app holds for them: the stand-in issues it at a code login. */
    private RosterElementEntity hostUser(String mobile) {
        return CodeLogin.login(server, mobile);
    }

    /** The plug-in's login: the SDK's HTTP login, then the IM login; returns the logged-in user. */
    private RosterElementEntity login(RosterElementEntity hostUser) {
        WowChatCustomerInfo info = new WowChatCustomerInfo();
        info.token = hostUser.getToken();
        info.androidOsType = "100";
        final Boolean[] httpOk = {null};
        final Integer[] imAnswer = {null};
        sdk.registerCustomerWithUserInfo(activity, info, ok -> httpOk[0] = ok);
        session.getLoginEvents().setObserver((o, code) -> imAnswer[0] = (Integer) code);
        waitFor(() -> imAnswer[0] != null, 8000);
        assertEquals(Boolean.TRUE, httpOk[0]);
        assertEquals(Integer.valueOf(0), imAnswer[0]);
        return session.getLocalUserInfo();
    }

    /** Runs the main looper, where the client's events arrive, until done or the time is up. */
    private static void waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A text as the chat screen sends it; returns its record once the sender has listed it. */
    private ChatMsgEntity sendText(String toUid, String text) {
        FriendMessageSender.sendTypeZero(activity, toUid, null, text, null);
        ArrayListObservable<ChatMsgEntity> sent = session.getFriendHistoryManager().getOrLoadMessages(app, toUid, 0);
        waitFor(() -> sent.size() > 0, 5000);
        assertEquals(1, sent.size());
        return sent.get(0);
    }

    @Test
    public void theSdkLoginLogsInOverHttpThenOnTheImServer() {
        RosterElementEntity user = hostUser("13800000001");
        assertEquals(user.getUser_uid(), login(user).getUser_uid());
        assertEquals(ClientCoreSDK.CONNECT_STATUS.CONNECTED, ClientCoreSDK.getInstance().getConnectStatus());
    }

    @Test
    public void aMessageToAnOfflineUserReachesTheirStoreThroughTheOfflineQueryAfterTheirLogin() {
        RosterElementEntity friend = hostUser("13800000002");
        RosterElementEntity me = login(hostUser("13800000001"));
        ChatMsgEntity msg = sendText(friend.getUser_uid(), "hello while you were away");
        waitFor(() -> msg.getSendStatus() == 1, 5000);
        assertEquals(1, msg.getSendStatus());

        assertEquals(friend.getUser_uid(), login(friend).getUser_uid());
        ChatHistoryManager store = session.getFriendHistoryManager();
        waitFor(() -> store.refreshMessages(app, me.getUser_uid(), 0).size() > 0, 5000);
        ArrayListObservable<ChatMsgEntity> history = store.getOrLoadMessages(app, me.getUser_uid(), 0);
        assertEquals(1, history.size());
        assertEquals("hello while you were away", history.get(0).getText());
        assertEquals(msg.getFingerPrintOfProtocal(), history.get(0).getFingerPrintOfProtocal());
    }

    @Test
    public void aPacketThatIsNeverAckedReachesTheQosHandlerAsLost() {
        login(hostUser("13800000001"));
        // No such user: the server neither relays nor keeps it, so no ack comes.
        ChatMsgEntity msg = sendText("no-such-user", "anyone there?");
        waitFor(() -> msg.getSendStatus() == 2, 12000);
        assertEquals(2, msg.getSendStatus());
        assertTrue(session.getFriendHistoryManager().getGhostMessages().isEmpty());
    }
}
