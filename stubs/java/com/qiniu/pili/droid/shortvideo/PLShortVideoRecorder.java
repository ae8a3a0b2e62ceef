// Stand-in for the short-video recorder SDK's recorder (the SDK is not served by a registry), a
// plain stand-in for the camera device: no camera, microphone or encoder. Between resume() and
// pause() its camera is open and sees one solid colour (one for each camera). A section records
// from beginSection() until endSection(), a concat, a pause or the maximum duration ends it,
// ticking in real time; concatSections joins the recorded sections into the file set with
// setVideoFilepath (a text that describes them, as no picture is encoded) and fails while there
// is none. Listeners are called on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {

    /** onSaveVideoFailed: no section has been recorded. */
    public static final int ERROR_NO_SECTION = -1;
    /** onSaveVideoFailed: the video file could not be written. */
    public static final int ERROR_WRITE = -2;

    private static final long TICK_MS = 100;
    /** What the back and the front camera see. */
    private static final int[] CAMERA_COLORS = {0xFF607D8B, 0xFFFFCC80};

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The length of each recorded section, in ms of video. */
    private final List<Long> sections = new ArrayList<>();
    private PLRecordStateListener stateListener;
    private PLFocusListener focusListener;
    private PLCameraSetting camera;
    private PLRecordSetting record;
    private PLCameraSetting.CAMERA_FACING_ID facing;
    private double speed = 1;
    private boolean cameraOpen;
    private long recordedMs;
    /** When the running section began (real time), or -1. */
    private volatile long sectionStart = -1;
    private boolean concatting;
    private boolean cancelled;

    public void setRecordStateListener(PLRecordStateListener listener) {
        stateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        focusListener = listener;
    }

    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        camera = cameraSetting;
        record = recordSetting;
        facing = cameraSetting.cameraId;
    }

    /** 1 records in real time; 2 makes the video twice as fast (half as long). */
    public void setRecordSpeed(double recordSpeed) {
        speed = recordSpeed;
    }

    /** Opens the camera; onReady follows. */
    public void resume() {
        if (record != null && !cameraOpen) {
            cameraOpen = true;
            main.post(() -> stateListener.onReady());
        }
    }

    /** Ends a running section and closes the camera. */
    public void pause() {
        endSection();
        cameraOpen = false;
    }

    public void destroy() {
        pause();
        record = null;
    }

    public void switchCamera() {
        facing = facing == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }

    /** Starts a section: false while the camera is closed, a section runs or the video is full. */
    public boolean beginSection() {
        if (!cameraOpen || sectionStart >= 0 || concatting || recordedMs >= record.maxRecordDuration) {
            return false;
        }
        long started = System.currentTimeMillis();
        sectionStart = started;
        stateListener.onRecordStarted();
        Thread clock = new Thread(() -> {
            while (sectionStart == started) {
                try {
                    Thread.sleep(TICK_MS);
                } catch (InterruptedException e) {
                    return;
                }
                main.post(this::tick);
            }
        }, "recorder clock");
        clock.setDaemon(true);
        clock.start();
        return true;
    }

    private long sectionMs() {
        return (long) ((System.currentTimeMillis() - sectionStart) / speed);
    }

    private void tick() {
        if (sectionStart < 0) {
            return;
        }
        long section = Math.min(sectionMs(), record.maxRecordDuration - recordedMs);
        stateListener.onSectionRecording(section, recordedMs + section, sections.size() + 1);
        if (recordedMs + section >= record.maxRecordDuration) {
            endSection();
            stateListener.onRecordCompleted();
        }
    }

    /** Ends the running section: false while none runs. */
    public boolean endSection() {
        if (sectionStart < 0) {
            return false;
        }
        long section = Math.min(sectionMs(), record.maxRecordDuration - recordedMs);
        sectionStart = -1;
        sections.add(section);
        recordedMs += section;
        stateListener.onRecordStopped();
        stateListener.onSectionIncreased(section, recordedMs, sections.size());
        return true;
    }

    /** Removes every section, the last first. */
    public boolean deleteAllSections() {
        if (sectionStart >= 0) {
            return false;
        }
        while (!sections.isEmpty()) {
            long section = sections.remove(sections.size() - 1);
            recordedMs -= section;
            stateListener.onSectionDecreased(section, recordedMs, sections.size());
        }
        return true;
    }

    /** Ends a running section and saves the sections as one video; a call while one runs is ignored. */
    public void concatSections(PLVideoSaveListener listener) {
        if (concatting) {
            return;
        }
        concatting = true;
        cancelled = false;
        endSection();
        int error = sections.isEmpty() ? ERROR_NO_SECTION : 0;
        if (error == 0) {
            File file = new File(record.videoFilepath);
            file.getParentFile().mkdirs();
            try (FileWriter video = new FileWriter(file)) {
                video.write("video " + frameWidth() + "x" + frameHeight() + ", " + recordedMs + " ms, sections " + sections + "\n");
            } catch (IOException e) {
                error = ERROR_WRITE;
            }
        }
        int result = error;
        String path = record.videoFilepath;
        main.post(() -> {
            concatting = false;
            if (cancelled) {
                listener.onSaveVideoCanceled();
            } else if (result != 0) {
                listener.onSaveVideoFailed(result);
            } else {
                listener.onProgressUpdate(1f);
                listener.onSaveVideoSuccess(path);
            }
        });
    }

    public void cancelConcat() {
        cancelled = concatting;
    }

    /** The stand-in camera focuses at once wherever it is asked to while it is open. */
    public void manualFocus(int indicatorWidth, int indicatorHeight, int x, int y) {
        focusListener.onManualFocusStart(cameraOpen);
        if (cameraOpen) {
            focusListener.onManualFocusStop(true);
        }
    }

    /** The camera's current picture (portrait), or null while it is closed. */
    public void captureFrame(PLCaptureFrameListener listener) {
        long timestamp = recordedMs + (sectionStart >= 0 ? sectionMs() : 0);
        listener.onFrameCaptured(cameraOpen ? new PLVideoFrame(frameWidth(), frameHeight(), timestamp,
                CAMERA_COLORS[facing.ordinal()]) : null);
    }

    private int frameWidth() {
        return camera.level.shortSide;
    }

    private int frameHeight() {
        return Math.round(camera.level.shortSide * camera.ratio.longToShort);
    }
}
