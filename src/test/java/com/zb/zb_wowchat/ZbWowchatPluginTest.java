/*
 * Tests the host app's zb_wowchat channel methods end to end. Each test starts a ChatServer and
 * logs Alice in, waits until she is online for instant messaging, and deletes any chats left in
 * her store; afterwards it logs her out and stops the server. Channel calls go through call() or
 * send(). until() runs the device in 50 ms steps for up to a minute while waiting on events,
 * replies or server state. started() hands over each new Activity Intent once, using the seen
 * field. Other users are either logged in on the server only (CodeLogin with post requests in
 * their name) or run as an OtherDevice script. loginLines, post and resetTheme are static and are
 * also used from VoiceCallTest.
 */
package com.zb.zb_wowchat;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.logic.chat_friend.voice2.VoiceRealTimeActivity;
import com.garmevex.wowchat.sdkinfo.ThemeColorLayout;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.garmevex.wowchat.utils.bean.InviteData;
import com.zb.global.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.core.task.CodeLogin;
import app.util2.PreferenceHelper;
import app.wowchat.WowChatSdk;
import chatserver.ChatServer;
import host.FlutterHost;
import host.HostExample;
import host.OtherDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The zb_wowchat channel's jobs as the host example attaches the plug-ins, against the chat server
 * stand-in; the other user is a second host-example run (OtherDevice) where the job needs his
 * device, else the stand-in's requests in his name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZbWowchatPluginTest {
    /**
     * One server per test; the helpers post and serverUser send their requests to it.
     */
    private ChatServer server;
    private FlutterHost host;
    /**
     * The last Intent that started() returned; a later call only accepts a different Intent
     * object.
     */
    private Intent seen;

    /** A device's setup and the SDK login of the user that the host app logged in. */
    /** Dart's theme: its colours, and the title bar's menu icon from its assets. */
    static final String THEME = "zb_wowchat setWowChatSDKColor {\"livenessRootColor\": \"#101820\", \"livenessBottomRootColor\": \"#18222C\", \"livenessMenuItemBgColor\": \"#202C38\", \"livenessEtInputBoxBgColor\": \"#2A3846\", \"livenessEtInputBoxTxtColor\": \"#FFFFFF\", \"livenessChatTopOrderInfoColor\": \"#FFB020\", \"livenessChatTitleColor\": \"#FFFFFF\", \"livenessContentLayoutLeftColor\": \"#2E7D32\", \"livenessContentTxtLeftColor\": \"#FFFFFF\", \"livenessUnreadBgLineColor\": \"#E53935\", \"livenessTextColor999999\": \"#999999\", \"livenessUnreadBgSolidColor\": \"#E53935\", \"livenessChatTopLineColor\": \"#303C48\", \"livenessItemTitleColor\": \"#E0E0E0\", \"livenessItemDividerColor\": \"#303C48\", \"livenessSecondaryTitleColor\": \"#B0B0B0\", \"livenessGotoNextPageBgColor\": \"#1565C0\", \"livenessInfoFrameBgColor\": \"#263238\", \"livenessMoreInfoDrawable\": \"assets/more.png\", \"dark01\": \"#101820\", \"dark02\": \"#18222C\", \"dark03\": \"#202C38\", \"dark04\": \"#2A3846\", \"dark05\": \"#344454\", \"dark06\": \"#3E5062\", \"white01\": \"#FFFFFF\", \"white02\": \"#F0F0F0\", \"green\": \"#00C087\", \"red\": \"#F04A5D\", \"yellow\": \"#FFB020\", \"main\": \"#1565C0\", \"gray01\": \"#999999\", \"gray02\": \"#666666\"}";

    /** The theme's colours and icons back to none (they outlive a test). */
    static void resetTheme() throws IllegalAccessException {
        // getFields lists the public fields, inherited ones included. Only the static ones are
        // reset: int fields to 0 and every other type to null.
        for (Field f : ThemeColorLayout.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                f.set(null, f.getType() == int.class ? (Object) 0 : null);
            }
        }
    }

    /**
     * Returns one script: the server address, the host app's login, initWowChat, then
     * updateHttpDNSConfig pointing the HTTP and both UDP addresses at ${server}. It then runs
     * loginWowChat with that user's ${name.token} and waits up to 60 s for the loginListener
     * event. The device token is "d-" plus the name, and the real name is the name plus " A".
     */
    public static String[] loginLines(String address, String name, String mobile) {
        return new String[]{"server " + address, "login " + name + " " + mobile,
                "zb_wowchat initWowChat {\"isPrdEnv\": true, \"languageIndex\": 1, \"themeStyle\": 0}",
                "zb_wowchat updateHttpDNSConfig {\"domain\": \"${server}\", \"httpURL\": \"http://${server}\", \"imUdpURL\": \"${server}\", \"audioUdpURL\": \"${server}\"}",
                "zb_wowchat loginWowChat {\"token\": \"${" + name + ".token}\", \"nickname\": \"" + name + "\", \"mobile\": \"" + mobile
                        + "\", \"deviceToken\": \"d-" + name + "\", \"realName\": \"" + name + " A\", \"vipLevel\": \"1\", \"totalInRmb\": \"10\"}",
                "wait 60000 loginListener"};
    }

    /**
     * Plays the joined lines on Alice's host as a single script.
     */
    private void run(String... lines) throws Exception {
        host.run(new StringReader(String.join("\n", lines)));
    }

    /** The answer of one zb_wowchat call (arguments as JSON), waiting for a late one. */
    private Object call(String method, String json) throws Exception {
        // Passing null JSON sends null arguments; any other text is decoded to the channel's
        // argument value first.
        FlutterHost.Reply reply = host.call("zb_wowchat", method, json == null ? null : FlutterHost.decode(json));
        // The Reply fills in later; polling until its kind is no longer "no answer" also catches
        // answers sent after the call returns, and fails after a minute if none comes.
        until(() -> !reply.kind.equals("no answer"));
        return reply.value;
    }

    /** A zb_wowchat call whose answer the test does not wait for. */
    private void send(String method, String json) {
        // Fire and forget: the Reply is dropped, so any effect is checked later through events,
        // started Activities or server state.
        host.call("zb_wowchat", method, json == null ? null : FlutterHost.decode(json));
    }

    /** Runs the device until the condition holds, at most a minute. */
    private void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked first and then again after each 50 ms host.waitFor. Past the
        // minute, the AssertionError lists every event seen so far.
        for (long end = System.currentTimeMillis() + 60000; !condition.call(); host.waitFor(50, null)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within a minute; events " + host.events);
            }
        }
    }

    /** The event that holds the text, once it came. */
    private String event(String text) throws Exception {
        // Waits until the joined text of all events holds the search text, then returns the first
        // single event that holds it. Text split across two events would pass the wait but end in
        // the AssertionError below.
        until(() -> host.events.toString().contains(text));
        for (Object e : host.events) {
            if (String.valueOf(e).contains(text)) {
                return String.valueOf(e);
            }
        }
        throw new AssertionError(text);
    }

    /** The next Activity started after the last one looked at, which must be of that class. */
    private Intent started(Class<?> activity) throws Exception {
        // host.started() is compared to seen by reference, so the same Intent is never returned
        // twice. If two Activities start between checks, only the latest one is seen.
        until(() -> host.started() != null && host.started() != seen);
        seen = host.started();
        // Fails when the new Activity is of another class, with both class names shown.
        assertEquals(activity.getName(), seen.getComponent().getClassName());
        return seen;
    }

    /** A request to the stand-in in the name of the user with that token, as his app sends it. */
    static String post(ChatServer server, String token, String request, String newData) throws Exception {
        // The request id "a-b-c" is split on '-' into three ints; for example, "1008-2-5" becomes
        // processorId 1008, jobDispatchId 2 and actionId 5.
        String[] ids = request.split("-");
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/rest_post").openConnection();
        http.setDoOutput(true);
        // newData goes out as a string field that holds JSON text, not as a nested object. The
        // token names the user the request is made for.
        http.getOutputStream().write(new JSONObject().put("processorId", Integer.parseInt(ids[0])).put("jobDispatchId", Integer.parseInt(ids[1]))
                .put("actionId", Integer.parseInt(ids[2])).put("newData", newData).put("token", token).toString().getBytes(StandardCharsets.UTF_8));
        // Reads the whole reply body as UTF-8 JSON.
        JSONObject reply = new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // Any code other than "000000" fails the test, with the full reply as the message.
        assertEquals(reply.toString(), "000000", reply.getString("code"));
        // Returns returnValue as a string; callers parse it as an object or array themselves.
        return reply.getString("returnValue");
    }

    /** The row of that chat in getChatList, or null. */
    private JSONObject chat(String chatId) throws Exception {
        // getChatList answers with a JSON array as a string. This is a linear search by chatId
        // that returns the first match, or null when there is none.
        JSONArray chats = new JSONArray((String) call("getChatList", null));
        for (int i = 0; i < chats.length(); i++) {
            if (chatId.equals(chats.getJSONObject(i).getString("chatId"))) {
                return chats.getJSONObject(i);
            }
        }
        return null;
    }

    private static RosterElementEntity me() {
        // The SDK's current local user; its token and uid change after each login.
        return WowChatSdk.getInstance().getImHelper().getLocalUserInfo();
    }

    /** The user as the server keeps him, looked up by mobile in the name of the logged-in user. */
    private JSONObject serverUser(String mobile) throws Exception {
        // Uses the same lookup request as the online check, sent with the logged-in user's token.
        return new JSONObject(post(server, me().getToken(), "1008-2-5", "{\"uid\": \"" + mobile + "\"}"));
    }

    /**
     * Builds {"rosterList": "<array>"}, with the array stored as a string inside the JSON. Map.of
     * throws on a null value, so each user needs a uid, nickname and token.
     */
    private static String members(RosterElementEntity... users) {
        JSONArray list = new JSONArray();
        for (RosterElementEntity u : users) {
            list.put(new JSONObject(Map.of("userId", u.getUser_uid(), "nickname", u.getNickname(), "openUserId", u.getToken())));
        }
        return new JSONObject(Map.of("rosterList", list.toString())).toString();
    }

    @Before
    public void loginAlice() throws Exception {
        server = ChatServer.start(0);
        host = HostExample.start();
        run(loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
        // Waits for liveStatus to reach 1, so the test starts only once the instant-messaging
        // login is done too.
        until(() -> serverUser("13800000001").getInt("liveStatus") == 1); // the IM login too
        // the SDK keeps a store for each uid, and each stand-in hands out the same uids: the chats of earlier tests go
        JSONArray chats = new JSONArray((String) call("getChatList", null));
        for (int i = 0; i < chats.length(); i++) {
            // call() waits for each answer, so every delete is done before the test begins.
            call("deleteChat", chats.getJSONObject(i).toString());
        }
    }

    @After
    public void logout() {
        // Logs out with an empty argument map before the server stops.
        host.call("zb_wowchat", "wowChatLogout", new HashMap<>());
        server.stop();
    }

    @Test
    public void setupKeepsTheLanguageThemeColoursAndServer() throws Exception {
        // The finally block resets ThemeColorLayout's static fields even if an assertion fails,
        // since they would otherwise leak into later tests.
        try {
            // Sets language 0, theme style 1, the THEME colours, the K-line colours and a visit
            // domain, all in one script.
            run("zb_wowchat changeLaguage {\"languageIndex\": 0}", "zb_wowchat changeTheme {\"themeStyle\": 1}",
                    THEME,
                    "zb_wowchat changeKLineTheme {\"tickerThemeStyle\": 1, \"upColor\": \"#00C087\", \"downColor\": \"#F04A5D\"}",
                    "zb_wowchat setVisitBaseDomain {\"visitBaseDomain\": \"https://www.example.com\"}");
            Context app = WowChatSdk.getAppContext();
            // Each setting is read back from where the SDK keeps it: the preferences, the SDK
            // manager or the static colour fields.
            assertEquals(0, PreferenceHelper.getLanguage(app));
            assertEquals(1, WowChatSDKManager.getInstance(app).getmThemeCustom());
            assertEquals(Color.parseColor("#101820"), ThemeColorLayout.livenessRootColor);
            assertEquals(Color.parseColor("#666666"), ThemeColorLayout.gray02);
            assertTrue(ThemeColorLayout.livenessMoreInfoDrawable != null); // from the host's Flutter assets
            assertEquals(1, PreferenceHelper.getTickerThemeStyle(app));
            assertEquals(Color.parseColor("#00C087"), ThemeColorLayout.livenessTradeRedTextColor);
            assertEquals(Color.parseColor("#F04A5D"), ThemeColorLayout.livenessTradeGreenTextColor);
            assertEquals("https://www.example.com", PreferenceHelper.getVisitBaseDomain(app));
            // updateHttpDNSConfig (the login lines) pointed the SDK at the stand-in
            assertEquals("http://127.0.0.1:" + server.port() + "/rest_post", host.call("com.garmevex.wowchat", "getBaseUrl", null).value);
        } finally {
            resetTheme();
        }
    }

    @Test
    public void loginTellsDartLogoutLeavesTheImServerAndAScannedLoginIsConfirmedOnce() throws Exception {
        // The exact event string {"loginListener":true} must be among the events sent to Dart.
        assertTrue(host.events.toString(), host.events.contains("{\"loginListener\":true}"));
        // Logout is sent without waiting for an answer; going offline is then confirmed by the
        // server's liveStatus reaching 0.
        send("wowChatLogout", "{\"userId\": \"\"}");
        until(() -> serverUser("13800000001").getInt("liveStatus") == 0);
        run(loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
        until(() -> serverUser("13800000001").getInt("liveStatus") == 1);

        // The first scan passes the code inside a download URL with a qrcode parameter, and the
        // login succeeds.
        send("scanLoginWowChat", "{\"scanContent\": \"https://www.qrlink.example/download.html?qrcode=web-login-1\"}");
        assertTrue(host.waitFor(60000, "toast: login succeeded"));
        // The second scan passes the same code on its own and is refused as already used, so a
        // code confirms only once.
        send("scanLoginWowChat", "{\"scanContent\": \"web-login-1\"}");
        assertTrue(host.waitFor(60000, "toast: QR code used"));
    }

    @Test
    public void aMessageFromTheOtherDeviceComesAsNewMessageAndTheChatListIsKept() throws Exception {
        String[] bob = loginLines("127.0.0.1:" + server.port(), "bob", "13800000002");
        // Bob's script logs in, waits for his roster event (caused by Alice's addFriend), opens
        // his chat with Alice, types the text and sends it, then waits 5 s.
        try (OtherDevice other = OtherDevice.start(String.join("\n", bob), "user alice 13800000001", "wait 30000 rosterListener",
                "zb_wowchat enterChatWithType {\"chatId\": \"${alice.uid}\", \"chatType\": \"0\", \"chatName\": \"alice\", \"avatar\": \"\", \"currencyAmount\": \"\"}",
                "open", "type wc_view_keyboard_wowchat_et_wow_chat hi alice", "tap wc_view_keyboard_wowchat_btn_send", "wait 5000")) {
            // Adding Bob as a friend is what sets Bob's script going.
            run("user bob 13800000002", "zb_wowchat addFriend {\"zbUserId\": \"${bob.token}\", \"nickname\": \"bob\", \"avatar\": \"\"}");
            assertTrue(other.printout(), host.waitFor(60000, "hi alice"));
        }
        // The newest event must carry both the message text and an unread chat count of 1.
        String last = String.valueOf(host.events.get(host.events.size() - 1));
        assertTrue(last, last.contains("\"unReadChatCount\":1") && last.contains("hi alice"));
        // The newMessage value is itself a JSON string, so it is parsed twice to reach chatId,
        // which is Bob's uid.
        String bobUid = new JSONObject(new JSONObject(last).getString("newMessage")).getString("chatId");
        // The argument prefix is left open; each use adds its own fields and the closing brace.
        String chat = "{\"chatId\": \"" + bobUid + "\", \"chatType\": \"0\"";

        JSONObject row = chat(bobUid);
        assertEquals("hi alice", row.getString("message"));
        assertEquals(1, row.getInt("unreadMsgCount"));
        // Both calls answer true; the chat row then shows alwaysTop set and an unread count of 0.
        assertEquals(true, call("stickyOnTop", chat + ", \"alwaysTop\": true}"));
        assertEquals(true, call("markAsReadOrUnread", chat + ", \"hasRead\": false}"));
        row = chat(bobUid);
        assertTrue(row.getBoolean("alwaysTop"));
        assertEquals(0, row.getInt("unreadMsgCount"));

        // A message added from Bob becomes the chat's last message.
        send("addMessage", chat + ", \"chatName\": \"bob\", \"msgType\": \"0\", \"msg\": \"order 42 paid\", \"senderId\": \"" + bobUid + "\", \"nickname\": \"bob\"}");
        assertEquals("order 42 paid", chat(bobUid).getString("message"));
        // the user's own message goes to the chat with bob, not to a chat with herself
        send("addMessage", chat + ", \"chatName\": \"bob\", \"msgType\": \"0\", \"msg\": \"shipped\", \"senderId\": \"" + me().getUser_uid() + "\", \"nickname\": \"alice\"}");
        assertEquals("shipped", chat(bobUid).getString("message"));
        assertEquals(null, chat(me().getUser_uid()));
        // Counts the events before the delete, so that only events sent after it are searched.
        int events = host.events.size();
        // deleteChat answers 200; afterwards the row is gone and no newMessage event follows.
        assertEquals(200, call("deleteChat", chat + "}"));
        assertEquals(null, chat(bobUid));
        assertTrue(host.events.toString(), !host.events.subList(events, host.events.size()).toString().contains("newMessage"));
    }

    @Test
    public void friendsGroupsTopicsAndCustomersComeFromTheServer() throws Exception {
        RosterElementEntity bob = CodeLogin.login(server, "13800000002");
        // This request from Bob names Alice's uid; the until below waits for Bob to show up in
        // Alice's contact friends.
        post(server, bob.getToken(), "1008-3-0", "{\"uid\": \"" + me().getUser_uid() + "\"}");
        String members = "[{\"user_uid\": \"" + me().getUser_uid() + "\"}]";
        // The same request makes a group (groupType "1") and a topic (groupType "4"), both with
        // Alice as member, and each reply's g_id names it.
        String group = new JSONObject(post(server, bob.getToken(), "1016-24-0", "{\"members\": " + members + ", \"groupType\": \"1\"}")).getString("g_id");
        String topic = new JSONObject(post(server, bob.getToken(), "1016-24-0", "{\"members\": " + members + ", \"groupType\": \"4\"}")).getString("g_id");
        until(() -> ((String) call("getContractFriendsList", null)).contains("\"userId\":\"" + bob.getUser_uid() + "\""));
        until(() -> ((String) call("getTopicList", null)).contains(topic) && ((String) call("getGroupList", null)).contains(group));
        String groups = (String) call("getGroupList", null);
        // Group and topic lists are kept apart: each holds its own id and not the other's.
        assertTrue(groups, groups.contains(group) && !groups.contains(topic));
        String topics = (String) call("getTopicList", null);
        assertTrue(topics, topics.contains(topic) && !topics.contains(group));

        // the customer roster is the login's, and the login loads the groups again
        run(loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
        // After the new login, Bob appears in the customer roster list and the group appears again
        // in the group list.
        until(() -> ((String) call("getCustomerRosterList", null)).contains(bob.getUser_uid()));
        until(() -> ((String) call("getGroupList", null)).contains(group));
    }

    @Test
    public void theHotChatOfACurrencyIsFoundBothWays() throws Exception {
        // The server gets a BTC hot chat and returns its id.
        String hot = server.addHotChat("BTC", "13800000009");
        // initWowChat runs again so the SDK reloads what the server holds, including the new hot
        // chat.
        send("initWowChat", "{\"isPrdEnv\": true, \"languageIndex\": 1, \"themeStyle\": 0}");
        // Asking with lowercase "btc" still finds the chat registered as "BTC".
        until(() -> hot.equals(call("getCurrencyHotChatId", "{\"currencyName\": \"btc\"}")));
        assertEquals("BTC", call("getCurrencyHotChatOfName", "{\"chatId\": \"" + hot + "\"}"));
        // An unknown currency answers "-1" rather than null.
        assertEquals("-1", call("getCurrencyHotChatId", "{\"currencyName\": \"ETH\"}"));
    }

    @Test
    public void friendsAreAddedByIdAndByCodeAndAGroupCodeOffersToJoin() throws Exception {
        // op is another server-only user; his token is the zbUserId passed to addFriend.
        RosterElementEntity op = CodeLogin.login(server, "13800000009");
        // addFriend answers 200 and opens the friend's profile, whose __friendInfo__ holds op's
        // uid.
        assertEquals(200, call("addFriend", "{\"zbUserId\": \"" + op.getToken() + "\", \"nickname\": \"op\", \"avatar\": \"\"}"));
        assertEquals(op.getUser_uid(), ((RosterElementEntity) started(com.garmevex.wowchat.logic.chat_friend.FriendInfoActivity.class)
                .getSerializableExtra("__friendInfo__")).getUser_uid());
        // On the server side, op's list now contains Alice's uid, and Alice's app sends a
        // rosterListener event.
        assertTrue(post(server, op.getToken(), "1008-2-8", "{\"uid\": \"" + op.getUser_uid() + "\"}").contains(me().getUser_uid()));
        event("rosterListener");

        // Scanning op's own QR code opens his profile again, this time with sourceType "2".
        send("scanQrCodeAddFriendOrGroup", "{\"qrcodeUrl\": \"" + op.getQrcode() + "\"}");
        RosterElementEntity scanned = (RosterElementEntity) started(com.garmevex.wowchat.logic.chat_friend.FriendInfoActivity.class).getSerializableExtra("__friendInfo__");
        assertEquals(op.getUser_uid(), scanned.getUser_uid());
        assertEquals("2", scanned.getSourceType());

        // the other user's group code, as his device shows it
        RosterElementEntity bob = CodeLogin.login(server, "13800000002");
        // Bob makes a topic with no members, then requests its group code in his own name.
        String gid = new JSONObject(post(server, bob.getToken(), "1016-24-0", "{\"members\": [], \"groupType\": \"4\"}")).getString("g_id");
        String code = post(server, bob.getToken(), "1016-25-32", "{\"uid\": \"" + bob.getUser_uid() + "\", \"gid\": \"" + gid + "\"}");
        // Scanning that code opens the join screen, whose Intent carries the group with that id
        // and Bob as the inviter.
        send("scanQrCodeAddFriendOrGroup", "{\"qrcodeUrl\": \"" + code + "\"}");
        Intent join = started(com.garmevex.wowchat.logic.chat_group.JoinGroupActivity.class);
        assertEquals(gid, ((GroupEntity) join.getSerializableExtra("__groupInfo__")).getG_id());
        assertEquals(bob.getUser_uid(), ((InviteData) join.getSerializableExtra("__inviteData__")).getInvite_uid());
    }

    @Test
    public void aGroupAndATopicAreMadeWithTheChosenFriends() throws Exception {
        RosterElementEntity bob = CodeLogin.login(server, "13800000002");
        // Creating a group answers 200 and opens the group chat with __groupType__ "1"; a topic
        // chat gets "4".
        assertEquals(200, call("createGroupChat", members(bob)));
        Intent group = started(com.garmevex.wowchat.logic.chat_group.GroupChatActivity.class);
        assertEquals("1", group.getStringExtra("__groupType__"));
        assertEquals(200, call("createTopicChat", members(bob)));
        Intent topic = started(com.garmevex.wowchat.logic.chat_group.GroupChatActivity.class);
        assertEquals("4", topic.getStringExtra("__groupType__"));

        // On the server, Bob's groups list has exactly the two new chats, each with 2 members and
        // Alice as owner.
        JSONArray bobs = new JSONArray(post(server, bob.getToken(), "1016-25-5", "{\"uid\": \"" + bob.getUser_uid() + "\"}"));
        assertEquals(2, bobs.length());
        for (int i = 0; i < 2; i++) {
            JSONObject g = bobs.getJSONObject(i);
            assertEquals("2", g.getString("g_member_count"));
            assertEquals(me().getUser_uid(), g.getString("g_owner_user_uid"));
        }
        // The event that holds the topic's gid is a groupListener event.
        assertTrue(event(topic.getStringExtra("__gid__")).startsWith("{\"groupListener\""));
    }

    @Test
    public void eachChatTypeOpensItsScreenOrAsksTheServerFirst() throws Exception {
        // Sets up one chat of each kind: a friend (Bob), a non-friend (op), Alice's group and
        // topic, Bob's topic without Alice, and a hot chat.
        RosterElementEntity bob = CodeLogin.login(server, "13800000002");
        RosterElementEntity op = CodeLogin.login(server, "13800000009");
        call("addFriend", "{\"zbUserId\": \"" + bob.getToken() + "\", \"nickname\": \"bob\", \"avatar\": \"\"}");
        started(com.garmevex.wowchat.logic.chat_friend.FriendInfoActivity.class);
        call("createGroupChat", members(bob));
        String group = started(com.garmevex.wowchat.logic.chat_group.GroupChatActivity.class).getStringExtra("__gid__");
        call("createTopicChat", members(bob));
        String topic = started(com.garmevex.wowchat.logic.chat_group.GroupChatActivity.class).getStringExtra("__gid__");
        String othersTopic = new JSONObject(post(server, bob.getToken(), "1016-24-0", "{\"members\": [], \"groupType\": \"4\"}")).getString("g_id");
        String hot = server.addHotChat("BTC", "13800000009");
        // The shared argument tail, with currency amount "2.5", which only the hot chat's join
        // screen reads.
        String chat = "\"chatName\": \"\", \"avatar\": \"\", \"currencyAmount\": \"2.5\"}";

        send("enterChatWithType", "{\"chatId\": \"" + bob.getUser_uid() + "\", \"chatType\": \"0\", " + chat);
        assertEquals(bob.getUser_uid(), ((RosterElementEntity) started(com.garmevex.wowchat.logic.chat_friend.ChatActivity.class)
                .getSerializableExtra("__friendInfo__")).getUser_uid());
        // Type "0" opens ChatActivity for a non-friend (op) as well as for a friend.
        send("enterChatWithType", "{\"chatId\": \"" + op.getUser_uid() + "\", \"chatType\": \"0\", " + chat);
        assertEquals(op.getUser_uid(), ((RosterElementEntity) started(com.garmevex.wowchat.logic.chat_friend.ChatActivity.class)
                .getSerializableExtra("__friendInfo__")).getUser_uid());
        send("enterChatWithType", "{\"chatId\": \"" + group + "\", \"chatType\": \"1\", " + chat);
        Intent opened = started(com.garmevex.wowchat.logic.chat_group.GroupChatActivity.class);
        assertEquals(group, opened.getStringExtra("__gid__"));
        assertEquals("1", opened.getStringExtra("__groupType__"));
        send("enterChatWithType", "{\"chatId\": \"" + topic + "\", \"chatType\": \"4\", " + chat);
        assertEquals(topic, started(com.garmevex.wowchat.logic.chat_group.GroupChatActivity.class).getStringExtra("__gid__"));
        // Alice is not in Bob's topic, so entering it opens HotChatConsumerActivity, with the
        // group inside the "bundle" extra.
        send("enterChatWithType", "{\"chatId\": \"" + othersTopic + "\", \"chatType\": \"4\", " + chat);
        Bundle join = started(com.garmevex.wowchat.logic.chat_group.HotChatConsumerActivity.class).getBundleExtra("bundle");
        assertEquals(othersTopic, ((GroupEntity) join.getSerializable("__groupInfo__")).getG_id());
        // A hot chat Alice has not joined opens the same screen with its id and the amount "2.5"
        // in the bundle.
        send("enterChatWithType", "{\"chatId\": \"" + hot + "\", \"chatType\": \"5\", " + chat);
        join = started(com.garmevex.wowchat.logic.chat_group.HotChatConsumerActivity.class).getBundleExtra("bundle");
        assertEquals(hot, join.getSerializable("__groupId__"));
        assertEquals("2.5", join.getSerializable("__currencyAmount__"));
        // a member (joined on the server, the groups loaded by a new login) enters its chat
        post(server, me().getToken(), "1016-24-11", "{\"gid\": \"" + hot + "\", \"amount\": \"3\"}");
        run(loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
        until(() -> ((String) call("getTopicList", null)).contains(hot));
        // Once Alice is a member and her groups are reloaded, the same type-5 entry opens the
        // group chat with __groupType__ "5".
        send("enterChatWithType", "{\"chatId\": \"" + hot + "\", \"chatType\": \"5\", " + chat);
        opened = started(com.garmevex.wowchat.logic.chat_group.GroupChatActivity.class);
        assertEquals(hot, opened.getStringExtra("__gid__"));
        assertEquals("5", opened.getStringExtra("__groupType__"));

        // The order chat opens a group chat named after the other party; the server lists that
        // group among Bob's.
        send("enterOrderChatWithOrderInfo", "{\"orderId\": \"42\", \"orderUnitPrice\": \"7.1\", \"orderAmount\": \"100\", \"orderMoney\": \"710\", \"counterpartyToken\": \""
                + bob.getToken() + "\", \"counterpartyNickname\": \"bob\", \"otherUserAvatar\": \"\", \"orderStatus\": 1}");
        opened = started(com.garmevex.wowchat.logic.chat_group.GroupChatActivity.class);
        assertEquals("bob", opened.getStringExtra("__gname__"));
        assertTrue(post(server, bob.getToken(), "1016-25-5", "{\"uid\": \"" + bob.getUser_uid() + "\"}").contains(opened.getStringExtra("__gid__")));
        // The unread count is 0 for the order that has a chat, and -1 for an order with none.
        assertEquals(0, call("getUnreadMsgCount", "{\"orderId\": \"42\"}"));
        assertEquals(-1, call("getUnreadMsgCount", "{\"orderId\": \"43\"}"));
    }

    @Test
    public void aVoiceCallOpensTheCallScreenOrTellsThatACallRuns() throws Exception {
        RosterElementEntity bob = CodeLogin.login(server, "13800000002");
        send("doVoiceCall", "{\"userId\": \"" + bob.getToken() + "\"}");
        // The first call opens the call screen with Bob's uid as __friendUid__.
        assertEquals(bob.getUser_uid(), started(VoiceRealTimeActivity.class).getStringExtra("__friendUid__"));
        try {
            // The static flag outlives the test, so the finally block always clears it again.
            VoiceRealTimeActivity.requestSent = true; // a call runs
            send("doVoiceCall", "{\"userId\": \"" + bob.getToken() + "\"}");
            String busy = host.screen().getString(R.string.real_time_chat_request_at_real_time_voice_chating_for_source);
            // Waits for the latest dialog to be showing with the busy resource text in
            // txt_content.
            until(() -> {
                Dialog shown = ShadowDialog.getLatestDialog();
                return shown != null && shown.isShowing() && shown.findViewById(R.id.txt_content) != null
                        && busy.equals(((TextView) shown.findViewById(R.id.txt_content)).getText().toString());
            });
            // The Intent seen is still the newest started, so the second call opened no new
            // Activity.
            assertTrue(seen == host.started());
        } finally {
            VoiceRealTimeActivity.requestSent = false;
        }
    }

    @Test
    public void notificationSettingsAreKept() throws Exception {
        // The tone is on by default; setAppMsgTone answers null, which call() still waits for.
        assertEquals(true, call("isAppMsgToneOpen", null));
        assertEquals(null, call("setAppMsgTone", "{\"toneOpen\": false}")); // Dart's await gets its answer
        assertEquals(false, call("isAppMsgToneOpen", null));
        // Each switch is checked both through the channel and in the preferences.
        assertFalse(PreferenceHelper.isToneEnabled(WowChatSdk.getAppContext()));
        send("setAppMsgShake", "{\"shakeOpen\": false}");
        assertEquals(false, call("isAppMsgShakeOpen", null));
        assertFalse(PreferenceHelper.isShakeEnabled(WowChatSdk.getAppContext()));
        send("setChatNotifyFlag", "{\"chatNotifyFlag\": false}");
        assertEquals(false, call("chatMsgNofifyFlag", null));
        // The three switches are set back to true without waiting for answers.
        send("setAppMsgTone", "{\"toneOpen\": true}");
        send("setAppMsgShake", "{\"shakeOpen\": true}");
        send("setChatNotifyFlag", "{\"chatNotifyFlag\": true}");

        assertEquals(true, call("getPhoneSystemNotifyState", null));
        // The shadowed NotificationManager now reports notifications as off, which
        // getPhoneSystemNotifyState answers.
        shadowOf(host.screen().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals(false, call("getPhoneSystemNotifyState", null));
        send("gotoSetPhoneSystemNotify", null);
        // The settings screen is started with the app-notification action and this app's package
        // name.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, host.started().getAction());
        assertEquals(host.screen().getPackageName(), host.started().getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void theUsersDetailsGoToTheServerAndComeBack() throws Exception {
        RosterElementEntity op = CodeLogin.login(server, "13800000009");
        // For the user herself, userId is empty and the user type is "0".
        assertEquals("0", call("getUserType", "{\"isMyself\": true, \"userId\": \"\"}"));
        // Her QR URL is the download address followed by her qrcode.
        assertEquals("https://www.qrlink.example/download.html?qrcode=" + me().getQrcode(), call("getUserQRUrl", "{\"isMyself\": true, \"userId\": \"\"}"));
        send("changeUserAvatarAndNickname", "{\"nickname\": \"Alice W\", \"headUrl\": \"alice-w.png\"}");
        event("userInfoUpdate");
        send("updateWowUserTypeIndex", "{\"userTypeIndex\": \"2\"}");
        // The label index is read straight from the local user after the send.
        assertEquals("2", me().getShowLabelIndex());
        send("updateZReferrerUserUid", "{\"referrerUserUid\": \"" + op.getUser_uid() + "\"}");
        send("updateZUserInfo", "{\"realName\": \"Alice Wang\", \"vipLevel\": \"3\", \"totalInRmb\": \"300\"}");
        // Waits until the server stores vipLevel "3" and op's uid as sourceExtend, which
        // updateZReferrerUserUid sends.
        until(() -> "3".equals(serverUser("13800000001").optString("vipLevel")) && op.getUser_uid().equals(serverUser("13800000001").optString("sourceExtend")));
        JSONObject kept = serverUser("13800000001");
        assertEquals("Alice W", kept.getString("nickname"));
        assertEquals("alice-w.png", kept.getString("userAvatarFileName"));

        // a new login reads what the server keeps, the operator's medals too
        server.store.medals.add(new HashMap<>(Map.of("medalUrl", "medal.png", "englishName", "Early bird")));
        run(loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
        assertEquals("3", call("getUserVipLevel", "{\"isMyself\": true, \"userId\": \"\"}")); // sent by updateZUserInfo
        until(() -> String.valueOf(call("getMedalListJson", null)).contains("Early bird"));
        // The whitelist level answered matches the one the local user holds after the new login.
        assertEquals(me().getWhitelistLevel(), call("getWhitelistLevel", null));
    }

    @Test
    public void aScreenshotIsSharedToAChosenChatAndTheSearchAndProfileOpen() throws Exception {
        RosterElementEntity bob = CodeLogin.login(server, "13800000002");
        call("createGroupChat", members(bob));
        String group = started(com.garmevex.wowchat.logic.chat_group.GroupChatActivity.class).getStringExtra("__gid__");
        // The screenshot file is written in the app's cache directory.
        File shot = new File(WowChatSdk.getAppContext().getCacheDir(), "shot.png");
        // save-screen writes the current screen to the file; sharing it opens the repost screen
        // with that path.
        run("save-screen " + shot, "zb_wowchat shareImageToChat {\"shareImagePath\": \"" + shot + "\"}");
        assertEquals(shot.toString(), started(com.garmevex.wowchat.logic.repost.RepostScreenImageActivity.class).getStringExtra("file_path"));
        // Sticky on top puts the group in row 0 of the recent-chat list, which the next taps pick
        // and confirm.
        call("stickyOnTop", "{\"chatId\": \"" + group + "\", \"alwaysTop\": true, \"chatType\": \"1\"}");
        run("open", "tap-row wc_listview_recent_chat 0", "tap btn_yes");
        // Bob's device is off: the server keeps the image message for him
        until(() -> post(server, bob.getToken(), "1008-8-5", "{\"uid\": \"" + bob.getUser_uid() + "\"}").contains("\"msg_type\":1"));
        JSONArray kept = new JSONArray(post(server, bob.getToken(), "1008-8-5", "{\"uid\": \"" + bob.getUser_uid() + "\"}"));
        // The newest message kept for Bob is the image, with msg_type 1 and the group's id.
        JSONObject image = kept.getJSONObject(kept.length() - 1);
        assertEquals(1, image.getInt("msg_type"));
        assertEquals(group, image.getString("group_id"));
        assertEquals("[Image]", chat(group).getString("message")); // the group's line by its kind

        send("gotoSearch", null);
        // The -1 default makes a missing search type fail, since 0 is expected.
        assertEquals(0, started(com.garmevex.wowchat.logic.alarm.SearchMainActivity.class).getIntExtra("__searchType__", -1));
        // Bob is not Alice's friend here, so the profile shown carries the token and nickname that
        // the call passes.
        send("gotoFriendInfoView", "{\"userId\": \"" + bob.getUser_uid() + "\", \"friendSourceUserUid\": \"" + bob.getToken()
                + "\", \"friendUserAvatarName\": \"\", \"friendUserNickname\": \"bob\"}");
        // not a friend: the profile of the user that the host app names
        RosterElementEntity profile = (RosterElementEntity) started(com.garmevex.wowchat.logic.chat_friend.FriendInfoActivity.class)
                .getSerializableExtra("__friendInfo__");
        assertEquals(bob.getToken(), profile.getToken());
        assertEquals("bob", profile.getNickname());
    }
}
