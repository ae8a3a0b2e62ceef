/*
 * Runs the SDK session's recent-chat list against its stored tables. Entries are added for two
 * friends and a group. One is pinned, its unread count is cleared and another gets a draft.
 * clearSession is then called so that a new AlarmsProvider reads everything back. The @Before
 * method empties whatever earlier tests left, and order() reduces the list to chat ids so that
 * ordering compares as a plain list.
 */
package com.garmevex.wowchat.logic.alarm;

import android.app.Application;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.wowchat.AppSession;
import app.wowchat.WowChatSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The recent-chat list: unread and @-me counts, pinned chats first, and all of it back from alarms_history. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsProviderTest {
    private Application app;
    private AppSession session;

    @Before
    public void startTheSdk() {
        app = RuntimeEnvironment.getApplication();
        WowChatSdk.setAppContext(app);
        // The test works on the SDK singleton's session; clearSession below drops any provider
        // held in memory.
        session = WowChatSdk.getInstance().getImHelper();
        session.clearSession();
        // The tables outlive a test (the DAOs are process-wide): start from an empty list.
        while (session.getAlarmsProvider().getAlarmsObservable().size() > 0) session.getAlarmsProvider().removeAt(app, 0, false, true, false);
    }

    private ArrayList<String> order(AlarmsProvider p) {
        ArrayList<String> ids = new ArrayList<String>();
        // Ids are taken in list order, so the asserted lists check position, not just membership.
        for (AlarmsProvider.AlarmMessageDto dto : p.getAlarmsObservable().getDataList()) ids.add(dto.getChaterId());
        return ids;
    }

    @Test
    public void chatsCountTheirUnreadKeepThePinnedOneFirstAndComeBackFromTheTable() {
        AlarmsProvider p = session.getAlarmsProvider();
        p.addChatAlarm(app, new RosterElementEntity("u-a", "Alice"), "hi", 1);
        p.addChatAlarm(app, new RosterElementEntity("u-a", "Alice"), "again", 1);
        p.addChatAlarm(app, new RosterElementEntity("u-b", "Bob"), "yo", 1);
        // read where it came (the group's chat open): not counted, its line by its kind, time 0 now; then one counted, naming the user
        p.addReceivedGroupMsgAlarm(1, "g1", "Group", "Carol", "photo.jpg", 0, 0, false, 1);
        // The group line puts the sender's name before the kind's label instead of the file name.
        assertEquals("Carol: [Image]", p.getAlarmMessage("g1").getMsgContent());
        // The time 0 passed in is replaced by a positive one.
        assertTrue(p.getAlarmMessage("g1").getDate() > 0);
        p.addReceivedGroupMsgAlarm(0, "g1", "Group", "Carol", "hello all", System.currentTimeMillis(), 1, false, 1);
        // Newest first: the group, then u-b, then u-a, whose two messages came before both of the
        // others.
        assertEquals(Arrays.asList("g1", "u-b", "u-a"), order(p));
        // Both of u-a's alarms were counted, so unread is 2 while the list holds u-a only once.
        assertEquals(2, p.getUnreadCount("u-a"));

        p.updateAlwaysTop(app, true, p.getAlarmMessage("u-a"));
        p.clearUnread("u-a");
        p.saveDraft(app, AlarmsProvider.TYPE_FRIEND, "u-b", "unsent");

        // After this call the provider returned by getAlarmsProvider has to rebuild its list from
        // the stored rows.
        session.clearSession();
        AlarmsProvider reloaded = session.getAlarmsProvider();
        // The pinned chat u-a now leads although it is the oldest. The others keep their
        // newest-first order.
        assertEquals(Arrays.asList("u-a", "g1", "u-b"), order(reloaded));
        // The cleared unread count was stored, while the group keeps its one counted message and
        // one @-me.
        assertEquals(0, reloaded.getUnreadCount("u-a"));
        assertEquals("again", reloaded.getAlarmMessage("u-a").getMsgContent());
        assertEquals(1, reloaded.getUnreadCount("g1"));
        assertEquals(1, reloaded.getAlarmMessage("g1").getAtMeCount());
        assertEquals("Carol: hello all", reloaded.getAlarmMessage("g1").getMsgContent());
        // A group entry holds the group id as its extra object; a friend entry holds the sender's
        // roster entity.
        assertEquals("g1", reloaded.getAlarmMessage("g1").getExtraObj_for_groupChatMessage());
        assertEquals("Bob", reloaded.getAlarmMessage("u-b").getExtraObj_for_reviceMessage().getNickname());
        assertEquals("unsent", reloaded.getAlarmMessage("u-b").getDraft());

        reloaded.removeGroupAlarm("g1");
        session.clearSession();
        // The group's removal is still reflected after the next clearSession.
        assertEquals(Arrays.asList("u-a", "u-b"), order(session.getAlarmsProvider()));
    }
}
