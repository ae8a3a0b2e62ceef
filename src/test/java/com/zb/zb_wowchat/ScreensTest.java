package com.zb.zb_wowchat;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.StringReader;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util2.LoadingDialog;
import app.wowchat.WowChatSdk;
import chatserver.ChatServer;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zb.global.R;
import host.FlutterHost;
import host.HostExample;
import host.Microphone;
import host.OtherDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's own screens as examples/screens.calls walks them, through the plug-ins as the host
 * attaches them, against the chat server stand-in: a friend's notes and search; the chat keyboard,
 * a red packet, forwarding and a hot chat's share card; the login screen of a device whose account
 * logged in elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Microphone.class)
public class ScreensTest {
    private static final String CHAT_WITH_BOB = "zb_wowchat enterChatWithType {\"chatId\": \"${bob.uid}\", \"chatType\": \"0\", \"chatName\": \"Bobby\", \"avatar\": \"\", \"currencyAmount\": \"\"}";
    private static final String A_GROUP_WITH_BOB = "zb_wowchat createGroupChat {\"rosterList\": \"[{\\\"userId\\\": \\\"${bob.uid}\\\"}]\"}";
    private ChatServer server;
    private FlutterHost host;

    private void run(String... lines) throws Exception {
        host.run(new StringReader(String.join("\n", lines)));
    }

    /** Whether a printed line held the text since the last wait (waiting up to a minute for it). */
    private boolean printed(String text) throws InterruptedException {
        return host.waitFor(60000, text);
    }

    /** The newMessage events from events[from] on, once one came. */
    private String newMessagesSince(int from) throws InterruptedException {
        assertTrue(printed("newMessage"));
        return String.valueOf(host.events.subList(from, host.events.size()));
    }

    /** The picture of a cell of the chat keyboard's page (its word, if any, at its foot). */
    private ImageView keyboardCell(int position) {
        return (ImageView) ((ViewGroup) ((ViewGroup) host.row("wc_view_keyboard_wowchat_ly_kvml", position)).getChildAt(0)).getChildAt(0);
    }

    @Before
    public void loginAliceWithBobAsFriend() throws Exception {
        server = ChatServer.start(0);
        server.addPlugin("Orders");
        host = HostExample.start();
        // As in a fresh app (the SDK's singletons outlive a test): its manager takes this host's
        // listeners, and its first IM login fetches the plug-in list
        WowChatSDKManager manager = WowChatSDKManager.getInstance(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(manager, "mCommonInterface", null);
        ReflectionHelpers.setField(manager, "mRedPacketInterface", null);
        if (WowChatSdk.getInstance().getImHelper().getLoginEvents() != null) {
            ReflectionHelpers.setField(WowChatSdk.getInstance().getImHelper().getLoginEvents(), "firstLogin", true);
        }
        run("reply getZappList [{\"appId\": 7, \"name\": \"Price card\", \"remark\": \"The BTC price\", \"icon\": \"\"}]");
        run(ZbWowchatPluginTest.loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
        // The SDK keeps each uid's chats, and each stand-in hands out the same uids: earlier tests' chats go
        JSONArray chats = new JSONArray((String) host.call("zb_wowchat", "getChatList", null).value);
        for (int i = 0; i < chats.length(); i++) {
            host.call("zb_wowchat", "deleteChat", FlutterHost.decode(chats.getJSONObject(i).toString()));
        }
        run("login bob 13800000002", "zb_wowchat addFriend {\"zbUserId\": \"${bob.token}\", \"nickname\": \"bob\", \"avatar\": \"\"}",
                "wait 30000 FriendInfoActivity");
    }

    @After
    public void logout() throws Exception {
        host.call("zb_wowchat", "wowChatLogout", new HashMap<>());
        server.stop();
        ZbWowchatPluginTest.resetTheme();
    }

    @Test
    public void friendNotesReachTheCustomerListAndSearchFindsContactsRecordsGroupsAndCustomers() throws Exception {
        run("open", "wait 30000 getFdUserInfo", "tap wc_navbar_right_btn", "open", "tap wc_rl_friend_info_remark", "open", "type et_remarkname_info Bobby",
                "tap wc_navbar_right_btn", "wait 30000 finished SetRemarkNameActivity",
                "tap wc_rl_friend_info_customer_info", "open", "type et_remark_customer_info Trades BTC weekly",
                "tap wc_navbar_right_btn", "wait 30000 finished SetCustomerInfoActivity");
        assertEquals("Trades BTC weekly", ((TextView) host.view("wc_tv_customer_info_content")).getText().toString());
        // Back on the profile, the customer list has the remark
        run("back");
        FlutterHost.Reply customers = host.call("zb_wowchat", "getCustomerRosterList", new HashMap<>());
        assertTrue(customers.toString(), String.valueOf(customers.value).contains("\"remarkName\":\"Bobby\""));

        run("back", A_GROUP_WITH_BOB, "wait 30000 groupListener", CHAT_WITH_BOB, "open");
        for (int i = 0; i < 2; i++) {
            run("type wc_view_keyboard_wowchat_et_wow_chat hello Bob", "tap wc_view_keyboard_wowchat_btn_send", "wait 30000 newMessage");
        }
        run("back", "zb_wowchat gotoSearch {}", "open", "type wc_et_searchinfo_btn Bob");
        String found = host.screenText();
        for (int section : new int[]{R.string.联系人, R.string.聊天记录, R.string.客户}) {
            assertTrue(found, found.contains(RuntimeEnvironment.getApplication().getString(section)));
        }
        // The contact opens the chat; the chat's two records list, and one of them opens the chat at its date
        run("tap-row rv_searchinfo_list 1 ll_searchinfo_top");
        assertTrue(printed("activity started: com.garmevex.wowchat.logic.chat_friend.ChatActivity {__chatMsgdata__=-1"));
        run("tap-row rv_searchinfo_list 3 ll_searchinfo_top", "open");
        assertTrue(host.screenText(), host.screenText().contains("hello Bob\n"));
        run("tap-row rv_searchinfo_chatting_records_list 0 ll_searchinfo_top");
        assertTrue(printed("activity started: com.garmevex.wowchat.logic.chat_friend.ChatActivity {__chatMsgdata__=1"));
        // The group, by its name; it opens the group chat
        run("back", "type wc_et_searchinfo_btn Alice", "tap-row rv_searchinfo_list 1 ll_searchinfo_top");
        assertTrue(host.screenText().contains(RuntimeEnvironment.getApplication().getString(R.string.群聊)));
        assertTrue(printed("activity started: com.garmevex.wowchat.logic.chat_group.GroupChatActivity"));
    }

    @Test
    public void aSearchOfTwoWordsThatFindsNothingSaysSo() throws Exception {
        // The hint highlights the words in "No results for Bob hello", where the last one's "o" comes first
        run("back", "zb_wowchat gotoSearch {}", "open", "type wc_et_searchinfo_btn Bob hello");
        assertTrue(host.screenText(), host.screenText().contains("No results for Bob hello"));
    }

    @Test
    public void chatKeyboardRedPacketForwardingAndAHotChatsShareCard() throws Exception {
        run(A_GROUP_WITH_BOB, "wait 30000 groupListener", CHAT_WITH_BOB, "open", "tap wc_view_keyboard_wowchat_btn_emoticon");
        // Each emoji has room in its cell; the next page's first one follows a swipe
        ImageView emoji = keyboardCell(0);
        assertTrue(emoji.getHeight() - emoji.getPaddingTop() - emoji.getPaddingBottom() > 0);
        run("tap-row wc_view_keyboard_wowchat_ly_kvml 0", "swipe wc_view_func_emoticon_qq_view_epv", "tap-row wc_view_keyboard_wowchat_ly_kvml 0");
        assertEquals("[开口笑][酷]", ((TextView) host.view("wc_view_keyboard_wowchat_et_wow_chat")).getText().toString());
        run("tap wc_view_keyboard_wowchat_btn_send");
        assertTrue(printed("[开口笑][酷]"));
        // The plus menu, each item's word whole; its Zapp cards (Dart's list) and the order plug-ins' help list (the server's)
        run("tap wc_view_keyboard_wowchat_btn_plug");
        for (int i = 0; i < 7; i++) {
            ImageView item = keyboardCell(i);
            Paint word = ReflectionHelpers.getField(item, "paint");
            assertTrue(item.getContentDescription().toString(), word.measureText(item.getContentDescription().toString()) <= item.getWidth());
        }
        run("tap-row wc_view_keyboard_wowchat_ly_kvml 4", "tap-row wc_view_keyboard_wowchat_ly_kvml 0");
        assertTrue(printed("Price card"));
        // Orders, which comes to Bob's device as a card
        try (OtherDevice bob = OtherDevice.start(String.join("\n", ZbWowchatPluginTest.loginLines("127.0.0.1:" + server.port(), "bob", "13800000002")),
                "user alice 13800000001", "wait 120000 Orders", CHAT_WITH_BOB.replace("bob.uid", "alice.uid"), "open", "screen")) {
            run("tap wc_view_keyboard_help_close", "tap wc_view_keyboard_wowchat_btn_plug", "tap-row wc_view_keyboard_wowchat_ly_kvml 6",
                    "tap-row wc_view_keyboard_wowchat_ly_kvml 0");
            assertTrue(printed("Orders"));
            assertTrue(bob.printout(), bob.waitFor("OK (1 test)", 180000));
            String chat = bob.printout().substring(bob.printout().lastIndexOf("screen ChatActivity:"));
            assertTrue(chat, chat.contains("Orders") && !chat.contains("templateId"));
        }
        // The hold-to-talk board: pressed it records, lifted it sends and asks to hold again
        run("tap wc_view_keyboard_help_close", "tap wc_view_keyboard_wowchat_btn_send_voice", "grant",
                "hold wc_layout_send_voice_board_btn_send_voice 2000 examples/chat-voice.amr");
        assertTrue(printed("[Voice]"));
        assertTrue(host.screenText(), host.screenText().contains(RuntimeEnvironment.getApplication().getString(R.string.wc_str_recorder_tips_prepareRecord)));

        // Bob's gold red packet: the host app says it is open, then grabbed
        run("reply checkCouponRedPacketStatus {\"code\": \"1000\", \"status\": \"1\"}",
                "reply openCouponRedPacket {\"code\": \"1000\", \"amount\": \"5\", \"currencyName\": \"USDT\"}",
                "com.garmevex.wowchat addRedPacketMessage {\"chaterId\": \"${bob.uid}\", \"chaterType\": \"1\", \"redEnvelopeId\": \"rp-1\", \"redPacketDesc\": \"Happy trading\", \"redPacketType\": \"3\", \"toUserUid\": \"${alice.uid}\", \"ownerUid\": \"${bob.uid}\", \"currency\": \"USDT\", \"selfGrabAmount\": \"5\", \"expireTime\": \"4102444800000\"}",
                "tap-row wc_listview_chatting_msg -1 wc_tv_chatcontent_main_layout", "tap wc_redpacket_open_btn");
        assertTrue(printed("dart <- zb_wowchat gotoRedPacketDetail"));
        assertTrue(host.screenText(), host.screenText().contains(RuntimeEnvironment.getApplication().getString(R.string.wc_chat_red_packet_status_received)));

        // The emoji message, forwarded to Bob, to the group, and to the latest chat
        String forward = "long-tap-row wc_listview_chatting_msg 0 wc_tv_chatcontent_main_layout\ntap wc_popup_repost_view\nopen";
        int from = host.events.size();
        run(forward, "tap wc_btn_select_friend_list", "open", "tap-row wc_groupchat_groupmember_list_rv 0 wc_item_group_member_gotochatFL",
                "tap wc_navbar_right_btn", "tap btn_yes");
        assertTrue(newMessagesSince(from).contains("\\\"chatType\\\":\\\"0\\\""));
        from = host.events.size();
        run(forward, "tap wc_btn_select_group_list", "open", "tap-row wc_select_group_list_rv 0 wc_item_group_list_gotochatFL",
                "tap wc_navbar_right_btn", "tap btn_yes");
        assertTrue(newMessagesSince(from).contains("\\\"chatType\\\":\\\"1\\\""));
        from = host.events.size();
        run(forward, "tap-row wc_listview_recent_chat 0", "tap btn_yes");
        assertTrue(newMessagesSince(from).contains("[开口笑]"));

        // The operator's BTC hot chat, not joined: its share card goes to Bob as a link to it
        String gid = server.addHotChat("BTC", "13800000009");
        run("back", "zb_wowchat enterChatWithType {\"chatId\": \"" + gid + "\", \"chatType\": \"5\", \"chatName\": \"BTC\", \"avatar\": \"\", \"currencyAmount\": \"0\"}",
                "open", "tap wc_navbar_right_btn", "open", "tap img_share_zb", "open", "tap-row wc_listview_recent_chat 1", "tap btn_yes");
        assertTrue(printed("[Hot chat]BTC"));
    }

    @Test
    public void aGoldRedPacketThatTheHostAppFailsToOpenWithoutAMessageStaysUngrabbed() throws Exception {
        run(CHAT_WITH_BOB, "open", "reply checkCouponRedPacketStatus {\"code\": \"1000\", \"status\": \"1\"}",
                "reply openCouponRedPacket {\"code\": \"1001\", \"message\": \"\"}",
                "com.garmevex.wowchat addRedPacketMessage {\"chaterId\": \"${bob.uid}\", \"chaterType\": \"1\", \"redEnvelopeId\": \"rp-3\", \"redPacketDesc\": \"Happy trading\", \"redPacketType\": \"3\", \"toUserUid\": \"${alice.uid}\", \"ownerUid\": \"${bob.uid}\", \"currency\": \"USDT\", \"selfGrabAmount\": \"5\", \"expireTime\": \"4102444800000\"}");
        // an earlier test's packet in this chat may show as received already
        String received = RuntimeEnvironment.getApplication().getString(R.string.wc_chat_red_packet_status_received);
        int before = host.screenText().split(received, -1).length;
        run("tap-row wc_listview_chatting_msg -1 wc_tv_chatcontent_main_layout", "tap wc_redpacket_open_btn");
        assertTrue(printed("dart <- zb_wowchat openCouponRedPacket"));
        assertFalse(host.waitFor(3000, "gotoRedPacketDetail"));
        assertEquals(host.screenText(), before, host.screenText().split(received, -1).length);
    }

    @Test
    public void aGroupHitOpensItsChatWithItsRedPacketAndItsInfoPagesQrCode() throws Exception {
        run(A_GROUP_WITH_BOB, "wait 30000 groupListener", "zb_wowchat getGroupList {}", "keep group 0.groupId",
                "zb_wowchat gotoSearch {}", "open", "type wc_et_searchinfo_btn alice", "tap-row rv_searchinfo_list 1 ll_searchinfo_top", "open",
                "tap wc_view_keyboard_wowchat_btn_emoticon", "tap-row wc_view_keyboard_wowchat_ly_kvml 0", "tap wc_view_keyboard_wowchat_btn_send");
        assertTrue(printed("\\\"chatType\\\":\\\"1\\\""));
        // Bob's deduction red packet in the group: the host app says it is open, then grabbed
        run("reply checkCouponRedPacketStatus {\"code\": \"1000\", \"status\": \"1\"}",
                "reply openCouponRedPacket {\"code\": \"1000\", \"amount\": \"8\", \"currencyName\": \"USDT\"}",
                "com.garmevex.wowchat addRedPacketMessage {\"chaterId\": \"${group}\", \"chaterType\": \"2\", \"redEnvelopeId\": \"rp-2\", \"redPacketDesc\": \"For the group\", \"redPacketType\": \"4\", \"ownerUid\": \"${bob.uid}\", \"currency\": \"USDT\", \"selfGrabAmount\": \"8\", \"expireTime\": \"4102444800000\"}",
                "tap-row wc_groupchat_multi_chatting_list_view -1 wc_tv_chatcontent_main_layout", "tap wc_redpacket_open_btn");
        assertTrue(printed("dart <- zb_wowchat gotoRedPacketDetail {detailInfo={redEnvelopeInfo={currency=USDT"));
        assertTrue(host.screenText(), host.screenText().contains(RuntimeEnvironment.getApplication().getString(R.string.wc_chat_red_packet_status_received)));

        // The title bar: the group's info page, its QR code (the server's token for joining), and the menu that
        // saves it (its icon is Dart's theme's)
        run(ZbWowchatPluginTest.THEME, "tap wc_navbar_right_btn", "wait 30000 GroupInfoActivity", "open", "tap wc_groupchat_info_btn_group_qrcode", "open");
        ImageView qr = (ImageView) host.view("iv_qr_code_img");
        for (long end = System.currentTimeMillis() + 60000; qr.getDrawable() == null && System.currentTimeMillis() < end; ) {
            host.waitFor(50, null);
        }
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String link = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertTrue(link, link.startsWith("https://www.chatapp.example/download.html?qrcode=") && link.length() > 50);
        run("tap wc_navbar_right_btn");
        assertTrue(host.screenText(), host.view("wc_dialog_long_pressed_save_pic").isShown());
        // Saved to the gallery: the media store holds the picture's file
        run("tap wc_dialog_long_pressed_save_pic");
        assertTrue(printed("toast: " + RuntimeEnvironment.getApplication().getString(R.string.成功保存到相册)));
        try (Cursor saved = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(saved.moveToLast() && new File(saved.getString(0)).length() > 0);
        }
    }

    @Test
    public void aLoginElsewhereOpensTheLoginScreenWhoseLoginWaitsForTheImServer() throws Exception {
        String address = "127.0.0.1:" + server.port();
        try (OtherDevice elsewhere = OtherDevice.start(ZbWowchatPluginTest.loginLines(address, "alice", "13800000001"))) {
            assertTrue(elsewhere.printout(), printed("activity started: com.garmevex.wowchat.logic.launch.LoginActivity"));
        }
        run("open", "tap wc_login_tv_user_protocal");
        assertTrue(printed("activity started: com.garmevex.wowchat.logic.WebViewActivity {__url__=https://"));
        run("grant android.permission.READ_PHONE_STATE", "type wc_login_et_form_uid 13800000001", "tap wc_login_tv_send_code",
                "wait 30000 toast", "sms 8613800000001", "type wc_login_et_form_password ${sms}");
        // The IM server answers nothing while the stand-in is held, from the moment the code is used
        CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        Thread holder = new Thread(() -> {
            try {
                while (true) {
                    synchronized (server.store) {
                        if (server.lastCode("8613800000001") == null) {
                            held.countDown();
                            release.await();
                            return;
                        }
                    }
                    Thread.sleep(1);
                }
            } catch (InterruptedException ignored) {
                // the test ended
            }
        });
        holder.start();
        try {
            // The keyboard's Done; the main looper runs the login's answer only once the stand-in is held
            ((TextView) host.view("wc_login_et_form_password")).onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertTrue(held.await(60, TimeUnit.SECONDS));
            for (long end = System.currentTimeMillis() + 60000; !(ShadowDialog.getLatestDialog() instanceof LoadingDialog)
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                host.idle();
            }
            Dialog connecting = ShadowDialog.getLatestDialog();
            assertTrue(connecting instanceof LoadingDialog && connecting.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
            assertTrue(host.screenText(), host.screenText().contains(RuntimeEnvironment.getApplication().getString(R.string.login_form_connect_to_chatserver_timeout_title)));
        } finally {
            release.countDown();
        }
        // The IM login's late answer ends the screen
        assertTrue(printed("finished LoginActivity"));
    }
}
