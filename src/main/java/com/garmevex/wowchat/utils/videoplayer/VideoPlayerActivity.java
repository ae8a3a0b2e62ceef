/*
 * Plays an intro video from a fixed remote address in a VideoView while a loading dialog is shown,
 * and swaps the video for a cover image when playback completes or the user presses the right
 * title-bar button to skip. onCreate loads the cover image first and then starts playback; both
 * rely on the videoView and coverImage views that initViews looks up. The listeners registered in
 * playIntroVideo share the videoView, coverImage and loadingDialog fields, and each path that ends
 * the wait closes the dialog.
 */
package com.garmevex.wowchat.utils.videoplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.selsatec.android.DataLoadableActivity;
import app.util2.LoadingDialog;

import com.zb.global.R;

public class VideoPlayerActivity extends DataLoadableActivity {

    private VideoView videoView;
    private ImageView coverImage;
    private LoadingDialog loadingDialog;

    private void loadOverImage() {
        // The image is loaded into coverImage whatever its visibility, so it is ready when the
        // video is hidden.
        Glide.with(VideoPlayerActivity.this).load("http://media.example/over.png").into(coverImage);
    }

    protected void initViews() {
        customeTitleBarResId = R.id.wc_video_palyer_titleBar;
        setContentView(R.layout.wc_activity_video_player);
        getCustomeTitleBar().setLeftButton("返回", getDrawable(R.drawable.wc_common_title_btn_back));
        getCustomeTitleBar().setRightButton("跳过", null);
        videoView = (VideoView) findViewById(R.id.wc_cvv_palyer_content);
        coverImage = (ImageView) findViewById(R.id.wc_iv_video_player_bg);
        // Places the video surface above the window's other views so it is not hidden behind them.
        videoView.setZOrderOnTop(true);
    }

    private void playIntroVideo() {
        loadingDialog = new LoadingDialog(this, "视频加载中");
        loadingDialog.show();
        // The loading dialog is dismissed in onPrepared, onError or on skip, not here. Calling start() before
        // preparation only queues playback.
        videoView.setVideoURI(Uri.parse("https://media.example/introduce.mp4"));
        videoView.start();
        // Listeners are registered after start(); preparation finishes asynchronously later, so
        // onPrepared and onError still reach these listeners.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Hides the video and reveals the cover image; unlike the skip path, this leaves
                // the title-bar skip button as it is.
                videoView.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                // Stretches frames to the view bounds without preserving the aspect ratio.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingDialog.dismiss();
                // Returning false leaves the error unconsumed, so VideoView's own error handling
                // runs after the dialog closes.
                return false;
            }
        });
        //设置跳过按钮
        getCustomeTitleBar().setRightButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog in case skip is pressed before preparation finishes;
                // stopPlayback then stops the video and releases the player.
                loadingDialog.dismiss();
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                // Blanks the right button's text and icon once the video has been skipped.
                getCustomeTitleBar().setRightButton("", null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadOverImage();   //加载结束后显示的图
        playIntroVideo();  //播放视频

    }
}
