/*
 * Checks, through the host example, that a call of getPlatformVersion on the zb_futures channel
 * answers with kind success and the text "Android " followed by the device's release.
 */
package app.flutter.futures;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.FlutterHost;
import host.HostExample;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FuturesPluginTest {

    @Test
    public void getPlatformVersionAnswersTheRelease() {
        FlutterHost.Reply reply = HostExample.start().call("zb_futures", "getPlatformVersion", null);
        assertEquals("success", reply.kind);
        assertEquals("Android " + Build.VERSION.RELEASE, reply.value);
    }
}
