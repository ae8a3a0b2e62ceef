// Stand-in for the short-video recorder SDK: where and how long the recorder records.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {

    long maxRecordDuration = 10 * 1000;
    boolean recordSpeedVariable;
    String videoCacheDir;
    String videoFilepath;

    /** Milliseconds. */
    public PLRecordSetting setMaxRecordDuration(long maxRecordDurationMs) {
        maxRecordDuration = maxRecordDurationMs;
        return this;
    }

    public PLRecordSetting setRecordSpeedVariable(boolean variable) {
        recordSpeedVariable = variable;
        return this;
    }

    /** The folder that holds the recorded sections. */
    public PLRecordSetting setVideoCacheDir(String dir) {
        videoCacheDir = dir;
        return this;
    }

    /** The file that the joined sections are saved to. */
    public PLRecordSetting setVideoFilepath(String path) {
        videoFilepath = path;
        return this;
    }
}
