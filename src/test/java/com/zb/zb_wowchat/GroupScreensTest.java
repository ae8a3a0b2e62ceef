package com.zb.zb_wowchat;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zb.global.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;

import chatserver.ChatServer;
import host.FlutterHost;
import host.HostExample;
import host.Microphone;
import host.OtherDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group and hot-chat screens as the plug-in opens them, Alice on this device against the chat
 * server stand-in; Bob is another device (OtherDevice) where his own action is needed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Microphone.class)
public class GroupScreensTest {
    private static final String INPUT = "wc_view_keyboard_wowchat_et_wow_chat", SEND = "wc_view_keyboard_wowchat_btn_send",
            CHAT = "wc_groupchat_multi_chatting_list_view", MEMBERS = "wc_groupchat_groupmember_list_rv";
    private ChatServer server;
    private FlutterHost host;

    private void run(String... lines) throws Exception {
        host.run(new StringReader(String.join("\n", lines)));
    }

    /** The screen's text without its pictures' words ("[wc_head_avatar]"). */
    private String texts() {
        return host.screenText().replaceAll("(?m)^\\[[^\\]\n]*\\]\n", "");
    }

    /** Lets the screen work until it shows the text (a list loaded, a notice received). */
    private void waitForScreen(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !host.screenText().contains(text) && System.currentTimeMillis() < end; ) {
            host.idle(); // the looper's work, and what it prints stays for the next wait
            Thread.sleep(100);
        }
        assertTrue(host.screenText(), host.screenText().contains(text));
    }

    /** The member grid's cell that shows the name, once one does: the stored members show first, in
     *  their own order and names, until the server's list comes. */
    private int cellOf(String name) throws InterruptedException {
        int cell;
        for (long end = System.currentTimeMillis() + 60000; (cell = cellShowing(name)) < 0 && System.currentTimeMillis() < end; ) {
            host.idle();
            Thread.sleep(100);
        }
        assertTrue(host.screenText(), cell >= 0);
        return cell;
    }

    /** The grid's cell that shows the name now, or -1. */
    private int cellShowing(String name) {
        for (int i = 0; ; i++) {
            TextView cell;
            try {
                cell = host.row("wc_groupchat_info_grid_group_member", i).findViewById(R.id.wc_item_grid_group_member_tv_name);
            } catch (RuntimeException pastTheLastCell) {
                return -1;
            }
            if (cell != null && name.contentEquals(cell.getText())) {
                return i;
            }
        }
    }

    /** Asserts what this device or the other one waited for, with the other's printout. */
    private static void seen(boolean seen, OtherDevice other) {
        assertTrue(other.printout(), seen);
    }

    /** Waits until the other device printed the text, this one working meanwhile (its uploads, its answers). */
    private void seenThere(OtherDevice other, String text) throws InterruptedException {
        seen(other.waitFor(text, 60000), other);
    }

    private static String enter(String chatId, String type, String amount) {
        return "zb_wowchat enterChatWithType {\"chatId\": \"" + chatId + "\", \"chatType\": \"" + type
                + "\", \"chatName\": \"\", \"avatar\": \"\", \"currencyAmount\": \"" + amount + "\"}";
    }

    /** Bob's device: his login, then the lines. */
    private OtherDevice bob(String... lines) throws Exception {
        String[] login = ZbWowchatPluginTest.loginLines("127.0.0.1:" + server.port(), "bob", "13800000002");
        String[] all = Arrays.copyOf(login, login.length + lines.length);
        System.arraycopy(lines, 0, all, login.length, lines.length);
        return OtherDevice.start(all);
    }

    @Before
    public void start() throws Exception {
        server = ChatServer.start(0);
        host = HostExample.start();
        // the SDK keeps the medals of an earlier test's stand-in for the process; this one has none
        app.wowchat.WowChatSdk.getInstance().setMedals(null);
    }

    @After
    public void logout() {
        host.call("zb_wowchat", "wowChatLogout", new HashMap<>());
        server.stop();
    }

    @Test
    public void aGroupChatGoesBetweenTwoDevices() throws Exception {
        run(ZbWowchatPluginTest.loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
        try (OtherDevice bob = bob("user alice 13800000001", // Bob adds Alice: she knows that he is online
                "zb_wowchat addFriend {\"zbUserId\": \"${alice.token}\", \"nickname\": \"alice\", \"avatar\": \"\"}", "wait 60000 hello group", "zb_wowchat getGroupList {}", "keep gid 0.groupId",
                enter("${gid}", "1", ""), "open", "type " + INPUT + " hi alice", "tap " + SEND,
                "wait 60000 pinned", "tap wc_rl_pin_layout", "screen", "tap btn_yes",
                "type " + INPUT + " oops", "tap " + SEND, "wait 60000 oops",
                "long-tap-row " + CHAT + " 6 wc_tv_chatcontent_main_layout", "tap wc_popup_recall_view",
                "wait 120000 chat-clip", "tap-row " + CHAT + " 8 wc_tv_chatcontent_main_layout", "open", "screen", "back",
                "wait 60000 paid", "zb_wowchat getGroupList {}", "keep order 0.groupId", enter("${order}", "2", ""), "open", "screen",
                "type " + INPUT + " received", "tap " + SEND, "wait 60000 Friends", "wait 60000 the end")) {
            run("user bob 13800000002", "wait 60000 rosterListener",
                    "zb_wowchat createGroupChat {\"rosterList\": \"[{\\\"userId\\\": \\\"${bob.uid}\\\", \\\"nickname\\\": \\\"bob\\\"}]\"}",
                    "wait 60000 GroupChatActivity", "zb_wowchat getGroupList {}", "keep gid 0.groupId", "open",
                    "type " + INPUT + " hello group", "tap " + SEND);
            seen(host.waitFor(60000, "bob: hi alice"), bob);
            // A typed "@" opens the member picker: the picked member is mentioned.
            run("type " + INPUT + " @", "open");
            waitForScreen("bob");
            run("tap-row " + MEMBERS + " 0 wc_item_group_member_gotochatFL", "tap " + SEND);
            seen(host.waitFor(10000, "@bob"), bob);
            // The picker's search finds a member by name: he is mentioned too.
            run("type " + INPUT + " @", "open");
            waitForScreen("bob");
            run("tap wc_groupmember_rl_search", "open", "type wc_et_searchinfo_btn bo", "tap-row rv_searchinfo_list 1 ll_searchinfo_top", "tap " + SEND);
            seen(host.waitFor(10000, "@bob"), bob);
            // The owner pins her first message: the pin bar shows it on Bob's device.
            run("long-tap-row " + CHAT + " 1 wc_tv_chatcontent_main_layout", "tap wc_popup_pin_view", "wait 60000 groupListener",
                    "type " + INPUT + " pinned", "tap " + SEND);
            seenThere(bob, "Pinned message\nhello group");
            // Bob takes a message back: it shows as recalled here.
            seen(host.waitFor(60000, "bob: oops"), bob);
            waitForScreen("bob recalled a message");
            // An emoji, a picture from the album, a voice note, a clip; Bob opens the picture.
            run("tap wc_view_keyboard_wowchat_btn_emoticon", "tap-row wc_view_func_emoticon_qq_view_epv 0", "tap " + SEND);
            seen(host.waitFor(60000, "[开口笑]"), bob);
            run("tap wc_view_keyboard_wowchat_btn_plug", "tap-row wc_view_func_menu_viewpager 1", "grant", "result examples/chat-photo.jpg",
                    "open", "wait 3000", "tap wc_common_image_view_layout_btnFunction", "wait 60000 [Image]",
                    "tap wc_view_keyboard_wowchat_btn_send_voice", "grant", "hold wc_layout_send_voice_board_btn_send_voice 2000 examples/chat-voice.amr",
                    "wait 60000 [Voice]", "tap wc_view_keyboard_wowchat_btn_plug", "tap-row wc_view_func_menu_viewpager 2", "grant",
                    "result examples/chat-clip.mp4", "wait 120000 chat-clip");
            seenThere(bob, "opened com.selsatec.android.widget.ImageViewActivity");
            assertTrue(bob.printout(), bob.printout().contains("alice: [Voice]"));
            // A red packet: the plus menu asks the host to send one for the group, and the host shows it there.
            // (the mini-apps' entry comes before it where the host has given its mini-apps, as an earlier test's host does for the process)
            int redPacket = app.wowchat.WowChatSdk.getInstance().getMsgPlugins() == null ? 3 : 4;
            run("tap wc_view_keyboard_wowchat_btn_plug", "tap-row wc_view_func_menu_viewpager " + redPacket);
            seen(host.waitFor(60000, "gotoRedPacketSend {isMulti=false, chaterId=" + host.get("gid") + ", memberCount=2, chaterType=2}"), bob);
            run("com.garmevex.wowchat addRedPacketMessage {\"chaterId\": \"${gid}\", \"chaterType\": \"2\", \"redEnvelopeId\": \"rp-1\", "
                    + "\"redPacketDesc\": \"For the group\", \"redPacketType\": \"3\", \"toUserUid\": \"\", \"ownerUid\": \"${alice.uid}\", "
                    + "\"currency\": \"ZB\", \"selfGrabAmount\": \"5\", \"expireTime\": \"4102444800000\"}");
            waitForScreen("[wc_icon_red_packet_normal]\nFor the group");
            // An order chat with Bob as the counterparty: the order shows above it, Bob answers in it.
            run("zb_wowchat enterOrderChatWithOrderInfo {\"orderId\": \"O-1\", \"orderUnitPrice\": \"6.5\", \"orderAmount\": \"100\", "
                    + "\"orderMoney\": \"650\", \"counterpartyToken\": \"${bob.token}\", \"counterpartyNickname\": \"bob\", \"otherUserAvatar\": \"\"}",
                    "wait 60000 GroupChatActivity", "open", "type " + INPUT + " paid", "tap " + SEND);
            seen(host.waitFor(60000, "bob: received"), bob);
            assertTrue(texts(), texts().contains("100\n6.5\n650"));
            assertTrue(bob.printout(), bob.printout().replaceAll("(?m)^\\[[^\\]\n]*\\]\n", "").contains("100\n6.5\n650\n"));
            // The first group renamed on its info screen: Bob hears of it.
            run("back", "tap wc_navbar_right_btn", "wait 60000 GroupInfoActivity", "open",
                    "tap wc_groupchat_info_btn_modify_groupname", "open",
                    "type wc_groupchat_modify_groupname_input_groupname Friends", "tap wc_navbar_right_btn");
            seenThere(bob, "changed the group name to Friends");
        }
    }

    /** A request to the stand-in as the user with that token; its returnValue. */
    private String request(String token, int processor, int dispatch, int action, JSONObject newData) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/rest_post").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(new JSONObject().put("processorId", processor).put("jobDispatchId", dispatch).put("actionId", action)
                .put("newData", newData.toString()).put("token", token).toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner body = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(body.next()).getString("returnValue");
        }
    }

    @Test
    public void theGroupInfoScreensManageTheGroupAndItsQrCodeBringsAMemberBack() throws Exception {
        // Bob signed up (his nickname is his mobile) but on no device here
        run("server 127.0.0.1:" + server.port(), "login bob 13800000002");
        run(ZbWowchatPluginTest.loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
        run("zb_wowchat createGroupChat {\"rosterList\": \"[{\\\"userId\\\": \\\"${bob.uid}\\\", \\\"nickname\\\": \\\"bob\\\"}]\"}",
                "wait 60000 GroupChatActivity", "zb_wowchat getGroupList {}", "keep gid 0.groupId", "open",
                "tap wc_navbar_right_btn", "wait 60000 GroupInfoActivity", "open");
        // Bob's member card (his avatar in the grid, by his name): Alice adds him as a friend
        run("tap-row wc_groupchat_info_grid_group_member " + cellOf("13800000002") + " wc_iv_userhead", "wait 60000 MemberInfoActivity", "open",
                "tap wc_member_info_btn_addfriend", "wait 60000 rosterListener",
                // her nickname in the group, its name, its notice (confirmed first)
                "tap wc_groupchat_info_btn_modify_nickname", "open", "type wc_groupchat_modify_nickname_input_nickname Ally",
                "tap wc_navbar_right_btn", "wait 60000 finished GroupModifyNickNameActivity",
                "tap wc_groupchat_info_btn_modify_groupname", "open", "type wc_groupchat_modify_groupname_input_groupname Friends",
                "tap wc_navbar_right_btn", "wait 60000 finished GroupModifyGroupNameActivity",
                "tap wc_groupchat_info_btn_group_notice", "open", "type wc_edit_group_notice Meet at nine", "tap wc_navbar_right_btn");
        assertTrue(texts(), texts().contains("Post this notice to all members?"));
        run("tap btn_yes", "wait 60000 finished GroupNoticeActivity");
        assertTrue(texts(), texts().contains("Group info (2)\nAlly\n13800000002\nFriends\nMeet at nine"));
        // Bob out (the grid's last cell), then invited back (the cell before it)
        run("tap-row wc_groupchat_info_grid_group_member 3 wc_iv_userhead", "open");
        waitForScreen("13800000002");
        run("tap-row " + MEMBERS + " 0 wc_item_group_member_gotochatFL", "tap wc_navbar_right_btn", "wait 60000 finished GroupMemberActivity");
        assertTrue(texts(), texts().startsWith("Group info (1)"));
        run("tap-row wc_groupchat_info_grid_group_member 1 wc_iv_userhead", "open");
        waitForScreen("13800000002");
        run("tap-row " + MEMBERS + " 0 wc_item_group_member_gotochatFL", "tap wc_navbar_right_btn", "wait 60000 finished GroupMemberActivity");
        assertTrue(texts(), texts().startsWith("Group info (2)"));
        // the group's QR code reads as the invitation link
        run("tap wc_groupchat_info_btn_group_qrcode", "open");
        for (long end = System.currentTimeMillis() + 60000; host.get("scan") == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            host.idle(); // the fetched code is drawn on the looper
            try {
                run("save-screen target/group-qr.png", "scan target/group-qr.png");
            } catch (com.google.zxing.NotFoundException notYet) {
                // the code is still being fetched
            }
        }
        assertTrue(host.get("scan"), host.get("scan.qrcode").length() > 8);
        run("back");
        // the group handed to Bob (group management), then left
        run("tap wc_groupchat_info_btn_manage_group", "open", "tap wc_btn_transfer_group_owner", "open");
        waitForScreen("13800000002");
        run("tap-row " + MEMBERS + " 0 wc_item_group_member_gotochatFL", "tap wc_navbar_right_btn", "wait 60000 finished GroupManageActivity",
                "tap wc_groupchat_info_invite_btn_dismiss", "tap btn_yes", "wait 60000 finished GroupInfoActivity");
        // Bob's QR code of the group (as he would get it) scanned here: Alice joins again
        String code = request(host.get("bob.token"), 1016, 25, 32, new JSONObject().put("uid", host.get("bob.uid")).put("gid", host.get("gid")));
        run("zb_wowchat scanQrCodeAddFriendOrGroup {\"qrcodeUrl\": \"" + code + "\"}", "wait 60000 JoinGroupActivity", "open");
        assertTrue(texts(), texts().contains("Friends"));
        run("tap wc_btn_join_group_join", "wait 60000 GroupChatActivity", "open");
        assertTrue(texts(), texts().contains("\"13800000002\"的邀请二维码加入群聊"));
        // a member again: her text goes out (the server keeps it for Bob) and the group stays in her list
        run("type " + INPUT + " back again", "tap " + SEND);
        JSONObject kept = new JSONObject().put("uid", host.get("bob.uid"));
        for (long end = System.currentTimeMillis() + 60000; !request(host.get("bob.token"), 1008, 8, 5, kept).contains("\"msg_type\":0")
                && System.currentTimeMillis() < end; ) {
            host.waitFor(100, null);
        }
        assertTrue(request(host.get("bob.token"), 1008, 8, 5, kept).contains("\"msg_type\":0"));
        assertTrue(host.call("zb_wowchat", "getGroupList", new HashMap<>()).value.toString().contains(host.get("gid")));
        // A group of nine: its info shows eight of them, and all under "more members"
        StringBuilder roster = new StringBuilder("{\\\"userId\\\": \\\"${bob.uid}\\\"}");
        for (int i = 3; i <= 9; i++) {
            run("login u" + i + " 1380000000" + i);
            roster.append(", {\\\"userId\\\": \\\"${u").append(i).append(".uid}\\\"}");
        }
        run("zb_wowchat createGroupChat {\"rosterList\": \"[" + roster + "]\"}", "wait 60000 activity started: com.garmevex.wowchat.logic.chat_group.GroupChatActivity", "open",
                "tap wc_navbar_right_btn", "wait 60000 GroupInfoActivity", "open");
        waitForScreen("Group info (9)");
        // the "more members" row shows once the server's list of nine has come
        for (long end = System.currentTimeMillis() + 60000; !host.screen().findViewById(R.id.wc_btn_show_more_members).isShown()
                && System.currentTimeMillis() < end; Thread.sleep(100)) {
            host.idle();
        }
        run("tap wc_btn_show_more_members", "open");
        assertTrue(texts(), texts().contains("Members (9)\nalice\n13800000002"));
    }

    @Test
    public void aHotChatForACurrencyBetweenTwoDevices() throws Exception {
        String gid = server.addHotChat("BTC", "13800000001", "1");
        run(ZbWowchatPluginTest.loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
        String[] hot = {"zb_wowchat initWowChat {\"isPrdEnv\": true, \"languageIndex\": 1, \"themeStyle\": 0}", "wait 5000 never",
                "zb_wowchat getCurrencyHotChatId {\"currencyName\": \"BTC\"}", "keep hot"};
        try (OtherDevice bob = bob(hot[0], hot[1], hot[2], hot[3], enter("${hot}", "5", "0.5"), "open", "wait 5000 never",
                "tap wc_topicchat_consumer_info_btn_invite_leave", "wait 10000 never", "screen", "tap btn_no", "back",
                enter("${hot}", "5", "3"), "open", "wait 5000 never", "tap wc_topicchat_consumer_info_btn_invite_leave",
                "wait 60000 GroupChatActivity", "open", "type " + INPUT + " hi holders", "tap " + SEND,
                "wait 60000 muted", "screen", "wait 60000 speak in the group again", "type " + INPUT + " I can talk", "tap " + SEND,
                "wait 60000 is now the group owner", "tap wc_navbar_right_btn", "wait 60000 HotChatInfoActivity", "open",
                "tap wc_navbar_right_btn", "open", "tap img_share_zb", "grant", "open", "tap wc_btn_select_group_list", "open",
                "wait 3000 never", "tap-row wc_select_group_list_rv 0 wc_item_group_list_gotochatFL", "tap wc_navbar_right_btn", "tap btn_yes",
                "wait 60000 the end")) {
            // the currency list that initWowChat fetches once logged in names the hot chat
            run(hot);
            assertEquals(gid, host.get("hot"));
            assertEquals("BTC", host.call("zb_wowchat", "getCurrencyHotChatOfName", new HashMap<>(java.util.Map.of("chatId", gid))).value);
            // its owner sets the holding needed (permissions, hold settings) and its notice (confirmed)
            run(enter(gid, "5", "10"), "open", "tap wc_navbar_right_btn", "wait 60000 HotChatInfoActivity", "open",
                    "tap wc_topicchat_info_btn_group_permission", "open");
            waitForScreen("1 BTC");
            run("tap wc_civ_hotchat_add_speak_permission", "open");
            assertTrue(host.screenText(), host.screenText().contains("Members who hold 1 BTC can speak"));
            run("type wc_civ_hotchat_hold_amount 2", "tap wc_hotchat_save", "wait 60000 finished HotChatHoldSetActivity");
            assertTrue(host.screenText(), host.screenText().contains("2 BTC"));
            run("back", "tap wc_hotchat_info_btn_group_notice", "open", "type wc_edit_group_notice BTC talk", "tap wc_navbar_right_btn",
                    "tap btn_yes", "wait 60000 finished HotChatNoticeActivity", "back");
            // Bob joins with an amount: too little asks him to buy first
            seen(host.waitFor(60000, "bob: hi holders"), bob);
            assertTrue(bob.printout(), bob.printout().contains(" BTC is needed to join"));
            // his member card: muted for an hour, then let speak; blocked and unblocked
            run("tap-row " + CHAT + " 2 wc_iv_userhead", "wait 60000 MemberInfoActivity", "open", "tap wc_member_info_group_ban",
                    "tap wc_ban_select_tv_1_hour", "wait 60000 toast");
            seenThere(bob, "Muted in this group");
            run("tap wc_member_info_group_ban");
            seen(host.waitFor(60000, "bob: I can talk"), bob);
            run("tap wc_member_info_group_block", "tap wc_ban_select_tv_forever", "wait 60000 toast: Blocked", "tap wc_member_info_group_block",
                    "wait 60000 toast: Unblocked", "back");
            // Bob a manager (found by name in the hot chat's management), then its owner
            run("tap wc_navbar_right_btn", "wait 60000 HotChatInfoActivity", "open", "tap wc_topicchat_info_btn_manage_group", "open",
                    "tap wc_topicchat_manage_tv_manager_add", "open", "type wc_topicchat_search_id_et_nickname carol", "tap wc_topicchat_search_id_iv_search");
            waitForScreen("No member found");
            run("type wc_topicchat_search_id_et_nickname bob", "tap wc_topicchat_search_id_iv_search");
            waitForScreen("bob\n[wc_head_avatar]"); // his row under the field
            run("tap-row wc_topicchat_search_rv_members 0", "open", "tap wc_member_info_btn_addfriend", "wait 60000 finished MemberInfoActivity",
                    "back", "tap wc_topicchat_manage_tv_transfer_creator", "open");
            waitForScreen("bob");
            run("tap-row " + MEMBERS + " 0 wc_item_group_member_gotochatFL", "tap wc_navbar_right_btn", "tap btn_yes",
                    "wait 60000 finished HotChatTransferActivity");
            // Bob shares the hot chat into it (share, the chat's link, its group): the link comes here
            seen(host.waitFor(60000, "bob: [Hot chat]BTC"), bob);
        }
    }

    @Test
    public void aSearchWithoutHitsInTheHotChatsManagementDropsTheFormerHits() throws Exception {
        String gid = server.addHotChat("BTC", "13800000001");
        run("server 127.0.0.1:" + server.port(), "login bob 13800000002");
        request(host.get("bob.token"), 1016, 24, 11, new JSONObject().put("gid", gid).put("amount", ""));
        run(ZbWowchatPluginTest.loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
        run("wait 5000 never", enter(gid, "5", "10"), "open", "tap wc_navbar_right_btn", "wait 60000 HotChatInfoActivity", "open",
                "tap wc_topicchat_info_btn_manage_group", "open", "tap wc_topicchat_manage_tv_manager_add", "open",
                "type wc_topicchat_search_id_et_nickname 13800000002", "tap wc_topicchat_search_id_iv_search");
        waitForScreen("13800000002\n[wc_head_avatar]"); // Bob's row under the field
        run("type wc_topicchat_search_id_et_nickname carol", "tap wc_topicchat_search_id_iv_search");
        waitForScreen("No member found");
        assertTrue(texts(), !texts().contains("13800000002"));
    }

    /** A finger held on the list's row past the long-press time, then slid off it (no tap). */
    private void holdRow(String listId, int position) {
        RecyclerView list = (RecyclerView) host.view(listId);
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
    }

    @Test
    public void aManagerWhoIsAlsoABigShotStaysABigShotWhenNoLongerAManager() throws Exception {
        String gid = server.addHotChat("BTC", "13800000001");
        run("server 127.0.0.1:" + server.port(), "login bob 13800000002", "login carol 13800000003");
        for (String name : new String[]{"bob", "carol"}) {
            request(host.get(name + ".token"), 1016, 24, 11, new JSONObject().put("gid", gid).put("amount", ""));
        }
        run(ZbWowchatPluginTest.loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
        // Alice, its owner, makes Bob a manager (bit 3) and a big shot (bit 2), and Carol a big shot
        for (String[] role : new String[][]{{"bob", "3"}, {"bob", "2"}, {"carol", "2"}}) {
            request(host.get("alice.token"), 1016, 24, 17, new JSONObject().put("gid", gid).put("type", role[1])
                    .put("uid", host.get(role[0] + ".uid")).put("value", "1"));
        }
        run("wait 5000 never", enter(gid, "5", "10"), "open", "tap wc_navbar_right_btn", "wait 60000 HotChatInfoActivity", "open",
                "tap wc_topicchat_info_btn_manage_group", "open");
        waitForScreen("13800000003");
        // Bob no longer a manager (his row after the owner's), then Carol no longer a big shot (after Bob's)
        holdRow("wc_topicchat_manage_rv_managers", 1);
        run("tap btn_yes", "wait 60000 toast");
        holdRow("wc_topicchat_manage_rv_big_shots", 1);
        run("tap btn_yes", "wait 60000 toast");
        // the big shots, drawn again, still show Bob
        assertTrue(texts(), texts().contains("13800000002") && !texts().contains("13800000003"));
    }
}
