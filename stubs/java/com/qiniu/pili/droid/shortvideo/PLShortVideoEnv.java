// Stand-in for the short-video recorder SDK (not served by a registry): its set-up call. The
// stand-in needs no native libraries, so there is nothing to load.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoEnv {

    public static void init(Context context) {
    }
}
