/*
 * Exercises the one-to-one chat screens end to end. A ChatServer runs on a free port and the host
 * example is logged in as alice. Where a second user must act, an OtherDevice runs its own script
 * as bob. Each test drives the host with text command lines (open, tap, type, wait, reply and so
 * on) through run(). It then polls with until() while idling the looper, because the server, the
 * second device and the screens all answer asynchronously. @Before queues Dart's replies and logs
 * in. @After closes every screen above the base Activity, logs out and stops the server.
 */
package com.garmevex.wowchat.logic.chat_friend;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import chatserver.ChatServer;
import host.FlutterHost;
import host.GifDecoder;
import host.HostExample;
import host.Microphone;
import host.OtherDevice;

import static com.zb.zb_wowchat.ZbWowchatPluginTest.loginLines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The one-to-one chat screens as the plug-ins open them, Alice on the host and, where his real
 * action is needed, Bob on a device of his own (OtherDevice), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Microphone.class, GifDecoder.class}, instrumentedPackages = "pl.droidsonroids.gif")
public class ChatActivityTest {
    // The plug-in call that opens the chat with bob, naming him through the ${bob.uid}
    // placeholder. It is reused whenever a test returns to that chat.
    private static final String OPEN_CHAT = "zb_wowchat enterChatWithType {\"chatId\": \"${bob.uid}\", \"chatType\": \"0\", \"chatName\": \"bob\", \"avatar\": \"\", \"currencyAmount\": \"\"}";
    private ChatServer server;
    private FlutterHost host;

    private void run(String... lines) throws Exception {
        // All the lines run as one script, in order, through the host.
        host.run(new StringReader(String.join("\n", lines)));
    }

    /** Runs the looper until the check holds, at most ms; whether it holds. */
    private boolean until(long ms, BooleanSupplier check) throws InterruptedException {
        // Checks first, then idles the host and sleeps 50 ms per round until the deadline passes.
        // The final check means a condition that turns true just at the deadline still counts.
        for (long end = System.currentTimeMillis() + ms; !check.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            host.idle();
        }
        return check.getAsBoolean();
    }

    private boolean screenShows(String text) throws InterruptedException {
        // screenText is the host's text rendering of the current screen, so the test matches
        // labels and resource names as text.
        return until(30000, () -> host.screenText().contains(text));
    }

    /** Bob's device: his login, then the lines given. */
    private OtherDevice bob(String... lines) throws Exception {
        // Bob logs in against the same server over loopback at its actual port. A user line for
        // alice follows before the test's own lines.
        List<String> script = new ArrayList<>(Arrays.asList(loginLines("127.0.0.1:" + server.port(), "bob", "13800000002")));
        script.add("user alice 13800000001");
        script.addAll(Arrays.asList(lines));
        return OtherDevice.start(script.toArray(new String[0]));
    }

    @Before
    public void loginAlice() throws Exception {
        // Port 0 is passed, and the actual port is read back with server.port() wherever a login
        // line needs it.
        server = ChatServer.start(0);
        host = HostExample.start();
        // Dart's apps, a friend's 30 days of trading and a red packet's state (asked of the plug-ins
        // that the first host attached, which the SDK keeps)
        run("reply getZappList [{\"appId\": 12, \"name\": \"Price alert\", \"remark\": \"On your coins\", \"icon\": \"\"}]",
                "reply getUserHistory30d {\"entrustLast30Day\": true, \"c2cLast30Day\": false, \"nothingKnown\": true}",
                "reply checkCouponRedPacketStatus {\"code\": \"1000\", \"message\": \"\", \"status\": \"2\"}");
        run(loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
    }

    @After
    public void logout() {
        // Screens are finished one at a time, idling after each so the finish takes effect, until
        // only the plain base Activity remains; only then is logout called.
        while (host.screen().getClass() != android.app.Activity.class) {
            host.screen().finish();
            host.idle();
        }
        host.call("zb_wowchat", "wowChatLogout", new HashMap<>());
        server.stop();
    }

    @Test
    public void aConversationWithItsNotificationReadReceiptRecallAndUnreadBadges() throws Exception {
        // Holds 35 lines: ten rounds of type, send and a 1 s wait (30 lines), then five more
        // lines.
        String[] tenAndOneMore = new String[35];
        for (int i = 0; i < 10; i++) {
            // Message i + 1 takes indexes 3i to 3i + 2; for i = 9 that is indexes 27 to 29, which
            // send m10.
            tenAndOneMore[3 * i] = "type wc_view_keyboard_wowchat_et_wow_chat m" + (i + 1);
            tenAndOneMore[3 * i + 1] = "tap wc_view_keyboard_wowchat_btn_send";
            tenAndOneMore[3 * i + 2] = "wait 1000";
        }
        // The last five lines fill indexes 30 to 34: a 15 s pause, the extra message, a 30 s wait
        // and a screen dump.
        System.arraycopy(new String[]{"wait 15000", "type wc_view_keyboard_wowchat_et_wow_chat one more",
                "tap wc_view_keyboard_wowchat_btn_send", "wait 30000", "screen"}, 0, tenAndOneMore, 30, 5);
        // Bob first waits up to 60 s for alice's notification, opens the chat from it and replies.
        // Only then do the ten messages and the extra one follow.
        List<String> bobLines = new ArrayList<>(Arrays.asList("wait 60000 notification: alice", "wait 3000", "tap-notification", "open",
                "type wc_view_keyboard_wowchat_et_wow_chat hi alice", "tap wc_view_keyboard_wowchat_btn_send", "wait 20000", "screen"));
        bobLines.addAll(Arrays.asList(tenAndOneMore));
        try (OtherDevice other = bob(bobLines.toArray(new String[0]))) {
            // Alice adds bob as a friend and waits for the roster event before the test checks
            // that bob sees her.
            run("user bob 13800000002", "zb_wowchat addFriend {\"zbUserId\": \"${bob.token}\", \"nickname\": \"bob\", \"avatar\": \"\"}",
                    "wait 30000 rosterListener");
            // Bob online, with Alice among his friends: what she sends now comes to him at once.
            assertTrue(other.printout(), until(60000, () -> other.printout().contains("\\\"nickname\\\":\\\"alice\\\"")));
            run(OPEN_CHAT, "open",
                    "type wc_view_keyboard_wowchat_et_wow_chat hello bob", "tap wc_view_keyboard_wowchat_btn_send", "wait 30000 \\\"message\\\":\\\"hello bob\\\"",
                    "tap wc_view_keyboard_wowchat_btn_emoticon", "tap-row wc_view_func_emoticon_qq_view_epv 0");
            // The emoji is read back from the input instead of being fixed, so the expected
            // message follows whatever the panel's first item is.
            String emoji = ((TextView) host.view("wc_view_keyboard_wowchat_et_wow_chat")).getText().toString();
            assertFalse(emoji.isEmpty());
            run("tap wc_view_keyboard_wowchat_btn_send", "wait 30000 \\\"message\\\":\\\"" + emoji + "\\\"", "tap wc_view_keyboard_wowchat_btn_emoticon");
            // Bob, on his chat list, hears of it; the notification's tap opens the chat with Alice.
            assertTrue(other.printout(), until(60000, () -> other.printout().matches("(?s).*notification: alice: [^\n]* \\(sound\\).*")));
            assertTrue(other.printout(), until(60000, () -> other.printout().contains("opened com.garmevex.wowchat.logic.chat_friend.ChatActivity")));
            assertTrue(other.printout(), host.waitFor(60000, "hi alice"));
            // He read hers: both show as read.
            assertTrue(host.screenText(), until(30000, () -> host.screenText().split("chatting_list_view_item_msg_as_read").length == 3));
            // host.events holds what was sent to Dart, and the emoji message must be among it.
            assertTrue(String.valueOf(host.events), String.valueOf(host.events).contains(emoji));

            // Row -1 stands for the newest row here, the oops just sent. Its long press opens the
            // popup whose recall item is tapped.
            run("type wc_view_keyboard_wowchat_et_wow_chat oops", "tap wc_view_keyboard_wowchat_btn_send", "wait 1000",
                    "long-tap-row wc_listview_chatting_msg -1 wc_tv_chatcontent", "tap wc_popup_recall_view");
            assertTrue(host.screenText(), screenShows("You recalled a message"));
            // Away from the chat (before Bob's ten messages start), ten messages wait; the top badge leads to the first of them.
            run("back");
            // Alice left the chat before bob's ten messages start, so they arrive as unread.
            assertTrue(other.printout(), until(60000, () -> other.printout().contains("alice recalled a message")));
            // Waiting for m10 means all ten of bob's messages have reached alice while she was
            // away.
            assertTrue(other.printout(), host.waitFor(120000, "m10"));
            run(OPEN_CHAT, "open");
            // The top badge counts the ten that arrived while the chat was closed; bob's earlier
            // hi alice had already been read.
            assertEquals("10 unread messages", ((TextView) host.view("wc_tv_unreadmsg_top")).getText().toString());
            run("tap wc_ll_btn_unreadmsg_top");
            assertFalse(host.view("wc_ll_btn_unreadmsg_top").isShown());
            // m1 followed by a newline matches the first message and not m10.
            assertTrue(host.screenText(), host.screenText().contains("m1\n"));
            // One more comes while she reads them: the bottom badge takes her down.
            assertTrue(other.printout(), host.waitFor(60000, "one more"));
            TextView ballon = (TextView) host.view("wc_btn_chatting_list_view_unread_ballon");
            // The balloon is polled because it appears only after the message has been received.
            assertTrue(until(10000, ballon::isShown));
            assertEquals("1 new messages", ballon.getText().toString());
            run("tap wc_btn_chatting_list_view_unread_ballon");
            // The tap must both bring the extra message onto the screen and hide the balloon.
            assertTrue(host.screenText(), host.screenText().contains("one more") && !ballon.isShown());
        }
    }

    @Test
    public void bobsPicturePhotoGifVoiceNoteAndFileOpenOnAlicesDevice() throws Exception {
        // Bob's script picks each attachment with a result line naming a file under examples/,
        // previews it and sends it. It waits for the list label ([Image], [Voice], [File]) before
        // the next one. The voice note is a 2 s hold on the record button.
        try (OtherDevice other = bob("wait 60000 rosterListener",
                "zb_wowchat enterChatWithType {\"chatId\": \"${alice.uid}\", \"chatType\": \"0\", \"chatName\": \"alice\", \"avatar\": \"\", \"currencyAmount\": \"\"}", "open",
                "tap wc_view_keyboard_wowchat_btn_plug", "tap-row wc_view_func_menu_viewpager 1", "grant", "result examples/chat-photo.jpg",
                "open", "wait 3000", "tap wc_common_image_view_layout_btnFunction", "wait 15000 [Image]",
                "tap wc_view_keyboard_wowchat_btn_plug", "tap-row wc_view_func_menu_viewpager 0", "grant", "result examples/chat-camera.jpg",
                "open", "wait 3000", "tap wc_common_image_view_layout_btnFunction", "wait 15000 [Image]",
                "tap wc_view_keyboard_wowchat_btn_plug", "tap-row wc_view_func_menu_viewpager 1", "result examples/chat-wave.gif",
                "open", "wait 3000", "tap wc_common_image_view_layout_btnFunction", "wait 15000 [Image]",
                "tap wc_view_keyboard_wowchat_btn_send_voice", "grant", "hold wc_layout_send_voice_board_btn_send_voice 2000 examples/chat-voice.amr",
                "wait 15000 [Voice]",
                "tap wc_view_keyboard_wowchat_btn_plug", "tap-row wc_view_func_menu_viewpager 2", "result examples/chat-clip.mp4",
                "wait 30000 [File]")) {
            // Alice adds bob only after his device has started; his script's first line waits for
            // the roster event this causes.
            run("user bob 13800000002", "zb_wowchat addFriend {\"zbUserId\": \"${bob.token}\", \"nickname\": \"bob\", \"avatar\": \"\"}");
            assertTrue(other.printout(), host.waitFor(180000, "[File]"));
            // Splitting gives one more piece than there are matches, so subtracting 1 counts
            // exactly two preview screens, for the picture and the photo.
            assertEquals(2, other.printout().split("finished PreviewAndSendActivity").length - 1);
            assertTrue(other.printout().contains("finished PreviewAndSendGifActivity"));
            // Rows: the picture and the photo (their thumbnails), the GIF, the voice note, the file.
            run(OPEN_CHAT, "open");
            // More than two pieces means at least two [picture] thumbnails are shown.
            assertTrue(host.screenText(), until(30000, () -> host.screenText().split("\\[picture]").length > 2));
            run("tap-row wc_listview_chatting_msg 0 wc_tv_chatcontent_main_layout", "open");
            assertTrue(host.screen() instanceof com.selsatec.android.widget.ImageViewActivity && screenShows("[picture]"));
            // The GIF is fetched into its row (and kept), then opens full size.
            java.io.File photos = new java.io.File(app.wowchat.WowChatSdk.getInstance().workDirs.photoDir);
            run("back", "tap-row wc_listview_chatting_msg 2 wc_tv_chatcontent_main_layout");
            long gif = new java.io.File("examples/chat-wave.gif").length();
            // The fetched GIF is matched by extension and by byte length equal to the example
            // file, because its name on disk is not known to the test.
            assertTrue(until(30000, () -> photos.list() != null && Arrays.stream(photos.list())
                    .anyMatch(name -> name.endsWith(".gif") && new java.io.File(photos, name).length() == gif)));
            // A second tap on the same row, once the GIF is held, opens the full-size viewer.
            run("tap-row wc_listview_chatting_msg 2 wc_tv_chatcontent_main_layout", "open");
            assertTrue(host.screenText(), host.screen() instanceof com.garmevex.wowchat.logic.chat_friend.sendgif.ImageViewGifActivity && screenShows("[picture]"));
            run("back", "tap-row wc_listview_chatting_msg 3 wc_tv_chatcontent_main_layout");
            // A playing voice note shows its animation resource in the screen text.
            assertTrue(host.screenText(), screenShows("wc_chatting_voice_playing_anim_l"));
            run("tap-row wc_listview_chatting_msg 4 wc_tv_chatcontent_main_layout", "open", "tap wc_btn_big_file_viewer_activity_opr");
            // The progress text reads 100.0% once the download has finished, and the button must
            // be visible again afterwards.
            assertTrue(until(30000, () -> "100.0%".equals(((TextView) host.view("wc_tv_download_process")).getText().toString())));
            assertEquals(View.VISIBLE, host.view("wc_btn_big_file_viewer_activity_opr").getVisibility());
        }
    }

    @Test
    public void bobsProfileAddsHimTakesARemarkAndAFavouriteOpensTheChatAndDeletesHim() throws Exception {
        // %s takes bob's uid. It is empty for the first visit, before he is a friend, and
        // ${bob.uid} afterwards.
        String profile = "zb_wowchat gotoFriendInfoView {\"userId\": \"%s\", \"friendSourceUserUid\": \"${bob.token}\", \"friendUserAvatarName\": \"\", \"friendUserNickname\": \"bob\"}";
        run("login bob 13800000002", String.format(profile, ""), "open");
        assertTrue(until(30000, () -> host.view("wc_btn_friend_info_addfriend").isShown())); // once his profile loaded
        run("tap wc_btn_friend_info_addfriend");
        assertTrue(host.waitFor(30000, "rosterListener"));
        run(String.format(profile, "${bob.uid}"), "open");
        // The host's 30 days of trading fill the trade view (shown to the main site's staff alone).
        assertTrue(until(10000, () -> ((androidx.recyclerview.widget.RecyclerView) host.view("wc_view_30_trade_rv")).getAdapter().getItemCount() == 2));
        run("tap wc_navbar_right_btn", "open");
        // In screenText, [ ] is an unchecked switch; after the tap below it reads [x].
        assertTrue(host.screenText(), host.screenText().contains("Remark\n") && host.screenText().contains("Favourite\n[ ] "));
        // The favourite switch is tapped only after the remark screen has finished and the profile
        // is showing again.
        run("tap wc_rl_friend_info_remark", "open", "type et_remarkname_info Bobby", "tap wc_navbar_right_btn",
                "wait 15000 finished SetRemarkNameActivity", "tap wc_radio_common_item_btn");
        assertTrue(host.screenText(), screenShows("Favourite\n[x] "));
        run("back");
        // Back on the profile, the remark is shown and the favourite icon is visible.
        assertTrue(host.screenText(), host.screenText().contains("Bobby") && host.view("iv_friend_info_collect").isShown());
        run("tap wc_tv_friend_info_send_msg", "open");
        assertTrue(host.screen() instanceof ChatActivity && host.screenText().contains("Bobby"));
        run("back", String.format(profile, "${bob.uid}"), "open");
        assertTrue(until(30000, () -> host.view("wc_navbar_right_btn").isShown())); // once his profile loaded
        run("tap wc_navbar_right_btn", "open", "tap wc_btn_info_more_del", "tap btn_yes");
        // An empty roster in the listener's event confirms that the deletion went through.
        assertTrue(host.waitFor(30000, "{\"rosterListener\":\"[]\"}"));
    }

    @Test
    public void thePlusMenuItsAppsAndRedPacketTheLongPressAndTheChatListsPreviews() throws Exception {
        run("login bob 13800000002", "zb_wowchat addFriend {\"zbUserId\": \"${bob.token}\", \"nickname\": \"bob\", \"avatar\": \"\"}",
                "wait 30000 rosterListener", OPEN_CHAT, "open",
                "tap wc_view_keyboard_wowchat_btn_plug");
        // The menu pager's rows start at [Camera], so row 4 is [Apps] and row 5 is [Red packet],
        // as tapped below.
        assertTrue(host.screenText(), host.screenText().contains("[Voice]\n[Emoji]\n[More]\n[Camera]\n[Album]\n[Video]\n[Voice call]\n[Apps]\n[Red packet]\n"));
        // The host's apps: one sent as a link; the chat list shows it as one.
        run("tap-row wc_view_func_menu_viewpager 4", "tap-row wc_view_func_help_vertical_rv 0");
        // The first app of the getZappList reply queued in @Before, Price alert, goes out as a
        // [Link] message.
        assertTrue(host.waitFor(15000, "\\\"message\\\":\\\"[Link]Price alert\\\""));
        // The red packet: the host is asked to send one, then shows it; opening it asks the host for its state.
        run("tap wc_view_keyboard_help_close", "tap wc_view_keyboard_wowchat_btn_plug", "tap-row wc_view_func_menu_viewpager 5");
        // Sending the red packet is left to Dart: the plug-in calls gotoRedPacketSend, and the
        // next line plays the host's answer with addRedPacketMessage.
        assertTrue(host.waitFor(5000, "dart <- zb_wowchat gotoRedPacketSend {isMulti=false, chaterId="));
        // The state asked for on the tap comes from the checkCouponRedPacketStatus reply queued in
        // @Before, with status 2.
        run("com.garmevex.wowchat addRedPacketMessage {\"chaterId\": \"${bob.uid}\", \"chaterType\": \"1\", \"redEnvelopeId\": \"rp-1\", \"redPacketDesc\": \"Good luck\", \"redPacketType\": \"3\", \"toUserUid\": \"${bob.uid}\", \"ownerUid\": \"${alice.uid}\", \"currency\": \"ZB\", \"selfGrabAmount\": \"5\", \"expireTime\": \"4102444800000\"}",
                "tap-row wc_listview_chatting_msg -1 wc_tv_chatcontent_main_layout");
        assertTrue(String.valueOf(host.events), String.valueOf(host.events).contains("\\\"message\\\":\\\"[Red packet] Good luck\\\""));
        // The host says it was taken: it shows as received.
        assertTrue(host.screenText(), screenShows("[wc_icon_red_packet_opened]\nGood luck\nReceived"));
        // A long press on a text: copied, forwarded, deleted.
        run("type wc_view_keyboard_wowchat_et_wow_chat see you", "tap wc_view_keyboard_wowchat_btn_send", "wait 1000",
                "long-tap-row wc_listview_chatting_msg -1 wc_tv_chatcontent", "tap wc_popup_copy_view");
        // A copied line is the host's record of what went to the clipboard.
        assertTrue(host.waitFor(1000, "copied: see you"));
        run("long-tap-row wc_listview_chatting_msg -1 wc_tv_chatcontent", "tap wc_popup_repost_view");
        // Forwarding starts RepostMsgActivity with the text and msg_type 0 as its extras.
        assertTrue(host.waitFor(1000, "activity started: com.garmevex.wowchat.logic.repost.RepostMsgActivity {msg_text=see you, msg_type=0}"));
        run("long-tap-row wc_listview_chatting_msg -1 wc_tv_chatcontent", "tap wc_popup_local_delete_view");
        // The local delete removes the row from the screen at once, with no wait.
        assertFalse(host.screenText().contains("see you"));
    }

}
