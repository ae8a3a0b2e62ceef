// Stand-in for the short-video recorder SDK: the microphone setting (the stand-in records no
// sound).
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {

    private int channelConfig;

    /** An AudioFormat.CHANNEL_IN_* value. */
    public PLMicrophoneSetting setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }
}
