package host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * The device's microphone in the host example: a recording that stops holds the sound file that
 * the microphone heard meanwhile (the host's "hold ID MS FILE"), as a device's recorder writes
 * what it heard to its output file.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    /** The sound file that the microphone hears, or null for none. */
    static String hears;

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        try {
            if (hears != null && getOutputPath() != null) {
                Files.copy(Paths.get(hears), Paths.get(getOutputPath()), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
