package app.shortvideo.record.config;

import android.content.Context;

import java.io.File;

/**
 * Where the video-auth recorder keeps its files, and the upload details of the question set that
 * the host hands over with it.
 */
public class AuthConfig {

    /** The recorder's folder for the recorded sections. */
    public static String videoCacheDir;
    /** The saved video. */
    public static String videoFilePath;
    /** The frame taken when a take begins: the video's thumbnail. */
    public static String frameFilePath;
    /** The upload token and the video-auth id, sent with each submit. */
    public static String qiNiuToken;
    public static String authenVideoId;

    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "video_auth");
        videoCacheDir = new File(dir, "sections").getPath();
        videoFilePath = new File(dir, "auth_video.mp4").getPath();
        frameFilePath = new File(dir, "auth_video_frame.jpg").getPath();
        new File(videoCacheDir).mkdirs();
    }
}
