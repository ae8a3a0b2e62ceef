// Stand-in for the short-video recorder SDK: receives a captured camera frame, or null when none
// could be taken.
package com.qiniu.pili.droid.shortvideo;

public interface PLCaptureFrameListener {

    void onFrameCaptured(PLVideoFrame frame);
}
