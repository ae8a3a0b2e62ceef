package com.garmevex.wowchat.logic.chat_group.transfer;

import android.app.Application;
import android.os.Looper;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.task.GroupApi;
import app.core.task.ServiceRegistry;
import app.util2.PreferenceHelper;
import app.wowchat.WowChatSdk;
import app.core.task.CodeLogin;
import chatserver.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** MemberInfoActivity's ban and lift, as the group owner runs them against the chat server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BanMemberTaskTest {
    private ChatServer server;
    private Application app;

    @Before
    public void pointTheSdkAtTheStandIn() throws IOException {
        server = ChatServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setCssHttps(app, "http://127.0.0.1:" + server.port());
        WowChatSdk.setAppContext(app);
        ServiceRegistry.getInstance().resetInstance();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    private RosterElementEntity login(String mobile) {
        RosterElementEntity user = CodeLogin.login(server, mobile);
        WowChatSdk.getInstance().getImHelper().setLocalUserInfo(user);
        return user;
    }

    private void ban(List<Boolean> results, String gid, String uid, String value, long ms) {
        new BanMemberTask(app, results::add).executeOnExecutor(Runnable::run, gid, uid, value, ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean banned(String gid, String uid) {
        for (GroupMemberEntity m : GroupApi.parseGroupMembers((String) GroupApi.queryGroupMembers(gid).getReturnValue())) {
            if (m.getUser_uid().equals(uid)) return m.isMemberBannedFlag();
        }
        throw new AssertionError("not a member: " + uid);
    }

    @Test
    public void theOwnerBansAMemberAndLiftsItButCannotBanThemself() {
        RosterElementEntity member = login("13800000002");
        RosterElementEntity owner = login("13800000001");
        GroupMemberEntity m = new GroupMemberEntity();
        m.setUser_uid(member.getUser_uid());
        GroupEntity group = GroupApi.parseGroupEntity((String) GroupApi.createGroup(owner.getUser_uid(), owner.getNickname(),
                new ArrayList<GroupMemberEntity>(Arrays.asList(m)), "4").getReturnValue());
        List<Boolean> results = new ArrayList<Boolean>();

        ban(results, group.getG_id(), member.getUser_uid(), "0", 3600000L);
        assertEquals(true, banned(group.getG_id(), member.getUser_uid()));
        ban(results, group.getG_id(), member.getUser_uid(), "1", 0L);
        assertEquals(false, banned(group.getG_id(), member.getUser_uid()));
        ban(results, group.getG_id(), owner.getUser_uid(), "0", -1L);

        assertEquals(Arrays.asList(true, true, false), results);
    }
}
