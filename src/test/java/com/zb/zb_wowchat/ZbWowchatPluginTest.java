package com.zb.zb_wowchat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.StringReader;
import java.util.HashMap;

import chatserver.ChatServer;
import host.FlutterHost;
import host.HostExample;
import host.OtherDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The zb_wowchat channel's jobs as the host example attaches the plug-ins, against the chat server
 * stand-in; the other user is a second host-example run (OtherDevice).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZbWowchatPluginTest {
    private ChatServer server;
    private FlutterHost host;

    /** A device's setup and the SDK login of the user that the host app logged in. */
    public static String[] loginLines(String address, String name, String mobile) {
        return new String[]{"server " + address, "login " + name + " " + mobile,
                "zb_wowchat initWowChat {\"isPrdEnv\": true, \"languageIndex\": 1, \"themeStyle\": 0}",
                "zb_wowchat updateHttpDNSConfig {\"domain\": \"${server}\", \"httpURL\": \"http://${server}\", \"imUdpURL\": \"${server}\", \"audioUdpURL\": \"${server}\"}",
                "zb_wowchat loginWowChat {\"token\": \"${" + name + ".token}\", \"nickname\": \"" + name + "\", \"mobile\": \"" + mobile + "\", \"deviceToken\": \"d-" + name + "\"}",
                "wait 15000 loginListener"};
    }

    private void run(String... lines) throws Exception {
        host.run(new StringReader(String.join("\n", lines)));
    }

    @Before
    public void loginAlice() throws Exception {
        server = ChatServer.start(0);
        host = HostExample.start();
        run(loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
    }

    @After
    public void logout() {
        host.call("zb_wowchat", "wowChatLogout", new HashMap<>());
        server.stop();
    }

    @Test
    public void aMessageFromTheOtherDeviceComesAsNewMessageWithItsUnreadCount() throws Exception {
        String[] bob = loginLines("127.0.0.1:" + server.port(), "bob", "13800000002");
        try (OtherDevice other = OtherDevice.start(String.join("\n", bob), "user alice 13800000001", "wait 30000 rosterListener",
                "zb_wowchat enterChatWithType {\"chatId\": \"${alice.uid}\", \"chatType\": \"0\", \"chatName\": \"alice\", \"avatar\": \"\", \"currencyAmount\": \"\"}",
                "open", "type wc_view_keyboard_wowchat_et_wow_chat hi alice", "tap wc_view_keyboard_wowchat_btn_send", "wait 5000")) {
            run("user bob 13800000002", "zb_wowchat addFriend {\"zbUserId\": \"${bob.token}\", \"nickname\": \"bob\", \"avatar\": \"\"}");
            assertTrue(other.printout(), host.waitFor(60000, "hi alice"));
        }
        String last = String.valueOf(host.events.get(host.events.size() - 1));
        assertTrue(last, last.contains("\"unReadChatCount\":1") && last.contains("hi alice"));
    }
}
