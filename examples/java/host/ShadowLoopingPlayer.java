package host;

import android.media.MediaPlayer;
import android.os.Handler;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * MediaPlayer as a device plays a looping sound (a ringing call): Robolectric's player schedules
 * its next playback event twice each time a looping sound starts over (at the restart and after
 * the end event), so the events double with every loop and the looper never gets through them.
 * A restart drops the pending copy first.
 */
@Implements(MediaPlayer.class)
public class ShadowLoopingPlayer extends ShadowMediaPlayer {

    @Override
    public void doStart() {
        Handler handler = ReflectionHelpers.getField(this, "handler");
        handler.removeMessages(MEDIA_EVENT, ReflectionHelpers.getField(this, "nextPlaybackEvent"));
        super.doStart();
    }
}
