/*
 * Puts an empty report.pdf in the Download folder of external storage and starts the picker from a
 * bare activity, in single mode with request code 999. It checks that the launch goes to
 * FilePickerActivity, then builds that activity from the captured intent and taps the folder row,
 * then the file row. It expects RESULT_OK with the file's absolute path as the only entry of the
 * "paths" extra.
 */
package lib.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import lib.filepicker.api.FilePicker;
import lib.filepicker.ui.FilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    @Test
    public void theFileTappedInAFolderComesBackAsTheOnePath() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        folder.mkdirs();
        File report = new File(folder, "report.pdf");
        // The file is left empty, which matches the "(0)" in the row text tapped below.
        new FileOutputStream(report).close();

        Activity chat = Robolectric.setupActivity(Activity.class);
        new FilePicker().setActivity(chat).setRequestCode(999).setTitle("pick").setMultiMode(false).start();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(999, started.requestCode);
        assertEquals(FilePickerActivity.class.getName(), started.intent.getComponent().getClassName());

        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        ListView list = (ListView) shadowOf(picker).getContentView();
        // The file row is looked up only after the folder tap, so the list is searched in its
        // state after that tap.
        list.performItemClick(null, indexOf(list, "Download/"), 0);
        list.performItemClick(null, indexOf(list, "report.pdf  (0)"), 0);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList(report.getAbsolutePath()), result.getStringArrayListExtra("paths"));
    }

    /**
     * Each adapter item is compared with equals, so a row matches only on its exact text. If no
     * row matches, the test fails with an AssertionError naming the row.
     */
    private static int indexOf(ListView list, String row) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (row.equals(list.getAdapter().getItem(i)))
                return i;
        throw new AssertionError(row + " not listed");
    }
}
