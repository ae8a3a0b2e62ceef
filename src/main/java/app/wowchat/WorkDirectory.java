package app.wowchat;

import android.content.Context;

import java.io.File;

/**
 * The SDK's work directories: the root and its voice, sent-file and photo folders.
 */
public class WorkDirectory {
    public String path;
    public String voiceDir;
    public String sendFileDir;
    public String photoDir;

    /** Sets the directories under the app's external files folder (its files folder without one) and makes them. */
    public void init(Context context) {
        File root = context.getExternalFilesDir(null);
        path = new File(root != null ? root : context.getFilesDir(), "wowchat").getAbsolutePath();
        voiceDir = make("voice");
        sendFileDir = make("sendfile");
        photoDir = make("photo");
    }

    private String make(String name) {
        File dir = new File(path, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
