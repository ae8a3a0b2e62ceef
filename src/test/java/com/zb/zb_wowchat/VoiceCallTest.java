/*
 * Drives one-to-one voice calls between two app instances against a local ChatServer, checking
 * each way a call can end and the history line it leaves. Each test starts the server and logs
 * Alice into the host app first, then logs out and stops the server last. Bob runs as an
 * OtherDevice script that logs in, waits for the ringing notification and then plays the test's
 * own lines. call() makes Bob Alice's friend and calls dial(). dial() waits until both users are
 * online, starts the call, and stores the friend uid that the call screen carries. assertLine
 * reads that stored uid, so it only works after dial has run.
 */
package com.zb.zb_wowchat;

import android.os.Looper;

import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.voice2.VoiceRealTimeActivity;
import com.garmevex.wowchat.service.FloatingVoiceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import org.json.JSONObject;

import java.io.StringReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.wowchat.WowChatSdk;
import com.zb.global.R;
import chatserver.ChatServer;
import host.FlutterHost;
import host.HostExample;
import host.OtherDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Voice calls between two devices through the stand-in: Alice here calls (the plug-in's
 * doVoiceCall), Bob answers on the other device (OtherDevice), from the ringing notification to
 * each way that a call ends, and the line that each side keeps in its chat history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceCallTest {
    /**
     * Alice's call-screen end button; the tests tap it both on a connected call and on one that is
     * still ringing, where it cancels the call.
     */
    private static final String HANG_UP = "tap wc_btn_real_time_voice_request_out_end";
    /**
     * Started fresh for each test, so no server state carries over from one test to the next.
     */
    private ChatServer server;
    private FlutterHost host;
    /**
     * Set by dial() from the call screen's Intent and read by assertLine; it stays null until a
     * call has been dialled.
     */
    private String bobUid;

    /**
     * Joins the lines with newlines into one script and plays it on Alice's host.
     */
    private void run(String... lines) throws Exception {
        host.run(new StringReader(String.join("\n", lines)));
    }

    @Before
    public void loginAlice() throws Exception {
        // The port passed is 0, and every address is built from server.port(), so the port that is
        // actually used comes from the running server.
        server = ChatServer.start(0);
        host = HostExample.start();
        run(ZbWowchatPluginTest.loginLines("127.0.0.1:" + server.port(), "alice", "13800000001"));
    }

    @After
    public void logout() {
        // Logs out with an empty argument map while the server still runs, so the SDK can still
        // reach it when it leaves.
        host.call("zb_wowchat", "wowChatLogout", new HashMap<>());
        server.stop();
    }

    /** Bob on the other device: his phone rings for Alice's call, then he does the lines. */
    private OtherDevice bob(String... then) throws Exception {
        // Bob's script has three parts in order: his login lines, a wait of up to 60 s for the
        // "notification: Voice call" printout, then the test's own lines.
        List<String> lines = Arrays.asList(ZbWowchatPluginTest.loginLines("127.0.0.1:" + server.port(), "bob", "13800000002"));
        return OtherDevice.start(String.join("\n", lines), "wait 60000 notification: Voice call", String.join("\n", then));
    }

    /** Alice adds Bob as her friend, then calls him. */
    private void call(OtherDevice bob) throws Exception {
        // The "user bob" line comes first so that ${bob.token} in the addFriend arguments, and
        // later ${bob.uid}, have values when the script runs.
        run("user bob 13800000002", "zb_wowchat addFriend {\"zbUserId\": \"${bob.token}\", \"nickname\": \"bob\", \"avatar\": \"\"}",
                "wait 30000 addFriend success");
        dial();
    }

    /** Once both are online, Alice calls Bob and her call screen opens. */
    private void dial() throws Exception {
        // Polls every 100 ms for up to 90 s until both mobiles report online. If time runs out,
        // the loop ends without failing and the call is still placed.
        for (long end = System.currentTimeMillis() + 90000; System.currentTimeMillis() < end && !(online("13800000001") && online("13800000002")); ) {
            host.waitFor(100, null);
        }
        // Calls Bob by ${bob.uid}, waits up to 30 s for the call Activity to start, then plays
        // "open" and "grant" on it.
        run("zb_wowchat doVoiceCall {\"userId\": \"${bob.uid}\"}",
                "wait 30000 activity started: " + VoiceRealTimeActivity.class.getName(), "open", "grant");
        // The peer uid under __friendUid__ is the chat id whose history assertLine reads later.
        bobUid = host.screen().getIntent().getStringExtra("__friendUid__");
    }

    /** Whether the server has the user with that mobile logged in to the IM server. */
    private boolean online(String mobile) throws Exception {
        // The lookup is always sent with Alice's own token, even when it asks about Bob's mobile.
        String me = WowChatSdk.getInstance().getImHelper().getLocalUserInfo().getToken();
        // Treats a liveStatus of exactly 1 in the returned user as online; any other value counts
        // as offline.
        return new JSONObject(ZbWowchatPluginTest.post(server, me, "1008-2-5", "{\"uid\": \"" + mobile + "\"}")).getInt("liveStatus") == 1;
    }

    /** The call's line in Alice's chat with Bob: it is hers (17), with that text. */
    private void assertLine(String text) {
        // Loads up to 20 messages of the chat with bobUid, using the current screen as the
        // context.
        List<ChatMsgEntity> lines = WowChatSdk.getInstance().getImHelper().getFriendHistoryManager()
                .getOrLoadMessages(host.screen(), bobUid, 20).getDataList();
        // Takes the newest entry, which is the last one in the list; an empty history would throw
        // here instead of failing an assertion.
        ChatMsgEntity last = lines.get(lines.size() - 1);
        assertEquals(17, last.getMsgType());
        // String.matches needs the whole text to match, so the argument is a full regex. For
        // example, "00:0[1-9]" accepts a timer of 1 to 9 seconds.
        assertTrue(last.getText(), last.getText().matches(text));
    }

    @Test
    public void anAcceptedCallTalksWithItsTimerShrinksToTheFloatingWindowAndEndsOnBothSides() throws Exception {
        // Bob taps the notification, opens and grants the incoming screen, accepts, then waits for
        // his call screen to finish and for 3 s more.
        try (OtherDevice bob = bob("tap-notification", "open", "grant", "tap wc_btn_real_time_voice_request_come_dialog_accept",
                "wait 60000 finished VoiceRealTimeActivity", "wait 3000")) {
            call(bob);
            // Bob's printout is the failure message, so a call that is never answered shows what
            // his device did.
            assertTrue(bob.printout(), host.waitFor(60000, "toast: Call answered"));
            // Lets the connected call run 2.5 s so that the timer shows at least 00:01 before it
            // is checked.
            host.waitFor(2500, null);
            // (?s) lets .* cross line breaks, so the timer only has to appear as a line of its own
            // somewhere in the screen text.
            assertTrue(host.screenText(), host.screenText().matches("(?s).*\n00:0[1-9]\n.*"));

            // The overlay permission is granted before the shrink tap, so the floating window can
            // be shown.
            run("grant android.permission.SYSTEM_ALERT_WINDOW", "tap wc_iv_real_time_shrink", "wait 1500");
            assertTrue(FloatingVoiceService.isShowing);
            // The timer now sits under the "-- over other apps:" section of the screen text, which
            // is where the floating window is printed.
            assertTrue(host.screenText(), host.screenText().matches("(?s).*-- over other apps:\n00:0[1-9]\n.*"));
            // Tapping the floating timer closes the floating window, which isShowing then reports.
            run("tap wc_tv_floating_voice_time");
            assertFalse(FloatingVoiceService.isShowing);

            // Alice hangs up from her call screen, which must leave it, while Bob's side gets an
            // end toast and closes its screen.
            run(HANG_UP);
            assertFalse(host.screen() instanceof VoiceRealTimeActivity);
            assertTrue(bob.printout(), bob.waitFor("toast: The call has ended", 60000));
            assertTrue(bob.printout(), bob.waitFor("finished VoiceRealTimeActivity", 60000));
        }
        // Checked after the try block has closed Bob's device, so only Alice's own stored line is
        // read. The text is matched as a pattern, with 1 to 9 seconds of talk time.
        assertLine("通话时长 00:0[1-9]");
    }

    @Test
    public void aRefusedCallEndsOnBothSides() throws Exception {
        // Bob rejects from the incoming-call dialog and keeps running for 5 s so that his later
        // printout can still be read.
        try (OtherDevice bob = bob("tap-notification", "open", "grant", "tap wc_btn_real_time_voice_request_come_dialog_reject", "wait 5000")) {
            call(bob);
            // Alice learns of the refusal through a toast, after which her call screen must be
            // gone.
            assertTrue(bob.printout(), host.waitFor(60000, "toast: Call declined"));
            assertFalse(host.screen() instanceof VoiceRealTimeActivity);
            assertTrue(bob.printout(), bob.waitFor("finished VoiceRealTimeActivity", 60000));
            // The backslash-quote pairs are part of the searched text, as the JSON appears escaped
            // inside Bob's printout.
            assertTrue(bob.printout(), bob.waitFor("\\\"message\\\":\\\"[Voice call]", 30000));
        }
        // The expected line is the app's own resource string, read through the current screen;
        // assertLine uses it as the pattern.
        assertLine(host.screen().getString(R.string.wc_chat_person_call_voice_cancel_from_a_message));
    }

    @Test
    public void aCallThatAliceCancelsEndsBobsIncomingCallScreen() throws Exception {
        // Bob opens and grants his incoming screen but never answers; his script then waits for
        // that screen to finish.
        try (OtherDevice bob = bob("tap-notification", "open", "grant", "wait 60000 finished VoiceRealTimeActivity", "wait 3000")) {
            call(bob);
            // Waits until Bob's script has reached its grant step, so that Alice cancels a call
            // that is already showing on his side.
            assertTrue(bob.printout(), bob.waitFor("> grant", 60000));
            run(HANG_UP);
            // The cancel shows a toast on both devices, and each side's call screen closes.
            assertTrue(host.waitFor(30000, "toast: Call cancelled"));
            assertFalse(host.screen() instanceof VoiceRealTimeActivity);
            assertTrue(bob.printout(), bob.waitFor("toast: Call cancelled", 60000));
            assertTrue(bob.printout(), bob.waitFor("finished VoiceRealTimeActivity", 60000));
        }
        // The trailing space is part of the pattern that the last line must match in full.
        assertLine("已取消 ");
    }

    @Test
    public void aCallThatBobLeavesRingingTimesOutAndStaysInHisChatAsUnanswered() throws Exception {
        // Bob never opens the notification; his script only waits for the "No answer" text.
        try (OtherDevice bob = bob("wait 60000 No answer", "wait 3000")) {
            call(bob);
            assertTrue(bob.printout(), bob.waitFor("notification: Voice call", 60000));
            // Nobody answers for the caller's 30 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            // After the clock jump, Alice's timeout shows within 5 s and closes her call screen.
            assertTrue(host.waitFor(5000, "toast: The call timed out"));
            assertFalse(host.screen() instanceof VoiceRealTimeActivity);
            assertTrue(bob.printout(), bob.waitFor("No answer", 60000));
        }
        // The expected text is the timeout resource string, and it must be the newest line in
        // Alice's history with Bob.
        assertLine(host.screen().getString(R.string.wc_chat_person_call_timeout_message));
    }

    @Test
    public void aStrangersCallThatBobLeavesRingingTimesOutAndShowsInHisChats() throws Exception {
        // Bob's script waits for a newMessage event instead of a notification tap.
        try (OtherDevice bob = bob("wait 60000 newMessage", "wait 3000")) {
            // Alice is not Bob's friend: his phone rings for her as the server describes her.
            run("user bob 13800000002");
            dial();
            assertTrue(bob.printout(), bob.waitFor("notification: Voice call", 60000));
            // Jumps the clock past the caller's 30-second limit, as in the unanswered friend call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertTrue(host.waitFor(5000, "toast: The call timed out"));
            // The missed call reaches Bob as a chat message even though Alice is not in his
            // friends.
            assertTrue(bob.printout(), bob.waitFor("\\\"message\\\":\\\"[Voice call]", 60000));
        }
    }
}
