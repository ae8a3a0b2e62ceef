package host;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import app.flutter.futures.FuturesPlugin;
import app.kline.KLinePlugin;
import com.garmevex.wowchat.sdkinfo.WowChatSDKFlutterPlugin;
import com.zb.zb_usercenter.ZbUsercenterPlugin;
import com.zb.zb_wowchat.ZbWowchatPlugin;

/**
 * The host example: a Flutter app's start, with Robolectric as Android. It attaches every plug-in
 * that is in the build and runs the script named by -Dcalls=FILE (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Microphone.class, GifDecoder.class}, instrumentedPackages = "pl.droidsonroids.gif")
public class HostExample {

    /** A host with every plug-in attached, as a Flutter app that loads them has it. */
    public static FlutterHost start() {
        Application application = RuntimeEnvironment.getApplication();
        playableSounds(application);
        // A service that the app binds runs, as Android runs it.
        System.setProperty("robolectric.bindRealServices", "true");
        LegacyMediaStore.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterHost host = new FlutterHost(application, activity, System.out);
        host.attach(new FuturesPlugin(), new KLinePlugin(), new ZbWowchatPlugin(), new WowChatSDKFlutterPlugin(),
                new ZbUsercenterPlugin());
        return host;
    }

    /** The app's raw sounds play as on a device: Robolectric's MediaPlayer plays the media that it
     *  knows, so each one is made known with its length (and any other sound too). */
    private static void playableSounds(Application application) {
        Map<DataSource, ShadowMediaPlayer.MediaInfo> sounds = new HashMap<>();
        // Any other sound, such as a voice note's file, plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> sounds.getOrDefault(source, new ShadowMediaPlayer.MediaInfo(1000, 0)));
        for (Field raw : com.zb.global.R.raw.class.getFields()) {
            try (AudioInputStream sound = AudioSystem.getAudioInputStream(new BufferedInputStream(application.getResources().openRawResource(raw.getInt(null))))) {
                int millis = (int) (sound.getFrameLength() * 1000 / sound.getFormat().getFrameRate());
                sounds.put(DataSource.toDataSource("android.resource://" + application.getPackageName() + "/" + raw.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo(millis, 0));
            } catch (Exception e) {
                throw new IllegalStateException("raw sound " + raw.getName(), e);
            }
        }
    }

    @Test
    public void run() throws Exception {
        try (Reader script = new FileReader(System.getProperty("calls", "examples/futures.calls"))) {
            start().run(script);
        }
    }
}
