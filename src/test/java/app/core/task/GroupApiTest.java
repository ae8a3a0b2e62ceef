package app.core.task;

import android.app.Application;
import android.os.Looper;

import com.garmevex.wowchat.chatserver_dto_bean.RosterElementEntity;
import com.garmevex.wowchat.http.logic.dto.GroupEntity;
import com.garmevex.wowchat.http.logic.dto.GroupMemberEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsatec.android.download.FileDownloadTask;
import com.selsatec.epc.common.file.FileHelper;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo2;
import com.zb.global.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.file.download.ChunkUploader;
import app.file.download.FileDownloadManager;
import app.file.download.UploadListener;
import app.group.create.ResultCallbackTask;
import app.ui.task.CustomerListTask;
import app.util2.PreferenceHelper;
import app.wowchat.WowChatSdk;
import chatserver.ChatServer;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HTTP jobs against the chat server stand-in on 127.0.0.1, which the SDK finds through its csshttps setting. */
@RunWith(RobolectricTestRunner.class)
public class GroupApiTest {
    private ChatServer server;
    private Application app;

    @Before
    public void pointTheSdkAtTheStandIn() throws IOException {
        server = ChatServer.start(0);
        app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setCssHttps(app, "http://127.0.0.1:" + server.port());
        WowChatSdk.setAppContext(app);
        WowChatSdk.getInstance().workDirs.init(app);
        WowChatSdk.getInstance().getImHelper().setLocalUserInfo(null);
        ServiceRegistry.getInstance().resetInstance();
    }

    @After
    public void stopTheStandIn() {
        server.stop();
    }

    private LoginInfo2 loginInfo(String mobile, String vcode) {
        LoginInfo2 li = new LoginInfo2();
        li.setMobile(mobile);
        li.setAreaCode("+86");
        li.setVcode(vcode);
        li.setOsType(LoginInfo2.OS_TYPE_ANDRIOD);
        return li;
    }

    /** As LoginActivity does it: a verification code, submitLogin, and the authed user becomes the local user. */
    private RosterElementEntity login(String mobile) {
        assertTrue(GroupApi.sendVerifyCode("+86" + mobile).isSuccess());
        DataFromServer dfs = GroupApi.submitLogin(loginInfo(mobile, server.lastCode("+86" + mobile)));
        HashMap<String, String> values = new Gson().fromJson((String) dfs.getReturnValue(), new TypeToken<HashMap<String, String>>() {}.getType());
        RosterElementEntity user = GroupApi.parseRosterElement(values.get("authed_info"));
        WowChatSdk.getInstance().getImHelper().setLocalUserInfo(user);
        return user;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginByVerificationCodeGivesTheTokenThatLaterRequestsCarry() {
        assertEquals("200001", GroupApi.queryMedalList().getCode());
        RosterElementEntity me = login("13800000001");
        assertEquals("13800000001", me.getMobile());
        assertNotNull(me.getToken());
        assertTrue(GroupApi.queryMedalList().isSuccess());
    }

    @Test
    public void friendQueryFindsAUserByMobileAndReportsAnUnknownOne() {
        RosterElementEntity friend = login("13800000002");
        login("13800000001");
        final List<Object> results = new ArrayList<Object>();
        for (String who : new String[]{"13800000002", "13899999999"}) {
            new ResultCallbackTask(app, (ok, user) -> {
                results.add(ok);
                results.add(user == null ? null : ((RosterElementEntity) user).getUser_uid());
            }).executeOnExecutor(Runnable::run, false, "", who);
            idle();
        }
        assertEquals(Arrays.asList(true, friend.getUser_uid(), false, null), results);
    }

    @Test
    public void aCreatedGroupIsInTheGroupListAndItsInfoCountsTheMembers() {
        RosterElementEntity friend = login("13800000002");
        RosterElementEntity me = login("13800000001");
        GroupMemberEntity member = new GroupMemberEntity();
        member.setUser_uid(friend.getUser_uid());
        ArrayList<GroupMemberEntity> members = new ArrayList<GroupMemberEntity>(Arrays.asList(member));
        GroupEntity created = GroupApi.parseGroupEntity((String) GroupApi.createGroup(me.getUser_uid(), me.getNickname(), members, "1").getReturnValue());

        ArrayList<GroupEntity> groups = GroupApi.parseGroupList((String) GroupApi.queryGroupList(me.getUser_uid()).getReturnValue());
        assertEquals(1, groups.size());
        assertEquals(created.getG_id(), groups.get(0).getG_id());

        GroupEntity info = GroupApi.parseGroupEntity((String) GroupApi.queryGroupInfo(created.getG_id(), friend.getUser_uid()).getReturnValue());
        assertEquals("2", info.getG_member_count());
        assertEquals(me.getUser_uid(), info.getG_owner_user_uid());
    }

    @Test
    public void failedRequestsReachTheErrorPath() {
        final List<Object> results = new ArrayList<Object>();
        new CustomerListTask(app, (ok, list) -> results.add(ok)).executeOnExecutor(Runnable::run, "1");
        idle();
        assertEquals(Arrays.asList(false), results);

        GroupApi.sendVerifyCode("+8613800000001");
        assertEquals("200005", GroupApi.submitLogin(loginInfo("13800000001", "wrong")).getCode());

        server.stop();
        DataFromServer down = GroupApi.sendVerifyCode("+8613800000001");
        assertEquals("999999", down.getCode());
        assertEquals(app.getString(R.string.general_network_faild), down.getMessage());
    }

    /** Runs a ChunkUploader as ChatFileSender builds it, through client, and returns the listener's last call. */
    private String upload(File file, String md5, int startChunk, OkHttpClient client) {
        final String[] last = {null};
        ChunkUploader uploader = new ChunkUploader.Builder().setId(md5).setUrl(WowChatSdk.bigFileUploadUrl)
                .setFileName(file.getName()).setFilePath(file.getPath()).setFileMd5(md5).setStartChunk(startChunk)
                .setListener(new UploadListener() {
                    public void onUploadSuccess(String f, String m, String p, int chunk, int chunks) {
                        last[0] = "success " + chunks;
                    }

                    public void onUploadProgress(String f, String m, String p, int progress, int chunk, int chunks) {
                    }

                    public void onUploadFailed(String f, String m, String p, int code, int chunk, int chunks) {
                        last[0] = "failed at " + chunk + " of " + chunks;
                    }

                    public void onUploadStop(String f, String m, String p, int chunk, int chunks) {
                    }
                }).build();
        uploader.setClient(client);
        uploader.run();
        idle();
        return last[0];
    }

    @Test
    public void aBigFileUploadResumesAfterADroppedConnectionAndThenDownloads() throws Exception {
        RosterElementEntity me = login("13800000001");
        byte[] data = new byte[2 * 1024 * 1024 + 300 * 1024];
        new Random(7).nextBytes(data);
        File file = new File(app.getCacheDir(), "big.bin");
        Files.write(file.toPath(), data);
        String md5 = FileHelper.getFileMD5(data);
        final int[] requests = {0};
        OkHttpClient dropsTheThird = new OkHttpClient.Builder().addInterceptor(chain -> {
            if (++requests[0] == 3) throw new IOException("connection dropped");
            return chain.proceed(chain.request());
        }).build();

        assertEquals("failed at 3 of 3", upload(file, md5, 1, dropsTheThird));
        HashMap<String, String> info = new Gson().fromJson((String) GroupApi.queryBigFileUploadInfo(md5, me.getUser_uid()).getReturnValue(),
                new TypeToken<HashMap<String, String>>() {}.getType());
        assertEquals("2", info.get("retCode"));
        requests[0] = 10;
        assertEquals("success 3", upload(file, md5, Integer.parseInt(info.get("chunkCount")), dropsTheThird));
        assertEquals(12, requests[0]);

        final String[] result = {null};
        FileDownloadManager downloads = WowChatSdk.getInstance().getContactStore();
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
        for (int i = 0; i < 500 && result[0] == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertArrayEquals(data, Files.readAllBytes(new File(result[0]).toPath()));
    }

    @Test
    public void aVoiceNoteUploadsAndDownloadsByItsName() throws Exception {
        RosterElementEntity me = login("13800000001");
        byte[] voice = "#!AMR\n a short voice note".getBytes("UTF-8");
        File file = new File(app.getCacheDir(), "note.amr");
        Files.write(file.toPath(), voice);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_uid", me.getUser_uid());
        params.put("file_name", "v1.amr");
        assertTrue(VoiceUploader.upload(app, file.getPath(), "v1.amr", WowChatSdk.msgVoiceUploadUrl, params));

        final String[] result = {null};
        String url = WowChatSdk.binaryDownloadUrl + "?action=voice_d&user_uid=" + me.getUser_uid() + "&file_name=v1.amr&need_dump=0";
        new FileDownloadTask(app, url, WowChatSdk.getInstance().workDirs.voiceDir) {
            protected void onDownloadSucceeded(String path) {
                result[0] = path;
            }

            protected void onDownloadFailed(Exception e) {
                result[0] = "error " + e;
            }
        }.executeOnExecutor(Runnable::run);
        idle();
        assertArrayEquals(voice, Files.readAllBytes(new File(result[0]).toPath()));
    }
}
