package host;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileReader;
import java.io.Reader;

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
public class HostExample {

    /** A host with every plug-in attached, as a Flutter app that loads them has it. */
    public static FlutterHost start() {
        Application application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterHost host = new FlutterHost(application, activity, System.out);
        host.attach(new FuturesPlugin(), new KLinePlugin(), new ZbWowchatPlugin(), new WowChatSDKFlutterPlugin(),
                new ZbUsercenterPlugin());
        return host;
    }

    @Test
    public void run() throws Exception {
        try (Reader script = new FileReader(System.getProperty("calls", "examples/futures.calls"))) {
            start().run(script);
        }
    }
}
