package com.selsatec.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Loads bitmaps through a cache directory: the file fileName in cacheDir is decoded at once when it
 * is there; otherwise it is fetched from url (a URL or a local path) into cacheDir in the
 * background, and the callback gets the bitmap or the failure on the UI thread.
 */
public class BitmapLoader {

    public interface ImageCallback {
        void onImageLoaded(ImageView imageView, Bitmap bitmap);

        void onLoadFailed(ImageView imageView);
    }

    private final String cacheDir;
    /** The last bitmaps decoded, by file name. */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(24);

    public BitmapLoader(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** Returns the bitmap when it is cached, else null and loads it; sampleSize as in BitmapFactory. */
    public Bitmap loadBitmap(final ImageView imageView, final String url, final String fileName
            , final ImageCallback callback, final int sampleSize) {
        final File file = new File(cacheDir, fileName);
        Bitmap bitmap = cache.get(fileName);
        if (bitmap == null && file.exists())
            bitmap = decode(file, fileName, sampleSize);
        if (bitmap != null)
            return bitmap;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    file.getParentFile().mkdirs();
                    try (InputStream in = url.contains("://") ? new URL(url).openStream() : new FileInputStream(url);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; )
                            out.write(buffer, 0, n);
                    }
                    return decode(file, fileName, sampleSize);
                } catch (Exception e) {
                    file.delete();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null)
                    callback.onImageLoaded(imageView, result);
                else
                    callback.onLoadFailed(imageView);
            }
        }.execute();
        return null;
    }

    private Bitmap decode(File file, String fileName, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap != null)
            cache.put(fileName, bitmap);
        return bitmap;
    }
}
