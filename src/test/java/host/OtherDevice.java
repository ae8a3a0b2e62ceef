package host;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * A second device for the tests: a host-example run of a script in a JVM of its own, as README's
 * two-device runs have it, against the stand-in that the test started. Its printout is kept.
 */
public final class OtherDevice implements AutoCloseable {
    private final Process process;
    private final StringBuffer printout = new StringBuffer();

    private OtherDevice(Process process) {
        this.process = process;
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try (InputStream in = process.getInputStream()) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    printout.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                }
            } catch (IOException ignored) {
                // the run ended
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Starts the script, one host-example line a string. */
    public static OtherDevice start(String... lines) throws IOException {
        File script = File.createTempFile("other-device", ".calls");
        script.deleteOnExit();
        Files.write(script.toPath(), Arrays.asList(lines));
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "-Drobolectric.usePreinstrumentedJars=false",
                "--add-opens", "java.base/java.io=ALL-UNNAMED", "-Dcalls=" + script, "org.junit.runner.JUnitCore", "host.HostExample");
        return new OtherDevice(builder.redirectErrorStream(true).start());
    }

    /** Waits until the printout holds the text, at most ms; true if it does. This device keeps
     *  working meanwhile: its main looper runs for the time that passes, as FlutterHost.waitFor's. */
    public boolean waitFor(String text, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms, last = System.currentTimeMillis(), now; (now = System.currentTimeMillis()) < end; last = now) {
            if (printout.indexOf(text) >= 0) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            Thread.sleep(50);
        }
        return printout.indexOf(text) >= 0;
    }

    public String printout() {
        return printout.toString();
    }

    @Override
    public void close() {
        process.destroyForcibly();
    }
}
