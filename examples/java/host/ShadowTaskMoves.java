package host;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityManager as the host needs it: Android brings a task to the front when the app asks
 * (moveTaskToFront, as the floating call window does); Robolectric only ignores the call, so this
 * keeps it for the host (FlutterHost.idle), which brings its screens back.
 */
@Implements(ActivityManager.class)
public class ShadowTaskMoves extends ShadowActivityManager {
    /** The tasks asked for since the host last looked. */
    static final List<Integer> toFront = new ArrayList<>();

    @Implementation
    protected void moveTaskToFront(int taskId, int flags) {
        toFront.add(taskId);
    }
}
