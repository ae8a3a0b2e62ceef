package com.garmevex.wowchat.sdkinfo;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.selsatec.framework.dto.DataFromClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.core.task.CodeLogin;
import app.wowchat.WowChatSdk;
import chatserver.ChatServer;
import host.FlutterHost;
import host.HostExample;
import im.sdk.core.util.ClientSigner;
import im.sdk.core.util.SignUtil;

import static com.zb.zb_wowchat.ZbWowchatPluginTest.loginLines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The com.garmevex.wowchat channel's jobs as the host example attaches the plug-ins, with the user
 * logged in to the chat server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WowChatSDKFlutterPluginTest {
    private static final String CHANNEL = "com.garmevex.wowchat";
    private ChatServer server;
    private FlutterHost host;

    private Object call(String method, Object arguments) {
        return host.call(CHANNEL, method, arguments).value;
    }

    @Before
    public void loginAlice() throws Exception {
        server = ChatServer.start(0);
        host = HostExample.start();
        host.run(new StringReader(String.join("\n", loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"))));
    }

    @After
    public void logout() {
        host.call("zb_wowchat", "wowChatLogout", new HashMap<>());
        server.stop();
    }

    @Test
    public void urlsUserHeadersHudToastsAndRedPackets() throws Exception {
        RosterElementEntity me = WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
        String root = "http://127.0.0.1:" + server.port();
        assertEquals(root + "/rest_post", call("getBaseUrl", null));
        assertEquals(root + "/wallet", call("getWalletBaseUrl", null));
        assertTrue(((String) call("getImageDownloadUrl", null)).startsWith(root + "/"));
        assertEquals(me.getUser_uid(), new JSONObject((String) call("getUserInfo", null)).getString("user_uid"));
        assertTrue(((String) call("getAvatorFilePath", null)).contains(host.screen().getPackageName()));

        // headers for Dart's own request 1008-2-5: signed over that request and the timestamp
        Map<String, Object> request = new HashMap<>(Map.of("processorId", "1008", "jobDispatchId", "2", "actionId", "5",
                "doInput", true, "device", 0, "appLang", 1, "newData", "{\"uid\": \"1\"}"));
        JSONObject headers = new JSONObject((String) call("getHeaders", request));
        DataFromClient signed = DataFromClient.n().setProcessorId(1008).setJobDispatchId(2).setActionId(5);
        signed.setDoInput(true);
        signed.setDevice(0);
        signed.setAppLang(1);
        signed.setNewData("{\"uid\": \"1\"}");
        assertEquals(ClientSigner.sign(signed, headers.getLong("timestamp")), headers.getString("signature"));
        assertEquals("css.127.0.0.1:" + server.port(), headers.getString("Host"));
        assertFalse(headers.getString("token").isEmpty());
        assertFalse(new JSONObject((String) call("getHeaders", new HashMap<>())).has("signature")); // no request ids: unsigned

        Map<String, String> payment = new HashMap<>(Map.of("currency", "USDT", "amount", "10"));
        JSONObject wallet = new JSONObject((String) call("getWalletHeaders", payment));
        assertEquals(SignUtil.sign(new TreeMap<>(payment), wallet.getString("tmp"), "10001"), wallet.getString("sign"));
        assertEquals(me.getToken(), wallet.getString("token"));
        assertEquals(30, call("getReceiveTimeout", null));
        assertEquals("", call("getProxyAddress", null));
        try {
            System.setProperty("http.proxyHost", "proxy.example");
            System.setProperty("http.proxyPort", "3128");
            assertEquals("proxy.example:3128", call("getProxyAddress", null));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }

        call("showHudWithMessage", new HashMap<>(Map.of("message", "Sending")));
        assertTrue(host.screenText().contains("-- on top:\nSending"));
        call("hideHud", null);
        assertFalse(host.screenText().contains("Sending"));
        for (String toast : new String[]{"showToastInfo", "showToastWarn", "showToastError"}) {
            call(toast, new HashMap<>(Map.of("content", toast + " text")));
            assertTrue(host.waitFor(60000, "toast: " + toast + " text"));
        }

        // red packets that Dart's wallet sent, into the chat with a friend and into a group
        RosterElementEntity bob = CodeLogin.login(server, "13800000002");
        host.run(new StringReader("zb_wowchat addFriend {\"zbUserId\": \"" + bob.getToken() + "\", \"nickname\": \"bob\", \"avatar\": \"\"}\n"
                + "wait 60000 addFriend success\nzb_wowchat createGroupChat {\"rosterList\": \"[{\\\"userId\\\": \\\"" + bob.getUser_uid() + "\\\"}]\"}\n"
                + "wait 60000 Group created"));
        String group = host.started().getStringExtra("__gid__");
        String packet = "\"redPacketType\": \"1\", \"ownerUid\": \"" + me.getUser_uid() + "\", \"currency\": \"USDT\", \"selfGrabAmount\": \"0\", \"expireTime\": \"0\"";
        call("addRedPacketMessage", FlutterHost.decode("{\"chaterId\": \"" + bob.getUser_uid() + "\", \"chaterType\": \"1\", \"redEnvelopeId\": \"rp-1\", "
                + "\"redPacketDesc\": \"Best wishes\", \"toUserUid\": \"" + bob.getUser_uid() + "\", " + packet + "}"));
        call("addRedPacketMessage", FlutterHost.decode("{\"chaterId\": \"" + group + "\", \"chaterType\": \"2\", \"redEnvelopeId\": \"rp-2\", "
                + "\"redPacketDesc\": \"For the group\", " + packet + "}"));
        JSONArray chats = new JSONArray((String) host.call("zb_wowchat", "getChatList", null).value);
        Map<String, String> last = new HashMap<>();
        for (int i = 0; i < chats.length(); i++) {
            last.put(chats.getJSONObject(i).getString("chatId"), chats.getJSONObject(i).getString("message"));
        }
        assertEquals(last.toString(), "[Red packet] Best wishes", last.get(bob.getUser_uid()));
        assertEquals(last.toString(), "[Red packet] For the group", last.get(group));
    }
}
