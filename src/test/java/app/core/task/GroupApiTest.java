package app.core.task;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.garmevex.wowchat.logic.chat_friend.meta.ChatMsgEntity;
import com.garmevex.wowchat.logic.chat_friend.sendfile.ChatFileSender;
import com.garmevex.wowchat.logic.chat_friend.voice.VoiceMessageUtil;
import com.garmevex.wowchat.sdkinfo.WowChatSDKManager;
import com.garmevex.wowchat.sdkinfo.bean.WowChatCustomerInfo;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.android.download.FileDownloadTask;
import com.selsatec.epc.common.file.FileHelper;
import com.zb.global.R;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.file.download.FileDownloadManager;
import app.file.download.TaskManager;
import app.group.create.CreateGroupTask;
import app.group.create.GroupInfoTask;
import app.group.create.ResultCallbackTask;
import app.util2.PreferenceHelper;
import app.wowchat.AppSession;
import app.wowchat.WowChatSdk;
import chatserver.ChatServer;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HTTP jobs through the tasks that the SDK runs them with, against the chat server stand-in on
 * 127.0.0.1, which the SDK finds through its csshttps and cssudp settings.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupApiTest {
    private ChatServer server;
    private Application app;
    private AppSession session;

    @Before
    public void pointTheSdkAtTheStandIn() throws IOException {
        // Started on port 0; the port it listens on is read back through port() for both settings.
        server = ChatServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setCssHttps(app, "http://127.0.0.1:" + server.port());
        PreferenceHelper.setCssUdp(app, "127.0.0.1:" + server.port());
        // WowChatSdk is a singleton that outlives each test, so its context and work directories
        // are set anew here before its session is fetched.
        WowChatSdk.setAppContext(app);
        WowChatSdk.getInstance().workDirs.init(app);
        session = WowChatSdk.getInstance().getImHelper();
        // Clearing drops whatever an earlier test left in the shared session.
        session.clearSession();
        ServiceRegistry.getInstance().resetInstance();
    }

    @After
    public void stopTheStandIn() {
        AppSession.logoutAll(app, null, false);
        server.stop();
    }

    /** The verification-code login, as LoginActivity's SendCodeTask and LoginTask call it; the user becomes the local user. */
    private RosterElementEntity login(String mobile) {
        // Each call replaces the local user, so tests log in the other party first and their own
        // user last.
        RosterElementEntity user = CodeLogin.login(server, mobile);
        session.setLocalUserInfo(user);
        return user;
    }

    /** Runs the main looper, where the tasks report, until done or ten seconds are up. */
    private static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms. On timeout it returns silently and the assertion after it reports the
        // failure; an interrupt ends the wait early.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // One more idle delivers anything posted just as the condition became true or the time ran
        // out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GroupMemberEntity member(RosterElementEntity user) {
        GroupMemberEntity m = new GroupMemberEntity();
        m.setUser_uid(user.getUser_uid());
        m.setNickname(user.getNickname());
        return m;
    }

    @Test
    public void thePlugInsLoginChecksTheHostTokenThenLogsTheUserIntoTheImServer() {
        RosterElementEntity account = login("13800000001");
        WowChatCustomerInfo customer = new WowChatCustomerInfo();
        customer.token = account.getToken();
        customer.nickname = "Ann";
        customer.mobile = "13800000001";
        final List<Boolean> results = new ArrayList<Boolean>();
        // As ZbWowchatPlugin's loginWowChat does it.
        WowChatSDKManager.getInstance(app).registerCustomerWithUserInfo(Robolectric.buildActivity(Activity.class).setup().get(),
                customer, results::add);
        // Waits for both the HTTP callback and the IM login, which finish separately.
        waitFor(() -> !results.isEmpty() && ClientCoreSDK.getInstance().isLoggedIn());

        assertEquals(Arrays.asList(true), results);
        RosterElementEntity me = session.getLocalUserInfo();
        assertEquals(account.getUser_uid(), me.getUser_uid());
        // The nickname comes from the customer info, not the account, so the login takes the
        // host's profile.
        assertEquals("Ann", me.getNickname());
        assertEquals(ClientCoreSDK.CONNECT_STATUS.CONNECTED, ClientCoreSDK.getInstance().getConnectStatus());
    }

    @Test
    public void friendQueryFindsAUserByMobileAndReportsAnUnknownOne() {
        RosterElementEntity friend = login("13800000002");
        login("13800000001");
        final List<Object> results = new ArrayList<Object>();
        // The first mobile belongs to the friend, the second to nobody. Each lookup is awaited
        // before the next starts, so the results keep that order.
        for (String who : new String[]{"13800000002", "13899999999"}) {
            // As WowChatSDKManager's enterChatByType looks up a friend that is not stored here.
            new ResultCallbackTask(app, (ok, user) -> {
                results.add(ok);
                results.add(user == null ? null : ((RosterElementEntity) user).getUser_uid());
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, false, null, who);
            // Counted right after the task starts, so the wait ends once this lookup has added to
            // the list.
            int before = results.size();
            waitFor(() -> results.size() > before);
        }
        // Two pairs: found with the friend's uid, then not found with no user.
        assertEquals(Arrays.asList(true, friend.getUser_uid(), false, null), results);
    }

    @Test
    public void aCreatedGroupIsInTheMembersGroupListAndItsInfoOpensTheGroupInfoScreen() {
        RosterElementEntity friend = login("13800000002");
        RosterElementEntity me = login("13800000001");
        final List<Boolean> created = new ArrayList<Boolean>();
        new CreateGroupTask(app, new ArrayList<GroupMemberEntity>(Arrays.asList(member(friend))), created::add, "1").execute();
        waitFor(() -> !created.isEmpty());
        assertEquals(Arrays.asList(true), created);
        // The creator's own group list already holds the new group once the task reports.
        String gid = session.getGroupsProvider().getGroups(app, false).get(0).getG_id();

        // The member's own session loads its group list, as the IM handlers have it done.
        session.clearSession();
        session.setLocalUserInfo(friend);
        // The observable list is taken first and filled by loadGroupsAsync, so waiting on its size
        // sees the load arrive.
        ArrayListObservable<GroupEntity> groups = session.getGroupsProvider().getGroups(app, false);
        session.getGroupsProvider().loadGroupsAsync(app);
        waitFor(() -> groups.size() > 0);
        assertEquals(Arrays.asList(gid), Arrays.asList(groups.get(0).getG_id()));

        // As the group chat screen asks for the group's info.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Run as the friend, who is a member of the group.
        new GroupInfoTask(chat).execute(gid, friend.getUser_uid());
        // The task reports by opening the group info screen for a result, with the group in the
        // __groupInfo__ extra.
        waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        GroupEntity info = (GroupEntity) shadowOf(chat).getNextStartedActivityForResult().intent.getSerializableExtra("__groupInfo__");
        // Two members: the creator and the one friend added.
        assertEquals("2", info.getG_member_count());
        assertEquals(me.getUser_uid(), info.getG_owner_user_uid());
        // The new group's chat alarm lands in a table that outlives this test (its DAO keeps the first context).
        session.getAlarmsProvider().removeGroupAlarm(gid);
    }

    /**
     * Assumes the latest toast's view is a TextView, as with a standard text toast.
     */
    private static String lastToast() {
        return String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    @Test
    public void aFailedRequestReachesTheTasksErrorPathWithTheReason() {
        RosterElementEntity friend = login("13800000002");
        login("13800000001").setToken("not-the-token");
        final List<Boolean> results = new ArrayList<Boolean>();
        new CreateGroupTask(app, new ArrayList<GroupMemberEntity>(Arrays.asList(member(friend))), results::add, "1").execute();
        waitFor(() -> results.size() == 1);
        assertEquals("please log in again", lastToast());

        server.stop();
        new CreateGroupTask(app, new ArrayList<GroupMemberEntity>(Arrays.asList(member(friend))), results::add, "1").execute();
        waitFor(() -> results.size() == 2);
        assertEquals(app.getString(R.string.general_network_faild), lastToast());
        // Both failures report false to the task's callback.
        assertEquals(Arrays.asList(false, false), results);
    }

    @Test
    public void aBigFileUploadResumesAfterADroppedConnectionAndThenDownloads() throws Exception {
        login("13800000001");
        // Just over two megabytes (2,404,352 bytes), enough for the upload to take several
        // requests; the fixed seed makes the content the same on every run.
        byte[] data = new byte[2 * 1024 * 1024 + 300 * 1024];
        new Random(7).nextBytes(data);
        File file = new File(app.getCacheDir(), "big.bin");
        Files.write(file.toPath(), data);
        String md5 = FileHelper.getFileMD5(data);
        // The uploads' shared client loses the connection on the third request.
        TaskManager uploads = WowChatSdk.getInstance().getMessageStore();
        // TaskManager's private client is swapped for a copy with a counting interceptor;
        // newBuilder keeps the original client's settings.
        Field client = TaskManager.class.getDeclaredField("client");
        client.setAccessible(true);
        final int[] requests = {0};
        client.set(uploads, ((OkHttpClient) client.get(uploads)).newBuilder().addInterceptor(chain -> {
            if (++requests[0] == 3) throw new IOException("connection dropped");
            return chain.proceed(chain.request());
        }).build());

        // As PendingFileSender sends a picked file, twice: the second try resumes at the server's chunk count.
        ChatMsgEntity first = new ChatMsgEntity();
        ChatFileSender.sendBigFile(app, "big.bin", file.getPath(), md5, first, null);
        // Status 2 is what the failed send leaves on its message.
        waitFor(() -> first.getSendStatus() == 2);
        // Requests one and two got through; the third was the one dropped.
        assertEquals(3, requests[0]);
        final boolean[] sent = {false};
        // A fresh message for the retry; only its callback signals success.
        ChatFileSender.sendBigFile(app, "big.bin", file.getPath(), md5, new ChatMsgEntity(), (o, arg) -> sent[0] = true);
        waitFor(() -> sent[0]);
        // The resumed send made two more requests, five in all.
        assertEquals(5, requests[0]);

        // As BigFileViewerActivity fetches it.
        final String[] result = {null};
        FileDownloadManager downloads = WowChatSdk.getInstance().getFileDownloadManager();
        // Only completion and error set the result, so the wait ends either way; an error string
        // then fails the byte comparison when read as a path.
        downloads.setListener(new FileDownloadManager.DownloadListener() {
            protected void onStart(String fileMd5) {
            }

            protected void onPause(String fileMd5) {
            }

            protected void onProgress(String fileMd5, Integer... values) {
            }

            protected void onComplete(String fileMd5, String path) {
                result[0] = path;
            }

            protected void onError(String fileMd5, Exception e) {
                result[0] = "error " + e;
            }

            protected void onCancel(String fileMd5) {
            }
        });
        downloads.startDownload(md5, 0, WowChatSdk.getInstance().workDirs.sendFileDir, "big.bin", data.length);
        waitFor(() -> result[0] != null);
        // The downloaded file must match the uploaded bytes exactly.
        assertArrayEquals(data, Files.readAllBytes(new File(result[0]).toPath()));
    }

    @Test
    public void aVoiceNoteUploadsAndPlaysBackFromTheServer() throws Exception {
        login("13800000001");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The bytes start with the AMR file header; the rest is arbitrary text.
        byte[] voice = "#!AMR\n a short voice note".getBytes("UTF-8");
        File file = new File(VoiceMessageUtil.getVoiceRootPath(app) + "5300_note.amr");
        Files.write(file.toPath(), voice);
        final List<String> results = new ArrayList<String>();
        // As the chat list sends a recorded voice note.
        VoiceMessageUtil.sendVoice(chat, file.getName(), new ChatMsgEntity.SendStatusSecondaryResult() {
            public void processing() {
            }

            public void processFaild() {
                results.add("failed");
            }

            public void processOk() {
                results.add("sent");
            }
        }, false);
        waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("sent"), results);

        // As the chat list plays a received voice note that this device does not hold.
        file.delete();
        new FileDownloadTask(chat, VoiceMessageUtil.buildVoiceDownloadUrl(chat, file.getName(), false), VoiceMessageUtil.getVoiceBaseDir(chat)) {
            protected void onDownloadSucceeded(String path) {
                results.add(path);
            }

            protected void onDownloadFailed(Exception e) {
                results.add("error " + e);
            }
        }.execute();
        // Index 0 holds the earlier "sent", so the second entry is the download's outcome.
        waitFor(() -> results.size() > 1);
        assertArrayEquals(voice, Files.readAllBytes(new File(results.get(1)).toPath()));
    }
}
