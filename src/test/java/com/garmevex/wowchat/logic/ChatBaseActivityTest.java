/*
 * Registers a subscriber on the default EventBus around each test. It then checks that two
 * ChatBaseActivity report calls post android Message objects to that subscriber, in call order.
 * The first is recognised by MessageBus.isMessage204 and carries a map naming the group chat. The
 * second is recognised by isMessage206 and carries the chat partner and red-packet type.
 */
package com.garmevex.wowchat.logic;

import android.os.Message;

import app.util2.MessageBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatBaseActivityTest {

    public static class Host {
        final List<Message> messages = new ArrayList<Message>();

        @Subscribe
        public void onMessage(Message message) {
            messages.add(message);
        }
    }

    private final Host host = new Host();

    @Before
    public void listen() {
        EventBus.getDefault().register(host);
    }

    @After
    public void stop() {
        // Unregistering keeps the process-wide default bus from delivering to the Host of an
        // earlier test.
        EventBus.getDefault().unregister(host);
    }

    @Test
    public void theRedPacketMenuItemsAskTheHostForItsSendPages() {
        ChatBaseActivity chat = Robolectric.setupActivity(ChatBaseActivity.class);
        chat.reportChatStats(0, "g1", true, "12");
        chat.reportRedPacket("u2", "u1", "3", "token-of-u2");

        // Index 0 is the group report and index 1 the red-packet report, so each post must arrive
        // synchronously and in call order.
        assertTrue(MessageBus.isMessage204(host.messages.get(0)));
        Map group = (Map) host.messages.get(0).obj;
        assertEquals("g1", group.get("chaterId"));
        // chaterType is the string "2" and isMulti a Boolean true, so a map holding an int or a
        // string "true" would fail here.
        assertEquals("2", group.get("chaterType"));
        assertEquals(true, group.get("isMulti"));
        assertTrue(MessageBus.isMessage206(host.messages.get(1)));
        Map coupon = (Map) host.messages.get(1).obj;
        assertEquals("u2", coupon.get("chaterId"));
        assertEquals("3", coupon.get("redPacketType"));
    }
}
