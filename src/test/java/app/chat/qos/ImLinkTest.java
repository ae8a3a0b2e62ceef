package app.chat.qos;

import android.app.Application;
import android.os.Looper;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.OfflineMsgDTO;
import com.garmevex.wowchat.im.dto.MsgBody4Friend;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo2;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.task.GroupApi;
import app.core.task.ServiceRegistry;
import app.util2.PreferenceHelper;
import app.wowchat.AppSession;
import app.wowchat.WowChatSdk;
import chatserver.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM link against the chat server stand-in on 127.0.0.1: the login after the HTTP login, a
 * message kept for an offline friend, and a packet that nobody takes. The SDK finds the server
 * through its csshttps setting and the IM address that the HTTP login hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class ImLinkTest {
    private ChatServer server;
    private Application app;
    private AppSession session;

    @Before
    public void pointTheSdkAtTheStandIn() throws IOException {
        server = ChatServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setCssHttps(app, "http://127.0.0.1:" + server.port());
        WowChatSdk.setAppContext(app);
        WowChatSdk.getInstance().workDirs.init(app);
        session = WowChatSdk.getInstance().getImHelper();
        session.clearSession();
        ServiceRegistry.getInstance().resetInstance();
    }

    @After
    public void releaseTheClient() {
        AppSession.logoutAll(app, null, false);
        server.stop();
    }

    /** The HTTP login by verification code; returns the authed user and its IM address. */
    private RosterElementEntity httpLogin(String mobile, String[] imAddress) {
        assertTrue(GroupApi.sendVerifyCode("+86" + mobile).isSuccess());
        LoginInfo2 li = new LoginInfo2();
        li.setMobile(mobile);
        li.setAreaCode("+86");
        li.setVcode(server.lastCode("+86" + mobile));
        li.setOsType(LoginInfo2.OS_TYPE_ANDRIOD);
        DataFromServer dfs = GroupApi.submitLogin(li);
        HashMap<String, Object> values = new Gson().fromJson((String) dfs.getReturnValue(), new TypeToken<HashMap<String, Object>>() {}.getType());
        RosterElementEntity user = GroupApi.parseRosterElement((String) values.get("authed_info"));
        HashMap<String, Object> authed = new Gson().fromJson((String) values.get("authed_info"), new TypeToken<HashMap<String, Object>>() {}.getType());
        imAddress[0] = (String) ((List<?>) authed.get("imIpAndPort")).get(0);
        session.setLocalUserInfo(user);
        return user;
    }

    /** As the SDK's login does it: the IM address, the services, then the login packet; the sent code. */
    private int imLogin(RosterElementEntity user, String imAddress) {
        session.setServerAddress(imAddress.substring(0, imAddress.indexOf(':')),
                Integer.parseInt(imAddress.substring(imAddress.indexOf(':') + 1)));
        WowChatSdk.getInstance().startServices();
        final int[] sent = {-1};
        new LocalUDPDataSender.SendLoginDataAsync(app, user.getUser_uid(), user.getToken()) {
            @Override
            protected void fireAfterSendLogin(int code) {
                sent[0] = code;
            }
        }.execute();
        waitFor(() -> ClientCoreSDK.getInstance().getConnectStatus() != ClientCoreSDK.CONNECT_STATUS.DISCONNECT
                || sent[0] > 0, 5000);
        return sent[0];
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

    /** A text message to friendUid as the chat screen keeps it: listed and waiting for its ack. */
    private ChatMsgEntity sendText(String friendUid, String text) {
        String fp = Protocal.genFingerPrint();
        ChatMsgEntity msg = ChatMsgEntity.createChatMsgEntityAbout_Text(friendUid, "me", null, text, 0,
                ChatMsgEntity.MsgType.toText, fp, null, null);
        session.getFriendHistoryManager().addSentMessage(app, friendUid, msg);
        MsgBody4Friend body = MsgBody4Friend.constructFriendChatMsgBody(session.getLocalUserInfo().getUser_uid(), friendUid, text, 0);
        assertEquals(0, UdpMessageSender.sendMessageWithFingerprint(app, friendUid, new Gson().toJson(body), true, fp, 3));
        return msg;
    }

    @Test
    public void theImLoginAfterTheHttpLoginConnectsAndAWrongTokenDoesNot() {
        String[] im = new String[1];
        RosterElementEntity me = httpLogin("13800000001", im);
        me.setToken("not-the-token");
        assertEquals(0, imLogin(me, im[0]));
        waitFor(() -> false, 500);
        assertEquals(ClientCoreSDK.CONNECT_STATUS.DISCONNECT, ClientCoreSDK.getInstance().getConnectStatus());

        me = httpLogin("13800000001", im);
        assertEquals(0, imLogin(me, im[0]));
        assertEquals(ClientCoreSDK.CONNECT_STATUS.CONNECTED, ClientCoreSDK.getInstance().getConnectStatus());
        assertTrue(ClientCoreSDK.getInstance().isLoggedIn());
    }

    @Test
    public void aMessageToAnOfflineUserIsAckedAndComesBackFromTheOfflineQueryOnceTheyLogIn() {
        String[] im = new String[1];
        RosterElementEntity friend = httpLogin("13800000002", im);
        RosterElementEntity me = httpLogin("13800000001", im);
        imLogin(me, im[0]);
        ChatMsgEntity msg = sendText(friend.getUser_uid(), "hello while you were away");
        waitFor(() -> msg.getSendStatus() == 1, 5000);
        assertEquals(1, msg.getSendStatus());

        AppSession.logoutAll(app, null, false);
        friend = httpLogin("13800000002", im);
        imLogin(friend, im[0]);
        DataFromServer dfs = GroupApi.queryOfflineMessages(friend.getUser_uid(), null,
                PreferenceHelper.getOfflineMsgBeginIndex(app, friend.getUser_uid()));
        assertTrue(dfs.isSuccess());
        ArrayList<OfflineMsgDTO> offline = GroupApi.parseOfflineMessages((String) dfs.getReturnValue());
        assertEquals(1, offline.size());
        assertEquals(me.getUser_uid(), offline.get(0).getUser_uid());
        assertEquals("hello while you were away", offline.get(0).getMsg_content());
        assertEquals(msg.getFingerPrintOfProtocal(), offline.get(0).getFingerP());
    }

    @Test
    public void aPacketThatIsNeverAckedReachesTheQosHandlerAsLost() {
        String[] im = new String[1];
        RosterElementEntity me = httpLogin("13800000001", im);
        imLogin(me, im[0]);
        // No such user: the server neither relays nor keeps it, so no ack comes.
        ChatMsgEntity msg = sendText("no-such-user", "anyone there?");
        waitFor(() -> msg.getSendStatus() == 2, 12000);
        assertEquals(2, msg.getSendStatus());
        assertTrue(session.getFriendHistoryManager().getGhostMessages().isEmpty());
    }
}
