package com.garmevex.wowchat.logic.chat_friend.history;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;

import app.core.task.GroupApi;
import app.core.task.ServiceRegistry;
import app.dao.RosterElementDao;
import app.ui.task.CustomerListTask;
import app.util2.PreferenceHelper;
import app.wowchat.AppSession;
import app.wowchat.WowChatSdk;
import app.core.task.CodeLogin;
import chatserver.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The friend roster that the login's customer list fills, against the chat server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RosterProviderTest {
    private ChatServer server;
    private Application app;
    private AppSession session;

    @Before
    public void pointTheSdkAtTheStandIn() throws IOException {
        server = ChatServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setCssHttps(app, "http://127.0.0.1:" + server.port());
        WowChatSdk.setAppContext(app);
        session = WowChatSdk.getInstance().getImHelper();
        session.clearSession();
        ServiceRegistry.getInstance().resetInstance();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    private RosterElementEntity login(String mobile) {
        RosterElementEntity user = CodeLogin.login(server, mobile);
        session.setLocalUserInfo(user);
        return user;
    }

    @Test
    public void theLoginsCustomerListFillsTheFriendRosterWhichTheTableKeeps() {
        RosterElementEntity friend = login("13800000002");
        RosterElementEntity stranger = login("13800000003");
        RosterElementEntity me = login("13800000001");
        assertTrue(GroupApi.submitAddFriend(friend.getUser_uid(), "", "", "").isSuccess());
        // As the SDK's login does it.
        new CustomerListTask(app, (ok, list) -> WowChatSdk.getInstance().updateRoster((ArrayList<RosterElementEntity>) list))
                .executeOnExecutor(Runnable::run, me.getUser_uid());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000002", session.getRosterProvider().getFriendInfoByUid(friend.getUser_uid()).getMobile());

        session.clearSession();
        RosterProvider fresh = session.getRosterProvider();
        assertEquals(1, fresh.getRosterData(app, false).getDataMap().size());
        assertEquals("13800000002", fresh.getFriendInfoByUid(friend.getUser_uid()).getMobile());
        assertNull(fresh.getFriendInfoByUid(stranger.getUser_uid()));
    }

    @Test
    public void aFriendAddedAfterTheUpgradeFromVersion13IsKeptInTheTable() {
        // The database as version 13 left it: the roster table without the columns that 14 adds.
        RosterElementDao dao = RosterElementDao.getInstance(app);
        dao.open();
        SQLiteDatabase db = dao.database.getDatabase(true);
        for (String column : new String[]{"customerInformation", "favouriteStatus", "converStatus", "addTime"}) {
            db.execSQL("alter table RosterElementEntity drop column " + column);
        }
        db.setVersion(13);
        dao.close();

        RosterElementEntity friend = login("13800000002");
        login("13800000001");
        session.getRosterProvider().addFriend(app, friend);
        session.clearSession();
        assertEquals("13800000002", session.getRosterProvider().getRosterData(app, false).getDataMap().get(friend.getUser_uid()).getMobile());
    }
}
