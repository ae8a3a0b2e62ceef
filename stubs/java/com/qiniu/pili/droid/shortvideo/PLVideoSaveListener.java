// Stand-in for the short-video recorder SDK: the outcome of joining the sections into one file.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {

    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    /** From 0 to 1. */
    void onProgressUpdate(float percentage);
}
