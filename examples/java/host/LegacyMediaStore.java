package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.google.common.base.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's media store in the host example, as a device keeps it for an app with legacy
 * storage (the manifest's requestLegacyExternalStorage): an insert may name the file that the app
 * wrote itself (_data), which the store then holds where it lies. Robolectric's media store, which
 * does all the rest, refuses any _data.
 */
public class LegacyMediaStore extends ContentProvider {
    private final ContentProvider store = ShadowContentResolver.getProvider(MediaStore.Files.getContentUri("external"));

    /** Puts this store in the place of Robolectric's. */
    static void install() {
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String data = values.getAsString(MediaStore.MediaColumns.DATA);
        if (data == null || !getContext().getApplicationInfo().hasRequestedLegacyExternalStorage()) {
            return store.insert(uri, values);
        }
        // The item is named by its file and folder, then points at the file itself
        File file = new File(data);
        ContentValues named = new ContentValues(values);
        named.remove(MediaStore.MediaColumns.DATA);
        named.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        named.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.getExternalStorageDirectory().toPath().relativize(file.getParentFile().toPath()) + "/");
        Uri item = store.insert(uri, named);
        ContentValues path = new ContentValues();
        path.put(MediaStore.MediaColumns.DATA, data);
        SQLiteDatabase database = ((Supplier<SQLiteDatabase>) ReflectionHelpers.getField(store, "dbSupplier")).get();
        database.update("files", path, "_id = ?", new String[]{item.getLastPathSegment()});
        return item;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return store.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return store.getType(uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return store.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return store.delete(uri, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return store.openFile(uri, mode);
    }
}
