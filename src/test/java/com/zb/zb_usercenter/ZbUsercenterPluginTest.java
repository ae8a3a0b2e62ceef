package com.zb.zb_usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zb.global.R;
import com.zb.zb_usercenter.activity.AuthStateActivity;
import com.zb.zb_usercenter.activity.PlaybackActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import app.shortvideo.record.config.AuthConfig;
import cn.jzvd.Jzvd;
import host.FlutterHost;
import host.HostExample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The video-auth jobs through the screens, the recorder stand-in and the plug-in as the host
 * example attaches it, the host answering as Dart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZbUsercenterPluginTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream systemOut = System.out;
    private FlutterHost host;

    @Before
    public void startHost() {
        // A fresh bus, as in a new app process: the plug-ins and screens of earlier tests stay on the old one.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        System.setOut(new PrintStream(printed, true));
        host = HostExample.start();
    }

    @After
    public void restoreOut() {
        System.setOut(systemOut);
    }

    private void run(String... lines) throws Exception {
        host.run(new StringReader(String.join("\n", lines)));
    }

    /** Dart opens the record screen with a one-question set. */
    private void openRecordScreen() {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("videoQuestion", "{\"authenVideoSet\": {\"id\": 7, \"uploadTimeLimit\": 1, \"questionSetList\": "
                + "[{\"id\": 1, \"questionContent\": \"Say your name\", \"questionDec\": \"Speak clearly\", \"timeLimit\": 5}]}}");
        arguments.put("qiNiuToken", "up-token-1");
        host.call("zb_usercenter", "gotoVideoRecord", arguments);
        host.open();
    }

    /** The user records 1.2 s on the record screen and stops. */
    private PlaybackActivity recordAnAnswer() throws Exception {
        openRecordScreen();
        run("tap iv_video_record");
        assertFalse("stoppable before the minimum", host.view("iv_video_record").isEnabled());
        host.waitFor(1200, null);
        assertTrue("stoppable after the minimum", host.view("iv_video_record").isEnabled());
        run("tap iv_video_record", "wait 1000 activity started", "open");
        return (PlaybackActivity) host.screen();
    }

    @Test
    public void anAnswerIsRecordedPlayedBackAndSubmittedAndTheStateScreenShowsDartsAnswer() throws Exception {
        PlaybackActivity playback = recordAnAnswer();
        String video = playback.getIntent().getStringExtra("MP4_PATH");
        assertEquals(AuthConfig.videoFilePath, video);
        assertTrue(new File(video).length() > 0);
        Jzvd player = (Jzvd) host.view("jz_video");
        run("tap start");
        assertEquals(video, player.jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        run("reply videoAuthSubmit {\"message\": \"Under review\", \"isSuc\": true, \"gotoAuthState\": true}", "tap btn_upload");
        String out = printed.toString();
        assertTrue(out, out.contains("dart <- zb_usercenter videoAuthSubmit {") && out.contains("filePath=" + video)
                && out.contains("type=40") && out.contains("qiNiuToken=up-token-1") && out.contains("maxRecordTime=5000"));
        assertTrue(out, out.contains("activity started: " + AuthStateActivity.class.getName() + " {authState=1, stateTip=Under review}"));
        assertTrue(playback.isFinishing());
    }

    @Test
    public void aFailedSubmitKeepsThePlaybackAndShowsDartsMessage() throws Exception {
        PlaybackActivity playback = recordAnAnswer();
        run("reply videoAuthSubmit {\"message\": \"Upload failed\", \"isSuc\": false, \"gotoAuthState\": false}", "tap btn_upload");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        assertEquals("Upload failed", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_hint)).getText().toString());
        assertFalse(playback.isFinishing());
        assertFalse(printed.toString().contains(AuthStateActivity.class.getName()));
    }

    @Test
    public void aFailedJoinIsToldAndTheAnswerIsRecordedAgain() throws Exception {
        openRecordScreen();
        run("tap iv_video_record", "wait 1200");
        // A folder where the clip goes: the join can't write it.
        File video = new File(AuthConfig.videoFilePath);
        assertTrue(video.mkdirs());
        run("tap iv_video_record", "wait 300");
        assertTrue(printed.toString(), printed.toString().contains("toast: Recording failed (error -2)"));

        assertTrue(video.delete());
        run("tap iv_video_record");
        assertTrue("recording again", host.view("iv_video_record").isActivated());
        run("wait 1200", "tap iv_video_record", "wait 1000 activity started");
        assertTrue(printed.toString(), printed.toString().contains("activity started: " + PlaybackActivity.class.getName()));
    }

    @Test
    public void aKycClipIsRecordedPlayedBackAndSubmittedWithTheIdentityData() throws Exception {
        Map<String, Object> kycData = new HashMap<>();
        kycData.put("country", "China");
        kycData.put("countryCode", "86");
        kycData.put("realName", "Alice A");
        kycData.put("cardId", "440106199001011234");
        kycData.put("cardType", "1");
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("kycId", "4401 0619");
        arguments.put("kycData", kycData);
        host.call("zb_usercenter", "gotoKycVideoRecord", arguments);
        Activity kyc = host.open();
        run("grant", "tap iv_kyc_video_record", "wait 500", "tap iv_kyc_video_record", "wait 300");
        assertEquals(View.VISIBLE, host.view("rl_play_video").getVisibility());
        assertEquals(AuthConfig.videoFilePath, ((Jzvd) host.view("jz_kyc_video")).jzDataSource.getCurrentUrl());

        run("reply videoAuthSubmit {\"message\": \"Under review\", \"isSuc\": true, \"gotoAuthState\": true}", "tap tv_save_video");
        String out = printed.toString();
        assertTrue(out, out.contains("videoAuthSubmit {") && out.contains("msgInVideo=4401 0619") && out.contains("cardId=440106199001011234")
                && out.contains("frontalImg=") && out.contains("filePath=" + AuthConfig.videoFilePath));
        assertTrue(printed.toString(), host.waitFor(4000, "dart <- zb_usercenter backToTransitionPage"));
        assertTrue(kyc.isFinishing());
    }
}
